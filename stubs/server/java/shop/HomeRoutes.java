/*
 * Part of the shop server stand-in: the routes of one area of the app, the home screen:
 * the checks HomeActivity makes at start (app/check with the package download, system/start,
 * home/banner with its codes, push/bind) and the Home tab (seckill, boutiques, sellers in pages),
 * computed from resources/shop/home.json and products.json. The message dot
 * (message_center/new) is answered from the message centre by ProfileRoutes.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

class HomeRoutes {

    /** The shop's clock: seckill sessions are given in its local time. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    /** One push registration: the device, its registration id and the user it was bound for. */
    static class PushBinding {
        String deviceId;
        String registrationId;
        String customerId;
    }

    static void register(ShopServer server) {
        server.route("app/check", call -> checkVersion(server, call));
        server.route("app/download", call -> download(server, call));
        server.route("system/start", call -> startAdvert(server));
        server.route("home/banner", call -> banners(server, call.require("code")));
        server.route("push/bind", call -> bindPush(server, call));
        server.route("m_customer/api/getSeckill", call -> seckill(server));
        server.route("recommend/list-and-detail", call -> boutiques(server, call.intParam("product_count", 3)));
        server.route("recommend/detail", call -> boutiqueProducts(server, call.require("recommend_id")));
        server.route("recommend/jp-hk", call -> japanHongKong(server));
        server.route("seller/list", call -> sellers(server, call));
    }

    /** The push registrations by device id (shared: a device binds before anyone logs in). */
    static Map<String, PushBinding> pushBindings(Store store) {
        return store.shared("push_bindings", LinkedHashMap::new);
    }

    // ---------------------------------------------------------------- start-up checks

    /**
     * The release the shop offers, when it is newer than the version the app sends (HTC-X-VERSION);
     * otherwise status 304: the app is up to date.
     */
    private static Object checkVersion(ShopServer server, ShopServer.Call call) {
        JsonObject release = server.store.catalog.root.getAsJsonObject("app_version");
        String current = release.get("current_version").getAsString();
        String installed = call.headers.getOrDefault("htc-x-version", "");
        if (compareVersions(current, installed) <= 0) {
            return new ShopServer.Reply(304, "已是最新版本", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("current_version", current);
        info.addProperty("update_info", release.get("update_info").getAsString());
        info.addProperty("update_url", "http://" + call.headers.get("host") + "/app/download?version=" + current);
        info.addProperty("created_at", release.get("created_at").getAsString());
        return info;
    }

    /** Compares dotted version numbers part by part ("1.10.0" is newer than "1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parsePart(x[i]) : 0;
            int q = i < y.length ? parsePart(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The package of the offered release, as is (apk_size bytes, made from the version name).
     */
    private static Object download(ShopServer server, ShopServer.Call call) {
        JsonObject release = server.store.catalog.root.getAsJsonObject("app_version");
        String version = call.require("version");
        if (!version.equals(release.get("current_version").getAsString())) {
            throw new ShopServer.Failure(404, "没有这个版本");
        }
        byte[] seed = ("haituncun-" + version + ".apk\n").getBytes(StandardCharsets.US_ASCII);
        byte[] apk = new byte[release.get("apk_size").getAsInt()];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = seed[i % seed.length];
        }
        return new ShopServer.Raw("application/vnd.android.package-archive", apk);
    }

    /** The splash advert for the next start: the first enabled one; none gives status 404. */
    private static Object startAdvert(ShopServer server) {
        for (JsonElement e : server.store.catalog.array("start_adverts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("enabled").getAsBoolean()) {
                JsonObject advert = new JsonObject();
                for (String key : new String[]{"entity_id", "image_url", "target_url", "type"}) {
                    advert.add(key, a.get(key));
                }
                return advert;
            }
        }
        return new ShopServer.Reply(404, "暂无启动广告", null);
    }

    /** The enabled banners of one place (code), as the app's BaseData. */
    static JsonArray banners(ShopServer server, String code) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.store.catalog.array("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (code.equals(b.get("code").getAsString()) && b.get("enabled").getAsBoolean()) {
                JsonObject banner = new JsonObject();
                for (String key : new String[]{"entity_id", "name", "image_url", "target_url", "type"}) {
                    banner.add(key, b.get(key));
                }
                list.add(banner);
            }
        }
        return list;
    }

    /** Binds the device's push registration id, to the user of the session when there is one. */
    private static Object bindPush(ShopServer server, ShopServer.Call call) {
        PushBinding binding = new PushBinding();
        binding.deviceId = call.require("device_id");
        binding.registrationId = call.require("registration_id");
        Store.User user = call.user();
        binding.customerId = user == null ? null : user.id;
        pushBindings(server.store).put(binding.deviceId, binding);
        JsonObject o = new JsonObject();
        o.addProperty("device_id", binding.deviceId);
        o.addProperty("customer_id", binding.customerId);
        return o;
    }

    // ---------------------------------------------------------------- the Home tab

    /**
     * Today's seckill session (start and end are shop-local times of day); once it has ended,
     * tomorrow's. Times are seconds since the epoch, with the server's current time; each item is
     * a product at its seckill price, with the seckill stock left.
     */
    private static Object seckill(ShopServer server) {
        JsonObject s = server.store.catalog.root.getAsJsonObject("seckill");
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        LocalDate day = now.toLocalDate();
        LocalTime start = LocalTime.parse(s.get("start").getAsString());
        LocalTime end = LocalTime.parse(s.get("end").getAsString());
        if (!now.toLocalTime().isBefore(end)) {
            day = day.plusDays(1);
        }
        JsonObject o = new JsonObject();
        o.add("entity_id", s.get("entity_id"));
        o.add("seckill_title", s.get("seckill_title"));
        o.add("seckill_description", s.get("seckill_description"));
        o.addProperty("start_time", day.atTime(start).atZone(ZONE).toEpochSecond());
        o.addProperty("end_time", day.atTime(end).atZone(ZONE).toEpochSecond());
        o.addProperty("currentTime", now.toEpochSecond());
        o.addProperty("is_enabled", 1);
        o.add("title_image_url", s.get("title_image_url"));
        o.addProperty("status", now.toLocalDate().equals(day) && !now.toLocalTime().isBefore(start) ? "running" : "coming");
        JsonArray items = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = product(server, item.get("product_id").getAsString());
            JsonObject i = new JsonObject();
            i.add("name", p.get("name"));
            i.add("short_title", p.get("name"));
            i.add("image", p.get("image_url"));
            i.addProperty("url_path", p.get("target_url").getAsString().replaceFirst("^https?://[^/]+/", ""));
            i.addProperty("activity_price", yuan(item.get("activity_price")));
            i.addProperty("final_price", yuan(item.get("activity_price")));
            i.addProperty("price", yuan(p.get("price")));
            i.addProperty("qty", Math.min(item.get("qty").getAsInt(), p.get("stock").getAsInt()));
            i.add("from_date", o.get("start_time"));
            i.add("to_date", o.get("end_time"));
            items.add(i);
        }
        o.add("items", items);
        return o;
    }

    /** The home boutiques (pavilions) with their first productCount products. */
    private static Object boutiques(ShopServer server, int productCount) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.store.catalog.array("boutiques")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("home").getAsBoolean()) {
                list.add(boutique(server, b, productCount));
            }
        }
        return list;
    }

    /** All products of one boutique. */
    private static Object boutiqueProducts(ShopServer server, String id) {
        JsonObject b = server.store.catalog.find("boutiques", id);
        if (b == null) {
            throw new ShopServer.Failure(404, "精品馆不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement p : b.getAsJsonArray("products")) {
            list.add(productItem(server, p.getAsString()));
        }
        return list;
    }

    /** The Japan and Hong Kong pavilions as one page, each with its products and tabs. */
    private static Object japanHongKong(ShopServer server) {
        JsonObject o = new JsonObject();
        o.addProperty("name", "日本/香港精品馆");
        JsonArray stores = new JsonArray();
        for (JsonElement e : server.store.catalog.array("boutiques")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("jp_hk").getAsBoolean()) {
                JsonObject store = boutique(server, b, Integer.MAX_VALUE);
                store.addProperty("entity_id", b.get("entity_id").getAsString());
                JsonArray tabs = new JsonArray();
                for (JsonElement t : b.getAsJsonArray("tabs")) {
                    JsonObject tab = new JsonObject();
                    for (Map.Entry<String, JsonElement> f : t.getAsJsonObject().entrySet()) {
                        tab.addProperty(f.getKey(), f.getValue().getAsString());
                    }
                    tabs.add(tab);
                }
                store.add("tabs", tabs);
                for (JsonElement p : store.getAsJsonArray("products")) {
                    JsonObject product = p.getAsJsonObject();
                    product.addProperty("entity_id", product.get("entity_id").getAsString());
                }
                stores.add(store);
            }
        }
        o.add("stores", stores);
        return o;
    }

    private static JsonObject boutique(ShopServer server, JsonObject b, int productCount) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"entity_id", "name", "image_url", "indexImageUrl", "aggImageUrl", "tailImageUrl", "tabs"}) {
            o.add(key, b.get(key).deepCopy());
        }
        JsonArray products = new JsonArray();
        for (JsonElement p : b.getAsJsonArray("products")) {
            if (products.size() < productCount) {
                products.add(productItem(server, p.getAsString()));
            }
        }
        o.add("products", products);
        return o;
    }

    /**
     * The sellers, a page at a time: the app sends its 1-based page number as offset, limit
     * sellers a page, each with its first product_count products.
     */
    private static Object sellers(ShopServer server, ShopServer.Call call) {
        int page = Math.max(1, call.intParam("offset", 1));
        int limit = Math.max(1, call.intParam("limit", 20));
        int productCount = Math.max(0, call.intParam("product_count", 8));
        JsonArray all = server.store.catalog.array("sellers");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject s = all.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String key : new String[]{"entity_id", "name", "description", "activity_info", "logo", "image_url"}) {
                o.add(key, s.get(key));
            }
            o.addProperty("target_url", "https://m.shop.example/seller/" + s.get("entity_id").getAsString() + ".html");
            // the store page the app opens lists the goods of this catalogue (partner) id
            o.add("app_target_url", s.get("partner_id"));
            JsonArray products = new JsonArray();
            for (JsonElement p : s.getAsJsonArray("products")) {
                if (products.size() < productCount) {
                    products.add(productItem(server, p.getAsString()));
                }
            }
            o.add("product_list", products);
            list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------- products

    static JsonObject product(ShopServer server, String id) {
        JsonObject p = server.store.catalog.find("products", id);
        if (p == null) {
            throw new IllegalStateException("home.json names unknown product " + id);
        }
        return p;
    }

    /** A product in the shape of the app's Product (prices as the text shown). */
    static JsonObject productItem(ShopServer server, String id) {
        JsonObject p = product(server, id);
        JsonObject o = new JsonObject();
        o.add("entity_id", p.get("entity_id"));
        o.addProperty("type", 0);
        for (String key : new String[]{"name", "title", "sub_title", "description", "country", "image_url", "target_url"}) {
            o.add(key, p.get(key));
        }
        o.add("country_of_filter", p.get("country"));
        o.addProperty("split_order", "0");
        o.addProperty("msrp", yuan(p.get("msrp")));
        o.addProperty("original_price", yuan(p.get("original_price")));
        o.addProperty("activity_icon", "");
        return o;
    }

    static String yuan(JsonElement amount) {
        return "¥" + amount.getAsString();
    }
}
