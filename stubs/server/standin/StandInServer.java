// Stand-in for every remote server the apps call (H5 account and report servers, the fusion SDK's verify, pay-order
// and own servers, the serverlist and update servers). JDK httpserver on 127.0.0.1:80, :81 and :443 (TLS); the build's
// hosts file points each host name the code calls here. Each part's endpoints live in its own handler class.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One request as the stand-in saw it: host, path, whether over TLS, and the query and form fields together. */
    public static final class Request {
        public final String method, host, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public String body = "";
        public boolean tls;

        Request(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /** Answer with a body, or null when the request is not this handler's. */
    public interface Handler {
        Answer answer(Request r) throws Exception;
    }

    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final List<Handler> HANDLERS = List.of(new H5Accounts(), new FusionServer(), new TwOwnServer(), new GameFiles());
    private static final List<Request> SEEN = Collections.synchronizedList(new ArrayList<>());
    private static boolean started;

    /** Starts the three listeners once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        for (int port : new int[]{80, 81}) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StandInServer::handle);
            s.start();
        }
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        s.createContext("/", StandInServer::handle);
        s.start();
        started = true;
    }

    /** The requests seen so far, oldest first. */
    public static List<Request> seen() {
        synchronized (SEEN) {
            return new ArrayList<>(SEEN);
        }
    }

    /** The last request whose host and path start with the given text, or null. */
    public static Request last(String hostAndPath) {
        List<Request> all = seen();
        for (int i = all.size() - 1; i >= 0; i--) {
            Request r = all.get(i);
            if ((r.host + r.path).startsWith(hostAndPath)) {
                return r;
            }
        }
        return null;
    }

    /** The hex MD5 of the text's UTF-8 bytes, as the SDKs sign. */
    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        Request r = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath());
        parse(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        r.body = body.toString(StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(r.body, r.params);
        }
        r.tls = ex instanceof HttpsExchange;
        SEEN.add(r);
        Answer a = null;
        try {
            for (Handler h : HANDLERS) {
                if ((a = h.answer(r)) != null) {
                    break;
                }
            }
        } catch (Exception e) {
            a = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (a == null) {
            a = new Answer(404, "text/plain", ("no stand-in for " + r).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(a.body);
        }
    }
}
