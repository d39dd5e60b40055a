/*
 * Part of the shop server stand-in: the catalogue data it ships (resources/shop/*.json: products,
 * categories, brands, sellers, banners, seckill, boutiques, articles, ...), one file an area, read
 * once per reset into one object of top-level arrays. Routes read the parts they serve from it.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Catalog {

    public final JsonObject root;

    private Catalog(JsonObject root) {
        this.root = root;
    }

    /** The data files, one an area; each holds an object whose top-level keys are merged. */
    static final String[] FILES = {"products", "home", "catalog", "articles", "profile", "lucky"};

    static Catalog load() {
        JsonObject root = new JsonObject();
        for (String name : FILES) {
            InputStream in = Catalog.class.getResourceAsStream("/shop/" + name + ".json");
            if (in == null) {
                continue;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    root.add(e.getKey(), e.getValue());
                }
            } catch (Exception e) {
                throw new IllegalStateException(name + ".json", e);
            }
        }
        return new Catalog(root);
    }

    /** A top-level array of the data file, or an empty one. */
    public JsonArray array(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The object of a top-level array whose field "entity_id" (or "id") equals id, or null. */
    public JsonObject find(String name, String id) {
        for (JsonElement e : array(name)) {
            JsonObject o = e.getAsJsonObject();
            JsonElement key = o.has("entity_id") ? o.get("entity_id") : o.get("id");
            if (key != null && key.getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }
}
