/*
 * Sends a form-encoded POST on a new background thread and delivers either the body or an error
 * text on the main thread. post builds the form from the map, writes it and reads the whole reply.
 * It then posts one Runnable to a main-looper Handler, which closes the optional progress dialog
 * before calling exactly one of the listener's two methods. Each call uses its own thread and
 * connection; the only shared state is the context used for the dialog.
 */
package obvovia.com.bkkmap.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the server off the main thread and hands the answer back on the main
 * thread.
 */
public class ServiceConnection {

    /**
     * Exactly one of the two methods is called for each post, and always on the main thread.
     */
    public interface CallBackListener {
        void callback(String json);

        void fail(String error);
    }

    Context context;

    public ServiceConnection(Context context) {
        this.context = context;
    }

    /**
     * showProgress shows a progress dialog until the answer comes. A null value is sent as an
     * empty field. A failed connection or an answer other than 200 goes to fail.
     */
    public void post(boolean showProgress, final String url, final Map<String, Object> params,
                     final CallBackListener listener) {
        // The dialog is created on the calling thread, so post has to be called from a UI thread
        // when showProgress is true.
        final ProgressDialog dialog = showProgress ? ProgressDialog.show(context, null, "Loading...") : null;
        // The handler is bound to the main looper, so the listener runs on the main thread
        // whichever thread called post.
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    StringBuilder form = new StringBuilder();
                    // Fields are joined in the map's iteration order. For {q: "a b", id: null} the
                    // body is q=a+b&id=, because URLEncoder writes spaces as +.
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        Object value = entry.getValue();
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    // A non-200 reply keeps body null, so a 404, for example, reaches fail as
                    // "HTTP 404" and its content is never read.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        error = "HTTP " + connection.getResponseCode();
                    } else {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        // A 200 reply with no content gives an empty string, which still goes to
                        // callback.
                        body = bytes.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // An exception without a message gives the text "null".
                    error = String.valueOf(e.getMessage());
                }

                final String finalBody = body;
                final String finalError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing is checked because the dialog may already have been closed.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The body decides the branch, and it is set only after a complete 200
                        // read.
                        if (finalBody != null) {
                            listener.callback(finalBody);
                        } else {
                            listener.fail(finalError);
                        }
                    }
                });
            }
        }).start();
    }
}
