// Stand-in for the app's server, for local runs and tests. Loopback only.
package stubserver;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer implements HttpHandler {
    private static final String API = "/app/api/";

    private final Path dataFile;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StubServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", new StubServer(dataFile));
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        HttpServer server = start(port, data);
        System.out.println("Stub server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                sendImage(exchange, path.substring(5));
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            Object answer = answer(path, query(exchange.getRequestURI().getRawQuery()),
                    "http://" + host + "/img/");
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found");
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private Object answer(String path, Map<String, String> query, String imageBase)
            throws IOException, JSONException {
        if (!path.startsWith(API) || !path.endsWith(".php")) {
            return null;
        }
        String name = path.substring(API.length(), path.length() - 4);
        if (name.equals("date")) {
            return date();
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        String user = tokens.get(query.getOrDefault("token", ""));
        switch (name) {
            case "login":
                String code = query.getOrDefault("code", "");
                if (!data.getJSONObject("users").has(code)) {
                    return status(0);
                }
                String token = new BigInteger(128, random).toString(16);
                tokens.put(token, code);
                return status(1).put("token", token);
            case "prices":
                return user == null ? new JSONArray() : data.getJSONArray("prices");
            case "balance":
            case "balance_list":
                if (user == null) {
                    return status(0);
                }
                JSONObject shop = data.getJSONObject("users").getJSONObject(user);
                return name.equals("balance") ? status(1).put("name", shop.get("name"))
                        : status(1).put("data", shop.get("items"));
            case "dollar":
            case "coin":
            case "bitcoin":
                if (user == null) {
                    return status(0);
                }
                JSONObject page = data.getJSONObject(name);
                return status(1).put("update", page.get("update")).put("result", page.get("result"));
            case "feed":
            case "news":
                return user == null ? status(0) : status(1).put("data", data.get(name));
            case "notifications":
                JSONArray list = new JSONArray();
                JSONArray notes = user == null ? new JSONArray() : data.getJSONArray("notifications");
                for (int i = 0; i < notes.length(); i++) {
                    JSONObject note = notes.getJSONObject(i);
                    JSONArray images = new JSONArray();
                    JSONArray files = note.getJSONArray("images");
                    for (int j = 0; j < files.length(); j++) {
                        images.put(new JSONObject().put("file", imageBase + files.getString(j)));
                    }
                    list.put(new JSONObject().put("id", note.getInt("id"))
                            .put("content", note.get("content"))
                            .put("date", note.get("date"))
                            .put("images", images));
                }
                return list;
            case "slider":
                JSONArray slides = new JSONArray();
                JSONArray names = user == null ? new JSONArray() : data.getJSONArray("slider");
                for (int i = 0; i < names.length(); i++) {
                    slides.put(new JSONObject().put("url", imageBase + names.getString(i)));
                }
                return slides;
            default:
                return null;
        }
    }

    private static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static JSONObject date() throws JSONException {
        Date now = new Date();
        ULocale persian = new ULocale("fa_IR@calendar=persian;numbers=latn");
        return new JSONObject()
                .put("day", format("EEEE", persian, now))
                .put("shamsi_year", format("y", persian, now))
                .put("shamsi_month", format("MMMM", persian, now))
                .put("shamsi_day", format("d", persian, now))
                .put("miladi", format("yyyy-MM-dd", ULocale.ENGLISH, now))
                .put("day_miladi", format("EEEE", ULocale.ENGLISH, now));
    }

    private static String format(String pattern, ULocale locale, Date date) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private void sendImage(HttpExchange exchange, String name) throws IOException {
        Path file = dataFile.toAbsolutePath().getParent().resolve("img").resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
                || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int code, String type, String body)
            throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
