/*
 * Each request's query fields, plus the form body for POST, are merged into one map and dispatched
 * by path to a builder that returns an envelope map with ret, error_code, error and data, which
 * Gson writes as JSON. handle is synchronized, so requests are served one at a time while ding
 * counts and the feedback list change the shared data. Any RuntimeException, such as a missing or
 * non-numeric p1, page or app_version_code, becomes a 500 with the exception text, and unknown
 * paths get 404.
 */
package apistub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's HTTP API server (UrlConfig.BASE_URL), which can't be reached here: a JDK
 * HttpServer on 127.0.0.1 serving the v2 endpoints from its data files beside this file,
 * api-data.json (versions, banners, messages) and banner.png (the one banner image). The app is
 * pointed at it by the JVM's proxy setting: http.proxyHost=127.0.0.1, http.proxyPort=getPort().
 */
public class ApiServer {
    public static final int PAGE_SIZE = 20;

    /** One message; tag is the category (tagId of res/raw/ml) it belongs to. */
    public static class Message {
        public long id;
        public int tag;
        public String content;
        public int ding_count;
        public int view_count;
    }

    public static class Banner {
        public String img_url;
        public int flag;
        public int tag_id;
        public String tag_name;
    }

    /** The server's whole state, read from api-data.json. */
    public static class Data {
        public int latest_version_code;
        public int min_version_code;
        public String update_info;
        public String update_url;
        public List<Banner> banners;
        public List<Message> messages;
    }

    private static final Gson gson = new Gson();

    public final Data data;
    /** Every feedback received, as the form fields it was sent with. */
    public final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    public ApiServer() {
        InputStream in = ApiServer.class.getResourceAsStream("api-data.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
    }

    /** Starts listening on 127.0.0.1 at the given port (0 for any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ApiServer.this.handle(exchange);
            }
        });
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            switch (path) {
                case "/v2/update":
                    answer(exchange, update(params));
                    break;
                case "/v2/home_viewpager":
                    answer(exchange, banners("http://" + exchange.getRequestHeaders().getFirst("Host")));
                    break;
                case "/v2/duan_xin_list":
                    answer(exchange, list(params));
                    break;
                case "/v2/duan_xin_ding":
                    answer(exchange, ding(params));
                    break;
                case "/v2/feedback":
                    answer(exchange, feedback(params));
                    break;
                case "/img/banner.png":
                    send(exchange, 200, "image/png", readAll(ApiServer.class.getResourceAsStream("banner.png")));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> update(Map<String, String> params) {
        int versionCode = Integer.parseInt(params.get("app_version_code"));
        Map<String, Object> update = new LinkedHashMap<String, Object>();
        update.put("need_update", versionCode < data.latest_version_code);
        update.put("force_update", versionCode < data.min_version_code);
        update.put("update_info", data.update_info);
        update.put("update_url", data.update_url);
        return envelope(update);
    }

    private Map<String, Object> banners(String base) {
        List<Banner> answer = new ArrayList<Banner>();
        for (Banner banner : data.banners) {
            Banner copy = new Banner();
            copy.img_url = base + banner.img_url;
            copy.flag = banner.flag;
            copy.tag_id = banner.tag_id;
            copy.tag_name = banner.tag_name;
            answer.add(copy);
        }
        return envelope(answer);
    }

    /**
     * p1=1: all messages, p2=1 in a fixed shuffled order, p2=2 most liked first, p2=3 most viewed
     * first; p1=2: the messages of tag p2. Pages hold PAGE_SIZE messages; past the end, none.
     */
    private Map<String, Object> list(Map<String, String> params) {
        int p1 = Integer.parseInt(params.get("p1"));
        int p2 = Integer.parseInt(params.get("p2"));
        int page = Integer.parseInt(params.get("page"));
        List<Message> selected = new ArrayList<Message>();
        if (p1 == 1) {
            selected.addAll(data.messages);
            if (p2 == 1) {
                Collections.shuffle(selected, new Random(17));
            } else if (p2 == 2) {
                Collections.sort(selected, new Comparator<Message>() {
                    @Override
                    public int compare(Message a, Message b) {
                        return b.ding_count - a.ding_count;
                    }
                });
            } else if (p2 == 3) {
                Collections.sort(selected, new Comparator<Message>() {
                    @Override
                    public int compare(Message a, Message b) {
                        return b.view_count - a.view_count;
                    }
                });
            }
        } else if (p1 == 2) {
            for (Message message : data.messages) {
                if (message.tag == p2) {
                    selected.add(message);
                }
            }
        } else {
            return failure(2, "列表不存在:p1=" + p1);
        }
        List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, selected.size()); i++) {
            Message message = selected.get(i);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", message.id);
            item.put("content", message.content);
            item.put("ding_count", message.ding_count);
            item.put("view_count", message.view_count);
            answer.add(item);
        }
        return envelope(answer);
    }

    private Map<String, Object> ding(Map<String, String> params) {
        for (Message message : data.messages) {
            if (String.valueOf(message.id).equals(params.get("id"))) {
                message.ding_count++;
                return envelope(message.ding_count);
            }
        }
        return failure(3, "短信不存在");
    }

    private Map<String, Object> feedback(Map<String, String> params) {
        String content = params.get("content");
        if (content == null || content.isEmpty()) {
            return failure(4, "反馈内容不能为空");
        }
        feedbacks.add(params);
        return envelope(null);
    }

    private static Map<String, Object> envelope(Object payload) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("ret", true);
        envelope.put("error_code", 0);
        envelope.put("error", "");
        envelope.put("data", payload);
        return envelope;
    }

    private static Map<String, Object> failure(int errorCode, String error) {
        Map<String, Object> envelope = envelope(null);
        envelope.put("ret", false);
        envelope.put("error_code", errorCode);
        envelope.put("error", error);
        return envelope;
    }

    private static void answer(HttpExchange exchange, Map<String, Object> envelope) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
