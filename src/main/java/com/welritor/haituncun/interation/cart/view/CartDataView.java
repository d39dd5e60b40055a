/*
 * View contract for delivering cart lists with totals and for reporting loading and failure
 * states. CartAct implements it, switching panels and posting UI work to the main thread.
 */
package com.welritor.haituncun.interation.cart.view;

import com.welritor.haituncun.entity.CartData;

import java.util.List;

public interface CartDataView<T, K> {
	void showCartItems(List items, CartData cartData);

	void showCartData(List items, Object cartItems);

	void updateCartWithIndex(List items, int index, CartData cartData);

	void refreshCartWithIndex(List items, final int index, final CartData cartData);

	void showLoadFailed(String msg);

	void showErrorAndReset(String msg);

	void showLoading();

	void hideLoading();

	void showErrorAndLoadFail(String msg);

	void showLoadFailedState();
}
