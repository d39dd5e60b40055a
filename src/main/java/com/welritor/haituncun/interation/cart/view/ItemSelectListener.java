/*
 * Callback reporting a chosen row's adapter position plus optional string data.
 */
package com.welritor.haituncun.interation.cart.view;

public interface ItemSelectListener {
    void onItemChosen(int position, String data);
}
