/*
 * Stand-in for the status backend the app fetches from (no such server can be had here): a small
 * HTTP server that answers, whatever the host, the paths the app names under /App/DpAndStatus/
 * from the data set in stubs/backend/data. The app's URLs stay as they are: the JVM's
 * http.proxyHost/http.proxyPort settings send them here, on 127.0.0.1.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusBackend {
    private static final String ROOT = "/App/DpAndStatus/";
    private final File data;
    private HttpServer server;

    public StatusBackend(File data) {
        this.data = data;
    }

    /** Serves on 127.0.0.1 at the given port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Points every http URL of this JVM at the server on the given port. */
    public static void useAsProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        try {
            if (!path.startsWith(ROOT)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(ROOT.length());
            switch (name) {
                case "categories.php":
                    json(exchange, read("categories.json"));
                    return;
                case "sub_cat_gory.php":
                    json(exchange, filter(read("videos.json"), "cat_cat_id", param(query, "cat_cat_id")));
                    return;
                case "sub_cat_gory_rand.php":
                    json(exchange, shuffled(new JSONArray(read("videos.json"))).toString());
                    return;
                case "dpandstatus/category.php":
                    json(exchange, read("dp_categories.json"));
                    return;
                case "dpandstatus/subcategory.php":
                    json(exchange, filter(read("pictures.json"), "catid", param(query, "catid")));
                    return;
                default:
                    file(exchange, name);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The entries whose key holds the value; an id that no entry has answers an error object. */
    private static String filter(String json, String key, String value) throws JSONException {
        JSONArray all = new JSONArray(json);
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) {
                matching.put(all.getJSONObject(i));
            }
        }
        if (matching.length() == 0) {
            return new JSONObject().put("error", "unknown category").toString();
        }
        return matching.toString();
    }

    private static JSONArray shuffled(JSONArray array) throws JSONException {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.get(i));
        }
        Collections.shuffle(items);
        return new JSONArray(items);
    }

    private static String param(String query, String key) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    /** Media under video/, photo/ and dpandstatus/imgs/; anything else is 404. */
    private void file(HttpExchange exchange, String name) throws IOException {
        String[][] folders = {{"video/", "video", "video/mp4"}, {"photo/", "photo", "image/png"}, {"dpandstatus/imgs/", "imgs", "image/png"}};
        for (String[] folder : folders) {
            if (name.startsWith(folder[0])) {
                File dir = new File(data, folder[1]);
                File f = new File(dir, name.substring(folder[0].length()));
                if (f.isFile() && f.getCanonicalFile().getParentFile().equals(dir.getCanonicalFile())) {
                    send(exchange, 200, folder[2], Files.readAllBytes(f.toPath()));
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
