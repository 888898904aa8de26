package com.welroria.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend (every host name it names, see stubs/hosts): plain HTTP on
 * 127.0.0.1:80 and HTTPS on 127.0.0.1:443. Answers requests to /api/v1/{path} by path, whatever the host, with
 * the envelope {STATUS, MESSAGE, DATA} and the session header SujavTechData; answers GET /images/{name}.png
 * with a generated solid-colour PNG. State (users, sessions, one-time codes) lives in {@link Store}; the
 * endpoints are in {@link StartApi}, {@link AccountApi}, {@link PaymentApi} and one more *Api class for each area
 * (recharge, bus, ...), each registered in {@link #start}.
 * Either started in the test JVM ({@link #ensureStarted}, from AppTestRunner's static init, i.e. before any
 * Robolectric sandbox exists) or on its own: java ... StandInServer DIR [httpPort httpsPort].
 * DIR holds server.p12 (scripts/make-certs.sh) and receives otp.log. Data files: system property
 * standin.data (default stubs/standin/data). Test-only: system property standin.version overrides fields of
 * version.json (see {@link StartApi}).
 */
public final class StandInServer {
    /** The address it listens on: 127.0.0.1, which the hosts file names; system property standin.host for a second copy. */
    private static final String HOST = System.getProperty("standin.host", "127.0.0.1");


    /** One endpoint: computes the answer envelope from the call. */
    interface Route {
        JsonObject answer(Call c);
    }

    public static void main(String[] args) throws Exception {
        String dir = args.length > 0 ? args[0] : "target/standin";
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        start(dir, httpPort, httpsPort);
        System.out.println("stand-in listening on " + HOST + ":" + httpPort + " and :" + httpsPort);
    }

    /**
     * Starts the servers unless something already answers on the HTTP port. Uses a JVM-wide system
     * property as the flag: under Robolectric each sandbox has its own copy of this class.
     */
    public static void ensureStarted(String dir) throws Exception {
        synchronized (System.class) {
            if (System.getProperty("standin.started") != null) return;
            try {
                start(dir, 80, 443);
            } catch (BindException e) {
                // a separately started stand-in is already listening: use it
                System.err.println("stand-in: port busy, assuming one is running: " + e);
            }
            System.setProperty("standin.started", "true");
        }
    }

    public static void start(String dir, int httpPort, int httpsPort) throws Exception {
        new File(dir).mkdirs();
        File otpLog = new File(dir, "otp.log");
        System.setProperty("standin.otplog", otpLog.getAbsolutePath());   // where the tests read the codes
        Store store = new Store(new File(System.getProperty("standin.data", "stubs/standin/data")), otpLog);
        Map<String, Route> routes = new HashMap<>();
        StartApi.register(routes);
        AccountApi.register(routes);
        PaymentApi.register(routes);
        WalletApi.register(routes);
        RechargeApi.register(routes);
        BusApi.register(routes);
        OthersApi.register(routes);
        EventApi.register(routes);
        CouponApi.register(routes);
        StBusApi.register(routes);
        MovieApi.register(routes);
        UtilityApi.register(routes);
        Handler handler = new Handler(store, routes);

        HttpServer http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Robolectric (ConscryptMode ON, the default) inserts Conscrypt as security provider #1 for the
        // whole JVM at the first test and leaves it there. SunJSSE's static init (NamedGroup) then asks
        // Conscrypt for EC AlgorithmParameters and dies ("unhandled field class ECFieldF2m"). Creating
        // one engine here, before any sandbox has run, finishes that static init with SunEC.
        ssl.createSSLEngine();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool(daemon()));
        https.start();
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; };
    }

    /** Shared by the http and https servers. */
    static final class Handler implements HttpHandler {
        private final Store store;
        private final Map<String, Route> routes;

        Handler(Store store, Map<String, Route> routes) {
            this.store = store;
            this.routes = routes;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/api/v1/")) {
                    api(ex, path.substring("/api/v1/".length()));
                } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                    send(ex, 200, "image/png", png(path, 640, 260), null);
                } else {
                    send(ex, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
            } finally {
                ex.close();
            }
        }

        /** Query and form fields merged (form wins), "data" parsed as JSON, session looked up, route run. */
        private void api(HttpExchange ex, String route) throws IOException {
            Map<String, String> params = new LinkedHashMap<>();
            // the app puts values into the query unencoded, so a '+' there is a plus sign
            fields(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, true, params);
            Charset cs = charset(ex.getRequestHeaders().getFirst("Content-Type"));
            fields(new String(ex.getRequestBody().readAllBytes(), cs), cs, false, params);
            JsonObject data = new JsonObject();
            try {
                JsonElement d = params.containsKey("data") ? JsonParser.parseString(params.get("data")) : null;
                if (d != null && d.isJsonObject()) data = d.getAsJsonObject();
            } catch (RuntimeException e) {
                // not JSON: left to the endpoint as a plain field
            }
            String key = route.toLowerCase(Locale.ROOT);
            while (key.endsWith("/")) key = key.substring(0, key.length() - 1);
            JsonObject answer;
            JsonObject header;
            synchronized (store) {
                Store.Session s = store.session(params.get("_SJVTSessionId"));
                Route r = routes.get(key);
                answer = r == null ? Call.fail("not served by the stand-in") : r.answer(new Call(store, s, params, data));
                header = store.header(s);
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8), header.toString());
        }

        private static void send(HttpExchange ex, int code, String type, byte[] body, String session) throws IOException {
            ex.getResponseHeaders().add("Content-Type", type);
            if (session != null) ex.getResponseHeaders().add("SujavTechData", session);
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static void fields(String text, Charset cs, boolean plusIsPlus, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, cs, plusIsPlus), decode(v, cs, plusIsPlus));
        }
    }

    private static String decode(String s, Charset cs, boolean plusIsPlus) {
        try {
            return URLDecoder.decode(plusIsPlus ? s.replace("+", "%2B") : s, cs);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%' in an unencoded value
        }
    }

    /** httpclient's UrlEncodedFormEntity sends ISO-8859-1 unless it names another charset. */
    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", ""));
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.ISO_8859_1;
    }

    private static final int[] COLOURS = {0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0xE53935, 0x00897B};

    /** A w x h PNG of one colour, picked by the name. */
    static byte[] png(String name, int w, int h) throws IOException {
        int rgb = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private StandInServer() {}
}
