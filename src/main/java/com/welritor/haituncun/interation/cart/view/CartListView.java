/*
 * View contract that receives updated cart items with their totals, or an error message.
 */
package com.welritor.haituncun.interation.cart.view;

import com.welritor.haituncun.entity.CartData;

import java.util.List;

/**
 * View interface for cart.
 */
public interface CartListView {
	void onCartUpdated(List items, CartData cartData);
	void showError(String message);
}
