/*
 * Shows the details of one place, which arrives as a LocationMaps under "model". The name is shown
 * at once, and everything else comes from a POST keyed by the place's healthId. Only after a
 * successful response are the image, contact fields and description filled and the call, email,
 * website and navigation actions wired. Until then, or if the response is an error or parses to
 * null, tapping those views does nothing.
 */
package obvovia.com.bkkmap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import obvovia.com.bkkmap.model.LocationDetail;
import obvovia.com.bkkmap.model.LocationMaps;
import obvovia.com.bkkmap.model.Result;
import obvovia.com.bkkmap.utils.Constants;
import obvovia.com.bkkmap.utils.JsonParser;
import obvovia.com.bkkmap.utils.ServiceConnection;
import obvovia.com.bkkmap.utils.UtilApps;

public class ActivityDetails extends AppCompatActivity {

    Context context;
    LocationMaps locationMaps;
    double lat = 0;
    double lon = 0;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        context = this;

        // This extra must be present, because its name and id are read straight away. The "lat"
        // and "lon" extras fall back to 0 when absent.
        locationMaps = (LocationMaps) getIntent().getSerializableExtra("model");
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);

        final TextView btn_navication = findViewById(R.id.btn_navication);
        final ImageView btnCall = findViewById(R.id.btn_call);
        final TextView tv_name = findViewById(R.id.tv_name);
        final TextView tv_address = findViewById(R.id.tv_address);
        final TextView tv_email = findViewById(R.id.tv_email);
        final TextView tv_phone = findViewById(R.id.tv_phone);
        final TextView tv_positive = findViewById(R.id.tv_positive);
        final TextView tv_web = findViewById(R.id.tv_web);
        final ImageView imageView = findViewById(R.id.image);
        final ImageView image_icon = findViewById(R.id.image_icon);

        tv_name.setText(locationMaps.healthName);
        mWebView = findViewById(R.id.web);
        mWebView.getSettings().setJavaScriptEnabled(true);

        ServiceConnection serviceConnection = new ServiceConnection(this);

        Map<String, Object> param = new HashMap<>();
        // The detail lookup is keyed by the place's healthId, sent under the name department_id.
        param.put("department_id", locationMaps.healthId);
        serviceConnection.post(true, Constants.URL_LOCATION_DETAIL, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String json) {
                Result result = JsonParser.parseResult(json);
                // Status 1 means the server returned an error message, which is shown as a dialog;
                // any other status is parsed as a detail record.
                if (result.status == 1) {
                    UtilApps.alertDialog(context, result.message);
                } else {
                    final LocationDetail locationDetail = JsonParser.parseLocationDetail(json);

                    // A null parse leaves the screen showing only the name, with no click
                    // listeners attached.
                    if (locationDetail == null) {
                        return;
                    }

                    Glide.with(context)
                            .load(locationDetail.healthImagePath)
                            .into(imageView);

                    // The category icon comes from the list model passed in, not from the fetched
                    // detail.
                    Glide.with(context)
                            .load(locationMaps.categoryIconPath)
                            .into(image_icon);

                    tv_web.setText(locationDetail.health_website);
                    tv_address.setText(locationDetail.healthAddress);
                    tv_email.setText(locationDetail.healthEmail);
                    tv_phone.setText(locationDetail.healthPhoneNumber);
                    tv_positive.setText(locationDetail.health_point);

                    btnCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(UtilApps.callAction(context));
                            // Trims the number so surrounding spaces do not end up in the tel:
                            // URI. The intent action is whatever UtilApps.callAction returns for
                            // this context.
                            intent.setData(Uri.parse("tel:" + locationDetail.healthPhoneNumber.trim()));
                            startActivity(intent);
                        }
                    });

                    tv_email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the address from the view at click time and hands the mailto
                            // URI to a chooser, so the user picks the mail app.
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", tv_email.getText().toString(), null));
                            startActivity(Intent.createChooser(intent, "Send email..."));
                        }
                    });

                    tv_web.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationDetail.health_website));
                            startActivity(intent);
                        }
                    });

                    btn_navication.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the fetched detail's coordinates, not the "lat"/"lon" extras.
                            // Both must be numeric text, because Double.parseDouble throws
                            // otherwise. The detail itself is forwarded to ActivityNavi along with
                            // them.
                            double lat = Double.parseDouble(locationDetail.healthLat);
                            double lon = Double.parseDouble(locationDetail.healthLng);

                            Intent i = new Intent(context, ActivityNavi.class);
                            i.putExtra("lat", lat);
                            i.putExtra("lon", lon);
                            i.putExtra("model", locationDetail);
                            startActivity(i);
                        }
                    });
                    // Wraps the description, which may contain markup, in a minimal page. It is
                    // loaded with a null base URL and UTF-8 encoding so that non-ASCII text is
                    // decoded correctly.
                    String html = "<html><body>" + locationDetail.healthDescription + "</body></html>";
                    mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void fail(String json) {

            }
        });
    }
}
