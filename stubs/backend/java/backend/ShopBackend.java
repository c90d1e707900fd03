package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the shop's back end: every API host, image, video and APK host the app calls
 * (app.shop.example, app.example, shop-api.example, shop-backend.example, app.mall.example, ...).
 * The JVM proxy settings http.proxyHost/http.proxyPort and https.proxyHost/https.proxyPort point at
 * {@link #port()}: a plain request is passed to an HTTP server, a CONNECT to an HTTPS server that
 * uses the keystore of -Dbackend.keystore (default target/backend.jks, password -Dbackend.storepass,
 * default changeit). Seed data comes from -Dbackend.seed (default stubs/backend/seed.json).
 */
public class ShopBackend {
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final Api api;
    private final HttpServer http;
    private HttpsServer https;
    private final ServerSocket front;

    /** Starts on the given port, 0 for a free one. */
    public static ShopBackend start(int port) throws Exception {
        return new ShopBackend(port);
    }

    private ShopBackend(int port) throws Exception {
        api = new Api(new State(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        File ks = new File(System.getProperty("backend.keystore", "target/backend.jks"));
        if (ks.exists()) {
            char[] pass = System.getProperty("backend.storepass", "changeit").toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(ks, pass), pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", this::handle);
            https.setExecutor(pool);
            https.start();
        } else {
            System.out.println("backend: no keystore " + ks + ", CONNECT (https) is refused");
        }
        front = new ServerSocket(port, 50, lo);
        pool.execute(this::accept);
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ShopBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend on port " + b.port() + " (use it as HTTP and HTTPS proxy)");
        Thread.currentThread().join();
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                pool.execute(() -> tunnel(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The proxy: CONNECT goes on to the HTTPS server, anything else to the HTTP server. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int to = http.getAddress().getPort();
            if (line(in, head).startsWith("CONNECT ")) {
                while (line(in, new ByteArrayOutputStream()).length() > 2) {
                    // skip the CONNECT headers
                }
                to = https.getAddress().getPort();
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                head.reset();
            }
            try (Socket b = new Socket(InetAddress.getLoopbackAddress(), to)) {
                b.getOutputStream().write(head.toByteArray());
                pool.execute(() -> copy(in, b));
                copy(b.getInputStream(), c);
            }
        } catch (Exception ignored) {
        }
    }

    private static String line(InputStream in, ByteArrayOutputStream to) throws IOException {
        ByteArrayOutputStream l = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            l.write(b);
            if (b == '\n') break;
        }
        l.writeTo(to);
        return l.toString(StandardCharsets.ISO_8859_1);
    }

    private static void copy(InputStream in, Socket out) {
        try {
            in.transferTo(out.getOutputStream());
            out.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Api.Req r = new Api.Req();
            // A proxied request carries an absolute URI; routing uses the path only, with "//" made "/".
            String raw = ex.getRequestURI().toString();
            if (raw.matches("(?s)[A-Za-z][A-Za-z0-9+.-]*://.*")) {
                int slash = raw.indexOf('/', raw.indexOf("://") + 3);
                raw = slash < 0 ? "/" : raw.substring(slash);
            }
            int q = raw.indexOf('?');
            r.path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/");
            if (q >= 0) form(raw.substring(q + 1), r.p);
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "app.shop.example" : host;
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Object res = api.serve(r);
            Api.Out out = res instanceof Api.Out ? (Api.Out) res : new Api.Out(200, "application/json; charset=utf-8",
                    Api.G.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8));
            send(ex, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, Api.err(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Api.Out out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        ex.getResponseBody().write(out.body);
    }

    private static void form(String s, Map<String, String> to) throws IOException {
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (!kv.isEmpty()) to.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text fields go to r.p, file parts (any field name) to r.files as {filename, bytes}. */
    private static void multipart(byte[] body, String boundary, Api.Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.files.add(new Object[]{file.group(1), val.getBytes(StandardCharsets.ISO_8859_1)});
            } else if (name.find()) {
                r.p.put(name.group(1), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
