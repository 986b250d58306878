// A small local replacement of Firebase Installations and Remote Config, served by LocalBackend to
// the requests the proxy tunnel brings for firebaseinstallations.googleapis.com and
// firebaseremoteconfig.googleapis.com. Installations: each creation is a new installation (id,
// refresh token, auth token); authTokens:generate gives a new auth token for the installation's
// refresh token; delete forgets it. Remote Config: a fetch with a known auth token gets the template
// of remote-config.json (parameter -> value; a value that is not a string is served as its JSON
// text) as UPDATE, or NO_CHANGE when the ETag the app sends (If-None-Match) is the current
// template's; the template version goes up whenever the file's content changes. A namespace other
// than firebase has no template.
package localbackend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FirebaseService {
    static final String INSTALLATIONS_HOST = "firebaseinstallations.googleapis.com";
    static final String REMOTE_CONFIG_HOST = "firebaseremoteconfig.googleapis.com";
    private static final Pattern CREATE = Pattern.compile("/v1/projects/([^/]+)/installations");
    private static final Pattern INSTALLATION = Pattern.compile("/v1/projects/([^/]+)/installations/([^/]+)");
    private static final Pattern GENERATE = Pattern.compile("/v1/projects/([^/]+)/installations/([^/]+)/authTokens:generate");
    private static final Pattern FETCH = Pattern.compile("/v1/projects/([^/]+)/namespaces/([^/]+):fetch");
    private static final String EXPIRES_IN = "604800s";

    private final Function<String, String> data;
    /** Installation id -> its refresh token. */
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** Auth token -> the installation it was issued to. */
    private final Map<String, String> authTokens = new LinkedHashMap<>();
    private String templateText;
    private long templateVersion;

    FirebaseService(Function<String, String> data) {
        this.data = data;
    }

    synchronized void handle(HttpExchange exchange, String host, String method, String path) throws IOException {
        Matcher matcher;
        if (host.equals(INSTALLATIONS_HOST) && method.equals("POST") && (matcher = CREATE.matcher(path)).matches()) {
            String fid = "f" + UUID.randomUUID().toString().replace("-", "").substring(0, 21);
            refreshTokens.put(fid, UUID.randomUUID().toString());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("name", "projects/" + matcher.group(1) + "/installations/" + fid);
            answer.put("fid", fid);
            answer.put("refreshToken", refreshTokens.get(fid));
            answer.put("authToken", authToken(fid));
            LocalBackend.send(exchange, 200, LocalBackend.Json.write(answer));
        } else if (host.equals(INSTALLATIONS_HOST) && method.equals("POST") && (matcher = GENERATE.matcher(path)).matches()) {
            String fid = matcher.group(2);
            if (refreshTokens.get(fid) == null || !("FIS_v2 " + refreshTokens.get(fid)).equals(header(exchange, "Authorization"))) {
                LocalBackend.send(exchange, 401, error(401, "UNAUTHENTICATED"));
                return;
            }
            LocalBackend.send(exchange, 200, LocalBackend.Json.write(authToken(fid)));
        } else if (host.equals(INSTALLATIONS_HOST) && method.equals("DELETE") && (matcher = INSTALLATION.matcher(path)).matches()) {
            String fid = matcher.group(2);
            if (refreshTokens.get(fid) == null || !("FIS_v2 " + refreshTokens.get(fid)).equals(header(exchange, "Authorization"))) {
                LocalBackend.send(exchange, refreshTokens.get(fid) == null ? 404 : 401, error(401, "UNAUTHENTICATED"));
                return;
            }
            refreshTokens.remove(fid);
            authTokens.values().removeIf(fid::equals);
            LocalBackend.send(exchange, 200, "{}");
        } else if (host.equals(REMOTE_CONFIG_HOST) && method.equals("POST") && (matcher = FETCH.matcher(path)).matches()) {
            fetch(exchange, matcher.group(2));
        } else {
            LocalBackend.send(exchange, 404, error(404, "NOT_FOUND"));
        }
    }

    private void fetch(HttpExchange exchange, String namespace) throws IOException {
        String token = header(exchange, "X-Goog-Firebase-Installations-Auth");
        if (token == null || !authTokens.containsKey(token)) {
            LocalBackend.send(exchange, 401, error(401, "UNAUTHENTICATED"));
            return;
        }
        if (!namespace.equals("firebase")) {
            LocalBackend.send(exchange, 200, "{\"state\":\"NO_TEMPLATE\"}");
            return;
        }
        String text = data.apply("remote-config.json");
        if (!text.equals(templateText)) {
            templateText = text;
            templateVersion++;
        }
        String etag = "etag-" + templateVersion;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (etag.equals(header(exchange, "If-None-Match"))) {
            answer.put("state", "NO_CHANGE");
        } else {
            Map<String, Object> entries = new LinkedHashMap<>();
            ((Map<?, ?>) new LocalBackend.Json(text).value()).forEach((key, value) ->
                    entries.put((String) key, value instanceof String ? value : LocalBackend.Json.write(value)));
            answer.put("entries", entries);
            answer.put("state", "UPDATE");
        }
        answer.put("templateVersion", String.valueOf(templateVersion));
        exchange.getResponseHeaders().set("ETag", etag);
        LocalBackend.send(exchange, 200, LocalBackend.Json.write(answer));
    }

    /** A new auth token for the installation. */
    private Map<String, Object> authToken(String fid) {
        String token = UUID.randomUUID().toString();
        authTokens.put(token, fid);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        answer.put("expiresIn", EXPIRES_IN);
        return answer;
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static String error(int code, String status) {
        return "{\"error\":{\"code\":" + code + ",\"status\":\"" + status + "\"}}";
    }
}
