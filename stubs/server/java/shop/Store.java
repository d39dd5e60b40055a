/*
 * Part of the shop server stand-in: what it keeps in memory between requests: the catalogue,
 * the users with their sessions, and per-user state of each area (cart, addresses, orders,
 * coupons, messages, ...) kept under a name by the area's routes.
 */
package shop;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public class Store {

    public static class User {
        public String id;
        public String account;
        public String password;
        public String telephone = "";
        public String email = "";
        public String nickname = "";
        public String headimg = "";
        public String token;
        public int points;
        /** Per-user state of each area, by name. */
        final Map<String, Object> state = new HashMap<>();
    }

    public final Catalog catalog;
    public final Map<String, User> users = new LinkedHashMap<>();
    /** State not tied to a user (captchas issued, SMS codes sent, ...), by name. */
    private final Map<String, Object> shared = new HashMap<>();
    private int nextUserId = 1001;

    Store(Catalog catalog) {
        this.catalog = catalog;
    }

    public User addUser(String account, String password) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.account = account;
        user.password = password;
        user.nickname = account;
        users.put(user.id, user);
        return user;
    }

    /** Starts a new session for the user: a fresh token. */
    public String login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    public User userById(String id) {
        return users.get(id);
    }

    public User userByAccount(String account) {
        for (User user : users.values()) {
            if (account.equals(user.account) || account.equals(user.telephone) || account.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T state(User user, String name, Supplier<T> create) {
        return (T) user.state.computeIfAbsent(name, k -> create.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T shared(String name, Supplier<T> create) {
        return (T) shared.computeIfAbsent(name, k -> create.get());
    }
}
