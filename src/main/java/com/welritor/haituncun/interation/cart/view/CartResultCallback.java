/*
 * Reports either a load failure message or the loaded cart data together with its items.
 */
package com.welritor.haituncun.interation.cart.view;

import com.welritor.haituncun.entity.CartData;

import java.util.List;

public interface CartResultCallback {
	void showLoadFailed(String msg);

	void onCartLoaded(CartData cartData, List items);
}
