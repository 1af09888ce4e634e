/*
 * Stand-in for the app's two hosts, www.examplehost.example and api.service.example, which can't
 * be had here. One HTTPS server on this machine's port 443 answers both names from its own state:
 * members (one seeded from seed.json beside this file, more signed up through the app), a token for
 * each device that logs in, profiles, privacy flags, shells, quotes and the avatar files in
 * avatars/. The settings in the build point both names at 127.0.0.1 (the hosts file in stubs/) and
 * make the JVM trust this server's certificate (target/stub.p12, made by the build).
 */
package examplehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplacementServer {

    private static final File DIR = new File("stubs/examplehost");
    private static final String[] PROFILE = {"username", "email", "msg", "gender", "location",
            "status", "userLevel", "joined", "avatar", "freeshellapproved", "freeshellexpiretime"};
    private static final List<JSONObject> members = new ArrayList<>();
    private static final Random random = new Random();
    private static JSONArray quotes;
    private static HttpsServer server;

    /** Starts the server once; later calls, or a server already bound to the port, do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()),
                StandardCharsets.UTF_8));
        quotes = seed.getJSONArray("quotes");
        JSONObject member = seed.getJSONObject("member");
        member.put("freeshellexpiretime", now() + member.getInt("freeshellhours") * 3600);
        addMember(member);

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ReplacementServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            Map<String, String> vars = form(exchange.getRequestURI().getRawQuery());
            vars.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject reply = null;
            synchronized (members) {
                if (path.startsWith("/img/avatars/")) {
                    File avatar = new File(DIR, "avatars/" + new File(path).getName());
                    body = avatar.isFile() ? Files.readAllBytes(avatar.toPath()) : null;
                } else if (path.equals("/mainapi/login.php")) {
                    reply = login(vars);
                } else if (path.equals("/mainapi/register.php")) {
                    reply = register(vars);
                } else if (path.equals("/mainapi/logout.php")) {
                    reply = logout(vars);
                } else if (path.equals("/api.php")) {
                    reply = "quotes".equals(vars.get("action")) ? new JSONObject().put("quote",
                            quotes.getString(random.nextInt(quotes.length()))) : manage(vars);
                }
            }
            if (reply != null) {
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static JSONObject login(Map<String, String> vars) throws JSONException {
        JSONObject member = byName(vars.get("username"));
        if (member == null || !member.getString("password").equals(vars.get("password"))) {
            return refusal("Wrong username or password.");
        }
        String token = UUID.randomUUID().toString();
        member.getJSONObject("devices").put(token, vars.getOrDefault("device", "unknown device"));
        return new JSONObject().put("success", true).put("member_id", member.getInt("member_id"))
                .put("token", token).put("username", member.getString("username"));
    }

    private static JSONObject register(Map<String, String> vars) throws JSONException {
        String username = vars.getOrDefault("username", "").trim();
        String email = vars.getOrDefault("email", "").trim();
        String password = vars.getOrDefault("password", "");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return refusal("Please fill in username, email and password.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refusal("Please enter a valid email address.");
        }
        if (byName(username) != null) {
            return refusal("The username " + username + " is already taken.");
        }
        addMember(new JSONObject().put("username", username).put("password", password).put("email", email)
                .put("msg", vars.getOrDefault("description", "")).put("gender", "").put("location", "")
                .put("status", "active").put("userLevel", 1).put("joined", now()).put("avatar", "")
                .put("freeshellapproved", false).put("freeshellexpiretime", 0)
                .put("Crawl", 0).put("Location", 0).put("shells", new JSONArray()));
        return new JSONObject().put("success", true).put("msg", "Your account has been created. You can log in now.");
    }

    private static JSONObject logout(Map<String, String> vars) throws JSONException {
        JSONObject member = authorized(vars);
        if (member == null) {
            return refusal("Unknown session.");
        }
        member.getJSONObject("devices").remove(vars.get("token"));
        return new JSONObject().put("success", true);
    }

    /** The "manage" action: object, method and trigger name what to read or change. */
    private static JSONObject manage(Map<String, String> vars) throws JSONException {
        if (!"manage".equals(vars.get("action"))) {
            return null;
        }
        JSONObject member = authorized(vars);
        if (member == null) {
            return refusal("Unauthorized.");
        }
        JSONObject reply = new JSONObject().put("success", true);
        JSONObject shell = shell(member, vars);
        switch (vars.get("object") + "/" + vars.get("method") + "/" + vars.get("trigger")) {
            case "profile/get/all":
                for (String key : PROFILE) {
                    reply.put(key, member.get(key));
                }
                return reply;
            case "profile/set/all":
                member.put("gender", vars.get("gender"));
                return reply;
            case "profile/get/privacy":
                return reply.put("Crawl", member.getInt("Crawl")).put("Location", member.getInt("Location"));
            case "profile/set/privacy":
                member.put("Crawl", Integer.parseInt(vars.get("crawlValue")));
                member.put("Location", Integer.parseInt(vars.get("locationValue")));
                return reply;
            case "profile/get/freeshellinfo":
                return reply.put("msg", String.valueOf(hoursLeft(member)));
            case "shell/get/list":
                JSONArray list = new JSONArray();
                JSONArray shells = member.getJSONArray("shells");
                for (int i = 0; i < shells.length(); i++) {
                    JSONObject each = shells.getJSONObject(i);
                    list.put(new JSONObject().put("name", each.get("name")).put("type", each.get("type"))
                            .put("id", each.get("id")));
                }
                return reply.put("shells", list);
            case "shell/get/all":
                if (shell == null) {
                    return refusal("No such shell.");
                }
                for (Iterator<String> keys = shell.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    reply.put(key, shell.get(key));
                }
                if (shell.getString("type").equals("XS")) {
                    reply.put("shell_expires", member.getInt("freeshellexpiretime"));
                    reply.put("shell_active_hours", hoursLeft(member));
                }
                return reply;
            case "shell/set/desc":
            case "shell/set/password":
                if (shell == null) {
                    return refusal("No such shell.");
                }
                shell.put(vars.get("trigger").equals("desc") ? "shell_desc" : "password", vars.get("value"));
                return reply;
            case "device/get/all":
                JSONArray devices = new JSONArray();
                JSONObject tokens = member.getJSONObject("devices");
                for (Iterator<String> keys = tokens.keys(); keys.hasNext(); ) {
                    devices.put(new JSONObject().put("name", tokens.getString(keys.next())));
                }
                return reply.put("devices", devices);
            default:
                return null;
        }
    }

    private static void addMember(JSONObject member) throws JSONException {
        member.put("member_id", members.size() + 1).put("devices", new JSONObject());
        members.add(member);
    }

    private static JSONObject byName(String username) throws JSONException {
        for (JSONObject member : members) {
            if (member.getString("username").equalsIgnoreCase(String.valueOf(username).trim())) {
                return member;
            }
        }
        return null;
    }

    /** The member whose id and token the request carries, or null. */
    private static JSONObject authorized(Map<String, String> vars) throws JSONException {
        for (JSONObject member : members) {
            if (String.valueOf(member.getInt("member_id")).equals(vars.get("member_id"))
                    && vars.get("token") != null && member.getJSONObject("devices").has(vars.get("token"))) {
                return member;
            }
        }
        return null;
    }

    private static JSONObject shell(JSONObject member, Map<String, String> vars) throws JSONException {
        JSONArray shells = member.getJSONArray("shells");
        for (int i = 0; i < shells.length(); i++) {
            JSONObject shell = shells.getJSONObject(i);
            if (shell.getString("type").equals(vars.get("shelltype"))
                    && String.valueOf(shell.getInt("id")).equals(vars.get("shell_id"))) {
                return shell;
            }
        }
        return null;
    }

    private static int hoursLeft(JSONObject member) throws JSONException {
        return Math.max(0, (member.getInt("freeshellexpiretime") - now()) / 3600);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static JSONObject refusal(String message) throws JSONException {
        return new JSONObject().put("success", false).put("msg", message);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> vars = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                vars.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return vars;
    }
}
