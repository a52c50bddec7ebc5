/*
 * Stand-in for the place server that Constants.HEADER names, which cannot be had here: a small
 * HTTP server on 127.0.0.1 that answers get_category, get_location, get_location_info and
 * get_emergencycall from its own data file (stubs/server/data/places.json) and serves the images
 * that the data's paths name. Requests are POSTs of form fields; answers are
 * {"status", "message", "data"}, status 1 with a message on an error.
 */
package placeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlaceServer implements HttpHandler {

    /** The system property that Constants.HEADER reads. */
    public static final String HEADER_PROPERTY = "bkkmap.header";

    private final File dataDir;
    private final JSONObject data;
    private String base;

    PlaceServer(File dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        this.data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "places.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /**
     * Starts the server once per JVM on a free port and points the app at it through the
     * bkkmap.header system property, which must be set before the app's Constants class loads.
     */
    public static synchronized String ensureStarted() throws Exception {
        String header = System.getProperty(HEADER_PROPERTY);
        if (header == null) {
            PlaceServer handler = new PlaceServer(new File("stubs/server/data"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            header = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            handler.base = header;
            server.createContext("/", handler);
            server.start();
            System.setProperty(HEADER_PROPERTY, header);
        }
        return header;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("images/") && !path.contains("..")) {
                File image = new File(dataDir, path);
                if (image.isFile()) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    send(exchange, 200, Files.readAllBytes(image.toPath()));
                    return;
                }
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, new byte[0]);
                return;
            }
            Map<String, String> form = readForm(exchange.getRequestBody());
            JSONObject answer;
            if (path.equals("get_category")) {
                answer = categories();
            } else if (path.equals("get_location")) {
                answer = locations(form);
            } else if (path.equals("get_location_info")) {
                answer = locationInfo(form.get("department_id"));
            } else if (path.equals("get_emergencycall")) {
                answer = success(withBase(data.getJSONArray("emergency_calls")));
            } else {
                send(exchange, 404, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject categories() throws JSONException {
        JSONArray categories = withBase(data.getJSONArray("categories"));
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            int total = 0;
            for (int j = 0; j < places.length(); j++) {
                if (places.getJSONObject(j).getString("health_category_id")
                        .equals(category.getString("health_category_id"))) {
                    total++;
                }
            }
            category.put("category_total", String.valueOf(total));
        }
        return success(categories);
    }

    /** keyword and category_id filter when not empty; kmlimit above 0 with lat and lng limits the distance. */
    private JSONObject locations(Map<String, String> form) throws JSONException {
        String keyword = field(form, "keyword");
        String categoryId = field(form, "category_id");
        double km = field(form, "kmlimit").isEmpty() ? 0 : Double.parseDouble(field(form, "kmlimit"));
        boolean byDistance = km > 0 && !field(form, "lat").isEmpty() && !field(form, "lng").isEmpty();
        double lat = byDistance ? Double.parseDouble(field(form, "lat")) : 0;
        double lng = byDistance ? Double.parseDouble(field(form, "lng")) : 0;
        JSONArray categories = withBase(data.getJSONArray("categories"));
        JSONArray places = withBase(data.getJSONArray("places"));
        JSONArray found = new JSONArray();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (!place.getString("health_name").contains(keyword)) {
                continue;
            }
            if (!categoryId.isEmpty() && !categoryId.equals(place.getString("health_category_id"))) {
                continue;
            }
            if (byDistance && distanceKm(lat, lng, place.getDouble("health_lat"), place.getDouble("health_lng")) > km) {
                continue;
            }
            JSONObject category = find(categories, "health_category_id", place.getString("health_category_id"));
            place.put("category_name", category.getString("category_name"));
            place.put("category_icon_path", category.getString("category_icon_path"));
            found.put(place);
        }
        return found.length() == 0 ? error("ไม่พบสถานที่ที่ค้นหา") : success(found);
    }

    private JSONObject locationInfo(String departmentId) throws JSONException {
        JSONObject place = find(withBase(data.getJSONArray("places")), "health_id", departmentId);
        return place == null ? error("ไม่พบข้อมูลสถานที่") : success(place);
    }

    /** The first record whose key holds value, or null. */
    private static JSONObject find(JSONArray records, String key, String value) throws JSONException {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString(key).equals(value)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    /** A copy of the records with the record defaults filled in and each *_path made a URL on this server. */
    private JSONArray withBase(JSONArray records) throws JSONException {
        JSONObject defaults = data.getJSONObject("record_defaults");
        JSONArray copy = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = new JSONObject(defaults.toString());
            JSONObject source = records.getJSONObject(i);
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String value = source.getString(key);
                record.put(key, key.endsWith("_path") && !value.isEmpty() ? base + value : value);
            }
            copy.put(record);
        }
        return copy;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JSONObject success(Object value) throws JSONException {
        return new JSONObject().put("status", 0).put("message", "success").put("data", value);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", 1).put("message", message).put("data", JSONObject.NULL);
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value.trim();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
