// Stand-in for the store's REST API (the real server cannot be had here). A small working replacement:
// JDK HttpServer + Gson, in-memory state seeded from store.json beside this file, real logic, no canned answers.
// It serves the paths the app's Retrofit interfaces (src/main/java/app/api) call, under /api/v1/.
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * handle reads a JSON, form or multipart body into a Request, then, under the server's lock, sets
 * the shared user, currency and rate from the Authorization token and Currency header and runs the
 * first handler for the method whose pattern matches the whole path. Handlers read and change the
 * one data tree and rely on those fields, price() among them. An unreadable body answers 400
 * without routing; a handler's runtime exception answers 500. A status request for an active cart
 * with items records a checkout, whose /checkout/ page places the order once the chosen method
 * needs no payment or the checkout is marked paid.
 */
public class StoreServer {

    /** One request as a route handler sees it. */
    public static class Request {
        public final String method;
        public final Matcher path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final String token;
        /** The path below /api/v1/, as asked. */
        public final String rawPath;

        Request(String method, Matcher path, Map<String, String> query, JsonObject body, String token, String rawPath) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body == null ? new JsonObject() : body;
            this.token = token;
            this.rawPath = rawPath;
        }

        public String group(int i) {
            return path.group(i);
        }

        public long id(int i) {
            return Long.parseLong(path.group(i));
        }

        /** A body value as text, or "" when absent. */
        public String text(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        public int intQuery(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** A handler's answer: status and JSON body. */
    public static class Reply {
        public final int status;
        public final JsonElement body;

        public Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.SSSSSS]");

    /** The store's state; tests may change it directly. */
    public final JsonObject data;
    public final List<String> log = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, List<Object[]>> routes = new HashMap<>();
    private HttpServer http;
    /** This server's own address, known once started. */
    private String base = "http://127.0.0.1";
    /** The user the current request's token maps to (null for a guest), and its Currency header. */
    private JsonObject user;
    private String currency;
    private double rate = 1;
    private final Random random = new Random();

    public StoreServer() {
        try (Reader in = new InputStreamReader(StoreServer.class.getResourceAsStream("store.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        route("GET", "settings", r -> ok(data.get("settings")));
        route("GET", "mobile-app/schema", r -> ok(data.get("schema")));
        route("GET", "advertisements", r -> list(activeAds()));
        storeRoutes();
        productRoutes();
        cartRoutes();
        authRoutes();
        accountRoutes();
    }

    public void route(String method, String pathRegex, Function<Request, Reply> handler) {
        routes.computeIfAbsent(method, m -> new ArrayList<>()).add(new Object[]{Pattern.compile(pathRegex), handler});
    }

    /** Starts on a free port of 127.0.0.1; returns the base URL to type into the app (without /api/v1/). */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/v1/", this::handle);
        http.createContext("/checkout/", this::checkoutPage);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return base;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public static Reply ok(JsonElement payload) {
        return new Reply(200, payload);
    }

    /** A list answer in the app's ResponseListModel shape. */
    public static Reply list(JsonArray items) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("data", items);
        return ok(body);
    }

    public static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("success", false);
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        body.add("error", error);
        return new Reply(status, body);
    }

    // ---------------------------------------------------------------- small JSON helpers

    /** {"success": true, "data": ...}: the app's ResponseModel shape. */
    public static Reply okData(JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return ok(body);
    }

    /** An error naming the field it is about, as the app lists error.fields. */
    public static Reply error(int status, String message, String field) {
        Reply r = error(status, message);
        JsonObject fields = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        fields.add(field, list);
        r.body.getAsJsonObject().getAsJsonObject("error").add("fields", fields);
        r.body.getAsJsonObject().getAsJsonObject("error").addProperty("code", String.valueOf(status));
        return r;
    }

    /** A JsonObject from key, value pairs; values may be JsonElement, String, Number, Boolean or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static long lng(JsonObject o, String k) {
        return (long) num(o, k);
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    List<JsonObject> all(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return objects(data.getAsJsonArray(name));
    }

    JsonObject find(String name, Object id) {
        for (JsonObject o : all(name)) if (String.valueOf(id).equals(o.get("id").getAsString())) return o;
        return null;
    }

    synchronized long nextId() {
        long id = data.get("next_id").getAsLong() + 1;
        data.addProperty("next_id", id);
        return id;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** An amount in the store currency, shown in the request's currency. */
    JsonObject price(double amount) {
        return obj("amount", round(amount * rate), "currency", currency);
    }

    /** One page of a list: data plus cursor {count, current, next, total, total_pages}. */
    Reply page(List<? extends JsonElement> items, Request r, int perPage, JsonObject extra) {
        int per = Math.max(1, r.intQuery("per_page", perPage));
        int current = Math.max(1, r.intQuery("page", 1));
        int from = Math.min(items.size(), (current - 1) * per), to = Math.min(items.size(), from + per);
        JsonObject body = extra == null ? new JsonObject() : extra;
        body.addProperty("success", true);
        body.add("data", array(items.subList(from, to)));
        StringBuilder next = new StringBuilder(base + "/api/v1/" + r.rawPath + "?page=" + (current + 1));
        r.query.forEach((k, v) -> {
            if (!k.equals("page")) next.append('&').append(k).append('=').append(java.net.URLEncoder.encode(v, StandardCharsets.UTF_8));
        });
        body.add("cursor", obj("count", to - from, "current", current, "total", items.size(),
                "total_pages", (items.size() + per - 1) / per, "next", to < items.size() ? next.toString() : null));
        return ok(body);
    }

    Reply needUser() {
        return error(401, "Please log in first");
    }

    // ---------------------------------------------------------------- products, categories, brands, pages

    double unitPrice(JsonObject p) {
        return has(p, "sale_price") ? num(p, "sale_price") : num(p, "price");
    }

    /** Parent category id of a child category, or the id itself for a top one. */
    long parentOf(long categoryId) {
        for (JsonObject top : all("categories"))
            for (JsonObject child : objects(top.getAsJsonArray("children")))
                if (lng(child, "id") == categoryId) return lng(top, "id");
        return categoryId;
    }

    JsonObject category(long id) {
        for (JsonObject top : all("categories")) {
            if (lng(top, "id") == id) return top;
            for (JsonObject child : objects(top.getAsJsonArray("children"))) if (lng(child, "id") == id) return child;
        }
        return null;
    }

    List<JsonObject> productComments(long productId, boolean withPending) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("comments"))
            if ("product".equals(str(c, "target")) && String.valueOf(productId).equals(str(c, "target_id"))
                    && (withPending || "approved".equals(str(c, "status")))) out.add(c);
        return out;
    }

    double ratingOf(JsonObject p) {
        double sum = 0, n = 0;
        for (JsonObject c : productComments(lng(p, "id"), false)) if (num(c, "rating") > 0) {
            sum += num(c, "rating");
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    boolean isFavorite(long productId) {
        if (user == null) return false;
        for (JsonObject f : all("favorites")) if (lng(f, "user_id") == lng(user, "id") && lng(f, "product_id") == productId) return true;
        return false;
    }

    /** A product in the app's Product shape. */
    JsonObject productJson(JsonObject p) {
        long id = lng(p, "id");
        boolean sale = has(p, "sale_price");
        boolean available = num(p, "stock") > 0;
        return obj("id", id, "name", str(p, "name"), "sku", "SKU-" + id, "url", base + "/p/" + id, "thumbnail", "",
                "image", null, "currency", currency, "is_available", available, "isAvailable", available,
                "regular_price", price(num(p, "price")), "sale_price", price(unitPrice(p)), "starting_price", price(unitPrice(p)),
                "has_special_price", sale,
                "promotion", sale ? obj("title", Math.round(100 - 100 * num(p, "sale_price") / num(p, "price")) + "% off", "sub_title", "") : obj("title", null, "sub_title", null),
                "favorite", obj("status", isFavorite(id)));
    }

    JsonObject optionJson(JsonObject o) {
        JsonArray values = new JsonArray();
        for (JsonObject v : objects(o.getAsJsonArray("values")))
            values.add(obj("id", lng(v, "id"), "name", str(v, "name"), "price", price(num(v, "price")),
                    "display_value", str(v, "name"), "quantity", null, "image_url", ""));
        return obj("id", lng(o, "id"), "name", str(o, "name"), "description", "", "type", str(o, "type"),
                "required", o.get("required").getAsBoolean(), "visibility", "always", "visibility_condition_type", "=",
                "display_type", "text", "advance", false, "sort", 0, "values", values);
    }

    JsonObject brandJson(JsonObject b) {
        return b == null ? null : b.deepCopy();
    }

    JsonObject commentJson(JsonObject c) {
        return obj("id", lng(c, "id"), "status", str(c, "status"), "created_at", c.get("created_at"), "rating", (int) num(c, "rating"),
                "content", str(c, "content"), "customer", c.get("customer"), "reply", has(c, "reply") ? c.get("reply") : null);
    }

    /** The full ProductDetails of one product. */
    JsonObject productDetails(JsonObject p) {
        JsonObject d = productJson(p);
        long id = lng(p, "id");
        JsonArray options = new JsonArray();
        for (JsonObject o : objects(p.getAsJsonArray("options"))) options.add(optionJson(o));
        JsonArray tags = new JsonArray();
        for (JsonElement t : p.getAsJsonArray("tags")) {
            JsonObject tag = find("tags", t.getAsLong());
            if (tag != null) tags.add(tag);
        }
        List<JsonObject> comments = productComments(id, false);
        JsonArray latest = new JsonArray();
        for (int i = comments.size() - 1; i >= 0 && latest.size() < 3; i--) latest.add(commentJson(comments.get(i)));
        long rated = comments.stream().filter(c -> num(c, "rating") > 0).count();
        put(d, "type", "product");
        put(d, "description", str(p, "description"));
        put(d, "quantity", lng(p, "stock"));
        put(d, "sale_end", has(p, "sale_price") ? "2099-12-31 23:59:59" : null);
        put(d, "require_shipping", true);
        put(d, "included_tax", true);
        put(d, "weight_label", str(p, "weight_label"));
        put(d, "has_size_guide", p.has("size_guide") && p.get("size_guide").getAsBoolean());
        put(d, "images", array(List.of(obj("id", id * 10, "url", "", "alt", str(p, "name"), "type", "image"))));
        if (p.has("images")) put(d, "images", p.get("images").deepCopy()); // a product's own images (e.g. a 3D model)
        put(d, "sold_quantity", lng(p, "sold"));
        put(d, "sold_quantity_desc", lng(p, "sold") + " sold");
        put(d, "rating", obj("total", rated, "count", rated, "rate", round(ratingOf(p))));
        put(d, "show_purchase_count", true);
        put(d, "features", obj("show_you_may_like", true, "show_rating", true, "quick-buy", false, "show_remaining_quantity", true,
                "availability_notify", obj("email", true, "sms", false, "mobile", true)));
        put(d, "max_items_per_user", 0);
        put(d, "options", options);
        put(d, "brand", brandJson(find("brands", lng(p, "brand_id"))));
        put(d, "comments", latest);
        put(d, "tags", tags);
        put(d, "skus", new JsonArray());
        return d;
    }

    static final String[][] SORTS = {{"ourSuggest", "Suggested"}, {"priceFromLowToTop", "Price: low to high"},
            {"priceFromTopToLow", "Price: high to low"}, {"latest", "Newest"}, {"bestSell", "Best selling"}, {"topRated", "Top rated"}};

    Comparator<JsonObject> sorter(String sortBy) {
        switch (sortBy == null ? "" : sortBy) {
            case "priceFromLowToTop": return Comparator.comparingDouble(this::unitPrice);
            case "priceFromTopToLow": return Comparator.comparingDouble(this::unitPrice).reversed();
            case "latest": return Comparator.comparingDouble((JsonObject p) -> num(p, "added")).reversed();
            case "bestSell": case "most-sales": return Comparator.comparingDouble((JsonObject p) -> num(p, "sold")).reversed();
            case "topRated": return Comparator.comparingDouble(this::ratingOf).reversed();
            default: return Comparator.comparingDouble((JsonObject p) -> num(p, "id"));
        }
    }

    List<JsonObject> products(Predicate<JsonObject> filter, String sortBy) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all("products")) if (filter.test(p)) out.add(p);
        out.sort(sorter(sortBy));
        return out;
    }

    Predicate<JsonObject> inCategory(long categoryId) {
        return p -> lng(p, "category_id") == categoryId || parentOf(lng(p, "category_id")) == categoryId;
    }

    /** A ProductsCategory answer: one page of products, the sort options and the list's own fields. */
    Reply productList(Request r, Predicate<JsonObject> filter, String defaultSort, JsonObject extra) {
        String sortBy = r.query.getOrDefault("sort_by", "");
        List<JsonObject> found = products(filter, sortBy.isEmpty() ? defaultSort : sortBy);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : found) items.add(productJson(p));
        JsonArray sorts = new JsonArray();
        for (int i = 0; i < SORTS.length; i++) sorts.add(obj("_id", i, "id", SORTS[i][0], "name", SORTS[i][1]));
        JsonObject body = extra == null ? new JsonObject() : extra;
        body.add("sort_options", sorts);
        body.add("features", obj("sorting", true, "testimonials", false));
        return page(items, r, 20, body);
    }

