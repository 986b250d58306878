// The brush-head replenishment part of the local backend replacement: the voice service's account
// linking (the outside service's page, which asks the user and sends the browser back to the
// app's redirect with a code it issues, or access_denied when the user refuses), the identity service's token introspection, the service discovery of the
// connected-device service (connect.iot, on this server), and there the user's skill, product
// relationships, reported endpoints and their replenishment. It keeps, per user (the one the
// bearer token names), what the app enabled, registered and reported, and answers from that. The
// replenishment starts when the skill is enabled; the user ends it on the outside side (a DELETE
// of the endpoint's replenishment) while the skill stays enabled.
package localbackend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class ReplenishmentService {
    private static final String IOT = "/connect.iot";
    private static final String CONSENT = "/css.consentservice";

    private final Function<String, String> tokenUser;
    private final String baseUrl;
    /** Per user: when the skill was enabled. */
    private final Map<String, String> skills = new ConcurrentHashMap<>();
    /** Per user: relationship id -> the relationship the app posted. */
    private final Map<String, Map<String, String>> relationships = new ConcurrentHashMap<>();
    /** The users whose brush heads are reordered. */
    private final Set<String> replenished = ConcurrentHashMap.newKeySet();
    /** Per user: endpoint id -> the endpoint the app reported. */
    private final Map<String, Map<String, Object>> endpoints = new ConcurrentHashMap<>();

    /** tokenUser: the user an issued access token names, null for an unknown token. */
    public ReplenishmentService(String baseUrl, Function<String, String> tokenUser) {
        this.baseUrl = baseUrl;
        this.tokenUser = tokenUser;
    }

    /** Answers a replenishment request; false when the path is none of its services'. */
    public boolean handle(HttpExchange exchange, String method, String path, Map<String, String> query, String body,
                          String user) throws IOException {
        if (path.equals("/account.linking.browser/ap/oa") || path.equals("/account.linking.app/spa/skill-account-linking-consent")) {
            // The outside service's page asks the user; the answer sends the browser back to the
            // app's redirect, with a code it issues when the user agrees, access_denied when not.
            String answer = query.get("answer");
            if (answer == null) return page(exchange, exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
            String result = answer.equals("allow") ? "code=" + UUID.randomUUID() : "error=access_denied";
            String state = query.get("state") != null ? "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8) : "";
            exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?" + result + state);
            return send(exchange, 302, null);
        }
        if (path.equals("/iam.base.url/authorize/oauth2/introspect") && method.equals("POST")) {
            String token = LocalBackend.query(body).get("token");
            String subject = token != null ? tokenUser.apply(token) : null;
            return send(exchange, 200, subject != null ? map("active", true, "sub", subject) : map("active", false));
        }
        if (path.equals("/css.consentservice/core/discovery/Service")) {
            if (user == null) return send(exchange, 401, map("error", "no token"));
            return send(exchange, 200, map("resources", List.of(map("resource", map("id", "connect.iot", "urls", List.of(baseUrl + IOT))))));
        }
        boolean alexaEvent = path.startsWith("/alexa.service.url/alexa/events/");
        // The consent service answers the skill calls too: the revoke asks the status there, before discovery.
        boolean consentSkill = path.startsWith(CONSENT + "/alexa/");
        if (!path.startsWith(IOT + "/") && !alexaEvent && !consentSkill) return false;
        if (user == null) return send(exchange, 401, map("error", "no token"));
        String rest = alexaEvent ? path.substring("/alexa.service.url".length())
                : path.substring(consentSkill ? CONSENT.length() : IOT.length());
        Map<String, String> mine = relationships.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        Map<String, Object> reported = endpoints.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        switch (rest) {
            case "/alexa/$getSkillStatus":
                return send(exchange, 200, skill(user));
            case "/alexa/$enableSkill":
                skills.putIfAbsent(user, OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_INSTANT));
                replenished.add(user);
                return send(exchange, 201, skill(user));
            case "/alexa/$disableSkill":
                replenished.remove(user);
                return send(exchange, skills.remove(user) != null ? 204 : 404, null);
            case "/Relationship":
                if (method.equals("POST")) {
                    String id = UUID.randomUUID().toString();
                    mine.put(id, body);
                    return send(exchange, 201, map("id", id));
                }
                List<Object> items = new ArrayList<>();
                for (String id : mine.keySet()) items.add(map("resource", map("id", id)));
                return send(exchange, 200, map("items", items));
            case "/alexa/events/$addOrUpdateReport":
            case "/alexa/events/$deleteReport": {
                Map<?, ?> payload = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) new LocalBackend.Json(body).value()).get("event")).get("payload");
                for (Object endpoint : (List<?>) payload.get("endpoints")) {
                    Object id = ((Map<?, ?>) endpoint).get("endpointId");
                    if (rest.endsWith("$deleteReport")) reported.remove(String.valueOf(id));
                    else reported.put(String.valueOf(id), endpoint);
                }
                return send(exchange, 202, map());
            }
            case "/alexa/endpoints": {
                List<Object> results = new ArrayList<>();
                for (String id : reported.keySet()) {
                    if (query.get("reportedEndPointId") == null || query.get("reportedEndPointId").equals(id)) results.add(map("endpointId", id));
                }
                return send(exchange, 200, map("results", results));
            }
            default:
                if (rest.startsWith("/Relationship/") && method.equals("DELETE")) {
                    return send(exchange, mine.remove(rest.substring("/Relationship/".length())) != null ? 204 : 404, null);
                }
                if (rest.startsWith("/alexa/endpoints/") && rest.endsWith("/interfaces/replenishment")) {
                    String id = rest.substring("/alexa/endpoints/".length(), rest.length() - "/interfaces/replenishment".length());
                    if (!reported.containsKey(id)) return send(exchange, 404, map("error", "no endpoint " + id));
                    if (method.equals("DELETE")) return send(exchange, replenished.remove(user) ? 204 : 404, null);
                    return send(exchange, 200, map("properties", List.of(map("@type", query.get("propertyType"),
                            "value", map("subscriptions", List.of(map("isSubscribed", replenished.contains(user))))))));
                }
                return send(exchange, 404, map("error", "not found"));
        }
    }

    private Map<String, Object> skill(String user) {
        String enabled = skills.get(user);
        return enabled != null ? map("error", false, "meta", map("createdDate", enabled)) : map("error", true);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** The linking page: the user's two answers, Allow and Cancel, as links to [uri] with the answer. */
    private static boolean page(HttpExchange exchange, String uri) throws IOException {
        String link = uri.replace("&", "&amp;") + "&amp;answer=";
        byte[] bytes = ("<html><body><p>Link your account?</p><a href=\"" + link + "allow\">Allow</a> <a href=\""
                + link + "deny\">Cancel</a></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    private static boolean send(HttpExchange exchange, int status, Object answer) throws IOException {
        System.out.println("ReplenishmentService: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = answer != null ? LocalBackend.Json.write(answer).getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        return true;
    }
}
