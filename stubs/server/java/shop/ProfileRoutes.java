/*
 * Part of the shop server stand-in: the routes of one area of the app.
 * The profile tab (recommended goods, system info, message centre), coupons, the
 * avatar upload, the account information update and the account-security routes (isBinding,
 * bind, updateBind; the captchas, codes and identity tokens they check are AccountState's).
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ProfileRoutes {

    static void register(ShopServer server) {
        server.route("pt_catalog/home/getRecommendProductList", call -> recommend(server, call));
        server.route("system/info", call -> systemInfo(server, call));
        server.route("users/coupons", call -> coupons(server, call));
        server.route("users/coupon-count", call -> couponCount(server, call));
        server.route("users/bind-coupon", call -> {
            Store.User user = call.requireUser();
            return CouponBook.json(user, CouponBook.bind(server.store, user, call.require("code")));
        });
        // The home tab asks also when logged out (no token): nothing new then; a stale token gets 466.
        server.route("message_center/new", call -> {
            String token = call.headers.get("htc-token");
            Store.User user = token == null || token.isEmpty() ? null : call.requireUser();
            MessageBox box = user == null ? null : MessageBox.of(server.store, user);
            JsonObject o = new JsonObject();
            o.addProperty("has_new", box != null && (box.newOrders || box.newPromotions(server.store)) ? 1 : 0);
            return o;
        });
        server.route("message_center/list", call -> messageList(server, call));
        server.route("message_center/order", call -> {
            MessageBox box = MessageBox.of(server.store, call.requireUser());
            box.newOrders = false;
            return box.orders;
        });
        server.route("message_center/promotion", call -> {
            MessageBox box = MessageBox.of(server.store, call.requireUser());
            List<JsonObject> list = box.promotions(server.store);
            for (JsonObject o : list) {
                box.seenPromotions.add(o.get("message_id").getAsString());
            }
            return list;
        });
        server.route("message_center/del-order-msg", call -> {
            MessageBox box = MessageBox.of(server.store, call.requireUser());
            String id = call.require("message_id");
            for (Iterator<JsonObject> it = box.orders.iterator(); it.hasNext(); ) {
                if (it.next().get("id").getAsString().equals(id)) {
                    it.remove();
                    return "";
                }
            }
            throw new ShopServer.Failure(404, "消息不存在");
        });
        server.route("message_center/del-promotion-msg", call -> {
            MessageBox box = MessageBox.of(server.store, call.requireUser());
            String id = call.require("message_id");
            for (JsonObject o : box.promotions(server.store)) {
                if (o.get("message_id").getAsString().equals(id)) {
                    box.deletedPromotions.add(id);
                    return "";
                }
            }
            throw new ShopServer.Failure(404, "消息不存在");
        });
        server.route("image/upload", call -> upload(server, call));
        server.route("m_customer/account/updateinformation", call -> updateInformation(server, call));
        server.route("m_customer/account/isBinding", call -> {
            Store.User user = customer(server, call);
            JsonObject o = new JsonObject();
            o.addProperty("email", AccountState.emailOf(user));
            o.addProperty("email_confirmed", Security.of(server.store, user).emailConfirmed ? 1 : 0);
            o.addProperty("cellphone", AccountState.phoneOf(user));
            return o;
        });
        // A first phone or e-mail for the customer, with the code sent to it.
        server.route("m_customer/account/bind", call -> {
            Store.User user = customer(server, call);
            setContact(server, call, user);
            JsonObject o = new JsonObject();
            o.addProperty("msg", "绑定成功");
            return o;
        });
        // A new phone or e-mail in place of the old one: the identity token of the old one's check first.
        server.route("m_customer/account/updateBind", call -> {
            Store.User user = customer(server, call);
            if (AccountState.takeToken(server.store, call.param("token_code"), call.param("token_type")) != user) {
                throw new ShopServer.Failure(1065, "身份验证已失效，请重新验证");
            }
            setContact(server, call, user);
            return new JsonObject();
        });
    }

    /** The user a customer-host call names by customer_id (or its token). */
    static Store.User customer(ShopServer server, ShopServer.Call call) {
        Store.User user = call.user();
        if (user == null) {
            throw new ShopServer.Failure(404, "用户不存在");
        }
        return user;
    }

    /** Checks the captcha (when sent) and the code sent to the new phone or e-mail, then sets it. */
    private static void setContact(ShopServer server, ShopServer.Call call, Store.User user) {
        Store store = server.store;
        AccountState.checkCaptcha(store, call.param("uuid"), call.param("captcha"), false);
        boolean byEmail = call.param("email") != null;
        String target = byEmail ? call.require("email") : call.require("cellphone");
        Store.User holder = store.userByAccount(target);
        if (holder != null && holder != user) {
            throw new ShopServer.Failure(1058, byEmail ? "该邮箱已被其他账号绑定" : "该手机号已被其他账号绑定");
        }
        if (byEmail) {
            AccountState.checkEmailCode(store, target, call.param("code"));
            user.email = target;
            Security.of(store, user).emailConfirmed = true;
        } else {
            AccountState.checkSmsCode(store, target, call.param("code"));
            user.telephone = target;
        }
    }

    /** Best sellers first, in pages of `size`, in the shape of the app's GoodsRecommend. */
    private static Object recommend(ShopServer server, ShopServer.Call call) {
        int page = Math.max(1, call.intParam("p", 1));
        int size = Math.max(1, call.intParam("size", 10));
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : server.store.catalog.array("products")) {
            products.add(e.getAsJsonObject());
        }
        products.sort((a, b) -> Integer.compare(b.get("sales").getAsInt(), a.get("sales").getAsInt()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(products.size(), page * size); i++) {
            JsonObject p = products.get(i);
            String url = p.get("target_url").getAsString();
            JsonObject g = new JsonObject();
            g.addProperty("country", p.get("country").getAsString());
            g.addProperty("country_name", p.get("country").getAsString());
            g.addProperty("product", p.get("name").getAsString());
            g.addProperty("productImg", p.get("image_url").getAsString());
            g.addProperty("productUrl", url);
            g.addProperty("url_path", url.replaceFirst("^https?://[^/]+/", ""));
            g.addProperty("price", p.get("price").getAsString());
            g.addProperty("prices", p.get("price").getAsDouble());
            g.addProperty("original_price", p.get("original_price").getAsDouble());
            g.addProperty("is_in_stock", p.get("stock").getAsInt() > 0 ? 1 : 0);
            g.addProperty("stock_qty", p.get("stock").getAsDouble());
            g.addProperty("provider_id", p.get("brand_id").getAsInt());
            list.add(g);
        }
        return list;
    }

    /** The app's settings: download, rate and share links; the share link names the channel. */
    private static Object systemInfo(ShopServer server, ShopServer.Call call) {
        JsonElement info = server.store.catalog.root.get("system_info");
        if (info == null) {
            throw new ShopServer.Failure(500, "no system info");
        }
        JsonObject o = info.getAsJsonObject().deepCopy();
        String channel = call.param("channel");
        if (channel != null && !channel.isEmpty()) {
            o.addProperty("share_url", o.get("share_url").getAsString() + "?channel=" + channel);
        }
        return o;
    }

    /** The user's coupons of one state (now, old, used); the app sends its page number as offset. */
    private static Object coupons(ShopServer server, ShopServer.Call call) {
        Store.User user = call.requireUser();
        String type = call.param("type") == null ? "now" : call.param("type");
        int limit = Math.max(1, call.intParam("limit", 20));
        int page = Math.max(1, call.intParam("offset", 1));
        List<JsonObject> all = new ArrayList<>();
        for (CouponBook.Held held : CouponBook.of(server.store, user)) {
            if (held.state().equals(type)) {
                all.add(CouponBook.json(user, held));
            }
        }
        return all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
    }

    private static Object couponCount(ShopServer server, ShopServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject count = new JsonObject();
        count.addProperty("now", 0);
        count.addProperty("old", 0);
        count.addProperty("used", 0);
        for (CouponBook.Held held : CouponBook.of(server.store, user)) {
            count.addProperty(held.state(), count.get(held.state()).getAsInt() + 1);
        }
        return count;
    }

    /** Two rows, order messages (type 1) and promotions (type 2), each with its latest message. */
    private static Object messageList(ShopServer server, ShopServer.Call call) {
        Store.User user = call.requireUser();
        MessageBox box = MessageBox.of(server.store, user);
        JsonArray list = new JsonArray();
        List<JsonObject> promotions = box.promotions(server.store);
        list.add(row(1, "订单消息", box.orders.isEmpty() ? null : box.orders.get(0), box.newOrders));
        list.add(row(2, "促销消息", promotions.isEmpty() ? null : promotions.get(0), box.newPromotions(server.store)));
        return list;
    }

    private static JsonObject row(int type, String title, JsonObject latest, boolean hasNew) {
        JsonObject o = new JsonObject();
        o.addProperty("message_id", String.valueOf(type));
        o.addProperty("message_type", type);
        o.addProperty("title", title);
        o.addProperty("content", latest == null ? "暂无消息" : latest.get("title").getAsString());
        o.addProperty("timestamp", latest == null ? 0 : latest.get("timestamp").getAsLong());
        o.addProperty("image_url", "http://assets.shop.example/message/" + type + ".png");
        o.addProperty("has_new", hasNew ? 1 : 0);
        return o;
    }

    /** The avatar upload: a signed multipart form; status 0 with the image's URL as message. */
    private static Object upload(ShopServer server, ShopServer.Call call) {
        String tname = call.require("tname");
        String prefix = call.require("prefix");
        String uid = call.require("uid");
        if (!Crypto.uploadSign(tname + ":" + prefix + ":" + uid).equalsIgnoreCase(call.require("sign"))) {
            throw new ShopServer.Failure(401, "签名错误");
        }
        Store.User user = server.store.userById(uid);
        byte[] file = call.files.get("file");
        if (user == null || !"save_accout_avatar".equals(tname)) {
            throw new ShopServer.Failure(400, "参数错误");
        }
        if (file == null || file.length == 0) {
            throw new ShopServer.Failure(400, "缺少文件");
        }
        Map<String, byte[]> images = server.store.state(user, "uploads", java.util.LinkedHashMap::new);
        String url = "http://assets.shop.example/avatar/" + prefix + "/" + (images.size() + 1) + ".jpg";
        images.put(url, file);
        return new ShopServer.Reply(0, url, null);
    }

    /** Sets the fields sent (headimg, nickname, phone) on the customer. */
    private static Object updateInformation(ShopServer server, ShopServer.Call call) {
        Store.User user = customer(server, call);
        String nickname = call.param("nickname");
        if (nickname != null && (nickname.trim().length() < 2 || nickname.trim().length() > 12)) {
            throw new ShopServer.Failure(400, "昵称长度应为2到12个字符");
        }
        if (call.param("headimg") != null) {
            user.headimg = call.param("headimg");
        }
        if (nickname != null) {
            user.nickname = nickname.trim();
        }
        if (call.param("phone") != null) {
            user.telephone = call.param("phone");
        }
        return "";
    }
}
