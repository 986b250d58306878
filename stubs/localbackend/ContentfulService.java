// A small local replacement of Contentful's content delivery API, served by LocalBackend to the
// requests the proxy tunnel brings for cdn.contentful.com. The space is contentful-space.json: its
// id and delivery token (a request for another space is 404, another token 401), its locales (the
// first the default, the others falling back to it), its content types (field id -> Symbol, Text,
// Integer, Boolean, Object, Link:Entry, Link:Asset, Array:Symbol, Array:Entry or Array:Asset), its
// entries and assets (a field value is a map of locale -> value, or the default locale's value
// alone; a link is the target's id, an array of links a list of ids). It serves the locales, the
// content types and the sync API: an initial sync gives every item, a sync_token what was added,
// changed (the item's revision and updatedAt go up) or removed since that token was given.
package localbackend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContentfulService {
    static final String HOST = "cdn.contentful.com";
    private static final Pattern PATH = Pattern.compile("/spaces/([^/]+)/environments/([^/]+)/([^/]+)(?:/([^/]+))?");

    private final Function<String, String> data;
    /** "Entry:id" or "Asset:id" -> what the sync API last saw of it. */
    private final Map<String, Item> items = new LinkedHashMap<>();
    /** Counts the changes seen; a sync token is the count when it was given. */
    private long changes;

    private static final class Item {
        String text;
        Map<?, ?> raw;
        String createdAt;
        String updatedAt;
        long revision;
        long change;
        boolean deleted;
    }

    ContentfulService(Function<String, String> data) {
        this.data = data;
    }

    synchronized void handle(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException {
        Map<?, ?> space = (Map<?, ?>) new LocalBackend.Json(data.apply("contentful-space.json")).value();
        Matcher matcher = PATH.matcher(path);
        if (!matcher.matches() || !matcher.group(1).equals(space.get("space")) || !matcher.group(2).equals("master")) {
            LocalBackend.send(exchange, 404, error("NotFound", "The resource could not be found."));
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null ? authorization.replaceFirst("(?i)^bearer\\s+", "") : query.get("access_token");
        if (!space.get("token").equals(token)) {
            LocalBackend.send(exchange, 401, error("AccessTokenInvalid", "The access token you sent could not be found or is invalid."));
            return;
        }
        List<?> locales = (List<?>) space.get("locales");
        Map<?, ?> types = (Map<?, ?>) space.get("contentTypes");
        String kind = matcher.group(3);
        String id = matcher.group(4);
        if (!method.equals("GET")) {
            LocalBackend.send(exchange, 405, error("MethodNotAllowed", method));
        } else if (kind.equals("locales") && id == null) {
            List<Object> found = new ArrayList<>();
            for (Object code : locales) {
                boolean first = code.equals(locales.get(0));
                found.add(map("sys", map("type", "Locale", "id", code), "code", code, "name", code,
                        "default", first, "fallbackCode", first ? null : locales.get(0)));
            }
            LocalBackend.send(exchange, 200, LocalBackend.Json.write(array(found)));
        } else if (kind.equals("content_types") && id == null) {
            List<Object> found = new ArrayList<>();
            types.forEach((type, fields) -> found.add(contentType((String) type, (Map<?, ?>) fields)));
            LocalBackend.send(exchange, 200, LocalBackend.Json.write(array(found)));
        } else if (kind.equals("content_types") && types.containsKey(id)) {
            LocalBackend.send(exchange, 200, LocalBackend.Json.write(contentType(id, (Map<?, ?>) types.get(id))));
        } else if (kind.equals("sync") && id == null) {
            sync(exchange, space, query);
        } else {
            LocalBackend.send(exchange, 404, error("NotFound", "The resource could not be found."));
        }
    }

    private void sync(HttpExchange exchange, Map<?, ?> space, Map<String, String> query) throws IOException {
        long since;
        if ("true".equals(query.get("initial"))) {
            since = -1;
        } else if (query.get("sync_token") != null && query.get("sync_token").matches("local-\\d{1,18}")
                && Long.parseLong(query.get("sync_token").substring(6)) <= changes) {
            since = Long.parseLong(query.get("sync_token").substring(6));
        } else {
            LocalBackend.send(exchange, 400, error("BadRequest", "initial or a valid sync_token is needed"));
            return;
        }
        see(space);
        List<?> locales = (List<?>) space.get("locales");
        Map<?, ?> types = (Map<?, ?>) space.get("contentTypes");
        List<Object> found = new ArrayList<>();
        items.forEach((key, item) -> {
            String type = key.substring(0, key.indexOf(':'));
            String id = key.substring(key.indexOf(':') + 1);
            if (item.change <= since || (item.deleted && since < 0)) {
                return;
            }
            Map<String, Object> sys = map("type", item.deleted ? "Deleted" + type : type, "id", id,
                    "space", link("Space", (String) space.get("space")), "createdAt", item.createdAt,
                    "updatedAt", item.updatedAt, "revision", item.revision);
            if (item.deleted) {
                found.add(map("sys", sys));
                return;
            }
            String contentType = (String) item.raw.get("contentType");
            Map<?, ?> fieldTypes = type.equals("Entry") ? (Map<?, ?>) types.get(contentType) : Collections.emptyMap();
            if (type.equals("Entry")) {
                sys.put("contentType", link("ContentType", contentType));
            }
            Map<String, Object> fields = new LinkedHashMap<>();
            Map<?, ?> given = (Map<?, ?>) item.raw.get("fields");
            given.forEach((field, value) -> fields.put((String) field,
                    localized(value, locales, fieldTypes != null ? (String) fieldTypes.get(field) : null)));
            found.add(map("sys", sys, "fields", fields));
        });
        Map<String, Object> answer = map("sys", map("type", "Array"), "items", found, "nextSyncUrl",
                "https://" + HOST + "/spaces/" + space.get("space") + "/environments/master/sync?sync_token=local-" + changes);
        LocalBackend.send(exchange, 200, LocalBackend.Json.write(answer));
    }

    /** Takes in the space's entries and assets as they are now: what is new, changed or gone is a change. */
    private void see(Map<?, ?> space) {
        String now = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
        Map<String, Map<?, ?>> current = new LinkedHashMap<>();
        for (String type : new String[]{"Asset", "Entry"}) {
            List<?> list = (List<?>) space.get(type.equals("Asset") ? "assets" : "entries");
            for (Object raw : list != null ? list : Collections.emptyList()) {
                current.put(type + ":" + ((Map<?, ?>) raw).get("id"), (Map<?, ?>) raw);
            }
        }
        current.forEach((key, raw) -> {
            Item item = items.computeIfAbsent(key, k -> new Item());
            String text = LocalBackend.Json.write(raw);
            if (!text.equals(item.text) || item.deleted) {
                item.text = text;
                item.raw = raw;
                item.createdAt = item.createdAt == null || item.deleted ? now : item.createdAt;
                item.updatedAt = now;
                item.revision = item.deleted ? 1 : item.revision + 1;
                item.deleted = false;
                item.change = ++changes;
            }
        });
        items.forEach((key, item) -> {
            if (!item.deleted && !current.containsKey(key)) {
                item.deleted = true;
                item.updatedAt = now;
                item.change = ++changes;
            }
        });
    }

    /** A field's value as locale -> value, its links written as Contentful's links. */
    private static Map<String, Object> localized(Object value, List<?> locales, String type) {
        Map<String, Object> byLocale = new LinkedHashMap<>();
        if (value instanceof Map && !((Map<?, ?>) value).isEmpty() && locales.containsAll(((Map<?, ?>) value).keySet())) {
            ((Map<?, ?>) value).forEach((locale, v) -> byLocale.put((String) locale, v));
        } else {
            byLocale.put((String) locales.get(0), value);
        }
        if (type != null && (type.equals("Link:Entry") || type.equals("Link:Asset"))) {
            byLocale.replaceAll((locale, id) -> link(type.substring(5), (String) id));
        } else if (type != null && (type.equals("Array:Entry") || type.equals("Array:Asset"))) {
            byLocale.replaceAll((locale, ids) -> {
                List<Object> links = new ArrayList<>();
                for (Object id : (List<?>) ids) {
                    links.add(link(type.substring(6), (String) id));
                }
                return links;
            });
        }
        return byLocale;
    }

    private static Map<String, Object> contentType(String id, Map<?, ?> fields) {
        List<Object> described = new ArrayList<>();
        fields.forEach((field, type) -> {
            String[] parts = ((String) type).split(":");
            Map<String, Object> one = map("id", field, "name", field, "type", parts[0], "localized", true,
                    "required", false, "disabled", false, "omitted", false);
            if (parts[0].equals("Link")) {
                one.put("linkType", parts[1]);
            } else if (parts[0].equals("Array")) {
                one.put("items", parts[1].equals("Symbol") ? map("type", "Symbol") : map("type", "Link", "linkType", parts[1]));
            }
            described.add(one);
        });
        return map("sys", map("type", "ContentType", "id", id), "name", id,
                "displayField", fields.isEmpty() ? null : fields.keySet().iterator().next(), "fields", described);
    }

    private static Map<String, Object> link(String type, String id) {
        return map("sys", map("type", "Link", "linkType", type, "id", id));
    }

    private static Map<String, Object> array(List<Object> items) {
        return map("sys", map("type", "Array"), "total", items.size(), "skip", 0, "limit", 1000, "items", items);
    }

    private static String error(String id, String message) {
        return LocalBackend.Json.write(map("sys", map("type", "Error", "id", id), "message", message));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
