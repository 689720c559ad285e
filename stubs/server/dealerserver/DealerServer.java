/*
 * Replacement for the dealer server that the app talks to (it can't be had here): a small HTTP
 * server on 127.0.0.1 that loads stubs/server/seed.json, keeps the state in memory and computes
 * every answer from that state and the request. Each area's actions are in its own *Actions class.
 */
package dealerserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class DealerServer {

    /** One action: computes its answer from the server's state and the request. */
    public interface Action {
        /** A Map or List is sent as JSON, a byte[] as a file, a String as an HTML page. */
        Object handle(Request request) throws Exception;
    }

    /** A request: its path and its form fields (query string and POST body together). */
    public static final class Request {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        /** The field's value, or "" when the request has none. */
        public String get(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }

        public int getInt(String key, int otherwise) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /** The seed file, relative to the project's root. */
    public static final Path SEED = Paths.get("stubs/server/seed.json");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The state: the seed's top-level sections, each a list of rows (or a map), changed in place. */
    public final Map<String, Object> data;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final HttpServer http;

    private DealerServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(SEED, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        }
        CoreActions.register(this);
        MessageActions.register(this);
        OrderActions.register(this);
        ReceiptActions.register(this);
        ReportActions.register(this);
        BankActions.register(this);
        SettingsActions.register(this);
        GoodsActions.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server with a fresh copy of the seed on the given port (0: a free one). */
    public static DealerServer start(int port) throws IOException {
        return new DealerServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's server setting takes: http://127.0.0.1:port */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Registers an action under the name the app sends in `actiontype`, or, for requests that
     * carry none (downloads, pages), under the path's last part, e.g. "download_Android.action".
     * Where two paths share an action name, "ABCMsgPayment.action#transferAccount" names the one
     * of that path.
     */
    public void on(String name, Action action) {
        actions.put(name, action);
    }

    /** A section of the state as a list of rows; an empty one is made when the seed has none. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of a section whose field `key` equals `value`. */
    public synchronized List<Map<String, Object>> rows(String name, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(name)) {
            if (value.equals(String.valueOf(row.get(key)))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row of a section whose field `key` equals `value`, or null. */
    public Map<String, Object> row(String name, String key, String value) {
        List<Map<String, Object>> found = rows(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A new map from key, value pairs, for building answers. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Rows `start`..`start + count` of a list (empty past its end). */
    public static <T> List<T> page(List<T> list, int start, int count) {
        int from = Math.max(0, Math.min(start, list.size()));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(0, count))));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), form);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            String file = path.substring(path.lastIndexOf('/') + 1);
            String name = form.containsKey("actiontype") ? form.get("actiontype") : file;
            Action action = actions.getOrDefault(file + "#" + name, actions.get(name));
            if (action == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no action " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = action.handle(new Request(path, form));
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=UTF-8",
                        GSON.toJson(strings(answer)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every scalar as a string, as the app's screens read them; whole numbers without ".0". */
    private static Object strings(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(e.getKey()), strings(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(strings(item));
            }
            return copy;
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : String.valueOf(value);
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** Runs the server on its own: java dealerserver.DealerServer [port] */
    public static void main(String[] args) throws IOException {
        DealerServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("dealer server on " + server.address());
    }
}
