// Stand-in for the app's backend servers, which can't be had: a small HTTP server on this
// machine's loopback. It answers the endpoints the app's jobs call in the envelope the app reads
// ({errno, errmsg, time, consume, md5, data}), computed from the request and the data file
// stubs/standin/backend.json, keeps what requests change, and draws the images asked for. The app
// reaches it through the setting HttpConstant.SERVER_SETTING (the start and the tests set it).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class Backend {
    /** A request as the stand-in received it. */
    public static final class Received {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Received(String method, String host, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final JSONObject data;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    private Backend(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on the loopback, on the port given (0: any free one), with the shipped data file. */
    public static Backend start(int port) throws Exception {
        Path file = Paths.get(System.getProperty("hj.backend.data", "stubs/standin/backend.json"));
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Backend backend = new Backend(server, data);
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return backend;
    }

    /** The stand-in's address, for the setting: http://127.0.0.1:port */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far for path, oldest first. */
    public List<Received> requests(String path) {
        List<Received> found = new ArrayList<>();
        synchronized (received) {
            for (Received request : received) {
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
            String path = exchange.getRequestURI().getPath();
            received.add(new Received(exchange.getRequestMethod(), host, path, params, body));
            if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp")) {
                image(exchange, path);
                return;
            }
            reply(exchange, answer(path, params));
        } catch (Exception e) {
            try {
                reply(exchange, envelope(500, "stand-in: " + e, null));
            } catch (Exception unreadable) {
                exchange.close();
            }
        }
    }

    /** The envelope for one endpoint; an endpoint the stand-in doesn't know answers errno 404. */
    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        switch (path) {
            case "/user/getUserInfo": {
                JSONObject user = user(params.get("uid"));
                return user == null ? envelope(1001, "no such user", null) : envelope(0, "", user);
            }
            case "/nearby/users":
                return envelope(0, "", nearbyUsers(params));
            case "/nearby/blogs":
                return envelope(0, "", feeds(params));
            case "/local":
                return networkLocation(params);
            case "/log/report":
            case "/log/upload":
            case "/upload/app_flutter":
                return envelope(0, "", new JSONObject());
            case "/upload/file":
                return envelope(0, "", new JSONObject().put("items",
                        new JSONArray().put("https://file.media.example/upload/" + received.size())));
            default:
                return envelope(404, "stand-in: no endpoint " + path, null);
        }
    }

    private JSONObject user(String uid) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("uid").equals(uid)) {
                return new JSONObject(users.getJSONObject(i).toString());
            }
        }
        return null;
    }

    /**
     * A page of the nearby people (num, 6 unless asked, from offset), those of the asked gender
     * ("F", "M") and status ("online") only when asked; a person's distance is computed from the
     * asked latitude and longitude when both are known.
     */
    private JSONObject nearbyUsers(Map<String, String> params) throws Exception {
        String gender = params.get("gender");
        boolean online = "online".equals(params.get("status"));
        List<JSONObject> people = new ArrayList<>();
        JSONArray nearby = data.getJSONArray("nearby");
        for (int i = 0; i < nearby.length(); i++) {
            JSONObject near = nearby.getJSONObject(i);
            JSONObject user = user(near.getString("uid"));
            if (user == null || (gender != null && !gender.isEmpty() && !gender.equals(user.optString("gender")))
                    || (online && near.optInt("online_status") != 1)) {
                continue;
            }
            JSONObject person = new JSONObject(near.toString()).put("user", user);
            if (near.has("lat") && params.containsKey("latitude") && params.containsKey("longitude")) {
                double km = kilometres(Double.parseDouble(params.get("latitude")), Double.parseDouble(params.get("longitude")),
                        near.getDouble("lat"), near.getDouble("lon"));
                person.put("distance", String.format(java.util.Locale.ROOT, "%.1fkm", km));
            } else if (!near.has("distance")) {
                person.put("distance", "");
            }
            person.remove("uid");
            person.remove("lat");
            person.remove("lon");
            people.add(person);
        }
        return page(people, params, 6, "list");
    }

    /** A page of the nearby posts (num from offset), by authors of the asked gender only when one is asked. */
    private JSONObject feeds(Map<String, String> params) throws Exception {
        String gender = params.get("gender");
        List<JSONObject> feeds = new ArrayList<>();
        JSONArray stored = data.getJSONArray("feeds");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject feed = stored.getJSONObject(i);
            JSONObject author = user(feed.getString("author_uid"));
            if (gender != null && !gender.isEmpty() && !gender.equals(author.optString("gender"))) {
                continue;
            }
            JSONObject item = new JSONObject().put("type", feed.getInt("type"))
                    .put("author", author)
                    .put("feed", new JSONObject().put("relateid", feed.getString("relateid"))
                            .put("content", feed.optString("content")));
            JSONArray images = feed.optJSONArray("images");
            if (images != null) {
                JSONArray items = new JSONArray();
                for (int j = 0; j < images.length(); j++) {
                    items.put(new JSONObject().put("image", images.getString(j)));
                }
                item.getJSONObject("feed").put("images", items);
            }
            feeds.add(item);
        }
        return page(feeds, params, 20, "feeds");
    }

    private static JSONObject envelope(int errno, String errmsg, Object data) throws Exception {
        JSONObject envelope = new JSONObject().put("errno", errno).put("errmsg", errmsg)
                .put("time", System.currentTimeMillis() / 1000).put("consume", 0).put("md5", "");
        if (data != null) {
            envelope.put("data", data);
        }
        return envelope;
    }

    /** A solid square whose colour comes from the path; a path with "missing" in it is not found. */
    private static void image(HttpExchange exchange, String path) throws IOException {
        if (path.contains("missing")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, png.toByteArray());
    }

    private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The items from offset, num of them (or pageSize), under key, with more and the next offset. */
    private static JSONObject page(List<JSONObject> items, Map<String, String> params, int pageSize, String key) throws Exception {
        int offset = Math.min(items.size(), parseInt(params.get("offset"), 0));
        int num = parseInt(params.get("num"), pageSize);
        int end = Math.min(items.size(), offset + Math.max(1, num));
        JSONArray list = new JSONArray();
        for (JSONObject item : items.subList(offset, end)) {
            list.put(item);
        }
        return new JSONObject().put(key, list).put("more", end < items.size()).put("offset", String.valueOf(end));
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The great-circle distance, km. */
    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The location service (POST /local, form wifi="bssid,level" entries joined by '+'): the mean
     * position of the scan's access points that backend.json knows, in the service's own reply
     * ({status, result: {type, location: [lat, lon], radius, coor_type, country, city}}); status 0
     * when it knows none of them.
     */
    private JSONObject networkLocation(Map<String, String> params) throws Exception {
        JSONArray known = data.getJSONArray("access_points");
        double lat = 0;
        double lon = 0;
        int found = 0;
        JSONObject first = null;
        for (String entry : params.getOrDefault("wifi", "").split("\\+")) {
            String bssid = entry.split(",")[0].trim().toLowerCase(java.util.Locale.ROOT);
            for (int i = 0; i < known.length(); i++) {
                JSONObject point = known.getJSONObject(i);
                if (point.getString("bssid").equals(bssid)) {
                    lat += point.getDouble("lat");
                    lon += point.getDouble("lon");
                    first = first == null ? point : first;
                    found++;
                }
            }
        }
        if (found == 0) {
            return new JSONObject().put("status", 0);
        }
        JSONObject result = new JSONObject().put("type", 1)
                .put("location", new JSONArray().put(lat / found).put(lon / found))
                .put("radius", 40).put("coor_type", "GCJ02");
        if ("1".equals(params.get("addr"))) {
            result.put("country", first.optString("country")).put("city", first.optString("city"));
        }
        return new JSONObject().put("status", 1).put("result", result);
    }

    /** The BSSIDs of the access points the data file places (a device near them sees them). */
    public static List<String> accessPoints() throws Exception {
        Path file = Paths.get(System.getProperty("hj.backend.data", "stubs/standin/backend.json"));
        JSONArray points = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getJSONArray("access_points");
        List<String> bssids = new ArrayList<>();
        for (int i = 0; i < points.length(); i++) {
            bssids.add(points.getJSONObject(i).getString("bssid"));
        }
        return bssids;
    }
}
