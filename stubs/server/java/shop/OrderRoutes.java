/*
 * Part of the shop server stand-in: the routes of one area of the app.
 * Orders: settlement of the user's cart, orders made from its checked items, the pay
 * methods, payment requests for an order (answered with the data each pay SDK takes; no money
 * moves here), order info and the pending order with its pay window.
 * The cart is the cart area's CartState, the address the address area's AddressBook (read only;
 * the ordered lines leave the cart). Identity verification (address/authentication) is served by
 * AddressRoutes, on the same address book.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the checkout, order and payment replies from the user's cart, address book and order
 * list. Checked cart lines become order lines priced from the product catalogue and are grouped by
 * store name (the product's country plus "馆"), in the order each store first appears. Each store
 * group is charged shipping on its own, so the cart total alone does not decide the shipping.
 * Payment requests, order info and the pending-order view all look the order up through order().
 * That lookup turns a pending order older than the pay window into a canceled one, so the
 * cancellation only happens when an order is read. Stored pay codes are mapped back to the app's
 * native codes before they are sent, and every amount is written with two decimals.
 */
class OrderRoutes {

    /** The methods the shop offers, in the native codes the app's order form matches. */
    static final List<String> METHODS = Arrays.asList("alipay_payment", "wechat", "vtpayment_payment");

    static void register(ShopServer server) {
        server.route("order/settlement", call -> settlement(server.store, call.requireUser()));
        server.route("order/create", call -> create(server.store, call));
        server.route("pay/payment", call -> payment(server.store, call));
        server.route("pay/index/method", call -> methods(server.store, call));
        server.route("order/getOrder", call -> orderInfo(order(server.store, call)));
        server.route("m_sales/order/success", call -> orderInfo(order(server.store, call)));
        server.route("order/getPendingOrder", call -> pending(order(server.store, call)));
    }

    /** One order line from a cart line: the product's name, image, store and price come from the catalogue. */
    static Orders.Line line(Store store, CartState.Line cartLine) {
        Orders.Line line = new Orders.Line();
        line.productId = cartLine.productId;
        line.qty = cartLine.qty;
        JsonObject product = store.catalog.find("products", line.productId);
        if (product == null) {
            throw new ShopServer.Failure(400, "商品不存在 " + line.productId);
        }
        line.name = product.get("name").getAsString();
        line.imageUrl = product.get("image_url").getAsString();
        line.store = product.get("country").getAsString() + "馆";
        line.price = product.get("price").getAsDouble();
        return line;
    }

