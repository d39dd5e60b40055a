/*
 * Part of the shop server stand-in: the routes of one area of the app, the catalogue:
 * the category tree, goods lists of a category, a partner store and a brand (sort, one attribute
 * filter, pages), their filter attributes, hot and all brands, and the search host (keyword match,
 * sort, facets with counts, filter, pages; hot words; suggestions). Everything is computed from
 * products.json and catalog.json (categories, partners, brands, countries, attributes).
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class CatalogRoutes {

    static final int SEARCH_PAGE_SIZE = 20;

    static void register(ShopServer server) {
        server.route("m_catalog/product/category", call -> categoryTree(server.store.catalog));
        server.route("m_catalog/product/list", call -> goodsPage(server.store.catalog, call,
                catalogGoods(server.store.catalog, call.intParam("catalogId", 0))));
        server.route("m_catalog/product/partner", call -> goodsPage(server.store.catalog, call,
                partnerGoods(server.store.catalog, call.intParam("catalogId", 0))));
        server.route("m_catalog/product/brandList", call -> goodsPage(server.store.catalog, call,
                brandGoods(server.store.catalog, call.intParam("optionId", 0))));
        server.route("m_catalog/product/attributes", call -> attributesOf(server.store.catalog,
                catalogGoods(server.store.catalog, call.intParam("catalogId", 0))));
        server.route("m_catalog/product/brandAttributes", call -> attributesOf(server.store.catalog,
                brandGoods(server.store.catalog, call.intParam("optionId", 0))));
        server.route("brand/hot-brands", call -> hotBrands(server.store.catalog));
        server.route("brand/all", call -> allBrands(server.store.catalog));
        server.route("v1/search", call -> search(server, call));
        server.route("v1/search/hot", call -> hotWords(server, call.intParam("count", 10)));
        server.route("v1/search/expanded", call -> expanded(server.store.catalog, keyword(call.param("kw"))));
    }

    // ---------------------------------------------------------------- categories and goods sets

    /** The tree in the shape the app reads: [{id, name, src, children: [{id, name, children: [{id, name, src}]}]}]. */
    static JsonArray categoryTree(Catalog catalog) {
        JsonArray tree = new JsonArray();
        for (JsonElement one : catalog.array("categories")) {
            tree.add(node(one.getAsJsonObject()));
        }
        return tree;
    }

    private static JsonObject node(JsonObject category) {
        JsonObject out = new JsonObject();
        out.add("id", category.get("id"));
        out.add("name", category.get("name"));
        if (category.has("src")) {
            out.add("src", category.get("src"));
        }
        if (category.has("children")) {
            JsonArray children = new JsonArray();
            for (JsonElement child : category.getAsJsonArray("children")) {
                children.add(node(child.getAsJsonObject()));
            }
            out.add("children", children);
        }
        return out;
    }

    /** The category of the tree with the id, or null. */
    private static JsonObject findCategory(JsonArray level, int id) {
        for (JsonElement e : level) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("id").getAsInt() == id) {
                return category;
            }
            if (category.has("children")) {
                JsonObject found = findCategory(category.getAsJsonArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The product category ids a category holds: its own, its descendants', and those it lists in catalog_ids. */
    private static void collectIds(JsonObject category, Set<Integer> ids) {
        ids.add(category.get("id").getAsInt());
        if (category.has("catalog_ids")) {
            for (JsonElement id : category.getAsJsonArray("catalog_ids")) {
                ids.add(id.getAsInt());
            }
        }
        if (category.has("children")) {
            for (JsonElement child : category.getAsJsonArray("children")) {
                collectIds(child.getAsJsonObject(), ids);
            }
        }
    }

    /** Goods of a catalogue id: a category of the tree, or a partner store (whose id is a catalogue id too). */
    static List<JsonObject> catalogGoods(Catalog catalog, int catalogId) {
        JsonObject category = findCategory(catalog.array("categories"), catalogId);
        if (category == null) {
            return partnerGoods(catalog, catalogId);
        }
        Set<Integer> ids = new HashSet<>();
        collectIds(category, ids);
        return products(catalog, p -> ids.contains(p.get("category_id").getAsInt()));
    }

    /**
     * Goods of a partner store: the products of the brands a partner of catalog.json carries; for
     * another id, the products the home tab's sellers (home.json) with that partner_id show.
     */
    static List<JsonObject> partnerGoods(Catalog catalog, int partnerId) {
        JsonObject partner = catalog.find("partners", String.valueOf(partnerId));
        if (partner != null) {
            Set<Integer> brands = new HashSet<>();
            for (JsonElement id : partner.getAsJsonArray("brand_ids")) {
                brands.add(id.getAsInt());
            }
            return products(catalog, p -> brands.contains(p.get("brand_id").getAsInt()));
        }
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : catalog.array("sellers")) {
            JsonObject seller = e.getAsJsonObject();
            if (seller.has("partner_id") && seller.get("partner_id").getAsInt() == partnerId && seller.has("products")) {
                for (JsonElement id : seller.getAsJsonArray("products")) {
                    ids.add(id.getAsInt());
                }
            }
        }
        return products(catalog, p -> ids.contains(p.get("entity_id").getAsInt()));
    }

    static List<JsonObject> brandGoods(Catalog catalog, int optionId) {
        return products(catalog, p -> p.get("brand_id").getAsInt() == optionId);
    }

    private static List<JsonObject> products(Catalog catalog, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalog.array("products")) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- attributes, filters, sorting

    /** The option id of a product for an attribute: the brand id, the country's code, the kind. */
    private static String optionId(Catalog catalog, JsonObject attribute, JsonObject product) {
        String value = product.get(attribute.get("product_field").getAsString()).getAsString();
        if ("country".equals(attribute.get("field").getAsString())) {
            return countryCode(catalog, value);
        }
        return value;
    }

    private static String optionName(Catalog catalog, JsonObject attribute, String id) {
        String field = attribute.get("field").getAsString();
        if ("brand".equals(field)) {
            JsonObject brand = brand(catalog, Integer.parseInt(id));
            return brand == null ? id : brand.get("name").getAsString();
        }
        if ("country".equals(field)) {
            JsonObject country = catalog.find("countries", id);
            return country == null ? id : country.get("name").getAsString();
        }
        return id;
    }

    static String countryCode(Catalog catalog, String name) {
        for (JsonElement e : catalog.array("countries")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        return name;
    }

    private static JsonObject brand(Catalog catalog, int optionId) {
        for (JsonElement e : catalog.array("brands")) {
            if (e.getAsJsonObject().get("option_id").getAsInt() == optionId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The filter groups of a set of goods, each with the options found among them and how many
     * goods have each: {kind, field, data: [{id, name, count}]}; groups with no option are left out.
     */
    static List<JsonObject> attributeGroups(Catalog catalog, List<JsonObject> goods) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : catalog.array("attributes")) {
            JsonObject attribute = e.getAsJsonObject();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject product : goods) {
                counts.merge(optionId(catalog, attribute, product), 1, Integer::sum);
            }
            if (counts.isEmpty()) {
                continue;
            }
            JsonArray options = new JsonArray();
            for (Map.Entry<String, Integer> option : counts.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", option.getKey());
                o.addProperty("name", optionName(catalog, attribute, option.getKey()));
                o.addProperty("count", option.getValue());
                options.add(o);
            }
            JsonObject group = new JsonObject();
            group.add("kind", attribute.get("kind"));
            group.add("field", attribute.get("field"));
            group.add("data", options);
            groups.add(group);
        }
        return groups;
    }

    static JsonObject attributesOf(Catalog catalog, List<JsonObject> goods) {
        JsonArray data = new JsonArray();
        for (JsonObject group : attributeGroups(catalog, goods)) {
            data.add(group);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /**
     * Keeps the goods matching every pair of a filter {"field":"option id", ...}.
     */
    static List<JsonObject> applyFilter(Catalog catalog, List<JsonObject> goods, String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return goods;
        }
        JsonObject wanted;
        try {
            wanted = JsonParser.parseString(filter).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ShopServer.Failure(400, "筛选条件错误");
        }
        List<JsonObject> kept = new ArrayList<>(goods);
        for (Map.Entry<String, JsonElement> pair : wanted.entrySet()) {
            JsonObject attribute = attribute(catalog, pair.getKey());
            if (attribute == null) {
                throw new ShopServer.Failure(400, "筛选条件错误");
            }
            String id = pair.getValue().getAsString();
            kept.removeIf(p -> !optionId(catalog, attribute, p).equals(id));
        }
        return kept;
    }

    private static JsonObject attribute(Catalog catalog, String field) {
        for (JsonElement e : catalog.array("attributes")) {
            if (e.getAsJsonObject().get("field").getAsString().equals(field)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static final Comparator<JsonObject> BY_PRICE = Comparator.comparingDouble(p -> p.get("price").getAsDouble());
    private static final Comparator<JsonObject> BY_SALES = Comparator.comparingInt(p -> p.get("sales").getAsInt());
    private static final Comparator<JsonObject> BY_ID = Comparator.comparingInt(p -> p.get("entity_id").getAsInt());

    /** A goods list page: {data: [Goods]}, sorted by sale=desc or price=asc|desc (else catalogue order), filtered by params. */
    static JsonObject goodsPage(Catalog catalog, ShopServer.Call call, List<JsonObject> goods) {
        List<JsonObject> list = applyFilter(catalog, goods, call.param("params"));
        if ("desc".equals(call.param("sale"))) {
            list.sort(BY_SALES.reversed().thenComparing(BY_ID));
        } else if ("asc".equals(call.param("price"))) {
            list.sort(BY_PRICE.thenComparing(BY_ID));
        } else if ("desc".equals(call.param("price"))) {
            list.sort(BY_PRICE.reversed().thenComparing(BY_ID));
        }
        JsonObject out = new JsonObject();
        out.add("data", page(catalog, list, call.intParam("page", 1), call.intParam("perNum", 20)));
        return out;
    }

    private static JsonArray page(Catalog catalog, List<JsonObject> list, int page, int size) {
        if (page < 1 || size < 1) {
            throw new ShopServer.Failure(400, "参数错误 page");
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
            data.add(goods(catalog, list.get(i)));
        }
        return data;
    }

    /** One product in the Goods shape the list and search screens read. */
    static JsonObject goods(Catalog catalog, JsonObject p) {
        String image = p.get("image_url").getAsString();
        String target = p.get("target_url").getAsString();
        String country = p.get("country").getAsString();
        JsonObject g = new JsonObject();
        g.add("entity_id", p.get("entity_id"));
        g.add("name", p.get("name"));
        g.add("price", p.get("price"));
        g.add("final_price", p.get("price"));
        g.add("original_price", p.get("original_price"));
        g.addProperty("symbol", "¥");
        g.addProperty("foreign_price_symbol", "¥");
        g.addProperty("country", country);
        g.addProperty("country_name", country);
        g.addProperty("country_of_shipments", countryCode(catalog, country));
        g.addProperty("big_image", image);
        // The search screen puts its own media prefix before image_url.
        g.addProperty("image_url", image.substring(image.lastIndexOf('/')));
        g.addProperty("url_path", target.replaceFirst("^https?://[^/]+/", ""));
        g.add("stock_qty", p.get("stock"));
        g.addProperty("is_stock", p.get("stock").getAsInt() > 0 ? 1 : 0);
        g.addProperty("is_in_stock", p.get("stock").getAsInt() > 0 ? 1 : 0);
        return g;
    }

    // ---------------------------------------------------------------- brands

    private static int brandSales(Catalog catalog, int optionId) {
        int sales = 0;
        for (JsonObject p : brandGoods(catalog, optionId)) {
            sales += p.get("sales").getAsInt();
        }
        return sales;
    }

    private static JsonObject brandOut(JsonObject brand) {
        JsonObject b = new JsonObject();
        b.add("option_id", brand.get("option_id"));
        b.add("name", brand.get("name"));
        b.add("image_url", brand.get("image_url"));
        return b;
    }

    /** The 8 best-selling brands, grouped by their country: [{name, brands: [Brand]}], best group first. */
    static JsonArray hotBrands(Catalog catalog) {
        List<JsonObject> brands = new ArrayList<>();
        for (JsonElement e : catalog.array("brands")) {
            brands.add(e.getAsJsonObject());
        }
        Map<Integer, Integer> sales = new HashMap<>();
        for (JsonObject b : brands) {
            sales.put(b.get("option_id").getAsInt(), brandSales(catalog, b.get("option_id").getAsInt()));
        }
        brands.sort(Comparator.comparingInt((JsonObject b) -> -sales.get(b.get("option_id").getAsInt())));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject b : brands.subList(0, Math.min(8, brands.size()))) {
            groups.computeIfAbsent(b.get("country").getAsString(), k -> new JsonArray()).add(brandOut(b));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject data = new JsonObject();
            data.addProperty("name", group.getKey() + "品牌");
            data.add("brands", group.getValue());
            out.add(data);
        }
        return out;
    }

    /** Every brand, by name. */
    static JsonArray allBrands(Catalog catalog) {
        List<JsonObject> brands = new ArrayList<>();
        for (JsonElement e : catalog.array("brands")) {
            brands.add(e.getAsJsonObject());
        }
        brands.sort(Comparator.comparing(b -> b.get("name").getAsString().toUpperCase(Locale.ROOT)));
        JsonArray out = new JsonArray();
        for (JsonObject b : brands) {
            out.add(brandOut(b));
        }
        return out;
    }

    // ---------------------------------------------------------------- search host

    /** The keyword as typed. */
    static String keyword(String kw) {
        return kw == null ? "" : kw.trim();
    }

    /** What a keyword is matched against: names, texts, kind, country, brand and category names. */
    private static String searchText(Catalog catalog, JsonObject p) {
        StringBuilder text = new StringBuilder();
        for (String field : new String[]{"name", "title", "sub_title", "description", "kind", "country"}) {
            text.append(p.get(field).getAsString()).append(' ');
        }
        JsonObject brand = brand(catalog, p.get("brand_id").getAsInt());
        if (brand != null) {
            text.append(brand.get("name").getAsString()).append(' ');
        }
        JsonObject category = findCategory(catalog.array("categories"), p.get("category_id").getAsInt());
        if (category != null) {
            text.append(category.get("name").getAsString());
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * How well a product matches every term of the keyword: 0 when a term is missing, else 3 for
     * each term in the name and 1 for each found elsewhere.
     */
    static int score(Catalog catalog, JsonObject p, String[] terms) {
        String text = searchText(catalog, p);
        String name = p.get("name").getAsString().toLowerCase(Locale.ROOT);
        int score = 0;
        for (String term : terms) {
            if (!text.contains(term)) {
                return 0;
            }
            score += name.contains(term) ? 3 : 1;
        }
        return score;
    }

    private static String[] terms(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        return k.isEmpty() ? new String[0] : k.split("\\s+");
    }

    /**
     * GET v1/search?kw&page[&sort][&filter]: {data: [Goods], facets: {field: {kind, field, data: [{id, name, count}]}}}.
     * sort 3 = price up, 4 = price down, 7 = sales; none = best match, then sales. An empty keyword finds nothing.
     */
    static Object search(ShopServer server, ShopServer.Call call) {
        Catalog catalog = server.store.catalog;
        String keyword = keyword(call.param("kw"));
        String[] terms = terms(keyword);
        Map<JsonObject, Integer> scores = new HashMap<>();
        List<JsonObject> found = new ArrayList<>();
        if (terms.length > 0) {
            for (JsonElement e : catalog.array("products")) {
                JsonObject p = e.getAsJsonObject();
                int score = score(catalog, p, terms);
                if (score > 0) {
                    scores.put(p, score);
                    found.add(p);
                }
            }
            if (call.intParam("page", 1) == 1) {
                server.store.<Map<String, Integer>>shared("searches", HashMap::new).merge(keyword, 1, Integer::sum);
            }
        }
        found = applyFilter(catalog, found, call.param("filter"));
        int sort = call.intParam("sort", 0);
        if (sort == 3) {
            found.sort(BY_PRICE.thenComparing(BY_ID));
        } else if (sort == 4) {
            found.sort(BY_PRICE.reversed().thenComparing(BY_ID));
        } else if (sort == 7) {
            found.sort(BY_SALES.reversed().thenComparing(BY_ID));
        } else {
            found.sort(Comparator.comparingInt((JsonObject p) -> -scores.get(p)).thenComparing(BY_SALES.reversed()));
        }
        JsonObject facets = new JsonObject();
        for (JsonObject group : attributeGroups(catalog, found)) {
            facets.add(group.get("field").getAsString(), group);
        }
        JsonObject out = new JsonObject();
        out.add("data", page(catalog, found, call.intParam("page", 1), SEARCH_PAGE_SIZE));
        out.add("facets", facets);
        return out;
    }

    /**
     * GET v1/search/hot?count: {word: searches}: the product kinds by their sales, best first; each
     * word's value is how often it was searched here (above 0 the app marks it).
     */
    static JsonObject hotWords(ShopServer server, int count) {
        Map<String, Integer> sales = new LinkedHashMap<>();
        for (JsonElement e : server.store.catalog.array("products")) {
            JsonObject p = e.getAsJsonObject();
            sales.merge(p.get("kind").getAsString(), p.get("sales").getAsInt(), Integer::sum);
        }
        List<String> words = new ArrayList<>(sales.keySet());
        words.sort(Comparator.comparingInt(w -> -sales.get(w)));
        Map<String, Integer> searches = server.store.shared("searches", HashMap::new);
        JsonObject out = new JsonObject();
        for (String word : words.subList(0, Math.min(Math.max(count, 0), words.size()))) {
            out.addProperty(word, searches.getOrDefault(word, 0));
        }
        return out;
    }

    /** GET v1/search/expanded?kw: up to 10 product names that match the keyword, best-selling first. */
    static JsonArray expanded(Catalog catalog, String keyword) {
        String[] terms = terms(keyword);
        List<JsonObject> found = new ArrayList<>();
        if (terms.length > 0) {
            for (JsonElement e : catalog.array("products")) {
                if (score(catalog, e.getAsJsonObject(), terms) > 0) {
                    found.add(e.getAsJsonObject());
                }
            }
        }
        found.sort(BY_SALES.reversed().thenComparing(BY_ID));
        JsonArray out = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(10, found.size()))) {
            out.add(p.get("name").getAsString());
        }
        return out;
    }
}
