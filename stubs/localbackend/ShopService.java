// The shop's part of the local backend replacement (the commerce and product catalogue services are
// not reached from here): answers the shop's service ids (/ecs.*, /prxclient.*) from the catalogue
// file beside it (shop-catalogue.json: products with their prices, stock, catalogues and consumer
// care numbers, and the collection points) and keeps, per shop token, each user's cart, delivery
// address and orders in memory. Prices are formatted for the request's language and country. An
// order is placed unpaid: no payment is taken here, and the payment validation answers it refused.
package localbackend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Reads the catalogue JSON once at construction and answers from it. handle strips the leading
 * slash and switches on the service id: product details, summaries, assets, disclaimers, consumer
 * care numbers, collection points and ecs.oAuth answer without a shop token, and ecs.oAuth maps a
 * random token to the posted user token. Any other ecs. service needs that token as a bearer
 * header, which selects the user's cart, address and order list. submitOrder turns the cart into
 * an order numbered from 8000001 and empties the cart. Services outside these names return false
 * so that other handlers can answer them.
 */
public final class ShopService {
    private final Map<String, Object> catalogue;
    /** Shop token to the user it was issued for (the user's access token). */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> carts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> addresses = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(8000001);

    public ShopService(File folder) throws IOException {
        String text = new String(Files.readAllBytes(new File(folder, "shop-catalogue.json").toPath()), StandardCharsets.UTF_8);
        @SuppressWarnings("unchecked")
        Map<String, Object> read = (Map<String, Object>) new LocalBackend.Json(text).value();
        catalogue = read;
    }

