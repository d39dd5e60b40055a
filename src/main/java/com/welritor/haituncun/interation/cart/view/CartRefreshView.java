/*
 * View contract for refreshing the cart: loading indicator, toast messages and updated items with
 * their totals.
 */
package com.welritor.haituncun.interation.cart.view;

import com.welritor.haituncun.entity.CartData;

import java.util.List;

public interface CartRefreshView {
	void showLoading();

	void hideLoading();

	void showToast(String msg);

	void updateCartItems(List items, CartData cartData);
}
