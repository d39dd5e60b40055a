/*
 * Part of the shop server stand-in: the articles each user likes (Store tab, ArticleRoutes).
 */
package shop;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ArticleLikes {

    /** The ids of the articles the user likes; none for a request without a user. */
    public static Set<String> of(Store store, Store.User user) {
        if (user == null) {
            return Collections.emptySet();
        }
        return store.state(user, "articleLikes", LinkedHashSet::new);
    }

    /** The article's base count plus every user who likes it now. */
    public static int count(Store store, JsonObject article) {
        String id = article.get("entity_id").getAsString();
        int count = article.get("likes").getAsInt();
        for (Store.User user : store.users.values()) {
            if (of(store, user).contains(id)) {
                count++;
            }
        }
        return count;
    }
}