    JsonObject categoryJson(JsonObject c, boolean top) {
        JsonArray children = new JsonArray();
        for (JsonObject child : objects(c.getAsJsonArray("children"))) children.add(categoryJson(child, false));
        return obj("id", str(c, "id"), "id_", lng(c, "id"), "name", str(c, "name"), "url", base + "/c/" + lng(c, "id"), "items", children);
    }

    /** The home page sections, their product and testimonial items filled from the store's data. */
    JsonArray homepage() {
        JsonArray out = new JsonArray();
        for (JsonObject section : all("homepage")) {
            JsonObject settings = section.getAsJsonObject("settings").deepCopy();
            String source = str(section, "source");
            int limit = section.has("limit") ? section.get("limit").getAsInt() : 8;
            if (source != null) {
                List<JsonElement> items = new ArrayList<>();
                if (source.equals("testimonials")) {
                    for (JsonObject c : all("comments"))
                        if ("store".equals(str(c, "target")) && "approved".equals(str(c, "status")))
                            items.add(obj("content", str(c, "content"), "rating", (int) num(c, "rating"), "customer", c.get("customer")));
                    java.util.Collections.reverse(items);
                } else {
                    List<JsonObject> found = source.equals("latest") ? products(p -> true, "latest")
                            : source.equals("most-sales") ? products(p -> true, "bestSell")
                            : source.equals("offers") ? products(p -> has(p, "sale_price"), "ourSuggest")
                            : products(inCategory(Long.parseLong(source.substring("category:".length()))), "ourSuggest");
                    for (JsonObject p : found) items.add(productJson(p));
                }
                settings.add("items", array(items.subList(0, Math.min(limit, items.size()))));
            }
            out.add(obj("type", str(section, "type"), "settings", settings));
        }
        return out;
    }

    JsonObject addComment(String target, String targetId, String content, int rating) {
        boolean published = user != null;
        JsonObject c = obj("id", nextId(), "target", target, "target_id", targetId, "user_id", user == null ? null : lng(user, "id"),
                "status", published ? "approved" : "pending", "created_at", obj("date", now()), "rating", rating, "content", content,
                "customer", obj("name", user == null ? "Guest" : (str(user, "first_name") + " " + str(user, "last_name")).trim(), "avatar", "", "city", ""),
                "reply", null);
        data.getAsJsonArray("comments").add(c);
        return c;
    }

