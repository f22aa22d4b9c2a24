// The shop backend stub: its HTTP front, its test API and main.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A small working replacement of the shop's backend, on 127.0.0.1 only. /api/* takes POSTed form fields
 * merged with query parameters and always answers HTTP 200 with {status, msg, content}; the session is the
 * SHOPSID cookie. /img/* serves placeholder PNGs, /up/* takes PUT uploads and serves them back,
 * /stub/ship?orderId= ships an order, /stub/alipayNotify?out_trade_no= (the notify_url of the stub's Alipay
 * order info) marks an order paid by Alipay. The catalogue is read from stubs/server/shop.json (or the file
 * named by the system property shopstub.data); everything else lives in memory.
 */
public class ShopServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Shop shop;
    private volatile boolean down;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String data = System.getProperty("shopstub.data", "stubs/server/shop.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(data)), StandardCharsets.UTF_8)) {
            shop = new Shop("http://127.0.0.1:" + http.getAddress().getPort(), JsonParser.parseReader(r).getAsJsonObject());
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return shop.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to mobile (also after it was used), or null. */
    public String lastCode(String mobile) {
        synchronized (shop) {
            return shop.lastCode(mobile);
        }
    }

    /** Ships an order awaiting shipment (state 1): state 2, express name and number, deliveryDetail. */
    public void ship(String orderId) {
        ship(orderId, true);
    }

    /** Ships it as ship does; when tracked is false the courier has no tracking entries for it yet. */
    public void ship(String orderId, boolean tracked) {
        synchronized (shop) {
            String error = shop.ship(orderId, tracked);
            if (error != null) throw new IllegalStateException(error);
        }
    }

    /** The user as the login reply's content shows it, plus password; null if no such user. */
    public JsonObject user(String mobile) {
        synchronized (shop) {
            JsonObject u = shop.userByMobile(mobile);
            return u == null ? null : shop.userContent(u, true).deepCopy();
        }
    }

    /** The user's cart lines, or null if no such user. */
    public JsonArray cart(String mobile) {
        synchronized (shop) {
            return copy(shop.cart(mobile));
        }
    }

    /** The user's orders in the order they were placed, or null if no such user. */
    public JsonArray orders(String mobile) {
        synchronized (shop) {
            return copy(shop.orders(mobile));
        }
    }

    /** The goods' comments, newest first. */
    public JsonArray comments(int goodsId) {
        synchronized (shop) {
            return copy(shop.comments(goodsId));
        }
    }

    /** Sets the Android version the "versions" config key reports (default "1"). */
    public void setVersion(String version) {
        synchronized (shop) {
            shop.setVersion(version);
        }
    }

    /** Takes the home layout off the shop (its config key then answers without content), or puts it back. */
    public void setHomeLayout(boolean set) {
        synchronized (shop) {
            shop.setHomeLayout(set);
        }
    }

    /** While down, every /api/ call is refused with HTTP 503, as if the shop could not be reached. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Sets how long a mobile must wait before another code is sent to it (default 30 s). */
    public void setCodeInterval(int seconds) {
        synchronized (shop) {
            shop.codeIntervalMs = seconds * 1000L;
        }
    }

    private static JsonArray copy(JsonArray a) {
        return a == null ? null : a.deepCopy();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(0x808080 | stripSize(path).hashCode()));
            return;
        }
        if (path.startsWith("/up/")) {
            String name = stripSize(path.substring(4));
            synchronized (shop) {
                if (!shop.uploads.containsKey(name)) {
                    send(ex, 404, "text/plain", "no such upload".getBytes(StandardCharsets.UTF_8));
                } else if ("PUT".equals(method)) {
                    shop.uploads.put(name, body);
                    send(ex, 200, null, null);
                } else if (shop.uploads.get(name) == null) {
                    send(ex, 404, "text/plain", "not uploaded yet".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] image = shop.uploads.get(name);
                    send(ex, 200, image.length > 1 && image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
                }
            }
            return;
        }
        if (down && path.startsWith("/api/")) {
            send(ex, 503, "text/plain", "shop down".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Shop.Call call = new Shop.Call(new HashMap<String, String>(), cookie(ex));
        String json;
        synchronized (shop) {
            JsonObject reply;
            try {
                parseForm(ex.getRequestURI().getRawQuery(), call.p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || type.contains("urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), call.p);
                if (path.startsWith("/api/")) {
                    reply = shop.api(path.substring(5), call);
                } else if (path.equals("/stub/ship")) {
                    String error = shop.ship(call.p.get("orderId"), true);
                    reply = Shop.reply(error == null ? Shop.OK : Shop.FAIL, error == null ? "shipped" : error, null);
                } else if (path.equals("/stub/alipayNotify")) {
                    String error = shop.alipayPaid(call.p.get("out_trade_no"));
                    reply = Shop.reply(error == null ? Shop.OK : Shop.FAIL, error == null ? "paid" : error, null);
                } else {
                    reply = Shop.reply(Shop.UNKNOWN_PATH, "unknown path: " + path, null);
                }
            } catch (RuntimeException e) {
                String why = e.getMessage() != null ? e.getMessage() : e.toString();
                reply = Shop.reply(Shop.FAIL, "参数错误: " + why, null);
            }
            json = GSON.toJson(reply);
        }
        if (call.newSid != null) ex.getResponseHeaders().add("Set-Cookie", "SHOPSID=" + call.newSid + "; Path=/");
        send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Drops an image size suffix such as @300h or @150w. */
    private static String stripSize(String name) {
        int at = name.indexOf('@');
        return at < 0 ? name : name.substring(0, at);
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String part : header.split(";")) {
                if (part.trim().startsWith("SHOPSID=")) return part.trim().substring(8);
            }
        }
        return null;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Sends a reply; a null body sends an empty one. */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A 64x64 PNG of one RGB colour. */
    static byte[] png(int rgb) throws IOException {
        int size = 64;
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int o = y * (1 + 3 * size) + 1 + 3 * x;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array();
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** Runs the stub until killed: args[0] = port (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[shopstub] shop backend stub listening on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