    /** Answers a shop request; false when the path is no shop service's. */
    public boolean handle(HttpExchange exchange, String method, String path, Map<String, String> query, String body)
            throws IOException {
        String service = path.startsWith("/") ? path.substring(1) : path;
        Locale locale = new Locale(query.getOrDefault("language", "en"), query.getOrDefault("country", "US"));
        switch (service) {
            case "ecs.productDetails": {
                Map<String, Object> product = product(query.getOrDefault("ctn", "").replace('_', '/'));
                if (product == null) return send(exchange, 404, error("No product " + query.get("ctn")));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("id", product.get("ctn"));
                answer.put("attributes", attributes(product, locale));
                answer.put("summary", summary(product));
                return send(exchange, 200, answer);
            }
            case "prxclient.summarylist": {
                List<Object> data = new ArrayList<>();
                List<String> invalid = new ArrayList<>();
                for (String ctn : query.getOrDefault("ctns", "").split(",")) {
                    Map<String, Object> product = product(ctn);
                    if (product != null) data.add(summary(product)); else invalid.add(ctn);
                }
                return send(exchange, 200, map("success", true, "data", data, "invalidCtns", invalid));
            }
            case "prxclient.disclaimers":
            case "prxclient.assets": {
                Map<String, Object> product = product(query.getOrDefault("ctn", "").replace('_', '/'));
                if (product == null) return send(exchange, 200, map("success", false));
                Object data = service.equals("prxclient.assets")
                        ? map("assets", map("asset", product.getOrDefault("assets", new ArrayList<>())))
                        : map("disclaimers", map("disclaimer", product.getOrDefault("disclaimers", new ArrayList<>())));
                return send(exchange, 200, map("success", true, "data", data));
            }
            case "prxclient.cdls": {
                Object phone = ((Map<?, ?>) catalogue.get("consumerCare")).get(query.getOrDefault("subcategory", ""));
                if (phone == null) return send(exchange, 404, error("No consumer care for " + query.get("subcategory")));
                return send(exchange, 200, map("phoneNumber", phone));
            }
            case "ecs.collectionPoints":
                return collectionPoints(exchange, query.getOrDefault("query", ""));
            case "ecs.oAuth": {
                String userToken = form(body).getOrDefault("token", "");
                if (userToken.isEmpty()) return send(exchange, 401, error("No user token"));
                String token = UUID.randomUUID().toString();
                tokens.put(token, userToken);
                return send(exchange, 200, map("access_token", token, "token_type", "bearer", "expires_in", 3600));
            }
            default:
                if (!service.startsWith("ecs.")) return false;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String user = authorization == null ? null : tokens.get(authorization.replaceFirst("(?i)^bearer\\s*", "").trim());
        if (user == null) return send(exchange, 401, error("Not signed in to the shop"));
        List<Map<String, Object>> cart = carts.computeIfAbsent(user, u -> new ArrayList<>());
        List<Map<String, Object>> placed = orders.computeIfAbsent(user, u -> new ArrayList<>());
        switch (service) {
            case "ecs.createCart":
            case "ecs.addToCart": {
                Map<String, Object> product = product(query.getOrDefault("ctn", ""));
                if (product == null) return send(exchange, 404, error("No product " + query.get("ctn")));
                int quantity = Integer.parseInt(query.getOrDefault("quantity", "1"));
                cart.add(map("ctn", product.get("ctn"), "quantity", quantity));
                return send(exchange, 200, cart());
            }
            case "ecs.getCart":
                return send(exchange, 200, cart());
            case "ecs.createAndUpdateAddress":
                @SuppressWarnings("unchecked")
                Map<String, Object> address = (Map<String, Object>) new LocalBackend.Json(body).value();
                addresses.put(user, address);
                return send(exchange, 200, cart());
            case "ecs.submitOrder":
                return submitOrder(exchange, cart, placed, addresses.get(user), locale);
            case "ecs.validatePayment":
                return validatePayment(exchange, placed, body);
            case "ecs.fetchOrderHistory": {
                List<Object> data = new ArrayList<>();
                for (int i = placed.size() - 1; i >= 0; i--) {
                    Map<String, Object> order = placed.get(i);
                    data.add(map("id", order.get("id"), "type", "order", "attributes",
                            map("orderPlacedAt", order.get("orderPlacedAt"), "statusDisplay", order.get("statusDisplay"))));
                }
                return send(exchange, 200, map("data", data, "links", map()));
            }
            case "ecs.fetchOrderHistoryDetails":
                for (Map<String, Object> order : placed) {
                    if (order.get("id").equals(query.get("orderId"))) {
                        return send(exchange, 200, map("data", map("id", order.get("id"), "type", "order", "attributes", order)));
                    }
                }
                return send(exchange, 404, error("No order " + query.get("orderId")));
            default:
                return send(exchange, 404, error("The shop has no " + service));
        }
    }

    /** The cart's entries become an order awaiting payment, delivered to the cart's address. */
    private boolean submitOrder(HttpExchange exchange, List<Map<String, Object>> cart, List<Map<String, Object>> placed,
                                Map<String, Object> address, Locale locale) throws IOException {
        if (cart.isEmpty()) return send(exchange, 400, error("The cart is empty"));
        if (address == null) return send(exchange, 400, error("The cart has no delivery address"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> entry : cart) {
            Map<String, Object> product = product((String) entry.get("ctn"));
            int quantity = ((Number) entry.get("quantity")).intValue();
            // The discount price, where the shop showed one, is what the order charges.
            double price = ((Number) product.getOrDefault("discountPrice", product.get("price"))).doubleValue();
            items.add(map("itemId", product.get("ctn"), "title", product.get("title"), "quantity", quantity,
                    "price", price(price, locale), "totalPrice", price(price * quantity, locale)));
        }
        String id = String.valueOf(nextOrder.getAndIncrement());
        Map<String, Object> order = map("id", id, "orderPlacedAt", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString(),
                "statusDisplay", "Awaiting payment", "items", items, "deliveryAddress", address);
        placed.add(order);
        cart.clear();
        return send(exchange, 200, map("data", map("id", id, "type", "order", "attributes", map("orderId", id))));
    }

    /**
     * The billing side's answer when the payment provider hands the user back to the order's
     * callback: no payment is taken here, so the order is answered unpaid (refused).
     */
    private boolean validatePayment(HttpExchange exchange, List<Map<String, Object>> placed, String body) throws IOException {
        Object data = ((Map<?, ?>) new LocalBackend.Json(body).value()).get("data");
        Object attributes = data instanceof Map ? ((Map<?, ?>) data).get("attributes") : null;
        Object orderId = attributes instanceof Map ? ((Map<?, ?>) attributes).get("orderId") : null;
        for (Map<String, Object> order : placed) {
            if (order.get("id").equals(orderId)) {
                List<Object> items = new ArrayList<>();
                for (Object item : (List<?>) order.get("items")) items.add(map("id", ((Map<?, ?>) item).get("itemId")));
                return send(exchange, 200, map("data", map("type", "order", "attributes", map("orderId", orderId,
                        "paymentMethod", "card", "items", items, "validationStatus", "REFUSED"))));
            }
        }
        return send(exchange, 404, error("No order " + orderId));
    }

    /** The points whose postal code is nearest the query's, within its postal area (first two characters). */
    private boolean collectionPoints(HttpExchange exchange, String postalCode) throws IOException {
        List<Object> found = new ArrayList<>();
        String area = postalCode.trim().length() >= 2 ? postalCode.trim().substring(0, 2) : null;
        for (Object item : (List<?>) catalogue.get("collectionPoints")) {
            Map<?, ?> point = (Map<?, ?>) item;
            String code = String.valueOf(point.get("postalCode"));
            if (area == null || !code.startsWith(area)) continue;
            Map<String, Object> hours = new LinkedHashMap<>();
            for (Map.Entry<?, ?> day : ((Map<?, ?>) point.get("hours")).entrySet()) {
                List<?> times = (List<?>) day.getValue();
                hours.put(String.valueOf(day.getKey()), map("openingTime", times.get(0), "closingTime", times.get(1)));
            }
            List<Object> openingHours = new ArrayList<>();
            for (Map.Entry<String, Object> day : hours.entrySet()) openingHours.add(map(day.getKey(), day.getValue()));
            found.add(map("id", point.get("id"), "type", "collectionPoint", "attributes", map("name", point.get("name"),
                    "address", map("line1", point.get("line1"), "postalCode", code, "town", point.get("town"),
                            "pudoId", point.get("id"), "isCollectionPoint", true),
                    "openingHours", openingHours)));
        }
        return send(exchange, 200, map("collectionPoints", found));
    }

    private Map<String, Object> product(String ctn) {
        for (Object item : (List<?>) catalogue.get("products")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> product = (Map<String, Object>) item;
            if (product.get("ctn").equals(ctn)) return product;
        }
        return null;
    }

    private Map<String, Object> attributes(Map<String, Object> product, Locale locale) {
        int stock = ((Number) product.get("stock")).intValue();
        String status = stock <= 0 ? "OUT_OF_STOCK" : stock <= 5 ? "LOW_STOCK" : "IN_STOCK";
        Map<String, Object> attributes = map("title", product.get("title"),
                "price", price(((Number) product.get("price")).doubleValue(), locale),
                "availability", map("quantity", stock, "status", status));
        if (product.get("discountPrice") != null) {
            attributes.put("discountPrice", price(((Number) product.get("discountPrice")).doubleValue(), locale));
        }
        return attributes;
    }

    private static Map<String, Object> summary(Map<String, Object> product) {
        List<Object> catalogs = new ArrayList<>();
        for (Object id : (List<?>) product.get("catalogs")) catalogs.add(map("catalogId", id, "status", "NORMAL"));
        return map("ctn", product.get("ctn"), "productTitle", product.get("title"),
                "subcategory", product.get("subcategory"), "catalogs", catalogs);
    }

    /** The amount in the catalogue's currency, formatted as the language and country write it. */
    private Map<String, Object> price(double amount, Locale locale) {
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        format.setCurrency(Currency.getInstance(String.valueOf(catalogue.get("currency"))));
        return map("formattedValue", format.format(amount));
    }

    private static Map<String, Object> cart() {
        return map("data", map("id", "current", "type", "cart"));
    }

    private static Map<String, Object> error(String message) {
        return map("errors", List.of(map("status", "error", "title", message, "detail", message)));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private boolean send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = LocalBackend.Json.write(answer).getBytes(StandardCharsets.UTF_8);
        System.out.println("ShopService: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }
}
