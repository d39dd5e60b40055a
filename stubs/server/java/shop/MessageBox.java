/*
 * Part of the shop server stand-in: a user's message centre: order
 * messages kept per user, and the promotions of resources/shop/profile.json ("promotions") with
 * what the user has seen and deleted of them. The "new" marks drive the message dots.
 */
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageBox {

    /** Order messages, newest first: {id, order_no, title, content, timestamp}. */
    public final List<JsonObject> orders = new ArrayList<>();
    /** An order message arrived since the order list was last read. */
    public boolean newOrders;
    /** Promotion message ids the user has been shown, and those the user deleted. */
    public final Set<String> seenPromotions = new HashSet<>();
    public final Set<String> deletedPromotions = new HashSet<>();
    private int nextId = 1;

    public static MessageBox of(Store store, Store.User user) {
        return store.state(user, "messages", MessageBox::new);
    }

    /** Adds an order message (newest first) and marks the order messages new. */
    public JsonObject addOrderMessage(String orderNo, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextId++));
        o.addProperty("order_no", orderNo);
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        orders.add(0, o);
        newOrders = true;
        return o;
    }

    /** The catalogue's promotions the user has not deleted, newest first. */
    public List<JsonObject> promotions(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.catalog.array("promotions")) {
            JsonObject o = e.getAsJsonObject();
            if (!deletedPromotions.contains(o.get("message_id").getAsString())) {
                list.add(o.deepCopy());
            }
        }
        list.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        return list;
    }

    /** Whether a promotion is there that the user has not been shown yet. */
    public boolean newPromotions(Store store) {
        for (JsonObject o : promotions(store)) {
            if (!seenPromotions.contains(o.get("message_id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
