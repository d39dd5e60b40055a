/*
 * Part of the shop server stand-in: the routes of one area of the app.
 * Cart: the cart is kept per user (CartState) and every change is computed here; each
 * route answers the whole cart again in the shape the app's CartData parses, grouped into one
 * store per country of origin (in the order the countries first appear in products.json). An
 * empty cart is answered as data null, which is what the app's cart screens take as "empty".
 * An item whose product has a promotion (products.json "cart_promotions") carries it, and the
 * presents it gives once reached, in the item's cart_promotion and gift_list.
 * cart/add is the product page's own add-to-cart call (the page then tells the app through its
 * appclient.addCart bridge); the app's ApiRequests has no call for it, so its name follows the
 * others: cart/add with product_id and qty.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CartRoutes {

    /** A store's checked goods below this amount pay its shipping fee. */
    static final double FREE_SHIPPING_FROM = 99;
    static final double SHIPPING_FEE = 10;

    static void register(ShopServer server) {
        // A guest has no cart: an empty one, not a session error, so the app shows its
        // logged-out empty view.
        server.route("cart/all", call -> {
            Store.User user = call.user();
            return user == null ? null : cartData(server.store, user);
        });

        server.route("cart/add", call -> {
            Store.User user = call.requireUser();
            String productId = call.require("product_id");
            int qty = call.intParam("qty", 1);
            JsonObject product = server.store.catalog.find("products", productId);
            if (product == null) {
                throw new ShopServer.Failure(404, "商品不存在");
            }
            if (qty < 1) {
                throw new ShopServer.Failure(400, "数量不能小于1");
            }
            CartState cart = CartState.of(server.store, user);
            CartState.Line line = cart.lineOfProduct(productId);
            int total = (line == null ? 0 : line.qty) + qty;
            checkStock(product, total);
            if (line == null) {
                cart.add(productId, qty);
            } else {
                line.qty = total;
                line.checked = true;
            }
            return cartData(server.store, user);
        });

        server.route("cart/change", call -> {
            Store.User user = call.requireUser();
            CartState.Line line = lineOf(server.store, user, call.require("item_id"));
            int qty = call.intParam("qty", 0);
            if (qty < 1) {
                throw new ShopServer.Failure(400, "数量不能小于1");
            }
            checkStock(product(server.store, line), qty);
            line.qty = qty;
            return cartData(server.store, user);
        });

        server.route("cart/select", call -> select(server.store, call, true));
        server.route("cart/cancel", call -> select(server.store, call, false));

        server.route("cart/remove", call -> {
            Store.User user = call.requireUser();
            String[] ids = itemIds(call);
            CartState cart = CartState.of(server.store, user);
            for (String id : ids) {
                CartState.Line line = cart.line(id);
                if (line != null) {
                    cart.lines.remove(line);
                }
            }
            return cartData(server.store, user);
        });
    }

    private static Object select(Store store, ShopServer.Call call, boolean checked) {
        Store.User user = call.requireUser();
        CartState cart = CartState.of(store, user);
        for (String id : itemIds(call)) {
            CartState.Line line = cart.line(id);
            if (line != null) {
                line.checked = checked;
            }
        }
        return cartData(store, user);
    }

    /** The form's item_ids: a JSON array of item ids. */
    private static String[] itemIds(ShopServer.Call call) {
        String[] ids;
        try {
            ids = ShopServer.GSON.fromJson(call.require("item_ids"), String[].class);
        } catch (JsonSyntaxException e) {
            throw new ShopServer.Failure(400, "参数错误 item_ids");
        }
        if (ids == null || ids.length == 0) {
            throw new ShopServer.Failure(400, "请选择商品");
        }
        return ids;
    }

    private static CartState.Line lineOf(Store store, Store.User user, String itemId) {
        CartState.Line line = CartState.of(store, user).line(itemId);
        if (line == null) {
            throw new ShopServer.Failure(404, "购物车中没有该商品");
        }
        return line;
    }

    private static JsonObject product(Store store, CartState.Line line) {
        return store.catalog.find("products", line.productId);
    }

    private static void checkStock(JsonObject product, int qty) {
        int stock = product.get("stock").getAsInt();
        if (stock <= 0) {
            throw new ShopServer.Failure(400, "商品已售罄");
        }
        if (qty > stock) {
            throw new ShopServer.Failure(400, "库存不足，最多购买" + stock + "件");
        }
    }

    /**
     * The item's single-product promotions (products.json "cart_promotions": buy min_qty, get the
     * gifts) as cart_promotion, and the presents they give as gift_list: each gift's qty times the
     * number of whole min_qty lots, once the line is selected and has reached min_qty.
     */
    private static void addPromotions(Store store, CartState.Line line, JsonObject item) {
        JsonArray promotions = new JsonArray();
        JsonArray gifts = new JsonArray();
        for (JsonElement e : store.catalog.array("cart_promotions")) {
            JsonObject rule = e.getAsJsonObject();
            if (!rule.get("product_id").getAsString().equals(line.productId)) {
                continue;
            }
            int minQty = rule.get("min_qty").getAsInt();
            int lots = line.checked ? line.qty / minQty : 0;
            JsonObject promotion = new JsonObject();
            promotion.addProperty("promotion_id", rule.get("promotion_id").getAsInt());
            promotion.addProperty("promotion_tip", lots > 0 ? "满" + minQty + "件送赠品"
                    : "再买" + (minQty - line.qty % minQty) + "件送赠品");
            promotion.addProperty("promotion_type", "单品");
            promotion.addProperty("promotion_uri", "https://m.shop.example/promotion/"
                    + rule.get("promotion_id").getAsInt() + ".html");
            promotions.add(promotion);
            for (JsonElement g : lots > 0 ? rule.getAsJsonArray("gifts") : new JsonArray()) {
                JsonObject p = store.catalog.find("products", g.getAsJsonObject().get("product_id").getAsString());
                JsonObject gift = new JsonObject();
                gift.addProperty("item_id", p.get("entity_id").getAsInt());
                gift.addProperty("product_id", p.get("entity_id").getAsInt());
                gift.addProperty("name", p.get("name").getAsString());
                gift.addProperty("image_url", p.get("image_url").getAsString());
                gift.addProperty("origin_price", p.get("price").getAsDouble());
                gift.addProperty("qty", g.getAsJsonObject().get("qty").getAsInt() * lots);
                gift.addProperty("single_promotion", "赠品");
                gifts.add(gift);
            }
        }
        item.add("cart_promotion", promotions);
        item.add("gift_list", gifts);
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /**
     * The user's whole cart as CartData: totals over the selected lines, one group per store.
     * Null when the cart is empty.
     */
    static JsonObject cartData(Store store, Store.User user) {
        CartState cart = CartState.of(store, user);
        if (cart.lines.isEmpty()) {
            return null;
        }
        // A store's id is its country's place among the countries of products.json, from 1.
        List<String> countries = new ArrayList<>();
        Map<String, List<CartState.Line>> byCountry = new LinkedHashMap<>();
        for (JsonElement e : store.catalog.array("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!countries.contains(p.get("country").getAsString())) {
                countries.add(p.get("country").getAsString());
            }
            for (CartState.Line line : cart.lines) {
                if (line.productId.equals(p.get("entity_id").getAsString())) {
                    byCountry.computeIfAbsent(p.get("country").getAsString(), k -> new ArrayList<>()).add(line);
                }
            }
        }
        JsonArray groups = new JsonArray();
        int checkedCount = 0;
        int totalCount = 0;
        double subtotal = 0;
        double shipping = 0;
        double discount = 0;
        for (Map.Entry<String, List<CartState.Line>> entry : byCountry.entrySet()) {
            String country = entry.getKey();
            int storeId = countries.indexOf(country) + 1;
            JsonArray items = new JsonArray();
            int groupChecked = 0;
            int groupCount = 0;
            double groupSubtotal = 0;
            double groupWeight = 0;
            String origin = country + "直邮";
            for (CartState.Line line : entry.getValue()) {
                JsonObject p = product(store, line);
                double price = p.get("price").getAsDouble();
                double original = p.get("original_price").getAsDouble();
                int stock = p.get("stock").getAsInt();
                String subTitle = p.get("sub_title").getAsString();
                if (subTitle.contains("· ")) {
                    origin = subTitle.substring(subTitle.lastIndexOf("· ") + 2);
                }
                groupCount += line.qty;
                if (line.checked) {
                    groupChecked += line.qty;
                    groupSubtotal += price * line.qty;
                    groupWeight += p.get("weight").getAsDouble() * line.qty;
                    discount += (original - price) * line.qty;
                }
                JsonObject item = new JsonObject();
                item.addProperty("item_id", line.itemId);
                item.addProperty("product_id", line.productId);
                item.addProperty("store_id", String.valueOf(storeId));
                item.addProperty("name", p.get("name").getAsString());
                item.addProperty("sku", "SKU" + line.productId);
                item.addProperty("image_url", p.get("image_url").getAsString());
                item.addProperty("url", p.get("target_url").getAsString());
                item.addProperty("qty", line.qty);
                item.addProperty("checked", line.checked ? 1 : 0);
                item.addProperty("status", 1);
                item.addProperty("final_price", money(price));
                item.addProperty("price", money(original));
                item.addProperty("original_price", money(original));
                item.addProperty("row_total", money(price * line.qty));
                item.addProperty("single_promotion", "");
                item.addProperty("buy_limit", stock);
                item.addProperty("buy_limit_tips", line.qty >= stock ? "最多购买" + stock + "件" : "");
                addPromotions(store, line, item);
                items.add(item);
            }
            boolean allChecked = groupChecked == groupCount;
            double groupShipping = groupChecked == 0 || groupSubtotal >= FREE_SHIPPING_FROM ? 0 : SHIPPING_FEE;
            JsonObject group = new JsonObject();
            group.addProperty("store_id", storeId);
            group.addProperty("store_name", country + "馆");
            group.addProperty("store_url", "https://m.shop.example/store/" + storeId + ".html");
            group.addProperty("country", "http://assets.shop.example/country/" + storeId + ".png");
            group.addProperty("shipping_origin", origin);
            group.addProperty("is_store_checked", allChecked ? 1 : 0);
            group.addProperty("total_count", groupCount);
            group.addProperty("checked_count", groupChecked);
            // The selected goods' weight: products.json "weight" (kg) times the quantity.
            group.addProperty("total_weight", String.format(Locale.ROOT, "%.2fkg", groupWeight));
            group.addProperty("tax_type", 0);
            // Import tax is borne by the seller here (the app labels it so): nothing to add.
            group.addProperty("tax_amount", money(0));
            group.addProperty("shipping_amount", money(groupShipping));
            group.addProperty("grand_total", money(groupSubtotal + groupShipping));
            group.addProperty("top_tips", groupChecked > 0 && groupShipping > 0
                    ? "再买" + money(FREE_SHIPPING_FROM - groupSubtotal) + "元即可包邮" : "");
            group.addProperty("bottom_tips", "");
            group.add("items", items);
            groups.add(group);
            checkedCount += groupChecked;
            totalCount += groupCount;
            subtotal += groupSubtotal;
            shipping += groupShipping;
        }
        JsonObject data = new JsonObject();
        data.addProperty("checked_count", checkedCount);
        data.addProperty("total_count", totalCount);
        data.addProperty("is_all_checked", checkedCount == totalCount ? 1 : 0);
        data.addProperty("currency_symbol", "¥");
        data.addProperty("total_amount", money(subtotal));
        data.addProperty("shipping_amount", money(shipping));
        data.addProperty("grand_total", money(subtotal + shipping));
        // Saved against the original prices; exactly "0" when nothing is saved (the app hides it then).
        data.addProperty("discount_amount", discount > 0 ? money(discount) : "0");
        data.addProperty("top_tips", "");
        data.add("group", groups);
        return data;
    }
}