    Reply commentList(Request r, String target, String targetId) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> comments = all("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (target.equals(str(c, "target")) && targetId.equals(str(c, "target_id")) && "approved".equals(str(c, "status")))
                items.add(commentJson(c));
        }
        return page(items, r, 10, null);
    }

    Reply sendComment(String target, String targetId, String content) {
        if (content.isEmpty()) return error(422, "Write a comment first", "comment");
        JsonObject c = addComment(target, targetId, content, 0);
        boolean published = "approved".equals(str(c, "status"));
        return okData(obj("case", published ? "published" : "pending",
                "msg", published ? "Your comment was published" : "Your comment will appear once the store approves it"));
    }

    private void productRoutes() {
        route("GET", "component/homepage", r -> page(objects(homepage()), r, 20, null));
        route("GET", "products/categories", r -> {
            JsonArray out = new JsonArray();
            out.add(obj("id", "offers", "id_", null, "name", "Offers", "url", base + "/offers", "items", new JsonArray()));
            for (JsonObject c : all("categories")) out.add(categoryJson(c, true));
            out.add(obj("id", "brands", "id_", null, "name", "Brands", "url", base + "/brands", "items", new JsonArray()));
            return list(out);
        });
        route("GET", "products/category/([^/]+)", r -> {
            String id = r.group(1);
            if (id.equals("offers"))
                return productList(r, p -> has(p, "sale_price"), "ourSuggest",
                        obj("category", obj("category_name", "Offers", "category_id", null, "page_title", "Offers")));
            JsonObject c;
            try {
                c = category(Long.parseLong(id));
            } catch (NumberFormatException e) {
                c = null;
            }
            if (c == null) return error(404, "No such category");
            return productList(r, inCategory(lng(c, "id")), "ourSuggest",
                    obj("category", obj("category_name", str(c, "name"), "category_id", lng(c, "id"), "page_title", str(c, "name"))));
        });
        route("GET", "products/search", r -> {
            String q = r.query.getOrDefault("query", r.query.getOrDefault("keyword", "")).trim().toLowerCase(Locale.ROOT);
            return productList(r, p -> str(p, "name").toLowerCase(Locale.ROOT).contains(q) || q.equals("sku-" + lng(p, "id")), "ourSuggest", null);
        });
        route("GET", "products/offers", r -> productList(r, p -> has(p, "sale_price"), "ourSuggest", null));
        route("GET", "products/latest", r -> productList(r, p -> true, "latest", null));
        route("GET", "products/most-sales", r -> productList(r, p -> true, "bestSell", null));
        route("GET", "products/tags/(\\d+)", r -> {
            JsonObject tag = find("tags", r.id(1));
            if (tag == null) return error(404, "No such tag");
            long id = r.id(1);
            return productList(r, p -> p.getAsJsonArray("tags").contains(new JsonPrimitive(id)), "ourSuggest", obj("tag", tag));
        });
        // Shared links carry an item's id as it stands in the store's URLs: here the plain number.
        route("POST", "decode-id", r -> r.text("id").matches("\\d+")
                ? okData(obj("id", Long.parseLong(r.text("id")))) : error(404, "No such link"));
        route("GET", "products/(\\d+)/details", r -> {
            JsonObject p = find("products", r.id(1));
            return p == null ? error(404, "No such product") : okData(productDetails(p));
        });
        route("GET", "products/maybe-you-like/(\\d+)", r -> {
            JsonObject p = find("products", r.id(1));
            if (p == null) return error(404, "No such product");
            long parent = parentOf(lng(p, "category_id"));
            List<JsonObject> near = products(q -> lng(q, "id") != lng(p, "id") && parentOf(lng(q, "category_id")) == parent, "bestSell");
            near.sort(Comparator.comparing((JsonObject q) -> lng(q, "category_id") != lng(p, "category_id")));
            JsonArray out = new JsonArray();
            for (JsonObject q : near.subList(0, Math.min(6, near.size()))) out.add(productJson(q));
            return list(out);
        });
        route("GET", "products/(\\d+)/specialoffer", r -> {
            JsonObject p = find("products", r.id(1));
            if (p == null) return error(404, "No such product");
            JsonArray out = new JsonArray();
            if (has(p, "sale_price")) {
                JsonArray others = new JsonArray();
                for (JsonObject q : products(q -> has(q, "sale_price") && lng(q, "id") != lng(p, "id"), "ourSuggest")) others.add(productJson(q));
                out.add(obj("name", "Sale", "message", "Save " + round(num(p, "price") - num(p, "sale_price")) + " " + currency + " on " + str(p, "name"),
                        "get", obj("products", others, "categories", new JsonArray())));
            }
            return list(out);
        });
        route("GET", "products/(\\d+)/size-guides", r -> {
            JsonObject p = find("products", r.id(1));
            if (p == null) return error(404, "No such product");
            JsonArray out = new JsonArray();
            if (p.has("size_guide") && p.get("size_guide").getAsBoolean())
                out.add(obj("name", "Size guide", "description", "<table><tr><td>S</td><td>chest 90-96 cm</td></tr><tr><td>M</td><td>chest 97-103 cm</td></tr><tr><td>L</td><td>chest 104-110 cm</td></tr></table>"));
            return list(out);
        });
        route("GET", "products/(\\d+)/comments", r -> find("products", r.id(1)) == null ? error(404, "No such product") : commentList(r, "product", r.group(1)));
        route("POST", "products/(\\d+)/comments", r -> find("products", r.id(1)) == null ? error(404, "No such product") : sendComment("product", r.group(1), r.text("comment")));
        route("POST", "products/(\\d+)/availability-notify", r -> {
            JsonObject p = find("products", r.id(1));
            if (p == null) return error(404, "No such product");
            if (num(p, "stock") > 0) return error(422, "The product is available now");
            if (r.text("email").isEmpty() && r.text("mobile").isEmpty()) return error(422, "Give an e-mail or a mobile number", "email");
            data.getAsJsonArray("availability_requests").add(obj("product_id", lng(p, "id"), "email", r.text("email"),
                    "mobile", r.text("mobile"), "country_code", r.text("country_code"), "date", now()));
            return okData(null);
        });
        route("GET", "products/favorites", r -> {
            if (user == null) return needUser();
            JsonArray out = new JsonArray();
            for (JsonObject f : all("favorites")) {
                JsonObject p = find("products", lng(f, "product_id"));
                if (lng(f, "user_id") == lng(user, "id") && p != null) out.add(obj("id", lng(p, "id"), "status", true, "product", productJson(p)));
            }
            return list(out);
        });
        route("POST", "products/favorites/(\\d+)", r -> {
            if (user == null) return needUser();
            if (find("products", r.id(1)) == null) return error(404, "No such product");
            if (!isFavorite(r.id(1))) data.getAsJsonArray("favorites").add(obj("user_id", lng(user, "id"), "product_id", r.id(1)));
            return okData(null);
        });
        route("DELETE", "products/favorites/(\\d+)", r -> {
            if (user == null) return needUser();
            JsonArray favorites = data.getAsJsonArray("favorites");
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (lng(f, "user_id") == lng(user, "id") && lng(f, "product_id") == r.id(1)) favorites.remove(i);
            }
            return okData(null);
        });
        route("GET", "brands", r -> {
            String q = r.query.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : all("brands")) if (str(b, "name").toLowerCase(Locale.ROOT).contains(q)) found.add(brandJson(b));
            return page(found, r, 20, null);
        });
        route("GET", "brands/(\\d+)", r -> {
            JsonObject b = find("brands", r.id(1));
            if (b == null) return error(404, "No such brand");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : products(p -> lng(p, "brand_id") == r.id(1), r.query.getOrDefault("sort_by", "ourSuggest"))) items.add(productJson(p));
            return page(items, r, 20, obj("brand", brandJson(b)));
        });
    }

    private void storeRoutes() {
        route("GET", "currencies", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : all("currencies")) out.add(obj("name", str(c, "name"), "code", str(c, "code"), "symbol", str(c, "symbol"), "status", str(c, "status")));
            return list(out);
        });
        route("GET", "store/about", r -> list(data.getAsJsonArray("about")));
        route("GET", "store/pages/([^/]+)", r -> {
            JsonObject p = find("pages", r.group(1));
            return p == null ? error(404, "No such page") : okData(obj("id", str(p, "id"), "name", str(p, "name"), "content", str(p, "content")));
        });
        route("GET", "store/pages/([^/]+)/comments", r -> find("pages", r.group(1)) == null ? error(404, "No such page") : commentList(r, "page", r.group(1)));
        route("POST", "store/pages/([^/]+)/comments", r -> find("pages", r.group(1)) == null ? error(404, "No such page") : sendComment("page", r.group(1), r.text("ask_textarea")));
        route("GET", "payment/methods", r -> {
            JsonObject out = new JsonObject();
            for (JsonObject m : all("payment_methods")) out.addProperty(str(m, "name"), m.get("active").getAsBoolean());
            return okData(out);
        });
    }

    // ---------------------------------------------------------------- cart, checkout, orders

    JsonObject carts() {
        return data.getAsJsonObject("carts");
    }

    JsonObject newCart(JsonObject owner) {
        long id = nextId();
        JsonObject cart = obj("id", id, "user_id", owner == null ? null : lng(owner, "id"), "status", "active",
                "items", new JsonArray(), "coupon", null, "shipping", null);
        carts().add(String.valueOf(id), cart);
        return cart;
    }

    /** The cart of the path, or the error to answer: 404 unknown, 403 someone else's, 303 already ordered (with a new cart). */
    Object cartOf(Request r) {
        JsonObject cart = carts().getAsJsonObject(r.group(1));
        if (cart == null) return error(404, "No such cart");
        if (has(cart, "user_id") && (user == null || lng(user, "id") != lng(cart, "user_id"))) return error(403, "This cart belongs to another customer");
        if (!"active".equals(str(cart, "status"))) {
            JsonObject next = has(cart, "next_cart_id") ? carts().getAsJsonObject(str(cart, "next_cart_id")) : null;
            if (next == null || !"active".equals(str(next, "status"))) {
                next = newCart(user);
                cart.addProperty("next_cart_id", lng(next, "id"));
            }
            Reply moved = error(303, "The cart was ordered; a new cart was made");
            moved.body.getAsJsonObject().add("data", obj("cart_id", lng(next, "id")));
            return moved;
        }
        return cart;
    }

    JsonObject optionOf(JsonObject p, long optionId) {
        for (JsonObject o : objects(p.getAsJsonArray("options"))) if (lng(o, "id") == optionId) return o;
        return null;
    }

    JsonObject valueOf(JsonObject option, long valueId) {
        for (JsonObject v : objects(option.getAsJsonArray("values"))) if (lng(v, "id") == valueId) return v;
        return null;
    }

    double linePrice(JsonObject item) {
        JsonObject p = find("products", lng(item, "product_id"));
        double unit = unitPrice(p);
        for (JsonObject sel : objects(item.getAsJsonArray("options"))) {
            JsonObject o = optionOf(p, lng(sel, "option_id"));
            JsonObject v = o == null ? null : valueOf(o, lng(sel, "value_id"));
            if (v != null) unit += num(v, "price");
        }
        return unit;
    }

    double subTotal(JsonObject cart) {
        double sum = 0;
        for (JsonObject i : objects(cart.getAsJsonArray("items"))) sum += linePrice(i) * num(i, "quantity");
        return sum;
    }

    JsonObject couponOf(String code) {
        for (JsonObject c : all("coupons")) if (str(c, "code").equalsIgnoreCase(code == null ? "" : code.trim())) return c;
        return null;
    }

    double discount(JsonObject cart) {
        JsonObject c = couponOf(str(cart, "coupon"));
        if (c == null) return 0;
        double sub = subTotal(cart);
        return round(Math.min(sub, "percentage".equals(str(c, "type")) ? sub * num(c, "value") / 100 : num(c, "value")));
    }

    double shippingCost(double afterDiscount) {
        JsonObject s = data.getAsJsonObject("store");
        return afterDiscount >= num(s, "free_shipping_over") ? 0 : num(s, "shipping_cost");
    }

    int count(JsonObject cart) {
        int n = 0;
        for (JsonObject i : objects(cart.getAsJsonArray("items"))) n += (int) num(i, "quantity");
        return n;
    }

    /** The cart in the app's CartModel shape (a superset of UpdateCartModel). */
    JsonObject cartJson(JsonObject cart) {
        JsonArray items = new JsonArray();
        for (JsonObject i : objects(cart.getAsJsonArray("items"))) {
            JsonObject p = find("products", lng(i, "product_id"));
            JsonArray options = new JsonArray(), selected = new JsonArray();
            for (JsonObject o : objects(p.getAsJsonArray("options"))) options.add(optionJson(o));
            for (JsonObject sel : objects(i.getAsJsonArray("options"))) {
                JsonObject o = optionOf(p, lng(sel, "option_id"));
                JsonObject v = o == null ? null : valueOf(o, lng(sel, "value_id"));
                selected.add(obj("id", lng(sel, "option_id"), "value", lng(sel, "value_id"), "optionName", o == null ? null : str(o, "name"),
                        "valueName", v == null ? null : str(v, "name")));
            }
            double unit = linePrice(i);
            items.add(obj("id", lng(i, "id"), "product_id", lng(p, "id"), "url", base + "/p/" + lng(p, "id"), "quantity", (int) num(i, "quantity"),
                    "notes", str(i, "notes"), "name", str(p, "name"), "active_advance", false, "skus", new JsonArray(),
                    "regular_price", price(num(p, "price")), "sale_price", price(unitPrice(p)), "has_special_price", has(p, "sale_price"),
                    "price", price(unit * num(i, "quantity")), "image", "", "type", "product", "hide_quantity", false,
                    "max_items_per_user", (int) num(p, "stock"), "weight_label", str(p, "weight_label"),
                    "features", obj("upload_file", has(p, "upload_file") && p.get("upload_file").getAsBoolean(), "note", true),
                    "discount_details", obj("item_total_price", price(unit * num(i, "quantity")), "special_price", price(unit), "is_free", false,
                            "has_free_items", false, "name", null),
                    "uploaded_files", has(i, "uploaded_files") ? i.get("uploaded_files") : new JsonArray(), "options", options, "selected_options", selected));
        }
        double after = subTotal(cart) - discount(cart);
        double over = num(data.getAsJsonObject("store"), "free_shipping_over");
        JsonObject coupon = couponOf(str(cart, "coupon"));
        return obj("id", lng(cart, "id"), "items", items, "require_shipping", items.size() > 0, "sub_total", price(subTotal(cart)),
                "discount", price(discount(cart)), "cart_total", price(after), "count", count(cart),
                "coupon", coupon == null ? null : obj("name", str(coupon, "code"), "type", str(coupon, "type"), "value", num(coupon, "value")),
                "free_shipping", obj("has_free_shipping", after >= over, "remaining_to_free_shipping", price(Math.max(0, over - after))));
    }

    /** Options from a body's SelectedOption list, checked against the product; a String is the error. */
    Object readOptions(JsonObject p, JsonArray given, boolean pickDefaults) {
        JsonArray out = new JsonArray();
        for (JsonObject sel : objects(given == null ? new JsonArray() : given)) {
            JsonObject o = optionOf(p, lng(sel, "id"));
            if (o == null) return "Unknown option " + str(sel, "id");
            long valueId;
            try {
                valueId = (long) Double.parseDouble(str(sel, "value"));
            } catch (RuntimeException e) {
                return "Choose a value of " + str(o, "name");
            }
            if (valueOf(o, valueId) == null) return "Unknown value of " + str(o, "name");
            out.add(obj("option_id", lng(o, "id"), "value_id", valueId));
        }
        for (JsonObject o : objects(p.getAsJsonArray("options"))) {
            boolean chosen = false;
            for (JsonObject sel : objects(out)) chosen |= lng(sel, "option_id") == lng(o, "id");
            if (!chosen && o.get("required").getAsBoolean()) {
                if (!pickDefaults) return "Choose " + str(o, "name");
                out.add(obj("option_id", lng(o, "id"), "value_id", lng(objects(o.getAsJsonArray("values")).get(0), "id")));
            }
        }
        return out;
    }

    /** Stock left for one more line quantity of a product in this cart (other lines counted). */
    String stockProblem(JsonObject cart, JsonObject p, long exceptItem, int quantity) {
        int inCart = quantity;
        for (JsonObject i : objects(cart.getAsJsonArray("items")))
            if (lng(i, "product_id") == lng(p, "id") && lng(i, "id") != exceptItem) inCart += (int) num(i, "quantity");
        if (num(p, "stock") <= 0) return str(p, "name") + " is out of stock";
        if (inCart > num(p, "stock")) return "Only " + (long) num(p, "stock") + " of " + str(p, "name") + " left";
        return null;
    }

    Reply addItem(Request r, boolean quick) {
        Object c = cartOf(r);
        if (c instanceof Reply) return (Reply) c;
        JsonObject cart = (JsonObject) c;
        JsonObject p = find("products", r.id(2));
        if (p == null) return error(404, "No such product");
        int quantity = r.text("quantity").isEmpty() ? 1 : (int) Double.parseDouble(r.text("quantity"));
        if (quantity < 1) return error(422, "The quantity must be at least 1", "quantity");
        Object options = readOptions(p, r.body.has("options") && r.body.get("options").isJsonArray() ? r.body.getAsJsonArray("options") : null, quick);
        if (options instanceof String) return error(422, (String) options, "options");
        JsonObject line = null;
        String notes = quick ? null : r.text("notes");
        for (JsonObject i : objects(cart.getAsJsonArray("items")))
            if (lng(i, "product_id") == lng(p, "id") && i.get("options").equals(options) && (notes == null || notes.equals(str(i, "notes")))) line = i;
        String problem = stockProblem(cart, p, line == null ? -1 : lng(line, "id"), quantity + (line == null ? 0 : (int) num(line, "quantity")));
        if (problem != null) return error(422, problem, "quantity");
        if (line == null) {
            line = obj("id", nextId(), "product_id", lng(p, "id"), "quantity", 0, "notes", notes == null ? "" : notes, "options", options);
            cart.getAsJsonArray("items").add(line);
        }
        line.addProperty("quantity", (int) num(line, "quantity") + quantity);
        JsonObject json = cartJson(cart);
        return okData(obj("cart", obj("total", json.get("cart_total"), "count", count(cart), "hasOffer", discount(cart) > 0, "id", lng(cart, "id"))));
    }

    JsonObject itemOf(JsonObject cart, long id) {
        for (JsonObject i : objects(cart.getAsJsonArray("items"))) if (lng(i, "id") == id) return i;
        return null;
    }

    JsonObject orderStatus(String status) {
        JsonObject s = data.getAsJsonObject("order_statuses").getAsJsonObject(status);
        return obj("name", str(s, "name"), "color", str(s, "color"), "icon", "", "hex_icon", lng(s, "hex_icon"), "web_icon", "");
    }

    /** The amounts of an order, all in the store currency. */
    JsonObject orderAmounts(JsonObject order) {
        double sub = 0;
        for (JsonObject i : objects(order.getAsJsonArray("items"))) sub += num(i, "price") * num(i, "quantity");
        double disc = num(order, "discount"), ship = num(order, "shipping"), cod = num(order, "cod");
        double total = sub - disc + ship + cod;
        double pct = num(data.getAsJsonObject("store"), "tax_percent");
        return obj("sub_total", sub, "discount", disc, "shipping", ship, "cod", cod, "total", total, "tax", round(total * pct / (100 + pct)), "tax_percent", pct);
    }

    void notify(Long userId, String type, String note, JsonObject order) {
        if (userId == null) return;
        data.getAsJsonArray("notifications").add(obj("id", nextId(), "user_id", userId, "type", type, "note", note, "date", now(), "read", 0,
                "link", order == null ? "" : String.valueOf(lng(order, "id")), "order_id", order == null ? null : lng(order, "id"),
                "status", order == null ? null : str(order, "status")));
    }

    /** Turns a cart into an order: prices frozen, stock taken, the cart closed. */
    JsonObject placeOrder(JsonObject cart, String method) {
        JsonArray lines = new JsonArray();
        for (JsonObject i : objects(cart.getAsJsonArray("items"))) {
            JsonObject p = find("products", lng(i, "product_id"));
            p.addProperty("stock", num(p, "stock") - num(i, "quantity"));
            p.addProperty("sold", num(p, "sold") + num(i, "quantity"));
            lines.add(obj("product_id", lng(p, "id"), "quantity", (int) num(i, "quantity"), "price", round(linePrice(i)), "notes", str(i, "notes"),
                    "options", i.get("options")));
        }
        double disc = discount(cart);
        boolean cod = "cod".equals(method);
        long id = nextId();
        JsonObject order = obj("id", id, "reference_id", 70000 + id, "user_id", has(cart, "user_id") ? lng(cart, "user_id") : null,
                "date", now(), "status", "pending", "payment_method", method, "items", lines, "coupon", str(cart, "coupon"),
                "discount", disc, "shipping", shippingCost(subTotal(cart) - disc),
                "cod", cod ? num(data.getAsJsonObject("store"), "cod_cost") : 0, "shipping_to", cart.get("shipping"), "rated", false, "rating", null);
        data.getAsJsonArray("orders").add(order);
        cart.addProperty("status", "ordered");
        notify(has(order, "user_id") ? lng(order, "user_id") : null, "order", "Your order " + lng(order, "reference_id") + " was placed", order);
        System.out.println("[store-server] order " + id + " placed from cart " + lng(cart, "id") + " by " + method);
        return order;
    }

    JsonObject orderJson(JsonObject order) {
        JsonArray items = new JsonArray();
        for (JsonObject i : objects(order.getAsJsonArray("items")))
            items.add(obj("name", str(find("products", lng(i, "product_id")), "name"), "quantity", (int) num(i, "quantity")));
        boolean cancel = data.getAsJsonObject("order_statuses").getAsJsonObject(str(order, "status")).get("cancelable").getAsBoolean();
        return obj("id", lng(order, "id"), "reference_id", lng(order, "reference_id"), "date", obj("date", str(order, "date")),
                "status", orderStatus(str(order, "status")), "total", price(num(orderAmounts(order), "total")), "items", items, "can_cancel", cancel);
    }

    JsonObject orderDetails(JsonObject order) {
        JsonObject d = orderJson(order);
        JsonObject a = orderAmounts(order);
        double pct = num(a, "tax_percent");
        JsonArray items = new JsonArray();
        for (JsonObject i : objects(order.getAsJsonArray("items"))) {
            JsonObject p = find("products", lng(i, "product_id"));
            double total = num(i, "price") * num(i, "quantity");
            JsonArray options = new JsonArray();
            for (JsonObject sel : objects(i.getAsJsonArray("options"))) {
                JsonObject o = optionOf(p, lng(sel, "option_id"));
                JsonObject v = o == null ? null : valueOf(o, lng(sel, "value_id"));
                if (o != null && v != null) options.add(obj("id", lng(o, "id"), "name", str(o, "name"), "value", obj("type", "text", "value", str(v, "name"))));
            }
            items.add(obj("id", lng(p, "id"), "name", str(p, "name"), "quantity", (long) num(i, "quantity"), "currency", currency,
                    "amounts", obj("price_without_tax", price(total * 100 / (100 + pct)), "total_discount", price(0),
                            "tax", obj("percent", String.valueOf(pct), "amount", price(total * pct / (100 + pct))), "total", price(total)),
                    "notes", str(i, "notes"), "product", productJson(p), "options", options, "images", new JsonArray(),
                    "codes", new JsonArray(), "files", new JsonArray()));
        }
        JsonArray discounts = new JsonArray();
        if (num(a, "discount") > 0) discounts.add(obj("title", "Coupon", "type", "coupon", "code", str(order, "coupon"), "discount", round(num(a, "discount") * rate), "discounted_shipping", "0"));
        put(d, "currency", currency);
        put(d, "amounts", obj("sub_total", price(num(a, "sub_total")), "shipping_cost", price(num(a, "shipping")), "cash_on_delivery", price(num(a, "cod")),
                "total_weight", "", "tax", obj("percent", String.valueOf(pct), "amount", price(num(a, "tax"))), "discounts", discounts, "total", price(num(a, "total"))));
        put(d, "items", items);
        put(d, "payment_method", str(order, "payment_method"));
        return d;
    }

    JsonObject ownOrder(Request r) {
        JsonObject o = find("orders", r.id(1));
        return o != null && user != null && has(o, "user_id") && lng(o, "user_id") == lng(user, "id") ? o : null;
    }

    private void cartRoutes() {
        route("GET", "cart/generate", r -> okData(obj("cart_id", lng(newCart(user), "id"))));
        route("GET", "cart/(\\d+)/status", r -> {
            JsonObject cart = carts().getAsJsonObject(r.group(1));
            boolean active = cart != null && "active".equals(str(cart, "status"))
                    && (!has(cart, "user_id") || (user != null && lng(user, "id") == lng(cart, "user_id")));
            // A cart with items always gets its checkout step (the app's cart page asks without validate_cart); validate_cart also reports an empty cart.
            if (!active || (!"true".equals(r.query.get("validate_cart")) && cart.getAsJsonArray("items").size() == 0)) return okData(obj("active", active, "next_step", null));
            if (cart.getAsJsonArray("items").size() == 0) return error(422, "The cart is empty");
            for (JsonObject i : objects(cart.getAsJsonArray("items"))) {
                String problem = stockProblem(cart, find("products", lng(i, "product_id")), -1, 0);
                if (problem != null) return error(422, problem);
            }
            long id = nextId();
            data.getAsJsonObject("checkouts").add(String.valueOf(id), obj("id", id, "cart_id", lng(cart, "id"), "paid", false, "order_id", null));
            return okData(obj("active", true, "next_step", obj("to", "checkout", "url", base + "/checkout/" + id)));
        });
        route("GET", "cart/(\\d+)", r -> {
            Object c = cartOf(r);
            return c instanceof Reply ? (Reply) c : list(array(List.of(cartJson((JsonObject) c))));
        });
        route("GET", "cart/(\\d+)/assign", r -> {
            JsonObject cart = carts().getAsJsonObject(r.group(1));
            if (cart == null) return error(404, "No such cart");
            if (user == null) return needUser();
            if (has(cart, "user_id") && lng(cart, "user_id") != lng(user, "id")) return error(403, "This cart belongs to another customer");
            cart.addProperty("user_id", lng(user, "id"));
            JsonObject body = obj("success", true, "message", "The cart is yours now");
            return ok(body);
        });
        route("GET", "cart/(\\d+)/item/(\\d+)/skus", r -> {
            Object c = cartOf(r);
            if (c instanceof Reply) return (Reply) c;
            return itemOf((JsonObject) c, r.id(2)) == null ? error(404, "No such cart item") : list(new JsonArray());
        });
        route("POST", "cart/(\\d+)/item/(\\d+)/quick-add", r -> addItem(r, true));
        route("POST", "cart/(\\d+)/item/(\\d+)/add", r -> addItem(r, false));
        route("PATCH", "cart/(\\d+)/item/(\\d+)", r -> {
            Object c = cartOf(r);
            if (c instanceof Reply) return (Reply) c;
            JsonObject cart = (JsonObject) c, item = itemOf(cart, r.id(2));
            if (item == null) return error(404, "No such cart item");
            JsonObject p = find("products", lng(item, "product_id"));
            int quantity = r.text("quantity").isEmpty() ? (int) num(item, "quantity") : (int) Double.parseDouble(r.text("quantity"));
            if (quantity < 1) return error(422, "The quantity must be at least 1", "quantity");
            String problem = stockProblem(cart, p, lng(item, "id"), quantity);
            if (problem != null) return error(422, problem, "quantity");
            if (r.body.has("options") && r.body.get("options").isJsonArray() && r.body.getAsJsonArray("options").size() > 0) {
                Object options = readOptions(p, r.body.getAsJsonArray("options"), false);
                if (options instanceof String) return error(422, (String) options, "options");
                item.add("options", (JsonArray) options);
            }
            item.addProperty("quantity", quantity);
            if (r.body.has("notes")) item.addProperty("notes", r.text("notes"));
            return okData(cartJson(cart));
        });
        route("DELETE", "cart/(\\d+)/item/(\\d+)", r -> {
            Object c = cartOf(r);
            if (c instanceof Reply) return (Reply) c;
            JsonObject cart = (JsonObject) c, item = itemOf(cart, r.id(2));
            if (item == null) return error(404, "No such cart item");
            cart.getAsJsonArray("items").remove(item);
            return okData(cartJson(cart));
        });
        route("POST", "cart/(\\d+)/coupon", r -> {
            Object c = cartOf(r);
            if (c instanceof Reply) return (Reply) c;
            JsonObject cart = (JsonObject) c, coupon = couponOf(r.text("coupon"));
            if (coupon == null) return error(422, "The coupon is not valid", "coupon");
            if (cart.getAsJsonArray("items").size() == 0) return error(422, "Add products before a coupon", "coupon");
            cart.addProperty("coupon", str(coupon, "code"));
            return okData(obj("cart", cartJson(cart)));
        });
        route("PATCH", "cart/(\\d+)/coupon", r -> {
            Object c = cartOf(r);
            if (c instanceof Reply) return (Reply) c;
            ((JsonObject) c).add("coupon", JsonNull.INSTANCE);
            return okData(obj("cart", cartJson((JsonObject) c)));
        });
        route("POST", "cart/(\\d+)/(image|option-image)", r -> {
            Object c = cartOf(r);
            if (c instanceof Reply) return (Reply) c;
            String file = r.text("image_file");
            if (!file.startsWith("file:")) return error(422, "Choose an image", "image_file");
            JsonObject upload = obj("id", nextId(), "url", "", "file", file.split(":")[1]);
            // the file is kept on the cart line it was sent for (products with "upload_file": true offer the upload)
            for (JsonObject i : objects(((JsonObject) c).getAsJsonArray("items")))
                if (String.valueOf(lng(i, "id")).equals(r.text("cart_item_id"))) {
                    if (!i.has("uploaded_files")) i.add("uploaded_files", new JsonArray());
                    i.getAsJsonArray("uploaded_files").add(upload);
                }
            return okData(upload);
        });
        route("POST", "cart/(\\d+)/assign-shipping", r -> {
            Object c = cartOf(r);
            if (c instanceof Reply) return ((Reply) c);
            JsonObject cart = (JsonObject) c;
            String type = r.text("shipping_type");
            JsonObject to = "branch".equals(type) ? find("branches", (long) num(r.body, "branch_id")) : find("addresses", (long) num(r.body, "address_id"));
            if (to == null) return error(422, "Choose a " + ("branch".equals(type) ? "branch" : "delivery address"));
            cart.add("shipping", obj("type", type, "id", lng(to, "id"), "name", str(to, "name")));
            return ok(obj("success", true, "data", obj("cart_id", lng(cart, "id"), "shipping_type", type, "name", str(to, "name"))));
        });
        route("POST", "checkout/quick-checkout", r -> {
            if (r.text("name").isEmpty() || r.text("mobile").isEmpty()) return error(422, "Name and mobile are needed", "mobile");
            if (!r.body.has("products") || !r.body.get("products").isJsonArray() || r.body.getAsJsonArray("products").size() == 0)
                return error(422, "Choose a product", "products");
            JsonObject cart = newCart(user);
            for (JsonElement id : r.body.getAsJsonArray("products")) {
                JsonObject p = find("products", id.getAsLong());
                if (p == null) return error(404, "No such product");
                Object options = readOptions(p, null, true);
                String problem = stockProblem(cart, p, -1, 1);
                if (problem != null) return error(422, problem);
                cart.getAsJsonArray("items").add(obj("id", nextId(), "product_id", lng(p, "id"), "quantity", 1, "notes", "", "options", options));
            }
            JsonObject order = placeOrder(cart, "cod");
            order.add("contact", obj("name", r.text("name"), "email", r.text("email"), "mobile", r.text("mobile"), "country_code", r.text("country_code")));
            return okData(obj("order_id", lng(order, "id")));
        });
        route("GET", "orders", r -> {
            if (user == null) return needUser();
            String status = r.query.getOrDefault("status", "");
            List<JsonObject> found = new ArrayList<>();
            List<JsonObject> orders = all("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i);
                String s = str(o, "status");
                boolean match = status.isEmpty() || s.equals(status) || (status.equals("pending") && !s.equals("delivered") && !s.equals("canceled"));
                if (match && has(o, "user_id") && lng(o, "user_id") == lng(user, "id")) found.add(orderJson(o));
            }
            return page(found, r, 10, null);
        });
        route("GET", "orders/(\\d+)", r -> {
            if (user == null) return needUser();
            JsonObject o = ownOrder(r);
            return o == null ? error(404, "No such order") : okData(orderDetails(o));
        });
        route("POST", "orders/cancel/(\\d+)", r -> {
            if (user == null) return needUser();
            JsonObject o = ownOrder(r);
            if (o == null) return error(404, "No such order");
            if (!data.getAsJsonObject("order_statuses").getAsJsonObject(str(o, "status")).get("cancelable").getAsBoolean())
                return error(422, "An order that is " + str(orderStatus(str(o, "status")), "name").toLowerCase(Locale.ROOT) + " cannot be canceled");
            o.addProperty("status", "canceled");
            for (JsonObject i : objects(o.getAsJsonArray("items"))) {
                JsonObject p = find("products", lng(i, "product_id"));
                p.addProperty("stock", num(p, "stock") + num(i, "quantity"));
                p.addProperty("sold", num(p, "sold") - num(i, "quantity"));
            }
            notify(lng(user, "id"), "order", "Your order " + lng(o, "reference_id") + " was canceled", o);
            return okData(obj("id", lng(o, "id"), "status", orderStatus("canceled")));
        });
        route("GET", "reorder/(\\d+)", r -> {
            if (user == null) return needUser();
            JsonObject o = ownOrder(r);
            if (o == null) return error(404, "No such order");
            JsonObject cart = newCart(user);
            List<String> skipped = new ArrayList<>();
            for (JsonObject i : objects(o.getAsJsonArray("items"))) {
                JsonObject p = find("products", lng(i, "product_id"));
                if (stockProblem(cart, p, -1, (int) num(i, "quantity")) != null) skipped.add(str(p, "name"));
                else cart.getAsJsonArray("items").add(obj("id", nextId(), "product_id", lng(p, "id"), "quantity", (int) num(i, "quantity"),
                        "notes", str(i, "notes"), "options", i.get("options").deepCopy()));
            }
            return okData(obj("cart_id", lng(cart, "id"), "skipped", array(skipped.stream().map(JsonPrimitive::new).collect(java.util.stream.Collectors.toList()))));
        });
    }

    /** The stand-in payment page of one checkout: lists the totals and the methods; card payment stays unpaid unless data says paid. */
    private void checkoutPage(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        StringBuilder html = new StringBuilder("<!doctype html><html><head><meta charset=\"utf-8\"><title>Checkout</title></head><body>");
        int status = 200;
        synchronized (this) {
            JsonObject checkout = parts.length > 2 ? data.getAsJsonObject("checkouts").getAsJsonObject(parts[2]) : null;
            JsonObject cart = checkout == null ? null : carts().getAsJsonObject(String.valueOf(lng(checkout, "cart_id")));
            currency = data.getAsJsonObject("store").get("currency").getAsString();
            rate = 1;
            user = null;
            if (cart == null) {
                status = 404;
                html.append("<p id=\"status\">No such checkout</p>");
            } else {
                String method = query.getOrDefault("method", str(checkout, "method"));
                JsonObject m = null;
                for (JsonObject pm : all("payment_methods")) if (str(pm, "name").equals(method) && pm.get("active").getAsBoolean()) m = pm;
                if (!has(checkout, "order_id") && m != null) {
                    checkout.addProperty("method", method);
                    if (!m.get("needs_payment").getAsBoolean() || (checkout.has("paid") && checkout.get("paid").getAsBoolean())) {
                        if (!"active".equals(str(cart, "status"))) status = 409;
                        else checkout.addProperty("order_id", lng(placeOrder(cart, method), "id"));
                    }
                }
                if (has(checkout, "order_id")) {
                    long orderId = lng(checkout, "order_id");
                    html.append("<p id=\"status\">paid: order ").append(orderId).append(" placed</p>")
                            .append("<script>if (window.Android) Android.customEventWithData('mobile::order.placed', '{\"details\":{\"order_id\":")
                            .append(orderId).append("}}');</script>");
                } else {
                    double after = subTotal(cart) - discount(cart);
                    html.append("<p>Products: ").append(round(after)).append(' ').append(currency).append("</p><p>Shipping: ")
                            .append(shippingCost(after)).append(' ').append(currency).append("</p><p id=\"total\">Total: ")
                            .append(round(after + shippingCost(after))).append(' ').append(currency).append("</p>");
                    if (status == 409) html.append("<p id=\"status\">The cart was already ordered</p>");
                    else if (m != null) html.append("<p id=\"status\">unpaid: the ").append(method).append(" payment was not completed</p>");
                    else html.append("<p id=\"status\">unpaid</p>");
                    for (JsonObject pm : all("payment_methods"))
                        if (pm.get("active").getAsBoolean())
                            html.append("<p><a id=\"pay-").append(str(pm, "name")).append("\" href=\"/checkout/").append(parts[2]).append("?method=")
                                    .append(str(pm, "name")).append("\">Pay by ").append(str(pm, "name")).append("</a></p>");
                }
            }
        }
        html.append("</body></html>");
        System.out.println("[store-server] GET " + ex.getRequestURI() + " -> " + status);
        byte[] out = html.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- auth, profile, notifications, ratings, addresses

    JsonObject userOf(String token) {
        if (token == null || token.isEmpty() || !data.getAsJsonObject("tokens").has(token)) return null;
        return find("users", data.getAsJsonObject("tokens").get(token).getAsLong());
    }

    String issueToken(JsonObject u) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        data.getAsJsonObject("tokens").addProperty(token, lng(u, "id"));
        return token;
    }

    /** Who a request speaks of: "mobile:+966500000001" or "email:a@b.c"; null when the body lacks it. */
    static String who(Request r, String by) {
        if (by.equals("email")) return r.text("email").isEmpty() ? null : "email:" + r.text("email").toLowerCase(Locale.ROOT);
        String mobile = r.text("mobile").replaceFirst("^0+", "");
        return mobile.isEmpty() ? null : "mobile:" + r.text("country_key") + mobile;
    }

    JsonObject userBy(String who) {
        for (JsonObject u : all("users")) {
            if (who.equals("email:" + String.valueOf(str(u, "email")).toLowerCase(Locale.ROOT))) return u;
            if (who.equals("mobile:" + str(u, "country_key") + str(u, "mobile"))) return u;
        }
        return null;
    }

    /** Makes a one-time code for who and hands it to the stand-in sender (stdout). */
    Reply sendCode(String who, String channel) {
        if (who == null) return error(422, "Enter your mobile number or e-mail", who == null ? "mobile" : "email");
        String code = String.format(Locale.ROOT, "%04d", 1000 + random.nextInt(9000));
        data.getAsJsonObject("codes").add(who, obj("code", code, "expires", System.currentTimeMillis() + 10 * 60_000, "verified", false));
        System.out.println("[store-server] code for " + who.substring(who.indexOf(':') + 1) + ": " + code + (channel == null ? "" : " (" + channel + ")"));
        return ok(obj("success", true, "message", "A code was sent to " + who.substring(who.indexOf(':') + 1)));
    }

    /** null when the code is right, else the error to answer. */
    Reply checkCode(String who, String code) {
        JsonObject sent = who == null ? null : data.getAsJsonObject("codes").getAsJsonObject(who);
        if (sent == null || System.currentTimeMillis() > lng(sent, "expires")) return error(422, "Ask for a new code", "code");
        if (!str(sent, "code").equals(code)) return error(422, "The code is not correct", "code");
        return null;
    }

    JsonObject userJson(JsonObject u) {
        return obj("first_name", str(u, "first_name"), "last_name", str(u, "last_name"), "avatar", str(u, "avatar"), "email", str(u, "email"),
                "phone", has(u, "mobile") ? obj("code", str(u, "country_key"), "number", Long.parseLong(str(u, "mobile")), "country", str(u, "country_code")) : null,
                "gender", str(u, "gender"), "birthday", str(u, "birthday"));
    }

    JsonObject login(JsonObject u, String messageCode) {
        return obj("success", true, "case", "authenticated", "token", issueToken(u), "message_code", messageCode);
    }

    JsonObject notificationJson(JsonObject n) {
        String type = str(n, "type");
        long minutes = java.time.Duration.between(LocalDateTime.parse(str(n, "date"), DATE), LocalDateTime.now()).toMinutes();
        String ago = minutes < 60 ? minutes + " minutes ago" : minutes < 1440 ? minutes / 60 + " hours ago" : minutes / 1440 + " days ago";
        int typeId = List.of("order", "comment", "rating", "campaign").indexOf(type) + 1;
        JsonObject status = null;
        if (has(n, "status")) {
            status = orderStatus(str(n, "status"));
            status.addProperty("id", List.copyOf(data.getAsJsonObject("order_statuses").keySet()).indexOf(str(n, "status")) + 1);
        }
        // type.id names the notification's target (the order, or the product of a comment), as the app reads it
        String link = str(n, "link");
        return obj("id", lng(n, "id"), "type", obj("id", link == null || link.isEmpty() ? typeId : Long.parseLong(link), "name", type), "hex_icon", 61720 + typeId, "color", "#1E88E5",
                "note", str(n, "note"), "read", lng(n, "read"), "agoTime", ago, "link", str(n, "link"), "status", status, "campaign", null);
    }

    JsonObject ratingFeedback(JsonObject order, String part) {
        JsonObject rating = order.has("rating") && order.get("rating").isJsonObject() ? order.getAsJsonObject("rating") : null;
        return rating != null && rating.has(part) ? rating.getAsJsonObject(part) : null;
    }

    void rate(JsonObject order, String part, JsonObject feedback) {
        if (!order.has("rating") || !order.get("rating").isJsonObject()) order.add("rating", new JsonObject());
        order.getAsJsonObject("rating").add(part, feedback);
    }

    JsonObject rateableOrder(Request r) {
        JsonObject o = user == null ? null : find("orders", (long) num(r.body, "order_id"));
        return o != null && has(o, "user_id") && lng(o, "user_id") == lng(user, "id") && "delivered".equals(str(o, "status")) ? o : null;
    }

    JsonObject addressJson(JsonObject a) {
        return a.deepCopy();
    }

    private void authRoutes() {
        route("POST", "auth/(mobile|email)/send_verification", r -> sendCode(who(r, r.group(1)), null));
        route("POST", "auth/resend_verification", r -> {
            String who = who(r, "mobile");
            if (who == null) who = who(r, "email");
            return sendCode(who, r.text("type").isEmpty() ? null : r.text("type"));
        });
        route("POST", "auth/(mobile|email)/verify", r -> {
            String who = who(r, r.group(1));
            Reply wrong = checkCode(who, r.text("code"));
            if (wrong != null) return wrong;
            JsonObject u = userBy(who);
            if (u == null) {
                data.getAsJsonObject("codes").getAsJsonObject(who).addProperty("verified", true);
                return ok(obj("success", true, "case", "new_customer", "token", null, "message_code", "register"));
            }
            data.getAsJsonObject("codes").remove(who);
            return ok(login(u, "login"));
        });
        route("POST", "auth/register", r -> {
            String by = r.text("verified_by").isEmpty() ? (r.text("mobile").isEmpty() ? "email" : "mobile") : r.text("verified_by");
            String who = who(r, by);
            Reply wrong = checkCode(who, r.text("code"));
            if (wrong != null) return wrong;
            if (r.text("first_name").isEmpty()) return error(422, "Enter your first name", "first_name");
            if (r.text("last_name").isEmpty()) return error(422, "Enter your last name", "last_name");
            boolean emailRequired = data.getAsJsonObject("settings").getAsJsonObject("auth").get("email_required").getAsBoolean();
            if (emailRequired && r.text("email").isEmpty()) return error(422, "Enter your e-mail", "email");
            if (userBy(who) != null || (!r.text("email").isEmpty() && userBy("email:" + r.text("email").toLowerCase(Locale.ROOT)) != null))
                return error(422, "This account exists already; log in instead", by);
            JsonObject u = obj("id", nextId(), "first_name", r.text("first_name"), "last_name", r.text("last_name"),
                    "email", r.text("email").isEmpty() ? null : r.text("email"), "mobile", r.text("mobile").isEmpty() ? null : r.text("mobile").replaceFirst("^0+", ""),
                    "country_code", r.text("country_code"), "country_key", r.text("country_key"), "gender", "male", "birthday", null, "avatar", "");
            data.getAsJsonArray("users").add(u);
            data.getAsJsonObject("codes").remove(who);
            return ok(login(u, "register"));
        });
        route("POST", "auth/refresh", r -> {
            JsonObject u = userOf(r.text("token").isEmpty() ? r.token : r.text("token"));
            if (u == null) return error(401, "The token is not valid");
            return ok(obj("success", true, "token", issueToken(u)));
        });
        route("POST", "auth/logout", r -> {
            boolean known = r.token != null && data.getAsJsonObject("tokens").remove(r.token) != null;
            return ok(obj("success", known));
        });
        route("GET", "auth/user", r -> user == null ? needUser() : okData(userJson(user)));
        route("POST", "profile/update", r -> {
            if (user == null) return needUser();
            for (String k : List.of("first_name", "last_name", "birthday", "gender")) {
                if (!r.body.has(k)) continue;
                if (k.endsWith("name") && r.text(k).isEmpty()) return error(422, "The name cannot be empty", k);
                if (k.equals("gender") && !List.of("male", "female").contains(r.text(k))) return error(422, "Choose male or female", k);
                user.addProperty(k, r.text(k));
            }
            if (r.text("image_file").startsWith("file:")) user.addProperty("avatar", "");
            return okData(userJson(user));
        });
        route("POST", "profile/contacts/update", r -> {
            if (user == null) return needUser();
            String by = r.text("email").isEmpty() ? "mobile" : "email";
            String who = who(r, by);
            if (who == null) return error(422, "Enter the new mobile number or e-mail", by);
            JsonObject other = userBy(who);
            if (other != null && lng(other, "id") != lng(user, "id")) return error(422, "Another account uses this " + by, by);
            if (r.text("code").isEmpty()) return sendCode(who, null);
            Reply wrong = checkCode(who, r.text("code"));
            if (wrong != null) return wrong;
            data.getAsJsonObject("codes").remove(who);
            if (by.equals("email")) user.addProperty("email", r.text("email"));
            else {
                user.addProperty("mobile", r.text("mobile").replaceFirst("^0+", ""));
                user.addProperty("country_code", r.text("country_code"));
                user.addProperty("country_key", r.text("country_key"));
            }
            return ok(obj("success", true, "message", "Your " + by + " was updated"));
        });
    }

    private void accountRoutes() {
        route("POST", "onesignal", r -> {
            if (user == null) return error(401, "Please log in first");
            if (r.text("token").isEmpty()) return error(422, "No device id", "token");
            user.addProperty("push_id", r.text("token"));
            return ok(obj("success", true, "status", 200));
        });
        route("GET", "notifications", r -> {
            if (user == null) return needUser();
            List<JsonObject> mine = new ArrayList<>();
            List<JsonObject> ns = all("notifications");
            for (int i = ns.size() - 1; i >= 0; i--) if (lng(ns.get(i), "user_id") == lng(user, "id")) mine.add(notificationJson(ns.get(i)));
            return page(mine, r, 20, null);
        });
        route("POST", "notifications", r -> {
            if (user == null) return needUser();
            JsonObject n = find("notifications", r.query.getOrDefault("id", ""));
            if (n == null || lng(n, "user_id") != lng(user, "id")) return error(404, "No such notification");
            n.addProperty("read", 1);
            return okData(notificationJson(n));
        });
        route("GET", "rating", r -> {
            if (user == null) return needUser();
            // the app shows "id" (the order's reference) and sends "fake-id" back as the order_id it rates (OrderRating)
            JsonArray out = new JsonArray();
            for (JsonObject o : all("orders"))
                if (has(o, "user_id") && lng(o, "user_id") == lng(user, "id") && "delivered".equals(str(o, "status")))
                    out.add(obj("id", lng(o, "reference_id"), "fake-id", lng(o, "id"), "feedback_status", o.get("rated").getAsBoolean() ? "done" : "waiting"));
            return list(out);
        });
        route("GET", "rating/(\\d+)", r -> {
            if (user == null) return needUser();
            JsonObject o = ownOrder(r);
            if (o == null || !"delivered".equals(str(o, "status"))) return error(404, "No delivered order with this id");
            JsonObject rs = data.getAsJsonObject("settings").getAsJsonObject("rating");
            JsonArray products = new JsonArray();
            for (JsonObject i : objects(o.getAsJsonArray("items"))) {
                JsonObject p = find("products", lng(i, "product_id"));
                products.add(obj("product", productJson(p), "feedback", ratingFeedback(o, "product_" + lng(p, "id"))));
            }
            return okData(obj("store", obj("feedback", ratingFeedback(o, "store")),
                    "shipping", obj("id", 1, "feedback", ratingFeedback(o, "shipping"), "company", obj("id", 1, "name", "Store delivery", "logo", "")),
                    "products", products, "thanks_message", str(data.getAsJsonObject("store"), "thanks_message"),
                    "testimonials_enabled", rs.get("testimonials_enabled"), "shipping_enabled", rs.get("shipping_enabled"), "products_enabled", rs.get("products_enabled")));
        });
        for (String part : List.of("store", "shipping")) route("POST", "rating/" + part, r -> {
            JsonObject o = rateableOrder(r);
            if (o == null) return error(404, "No delivered order of yours with this id", "order_id");
            int stars = (int) num(r.body, "rating");
            if (stars < 1 || stars > 5) return error(422, "Give 1 to 5 stars", "rating");
            rate(o, part, obj("content", r.text("comment"), "rating", stars));
            if (part.equals("store") && !r.text("comment").isEmpty()) addComment("store", null, r.text("comment"), stars);
            return okData(obj("order_id", lng(o, "id")));
        });
        route("POST", "rating/products", r -> {
            JsonObject o = rateableOrder(r);
            if (o == null) return error(404, "No delivered order of yours with this id", "order_id");
            for (JsonObject pr : objects(r.body.has("products") && r.body.get("products").isJsonArray() ? r.body.getAsJsonArray("products") : new JsonArray())) {
                long pid = lng(pr, "product_id");
                boolean inOrder = objects(o.getAsJsonArray("items")).stream().anyMatch(i -> lng(i, "product_id") == pid);
                int stars = (int) num(pr, "rating");
                if (!inOrder) return error(422, "Product " + pid + " is not in this order", "products");
                if (stars < 1 || stars > 5) return error(422, "Give 1 to 5 stars", "rating");
                rate(o, "product_" + pid, obj("content", str(pr, "comment"), "rating", stars));
                addComment("product", String.valueOf(pid), String.valueOf(str(pr, "comment") == null ? "" : str(pr, "comment")), stars);
            }
            if (num(r.body, "feedback_status_done") == 1) o.addProperty("rated", true);
            return okData(obj("order_id", lng(o, "id")));
        });
        route("GET", "branches", r -> list(data.getAsJsonArray("branches")));
        route("GET", "address", r -> {
            if (user == null) return needUser();
            JsonArray out = new JsonArray();
            for (JsonObject a : all("addresses")) if (lng(a, "user_id") == lng(user, "id")) out.add(addressJson(a));
            return list(out);
        });
        route("POST", "address/location", r -> {
            if (user == null) return needUser();
            if (r.text("name").isEmpty()) return error(422, "Name the address", "name");
            if (!r.body.has("lat") || !r.body.has("lng")) return error(422, "Pick the place on the map", "lat");
            boolean first = all("addresses").stream().noneMatch(a -> lng(a, "user_id") == lng(user, "id"));
            JsonObject a = obj("id", nextId(), "user_id", lng(user, "id"), "name", r.text("name"), "lat", num(r.body, "lat"), "lng", num(r.body, "lng"),
                    "location", obj("lat", num(r.body, "lat"), "lng", num(r.body, "lng")), "is_default", first, "status", "active",
                    "formatted", obj("address_one", r.text("name"), "address_two", ""), "is_cod_available", true, "is_open", true);
            data.getAsJsonArray("addresses").add(a);
            return okData(addressJson(a));
        });
        route("PATCH", "address/location/(\\d+)", r -> {
            if (user == null) return needUser();
            JsonObject a = find("addresses", r.id(1));
            if (a == null || lng(a, "user_id") != lng(user, "id")) return error(404, "No such address");
            if (!r.text("name").isEmpty()) {
                a.addProperty("name", r.text("name"));
                a.getAsJsonObject("formatted").addProperty("address_one", r.text("name"));
            }
            if (r.body.has("lat") && r.body.has("lng")) {
                a.addProperty("lat", num(r.body, "lat"));
                a.addProperty("lng", num(r.body, "lng"));
                a.add("location", obj("lat", num(r.body, "lat"), "lng", num(r.body, "lng")));
            }
            return okData(addressJson(a));
        });
        route("DELETE", "address/(\\d+)", r -> {
            if (user == null) return needUser();
            JsonObject a = find("addresses", r.id(1));
            if (a == null || lng(a, "user_id") != lng(user, "id")) return error(404, "No such address");
            data.getAsJsonArray("addresses").remove(a);
            JsonArray left = new JsonArray();
            for (JsonObject b : all("addresses")) if (lng(b, "user_id") == lng(user, "id")) left.add(addressJson(b));
            return okData(obj("id", lng(a, "id"), "addresses", left));
        });
    }

    /** Ads whose expire date has not passed. */
    private JsonArray activeAds() {
        JsonArray out = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement ad : data.getAsJsonArray("advertisements")) {
            JsonObject expire = ad.getAsJsonObject().getAsJsonObject("expire_date");
            if (expire == null || !expire.has("date") || LocalDateTime.parse(expire.get("date").getAsString(), DATE).isAfter(now)) {
                out.add(ad);
            }
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        JsonObject body = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = ex.getRequestBody().readAllBytes();
        Reply reply = null;
        try {
            if (type != null && type.startsWith("application/json") && raw.length > 0) {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                body = new JsonObject();
                for (Map.Entry<String, String> e : parseQuery(new String(raw, StandardCharsets.UTF_8)).entrySet()) {
                    body.addProperty(e.getKey(), e.getValue());
                }
            } else if (type != null && type.startsWith("multipart/form-data")) {
                body = parseMultipart(raw, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
        } catch (RuntimeException e) {
            reply = error(400, "The request body could not be read");
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.replaceFirst("^Bearer ", "").trim();
        synchronized (this) {
            user = userOf(token);
            currency = data.getAsJsonObject("store").get("currency").getAsString();
            rate = 1;
            String wanted = ex.getRequestHeaders().getFirst("Currency");
            for (JsonElement c : data.getAsJsonArray("currencies")) {
                JsonObject co = c.getAsJsonObject();
                if (co.get("code").getAsString().equalsIgnoreCase(wanted == null ? "" : wanted) && "active".equals(str(co, "status"))) {
                    currency = co.get("symbol").getAsString();
                    rate = co.get("rate").getAsDouble();
                }
            }
            for (Object[] r : reply != null ? List.<Object[]>of() : routes.getOrDefault(method, List.of())) {
                Matcher m = ((Pattern) r[0]).matcher(path);
                if (m.matches()) {
                    @SuppressWarnings("unchecked")
                    Function<Request, Reply> h = (Function<Request, Reply>) r[1];
                    try {
                        reply = h.apply(new Request(method, m, query, body, token, path));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = error(500, "server error: " + e);
                    }
                    break;
                }
            }
        }
        if (reply == null) reply = error(404, "no route " + method + " " + path);
        synchronized (log) {
            log.add(method + " /api/v1/" + path + " -> " + reply.status);
        }
        System.out.println("[store-server] " + method + " /api/v1/" + path + (query.isEmpty() ? "" : " " + query) + " -> " + reply.status);
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Text parts become string values; a file part becomes "file:<name>:<bytes>". */
    private static JsonObject parseMultipart(byte[] raw, String boundary) {
        JsonObject out = new JsonObject();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            out.addProperty(name.group(1), file.find() ? "file:" + file.group(1) + ":" + value.length()
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
