/*
 * Callback carrying a new quantity value along with the row position it belongs to.
 */
package com.welritor.haituncun.interation.cart.view;

public interface QuantityListener {
    void onQuantityChanged(int value, int position);

}
