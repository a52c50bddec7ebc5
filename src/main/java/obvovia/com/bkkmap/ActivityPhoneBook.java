/*
 * Lists emergency contacts fetched by one POST with no parameters and dials the entry the user
 * taps. The list is empty until the response arrives. Status 1 shows the server's message in a
 * dialog; any other status is parsed into contacts and appended to the adapter.
 */
package obvovia.com.bkkmap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

import obvovia.com.bkkmap.model.Result;
import obvovia.com.bkkmap.utils.Constants;
import obvovia.com.bkkmap.utils.JsonParser;
import obvovia.com.bkkmap.utils.ServiceConnection;
import obvovia.com.bkkmap.utils.UtilApps;

public class ActivityPhoneBook extends AppCompatActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonebook);

        context = this;

        final AdapterPhoneBook adapterPhoneBook = new AdapterPhoneBook(this);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(adapterPhoneBook);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's number goes into a tel: URI as stored, without trimming. The
                // intent action comes from UtilApps.callAction.
                Intent intent = new Intent(UtilApps.callAction(context));
                intent.setData(Uri.parse("tel:" + adapterPhoneBook.getItem(position).emergencyCall));
                startActivity(intent);
            }
        });

        ServiceConnection serviceConnection = new ServiceConnection(this);

        HashMap<String, Object> param = new HashMap<String, Object>();

        serviceConnection.post(true, Constants.URL_EMERGENCY, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String json) {
                Result result = JsonParser.parseResult(json);
                if (result.status == 1) {
                    UtilApps.alertDialog(context, result.message);
                } else {
                    // addAll appends to the list, and since the adapter starts empty, the list
                    // ends up holding just this one response.
                    adapterPhoneBook.addAll(JsonParser.parseCallContact(json));
                }
            }

            @Override
            public void fail(String json) {

            }
        });

    }
}