    /** A store's shipping by the cart's rule: its goods below CartRoutes.FREE_SHIPPING_FROM pay CartRoutes.SHIPPING_FEE. */
    static double shipping(List<Orders.Line> storeLines) {
        double total = 0;
        for (Orders.Line line : storeLines) {
            total += line.price * line.qty;
        }
        return total < CartRoutes.FREE_SHIPPING_FROM ? CartRoutes.SHIPPING_FEE : 0;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    // ---- routes ----

    /** The checkout page's data: the order's address (chosen, else default; with its verified identity), the checked cart lines by store, the pay methods. */
    static Object settlement(Store store, Store.User user) {
        List<Orders.Line> lines = new ArrayList<>();
        for (CartState.Line cartLine : CartState.of(store, user).checked()) {
            lines.add(line(store, cartLine));
        }
        JsonObject result = new JsonObject();
        AddressBook.Address address = AddressBook.of(store, user).forOrder();
        result.add("address", address == null ? null : ShopServer.GSON.toJsonTree(address));
        JsonObject cart = new JsonObject();
        double total = 0;
        double shipping = 0;
        int count = 0;
        Map<String, List<Orders.Line>> byStore = new LinkedHashMap<>();
        for (Orders.Line line : lines) {
            byStore.computeIfAbsent(line.store, k -> new ArrayList<>()).add(line);
            total += line.price * line.qty;
            count += line.qty;
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<Orders.Line>> e : byStore.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("store_name", e.getKey());
            group.addProperty("store_url", "https://m.shop.example/store/" + e.getKey());
            JsonArray items = new JsonArray();
            double groupTotal = 0;
            for (Orders.Line line : e.getValue()) {
                JsonObject item = new JsonObject();
                item.addProperty("product_id", line.productId);
                item.addProperty("name", line.name);
                item.addProperty("image_url", line.imageUrl);
                item.addProperty("qty", line.qty);
                item.addProperty("price", money(line.price));
                item.addProperty("final_price", money(line.price));
                item.addProperty("row_total", money(line.price * line.qty));
                items.add(item);
                groupTotal += line.price * line.qty;
            }
            double groupShipping = shipping(e.getValue());
            shipping += groupShipping;
            group.add("items", items);
            group.addProperty("shipping_amount", money(groupShipping));
            group.addProperty("grand_total", money(groupTotal + groupShipping));
            groups.add(group);
        }
        cart.addProperty("currency_symbol", "¥");
        cart.addProperty("total_count", count);
        cart.addProperty("checked_count", count);
        cart.addProperty("total_amount", money(total));
        cart.addProperty("grand_total", money(total + shipping));
        cart.addProperty("shipping_amount", money(shipping));
        cart.addProperty("discount_amount", "0.00");
        cart.add("group", groups);
        result.add("cart", cart);
        JsonObject points = new JsonObject();
        points.addProperty("points_amount", user.points);
        result.add("points", points);
        result.add("payment_method", ShopServer.GSON.toJsonTree(METHODS));
        return result;
    }

    /** Makes an order of the cart's checked lines for an address and a pay method; the lines leave the cart. */
    static Object create(Store store, ShopServer.Call call) {
        Store.User user = call.requireUser();
        String addressId = call.param("address_id");
        AddressBook.Address address = AddressBook.of(store, user).find(addressId == null ? "" : addressId);
        if (address == null) {
            throw new ShopServer.Failure(400, "请选择收货地址");
        }
        String method = call.param("pay_method");
        if (method == null || method.isEmpty()) {
            throw new ShopServer.Failure(400, "请选择支付方式");
        }
        Orders orders = Orders.of(store, user);
        Orders.Order order = new Orders.Order();
        CartState cart = CartState.of(store, user);
        for (CartState.Line cartLine : cart.checked()) {
            order.lines.add(line(store, cartLine));
        }
        if (order.lines.isEmpty()) {
            throw new ShopServer.Failure(400, "购物车中没有选中的商品");
        }
        for (List<Orders.Line> storeLines : groups(order).values()) {
            order.shipping += shipping(storeLines);
        }
        order.paymentMethod = method;
        order.address = ShopServer.GSON.toJsonTree(address).getAsJsonObject();
        orders.add(store, order);
        cart.removeChecked();
        JsonObject result = new JsonObject();
        result.addProperty("increment_id", order.incrementId);
        result.addProperty("order_id", order.orderId);
        result.addProperty("redirect_url", "https://m.shop.example/order/detail?order_id=" + order.orderId);
        return result;
    }

    static Orders.Order order(Store store, ShopServer.Call call) {
        Store.User user = call.requireUser();
        Orders.Order order = Orders.of(store, user).find(call.require("order_id"));
        if (order == null) {
            throw new ShopServer.Failure(404, "订单不存在");
        }
        if ("pending".equals(order.status) && System.currentTimeMillis() - order.createdAt > Orders.PAY_WINDOW_MS) {
            order.status = "canceled";
        }
        return order;
    }

    /** The data the pay SDK of the method takes for the order. */
    static Object payment(Store store, ShopServer.Call call) {
        Orders.Order order = order(store, call);
        String method = call.require("payment_method");
        if (!"pending".equals(order.status)) {
            throw new ShopServer.Failure(400, "订单状态不能支付");
        }
        String amount = money(order.grandTotal());
        JsonObject data = new JsonObject();
        if (method.startsWith("alipay")) {
            data.addProperty("partner", "2088000000000000");
            data.addProperty("seller_id", "pay@shop.example");
            data.addProperty("out_trade_no", order.incrementId);
            data.addProperty("subject", order.lines.get(0).name);
            data.addProperty("body", order.count() + " 件商品");
            data.addProperty("rmb_fee", amount);
            data.addProperty("notify_url", "https://m.shop.example/pay/alipay/notify");
            data.addProperty("service", "mobile.securitypay.pay");
            data.addProperty("payment_type", "1");
            data.addProperty("_input_charset", "utf-8");
            data.addProperty("it_b_pay", "30m");
            data.addProperty("show_url", "https://m.shop.example/order/detail?order_id=" + order.orderId);
            data.addProperty("currency", "CNY");
            data.addProperty("forex_biz", "FP");
            data.addProperty("sign", Integer.toHexString((order.incrementId + amount).hashCode()));
        } else if (method.equals("wechat") || method.equals("wxpay")) {
            data.addProperty("partnerid", "1900000109");
            data.addProperty("prepayid", "wx" + order.incrementId);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("timestamp", order.createdAt / 1000);
            data.addProperty("noncestr", Integer.toHexString(order.incrementId.hashCode()));
            data.addProperty("paysign", Integer.toHexString((order.incrementId + amount).hashCode()));
        } else if (method.startsWith("vtpayment")) {
            data.addProperty("tn", "TN" + order.incrementId + order.payAttempts.size());
        } else {
            throw new ShopServer.Failure(400, "不支持的支付方式");
        }
        order.paymentMethod = method;
        order.payAttempts.add(method);
        return data;
    }

    /** The pay methods to pay again with; the one of the user's last unpaid order is marked. */
    static Object methods(Store store, ShopServer.Call call) {
        Store.User user = call.requireUser();
        String last = null;
        for (Orders.Order order : Orders.of(store, user).list) {
            if ("pending".equals(order.status)) {
                last = nativeMethod(order.paymentMethod);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_close", "0");
        result.addProperty("pay_active", "");
        JsonArray items = new JsonArray();
        String[] titles = {"支付宝", "微信支付", "银联支付"};
        for (int i = 0; i < METHODS.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("name", METHODS.get(i));
            item.addProperty("title", titles[i]);
            item.addProperty("sort", String.valueOf(i + 1));
            item.addProperty("is_hide", "0");
            item.addProperty("isShow", METHODS.get(i).equals(last) ? 1 : 0);
            item.addProperty("is_default", i == 0 ? 1 : 0);
            items.add(item);
        }
        result.add("items", items);
        return result;
    }

    /** The native code of a web pay code (alipay → alipay_payment, wxpay → wechat, vtpayment → vtpayment_payment). */
    static String nativeMethod(String method) {
        if (method == null) {
            return null;
        }
        if (method.startsWith("alipay")) {
            return "alipay_payment";
        }
        if (method.startsWith("vtpayment")) {
            return "vtpayment_payment";
        }
        return method.equals("wxpay") ? "wechat" : method;
    }

    static Object orderInfo(Orders.Order order) {
        JsonObject result = new JsonObject();
        result.addProperty("order_id", order.incrementId);
        result.addProperty("increment_id", order.incrementId);
        result.addProperty("grand_total", money(order.grandTotal()));
        result.addProperty("subtotal", money(order.subtotal()));
        result.addProperty("shipping_amount", money(order.shipping));
        result.addProperty("payment_method", nativeMethod(order.paymentMethod));
        result.addProperty("status", order.status);
        result.addProperty("items_group_count", groups(order).size());
        result.addProperty("identity_status", order.address.has("identity") && !order.address.get("identity").isJsonNull() ? "1" : "0");
        return result;
    }

    static Map<String, List<Orders.Line>> groups(Orders.Order order) {
        Map<String, List<Orders.Line>> byStore = new LinkedHashMap<>();
        for (Orders.Line line : order.lines) {
            byStore.computeIfAbsent(line.store, k -> new ArrayList<>()).add(line);
        }
        return byStore;
    }

    /** An unpaid order with its address, the time left to pay (ms) and the methods to pay with. */
    static Object pending(Orders.Order order) {
        if (!"pending".equals(order.status)) {
            throw new ShopServer.Failure(400, "订单不是待支付状态");
        }
        JsonObject o = new JsonObject();
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(order.createdAt)));
        o.addProperty("increment_id", order.incrementId);
        o.addProperty("total_amount", money(order.subtotal()));
        o.addProperty("shipping_amount", money(order.shipping));
        o.addProperty("discount_amount", money(order.discount));
        o.addProperty("grand_total", money(order.grandTotal()));
        o.addProperty("total_count", String.valueOf(order.count()));
        o.addProperty("payment_method", nativeMethod(order.paymentMethod));
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<Orders.Line>> e : groups(order).entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("store_name", e.getKey());
            group.addProperty("store_url", "https://m.shop.example/store/" + e.getKey());
            JsonArray items = new JsonArray();
            for (Orders.Line line : e.getValue()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", line.name);
                item.addProperty("price", money(line.price));
                item.addProperty("qty", String.valueOf(line.qty));
                item.addProperty("image_url", line.imageUrl);
                items.add(item);
            }
            group.add("items", items);
            groups.add(group);
        }
        o.add("group", groups);
        JsonObject result = new JsonObject();
        result.add("order", o);
        JsonObject address = order.address.deepCopy();
        address.remove("entity_id");
        address.addProperty("entity_id", Integer.parseInt(order.address.get("entity_id").getAsString()));
        result.add("address", address);
        result.addProperty("cancel_time", (int) Math.max(0, Orders.PAY_WINDOW_MS - (System.currentTimeMillis() - order.createdAt)));
        result.add("payment", ShopServer.GSON.toJsonTree(METHODS));
        return result;
    }
}
