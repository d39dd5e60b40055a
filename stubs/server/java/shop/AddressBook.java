/*
 * Part of the shop server stand-in: one user's address book (the addresses, which one is the
 * default, which one the user chose for the next order), kept in the user's state under
 * "addresses". The address routes (AddressRoutes) change it; the order routes may read the
 * address of the next order with AddressBook.of(store, user).forOrder().
 */
package shop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressBook {

    /** One address, with the field names and String values the app reads (AddressBean). */
    public static class Address {
        public String entity_id;
        public String firstname;
        public String telephone;
        public String email;
        public String postcode;
        public String region;
        public String city;
        public String county;
        public String street;
        /** "1" for the default address, else "0". */
        public String default_shipping = "0";
        /** The ID card number once verified (address/authentication), else null. */
        public String identity;
    }

    public final List<Address> addresses = new ArrayList<>();
    /** The address the user chose for the next order (address/chooseAddress), or null. */
    public String chosenId;

    public static AddressBook of(Store store, Store.User user) {
        return store.state(user, "addresses", AddressBook::new);
    }

    /** A new address id, unique on this server. */
    static String nextId(Store store) {
        int[] next = store.shared("addressIds", () -> new int[]{1});
        return String.valueOf(next[0]++);
    }

    public Address find(String id) {
        for (Address address : addresses) {
            if (address.entity_id.equals(id)) {
                return address;
            }
        }
        return null;
    }

    public Address defaultAddress() {
        for (Address address : addresses) {
            if ("1".equals(address.default_shipping)) {
                return address;
            }
        }
        return null;
    }

    /** The address of the next order: the chosen one, else the default one, else null. */
    public Address forOrder() {
        Address chosen = chosenId == null ? null : find(chosenId);
        return chosen != null ? chosen : defaultAddress();
    }

    /** Makes the address the only default one. */
    void makeDefault(Address address) {
        for (Address other : addresses) {
            other.default_shipping = other == address ? "1" : "0";
        }
    }

    /** The reply of address/all and address/default: {"address": [...]}. */
    Map<String, Object> listReply() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("address", addresses);
        return reply;
    }
}
