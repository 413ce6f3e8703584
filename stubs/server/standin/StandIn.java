/*
 * Stand-in for the app's backend server, which cannot be had: a small working HTTPS server on this
 * machine (port 443 of the loopback address, with the certificate that res/raw/cert.crt holds),
 * started by the start command and by the tests that need it. It keeps its data in memory and
 * answers each endpoint by its file name, as the app's screens parse the reply. Each area of the
 * app registers its endpoints from its own class (Core, Messaging, Lists, Coins, Billing).
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

    /** An endpoint: the request's form and query fields in, the reply body out. */
    public interface Endpoint {
        String answer(Map<String, String> params) throws Exception;
    }

    /** The users, by their code; each is a map of named fields (psn, bat, code, name, ...). */
    public static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** The picture page (__14_ax) that f25.php hands every user: head, body and tail. */
    public static final String[] PAGE = {"<html><body>", "<p>عکس‌ها</p>", "</body></html>"};
    /** The identity that the server treats as the admin's. */
    public static String admin = "";

    static final Map<String, Endpoint> endpoints = new HashMap<>();
    /** What each area forgets on reset(). */
    static final java.util.List<Runnable> resets = new java.util.ArrayList<>();
    private static HttpsServer server;

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Core.register();
        Messaging.register();
        Lists.register();
        Coins.register();
        Billing.register();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            keys.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stand-in".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1));
            byte[] body;
            int status = 200;
            try {
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
                if (endpoint == null) {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    synchronized (StandIn.class) {
                        body = endpoint.answer(params).getBytes(StandardCharsets.UTF_8);
                    }
                }
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The emoji images that Purchase_Random_Emoji.php names: plain placeholders, a colour each.
        server.createContext("/emoji/", exchange -> {
            File image = new File("stubs/server/emoji", new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = image.isFile() ? Files.readAllBytes(image.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", image.isFile() ? "image/png" : "text/plain");
            exchange.sendResponseHeaders(image.isFile() ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Forgets every user and every other record, as a new server would. */
    public static synchronized void reset() {
        users.clear();
        admin = "";
        resets.forEach(Runnable::run);
    }

    /** The user whose field {@code key} is {@code value}, or null. */
    public static Map<String, String> userBy(String key, String value) {
        for (Map<String, String> user : users.values()) {
            if (value != null && value.equals(user.get(key))) {
                return user;
            }
        }
        return null;
    }

    private static void parse(String form, Map<String, String> params) throws org.json.JSONException {
        if (form == null || form.isEmpty()) {
            return;
        }
        if (form.startsWith("{")) { // a JSON body: its fields, as text
            org.json.JSONObject json = new org.json.JSONObject(form);
            json.keySet().forEach(key -> params.put(key, json.optString(key)));
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
