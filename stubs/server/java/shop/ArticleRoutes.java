/*
 * Part of the shop server stand-in: the routes of one area of the app.
 * Store tab (tunhaohuo): article categories, banners, paged articles, article detail with the
 * recommended goods, and likes. Data from articles.json (article_categories, article_banners,
 * articles) and products.json (an article tells of one product: its prices and page; its
 * recommends are product ids). Likes are kept per user (ArticleLikes); a count is the article's
 * base "likes" plus the users who like it now.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ArticleRoutes {

    static void register(ShopServer server) {
        server.route("tunhaohuo/list", call -> server.store.catalog.array("article_categories"));
        server.route("tunhaohuo/banner", call -> banners(server, call));
        server.route("tunhaohuo/articles", call -> articles(server, call));
        server.route("tunhaohuo/detail", call -> detail(server, call));
        server.route("tunhaohuo/recommends", call -> recommends(server, call));
        server.route("tunhaohuo/like", call -> like(server, call, true));
        server.route("tunhaohuo/unlike", call -> like(server, call, false));
    }

    private static JsonArray banners(ShopServer server, ShopServer.Call call) {
        String categoryId = call.require("category_id");
        JsonArray result = new JsonArray();
        for (JsonElement e : server.store.catalog.array("article_banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (banner.get("category_id").getAsString().equals(categoryId)) {
                result.add(banner);
            }
        }
        return result;
    }

    /** The app sends the page number (1, 2, ...) as offset, with limit articles a page. */
    private static JsonArray articles(ShopServer server, ShopServer.Call call) {
        String categoryId = call.require("category_id");
        int page = Math.max(1, call.intParam("offset", 1));
        int limit = call.intParam("limit", 20);
        Store.User user = call.user();
        JsonArray result = new JsonArray();
        int index = 0;
        for (JsonElement e : server.store.catalog.array("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (!article.get("category_id").getAsString().equals(categoryId)) {
                continue;
            }
            if (index >= (page - 1) * limit && index < page * limit) {
                JsonObject product = product(server, article);
                JsonObject row = new JsonObject();
                row.add("entity_id", article.get("entity_id"));
                row.add("title", article.get("title"));
                row.add("short_description", article.get("short_description"));
                row.addProperty("price", "¥" + product.get("price").getAsString());
                row.add("image_url", article.getAsJsonArray("image_list").get(0));
                row.addProperty("like", ArticleLikes.of(server.store, user).contains(id(article)) ? 1 : 0);
                row.addProperty("like_count", ArticleLikes.count(server.store, article));
                result.add(row);
            }
            index++;
        }
        return result;
    }

    private static JsonObject detail(ShopServer server, ShopServer.Call call) {
        JsonObject article = article(server, call);
        JsonObject product = product(server, article);
        JsonObject detail = new JsonObject();
        detail.add("entity_id", article.get("entity_id"));
        detail.add("title", article.get("title"));
        detail.add("description", article.get("description"));
        detail.addProperty("price", "¥" + product.get("price").getAsString());
        detail.addProperty("original_price", "¥" + product.get("original_price").getAsString());
        detail.add("url_path", product.get("target_url"));
        detail.add("image_list", article.get("image_list"));
        detail.addProperty("like", ArticleLikes.of(server.store, call.user()).contains(id(article)) ? 1 : 0);
        detail.addProperty("like_count", ArticleLikes.count(server.store, article));
        JsonObject share = new JsonObject();
        share.add("thumb", article.getAsJsonArray("image_list").get(0));
        share.add("title", article.get("title"));
        share.add("description", article.get("short_description"));
        detail.add("share", share);
        return detail;
    }

    /** The goods the article recommends (products.json), each with its image and page. */
    private static JsonArray recommends(ShopServer server, ShopServer.Call call) {
        JsonObject article = article(server, call);
        JsonArray result = new JsonArray();
        for (JsonElement id : article.getAsJsonArray("recommends")) {
            JsonObject product = server.store.catalog.find("products", id.getAsString());
            if (product != null) {
                JsonObject row = new JsonObject();
                row.add("article_id", article.get("entity_id"));
                row.add("image_url", product.get("image_url"));
                row.add("url_path", product.get("target_url"));
                result.add(row);
            }
        }
        return result;
    }

    private static JsonObject like(ShopServer server, ShopServer.Call call, boolean like) {
        Store.User user = call.requireUser();
        JsonObject article = article(server, call);
        if (like) {
            ArticleLikes.of(server.store, user).add(id(article));
        } else {
            ArticleLikes.of(server.store, user).remove(id(article));
        }
        JsonObject result = new JsonObject();
        result.add("entity_id", article.get("entity_id"));
        result.addProperty("like", like ? 1 : 0);
        result.addProperty("like_count", ArticleLikes.count(server.store, article));
        return result;
    }

    private static JsonObject article(ShopServer server, ShopServer.Call call) {
        JsonObject article = server.store.catalog.find("articles", call.require("article_id"));
        if (article == null) {
            throw new ShopServer.Failure(404, "文章不存在");
        }
        return article;
    }

    private static JsonObject product(ShopServer server, JsonObject article) {
        return server.store.catalog.find("products", article.get("product_id").getAsString());
    }

    private static String id(JsonObject article) {
        return article.get("entity_id").getAsString();
    }
}
