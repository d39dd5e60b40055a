/*
 * Part of the shop server stand-in: the routes of one area of the app.
 * The red-envelope game: whether an event is on (queryLuck) and the draw of its
 * envelope (luckyMoney), which adds the event's points to the user once.
 */
package shop;

import com.google.gson.JsonObject;

class LuckyRoutes {

    static void register(ShopServer server) {
        // The event on now, for anyone (customer_id may be empty): {id, ret: 1, url}, or ret 0.
        server.route("m_customer/activity/queryLuck", call -> {
            JsonObject event = LuckyDraws.current(server.store);
            JsonObject o = new JsonObject();
            o.addProperty("id", event == null ? null : event.get("id").getAsString());
            o.addProperty("ret", event == null ? 0 : 1);
            o.addProperty("url", event == null ? null : event.get("url").getAsString());
            return o;
        });
        // The user's draw in event id: the event's points once ({uri} of the event page); a
        // second draw gets status 409.
        server.route("m_customer/activity/luckyMoney", call -> {
            Store.User user = call.requireUser();
            String id = call.require("id");
            JsonObject event = server.store.catalog.find("lucky_events", id);
            if (event == null) {
                throw new ShopServer.Failure(404, "活动不存在");
            }
            if (!LuckyDraws.isOn(event)) {
                throw new ShopServer.Failure(400, "活动已结束");
            }
            LuckyDraws draws = LuckyDraws.of(server.store, user);
            if (draws.draws.containsKey(id)) {
                return new ShopServer.Reply(409, "您已经领取过这个红包了", null);
            }
            LuckyDraws.Draw draw = new LuckyDraws.Draw();
            draw.type = call.require("type");
            draw.points = event.get("points").getAsInt();
            draws.draws.put(id, draw);
            user.points += draw.points;
            JsonObject o = new JsonObject();
            o.addProperty("uri", event.get("url").getAsString());
            return o;
        });
    }
}
