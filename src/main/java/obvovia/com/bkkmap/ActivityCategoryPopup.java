/*
 * Presents a picker that returns the user's choice to the activity that started it. A two-column
 * grid is filled from a category list fetched by a POST with no parameters. Picking a tile,
 * tapping the nearby button or submitting a search each set RESULT_OK with a "title" Category and
 * a "search" string, then finish. The close button and the phone-book button finish without
 * setting a result, so the caller gets the default RESULT_CANCELED.
 */
package obvovia.com.bkkmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import obvovia.com.bkkmap.model.Category;
import obvovia.com.bkkmap.model.Result;
import obvovia.com.bkkmap.utils.Constants;
import obvovia.com.bkkmap.utils.JsonParser;
import obvovia.com.bkkmap.utils.ServiceConnection;
import obvovia.com.bkkmap.utils.UtilApps;

public class ActivityCategoryPopup extends AppCompatActivity {

    Context context;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_popup);

        context = this;

        // Stretches the window to fill the screen in both directions, overriding the size the
        // window would otherwise take from its theme.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final AdapterCategoryRecycle adapterCategory = new AdapterCategoryRecycle(this);

        RecyclerView recyclerView = findViewById(R.id.list);
        // Turns off nested scrolling so the grid does not take part in nested scrolling with a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        ImageView imageView = findViewById(R.id.btn_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setAdapter(adapterCategory);

        adapterCategory.setOnEventListener(new AdapterCategoryRecycle.OnEventListener() {
            @Override
            public void onEvent(int pos) {
                // Reuses the launching intent as the result intent, so any extras the caller sent
                // come back alongside these two. An empty "search" tells the caller that no text
                // was typed.
                Intent data = getIntent();
                data.putExtra("title", adapterCategory.getItem(pos));
                data.putExtra("search", "");
                setResult(RESULT_OK, data);
                finish();
            }
        });

        LinearLayout linearLayout = findViewById(R.id.btn_call);
        LinearLayout linearNear = findViewById(R.id.btn_near);
        final EditText editTextSearch = findViewById(R.id.edt_search);

        linearNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built locally rather than taken from the adapter: only the fixed name is set,
                // and every other field keeps its default value.
                Category category = new Category();
                category.categoryName = "สถานที่รอบๆตัวคุณ";
                Intent data = getIntent();
                data.putExtra("title", category);
                data.putExtra("search", "");
                setResult(RESULT_OK, data);
                finish();
            }
        });


        ServiceConnection serviceConnection = new ServiceConnection(this);

        HashMap<String, Object> param = new HashMap<String, Object>();

        // The grid stays empty until this response arrives. Status 1 carries an error message,
        // which is shown in a dialog; any other status is parsed as the category list and appended
        // to the adapter.
        serviceConnection.post(false, Constants.URL_CATEGORY, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String json) {
                Result result = JsonParser.parseResult(json);
                if (result.status == 1) {
                    UtilApps.alertDialog(context, result.message);
                } else {
                    adapterCategory.addAll(JsonParser.parseCategory(json));
                }
            }

            @Override
            public void fail(String json) {

            }
        });

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action returns a result, pairing the same fixed
                // category as the nearby button with the typed text, which may be empty. Returning
                // true consumes the action; false leaves other actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent data = getIntent();
                    Category category = new Category();
                    category.categoryName = "สถานที่รอบๆตัวคุณ";
                    data.putExtra("title", category);
                    data.putExtra("search", editTextSearch.getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                    return true;
                }
                return false;
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes after starting the phone book, so going back from there skips this
                // popup, and the caller receives no result.
                Intent intent = new Intent(ActivityCategoryPopup.this, ActivityPhoneBook.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
