/*
 * Part of the shop server stand-in: the coupons each user holds. A
 * coupon is one of the definitions of resources/shop/profile.json ("coupons"), bound by its
 * code; its state (current, expired, used) follows from its dates and the used mark. Other areas
 * (orders) may read and mark a user's coupons through the static methods.
 */
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class CouponBook {

    /** One coupon held by a user: its definition and what happened to it. */
    public static class Held {
        public final JsonObject definition;
        public final String couponId;
        public final String bindingTime;
        public boolean used;

        Held(JsonObject definition, String couponId, String bindingTime) {
            this.definition = definition;
            this.couponId = couponId;
            this.bindingTime = bindingTime;
        }

        public String code() {
            return definition.get("code").getAsString();
        }

        /** "now" (usable), "old" (expired, unused) or "used". */
        public String state() {
            if (used) {
                return "used";
            }
            return LocalDate.parse(definition.get("expiration_date").getAsString()).isBefore(LocalDate.now()) ? "old" : "now";
        }
    }

    private static int nextId = 5001;

    public static List<Held> of(Store store, Store.User user) {
        return store.state(user, "coupons", ArrayList::new);
    }

    /** The definition of a code (letters compared without case), or null. */
    public static JsonObject definition(Store store, String code) {
        for (JsonElement e : store.catalog.array("coupons")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return o;
            }
        }
        return null;
    }

    /** Binds the code to the user, checking it as the bind-coupon call does. */
    public static Held bind(Store store, Store.User user, String code) {
        JsonObject definition = definition(store, code);
        if (definition == null) {
            throw new ShopServer.Failure(404, "优惠券不存在");
        }
        for (Held held : of(store, user)) {
            if (held.definition == definition) {
                throw new ShopServer.Failure(409, "您已绑定过该优惠券");
            }
        }
        Held held = add(store, user, definition);
        if ("old".equals(held.state())) {
            of(store, user).remove(held);
            throw new ShopServer.Failure(410, "优惠券已过期");
        }
        return held;
    }

    /** Gives the user a coupon of the definition, without checks (gifts, orders). */
    public static Held add(Store store, Store.User user, JsonObject definition) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Held held = new Held(definition, String.valueOf(nextId++), now);
        of(store, user).add(0, held);
        return held;
    }

    /** Marks the user's usable coupon of that code used; false when there is none. */
    public static boolean use(Store store, Store.User user, String code) {
        for (Held held : of(store, user)) {
            if (held.code().equalsIgnoreCase(code) && "now".equals(held.state())) {
                held.used = true;
                return true;
            }
        }
        return false;
    }

    /** The coupon as the app's Coupon entity reads it. */
    public static JsonObject json(Store.User user, Held held) {
        JsonObject o = held.definition.deepCopy();
        o.addProperty("coupon_id", held.couponId);
        o.addProperty("customer_id", user.id);
        o.addProperty("binding_time", held.bindingTime);
        o.addProperty("created_at", held.bindingTime);
        return o;
    }
}
