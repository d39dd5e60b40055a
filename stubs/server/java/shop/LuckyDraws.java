/*
 * Part of the shop server stand-in: the red-envelope (lucky money) events and one user's draws.
 * The events are those of the data file (resources/shop/lucky.json, "lucky_events": id, title,
 * url of the event page, start and end in China time, points won); an event is on between its
 * start and end. Each user's draws are kept in the user's state under "lucky_draws": one draw
 * per event.
 */
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

public class LuckyDraws {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    /** One draw: the "type" the app sent (1: use now, 0: check the points) and the points won. */
    public static class Draw {
        public String type;
        public int points;
    }

    /** The user's draws, by event id. */
    public final Map<String, Draw> draws = new LinkedHashMap<>();

    public static LuckyDraws of(Store store, Store.User user) {
        return store.state(user, "lucky_draws", LuckyDraws::new);
    }

    /** Whether the event is on now (between its start and end). */
    public static boolean isOn(JsonObject event) {
        LocalDateTime now = LocalDateTime.now(CHINA);
        return !now.isBefore(LocalDateTime.parse(event.get("start").getAsString(), TIME))
                && !now.isAfter(LocalDateTime.parse(event.get("end").getAsString(), TIME));
    }

    /** The first event that is on now, or null. */
    public static JsonObject current(Store store) {
        for (JsonElement e : store.catalog.array("lucky_events")) {
            if (isOn(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
