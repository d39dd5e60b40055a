/*
 * Part of the shop server stand-in: the routes of one area of the app.
 * Addresses: address/all, create, update, default, delete, chooseAddress and
 * authentication on the API host, each for the logged-in user (Htc-Token header; 466 without a
 * session). The book of each user is an AddressBook.
 */
package shop;

import java.util.regex.Pattern;

class AddressRoutes {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern TELEPHONE = Pattern.compile("^1[3-9][0-9]{9}$");
    private static final Pattern POSTCODE = Pattern.compile("^[0-9]{6}$");
    private static final Pattern IDENTITY = Pattern.compile("^[0-9]{17}[0-9Xx]$");

    static void register(ShopServer server) {
        server.route("address/all", call -> book(server, call).listReply());
        server.route("address/create", call -> {
            Store.User user = call.requireUser();
            AddressBook book = AddressBook.of(server.store, user);
            AddressBook.Address address = new AddressBook.Address();
            fill(address, call);
            address.entity_id = AddressBook.nextId(server.store);
            book.addresses.add(address);
            // The first address is the default one, whatever the form says.
            if ("1".equals(call.param("is_default")) || book.defaultAddress() == null) {
                book.makeDefault(address);
            }
            return address;
        });
        server.route("address/update", call -> {
            AddressBook book = book(server, call);
            AddressBook.Address address = existing(book, call);
            fill(address, call);
            if ("1".equals(call.param("is_default"))) {
                book.makeDefault(address);
            } else {
                address.default_shipping = "0";
            }
            return address;
        });
        server.route("address/default", call -> {
            AddressBook book = book(server, call);
            book.makeDefault(existing(book, call));
            return book.listReply();
        });
        server.route("address/delete", call -> {
            AddressBook book = book(server, call);
            AddressBook.Address address = existing(book, call);
            book.addresses.remove(address);
            if (address.entity_id.equals(book.chosenId)) {
                book.chosenId = null;
            }
            if ("1".equals(address.default_shipping) && !book.addresses.isEmpty()) {
                book.makeDefault(book.addresses.get(0));
            }
            return null;
        });
        server.route("address/chooseAddress", call -> {
            AddressBook book = book(server, call);
            book.chosenId = existing(book, call).entity_id;
            return null;
        });
        server.route("address/authentication", call -> {
            AddressBook book = book(server, call);
            AddressBook.Address address = existing(book, call);
            String identity = call.param("identity");
            if (identity == null || !IDENTITY.matcher(identity.trim()).matches() || !checksumOk(identity.trim())) {
                throw new ShopServer.Failure(400, "身份证号码不正确");
            }
            address.identity = identity.trim().toUpperCase();
            return null;
        });
    }

    private static AddressBook book(ShopServer server, ShopServer.Call call) {
        return AddressBook.of(server.store, call.requireUser());
    }

    private static AddressBook.Address existing(AddressBook book, ShopServer.Call call) {
        AddressBook.Address address = book.find(call.require("id"));
        if (address == null) {
            throw new ShopServer.Failure(404, "地址不存在");
        }
        return address;
    }

    /** Checks the form's fields in the order the app's form checks them; the first fault is the answer. */
    private static void fill(AddressBook.Address address, ShopServer.Call call) {
        String email = trimmed(call, "email");
        String firstname = trimmed(call, "firstname");
        String region = trimmed(call, "region");
        String city = trimmed(call, "city");
        String county = trimmed(call, "county");
        String postcode = trimmed(call, "postcode");
        String street = trimmed(call, "street");
        String telephone = trimmed(call, "telephone");
        if (email.isEmpty()) {
            throw new ShopServer.Failure(400, "请输入邮箱");
        } else if (!EMAIL.matcher(email).matches()) {
            throw new ShopServer.Failure(400, "邮箱格式不正确");
        } else if (firstname.isEmpty()) {
            throw new ShopServer.Failure(400, "请输入收货人姓名");
        } else if (region.isEmpty() || city.isEmpty() || county.isEmpty()) {
            throw new ShopServer.Failure(400, "请选择所在地区");
        } else if (!POSTCODE.matcher(postcode).matches()) {
            throw new ShopServer.Failure(400, "邮编应为6位数字");
        } else if (street.isEmpty()) {
            throw new ShopServer.Failure(400, "请输入详细地址");
        } else if (!TELEPHONE.matcher(telephone).matches()) {
            throw new ShopServer.Failure(400, "手机号码格式不正确");
        }
        address.email = email;
        address.firstname = firstname;
        address.region = region;
        address.city = city;
        address.county = county;
        address.postcode = postcode;
        address.street = street;
        address.telephone = telephone;
    }

    private static String trimmed(ShopServer.Call call, String name) {
        String value = call.param(name);
        return value == null ? "" : value.trim();
    }

    /** The check digit of an 18-digit ID card number (GB 11643). */
    private static boolean checksumOk(String id) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }
}
