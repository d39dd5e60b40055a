/*
 * Part of the shop server stand-in: one user's cart, kept per user in the Store under "cart".
 * Each line is one product with its quantity and whether it is selected for checkout; item ids
 * are given out per cart and never reused. Read by CartRoutes (and by the order routes, which
 * check out the selected lines).
 */
package shop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartState {

    public static class Line {
        public final String itemId;
        public final String productId;
        public int qty;
        public boolean checked = true;

        Line(String itemId, String productId, int qty) {
            this.itemId = itemId;
            this.productId = productId;
            this.qty = qty;
        }
    }

    public final List<Line> lines = new ArrayList<>();
    private int nextItemId = 1;

    /** The user's cart, made empty on first use. */
    public static CartState of(Store store, Store.User user) {
        return store.state(user, "cart", CartState::new);
    }

    public Line line(String itemId) {
        for (Line line : lines) {
            if (line.itemId.equals(itemId)) {
                return line;
            }
        }
        return null;
    }

    public Line lineOfProduct(String productId) {
        for (Line line : lines) {
            if (line.productId.equals(productId)) {
                return line;
            }
        }
        return null;
    }

    /** Adds a new selected line for the product. */
    public Line add(String productId, int qty) {
        Line line = new Line(String.valueOf(nextItemId++), productId, qty);
        lines.add(line);
        return line;
    }

    public List<Line> checked() {
        List<Line> result = new ArrayList<>();
        for (Line line : lines) {
            if (line.checked) {
                result.add(line);
            }
        }
        return result;
    }

    /** Drops the selected lines (after they were ordered). */
    public void removeChecked() {
        for (Iterator<Line> it = lines.iterator(); it.hasNext(); ) {
            if (it.next().checked) {
                it.remove();
            }
        }
    }
}
