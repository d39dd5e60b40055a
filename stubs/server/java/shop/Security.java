/*
 * Part of the shop server stand-in: the account-security state of a user kept beside Store.User
 * (phone and email live there): whether the email is confirmed by a code (codes and
 * identity tokens are AccountState's).
 */
package shop;

public class Security {

    public boolean emailConfirmed;

    public static Security of(Store store, Store.User user) {
        return store.state(user, "security", Security::new);
    }
}
