// Stand-in for the app's server: the app server on port 8080 and the SMS gateway on port 443 of 127.0.0.1 (or of -Dstub.address),
// both over HTTPS with the build's self-signed certificate (stub-tls.p12), state in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Tables (one list of JSONObjects each): cities, areas, facilities, requirements, houses, relations
 * (houseId, userId, relationshipType 0 viewed / 1 paid / 2 favourite), roommates, banners, promotions, pois,
 * users, zhiliaos, travelNotes, orders (zhiliao orders), talkOrders, cardPurchases, talkCards, discounts,
 * evaluations, payments (payment attempts, always status "0"), feedback, files (key, bytes, contentType,
 * uploaderId), uploadTokens, smsSent (mobile, msgtype, code). Image fields of stored records hold file keys;
 * answers turn them into URLs. User passwords are stored as SHA-256 hex. Requests are served one at a time
 * under this object's lock.
 */
public final class StubServer {
    private static final String RUNTIME_TABLES = "relations,orders,talkOrders,cardPurchases,talkCards,discounts,"
            + "evaluations,payments,feedback,files,uploadTokens,smsSent";
    private static final Pattern REL_DATE = Pattern.compile("@today([+-]\\d+)?(.*)", Pattern.DOTALL);

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Api api = new Api(this);
    private ThreadPoolExecutor pool;
    private volatile long lastServed = System.currentTimeMillis();
    private HttpServer app, sms;

    public static StubServer start(String seedFile) throws IOException {
        StubServer s = new StubServer();
        s.load(Paths.get(seedFile));
        s.pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(6, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        try {
            s.app = s.bind(8080, false);
            s.sms = s.bind(443, true);
        } catch (IOException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public void stop() {
        if (app != null) app.stop(0);
        if (sms != null) sms.stop(0);
        pool.shutdownNow();
    }

    /** True when no connection is being served (TLS handshake included) and none was for the last millis. */
    public boolean quietFor(long millis) {
        return pool.getActiveCount() == 0 && System.currentTimeMillis() - lastServed >= millis;
    }

    /** The live state, one list per table named in the class comment. */
    public Map<String, List<JSONObject>> tables() {
        return tables;
    }

    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 ? args[0]
                : Files.exists(Paths.get("stubs/server/seed.json")) ? "stubs/server/seed.json" : "seed.json";
        start(seed);
        System.out.println("Stub server on https://127.0.0.1:8080, SMS gateway on https://127.0.0.1:443, seed " + seed);
        Thread.currentThread().join();
    }

    List<JSONObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void load(Path seed) throws IOException {
        JSONObject root = JSON.parseObject(Files.readString(seed, UTF_8), Feature.OrderedField, Feature.AllowComment);
        relativeDates(root);
        for (String name : root.keySet())
            for (Object o : root.getJSONArray(name)) t(name).add((JSONObject) o);
        for (String name : RUNTIME_TABLES.split(",")) t(name);
        for (JSONObject u : t("users")) {
            fill(u, Api.USER_FIELDS);
            u.put("password", Api.hash(u.getString("password")));
        }
        for (JSONObject z : t("zhiliaos")) fill(z, Api.ZHILIAO_FIELDS);
        // Seeded files: each placeholder image is served under every key listed with it.
        List<JSONObject> seeded = new ArrayList<>(t("files"));
        t("files").clear();
        for (JSONObject f : seeded) {
            byte[] bytes = Files.readAllBytes(seed.toAbsolutePath().getParent().resolve(f.getString("path")));
            for (Object key : f.getJSONArray("keys"))
                t("files").add(Api.obj("key", key, "bytes", bytes, "size", bytes.length, "contentType", Api.sniff(bytes),
                        "uploaderId", "", "createTime", Api.now()));
        }
    }

    static void fill(JSONObject o, String fields) {
        for (String k : fields.split(",")) o.putIfAbsent(k, "");
    }

    /** Seed strings "@today", "@today+N" or "@today-N", optionally followed by more text, become dates from today. */
    private static Object relativeDates(Object o) {
        if (o instanceof JSONObject j) j.replaceAll((k, v) -> relativeDates(v));
        else if (o instanceof JSONArray a) a.replaceAll(StubServer::relativeDates);
        else if (o instanceof String s) {
            Matcher m = REL_DATE.matcher(s);
            if (m.matches()) return LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))) + m.group(2);
        }
        return o;
    }

    private HttpServer bind(int port, boolean gateway) throws IOException {
        HttpsServer h = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), port), 50);
        h.setHttpsConfigurator(new HttpsConfigurator(tls()));
        h.createContext("/", ex -> serve(ex, gateway));
        h.setExecutor(pool);
        h.start();
        return h;
    }

    /** TLS with the key pair the build made (stub-tls.p12 on the class path, password "stubpass"). */
    private static SSLContext tls() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-tls.p12")) {
            if (in == null) throw new IOException("stub-tls.p12 is not on the class path: build stubs/server first");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "stubpass".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "stubpass".toCharArray());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            return c;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Merges query, form, JSON-body and multipart fields into one map, then answers under the lock. */
    private void serve(HttpExchange ex, boolean gateway) throws IOException {
        Api.Reply r;
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> p = new LinkedHashMap<>();
            form(uri.getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            Map<String, byte[]> parts = new HashMap<>();
            String text = new String(body, UTF_8).trim();
            if (type.toLowerCase().startsWith("multipart/")) {
                multipart(body, type, parts);
                parts.forEach((k, v) -> { if (!k.equals("file")) p.put(k, new String(v, UTF_8)); });
            } else if (type.toLowerCase().contains("json")) {
                JSON.parseObject(text).forEach((k, v) -> { if (v != null) p.put(k, v.toString()); });
            } else {
                form(text, p);
            }
            synchronized (this) {
                r = gateway ? api.sms(uri.getPath(), p) : api.route(uri.getPath(), p, parts.get("file"));
            }
        } catch (RuntimeException e) {
            r = new Api.Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
        lastServed = System.currentTimeMillis();
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i != 0 && !kv.isEmpty()) p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data: each part's field name and bytes. */
    private static void multipart(byte[] body, String type, Map<String, byte[]> parts) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return;
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
        while (pos >= 0) {
            int head = pos + delim.length - 2;
            int start = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), head);
            int end = start < 0 ? -1 : indexOf(body, delim, start + 4);
            if (end < 0) return;
            Matcher m = name.matcher(new String(body, head, start - head, UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, start + 4, end));
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
