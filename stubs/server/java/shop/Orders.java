/*
 * Part of the shop server stand-in: the orders of one user (per-user state "orders"), made from
 * the user's cart by order/create.
 */
package shop;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Orders {

    /** How long (ms) an unpaid order waits for payment before it is cancelled: 30 minutes. */
    static final long PAY_WINDOW_MS = 30 * 60 * 1000L;

    public static class Line {
        public String productId;
        public String name;
        public String imageUrl;
        public String store;
        public int qty;
        public double price;
    }

    public static class Order {
        public int orderId;
        public String incrementId;
        public long createdAt;
        /** "pending" (no payment goes through here), "canceled" after the pay window. */
        public String status = "pending";
        /** The pay method chosen at create time, then the one of the last pay/payment call. */
        public String paymentMethod;
        public JsonObject address;
        public final List<Line> lines = new ArrayList<>();
        /** Taken off the goods' total (the app sends no coupon or points with its orders). */
        public double discount;
        /** Shipping of the order's stores, by the cart's rule (set by order/create). */
        public double shipping;
        /** Pay attempts made (pay/payment calls), by method. */
        public final List<String> payAttempts = new ArrayList<>();

        public double subtotal() {
            double sum = 0;
            for (Line line : lines) {
                sum += line.price * line.qty;
            }
            return sum;
        }

        public double grandTotal() {
            return Math.max(0, subtotal() - discount) + shipping;
        }

        public int count() {
            int n = 0;
            for (Line line : lines) {
                n += line.qty;
            }
            return n;
        }
    }

    public final List<Order> list = new ArrayList<>();

    /** Gives the order the next id of the server (ids start at 5001 and are never reused). */
    Order add(Store store, Order order) {
        int[] next = store.shared("orderIds", () -> new int[]{5001});
        order.orderId = next[0]++;
        order.incrementId = String.valueOf(100000000 + order.orderId);
        order.createdAt = System.currentTimeMillis();
        list.add(order);
        return order;
    }

    public Order find(String orderId) {
        for (Order order : list) {
            if (String.valueOf(order.orderId).equals(orderId) || order.incrementId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The user's orders (state "orders"). */
    public static Orders of(Store store, Store.User user) {
        return store.state(user, "orders", Orders::new);
    }
}
