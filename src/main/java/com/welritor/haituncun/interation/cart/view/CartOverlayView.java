/*
 * Callbacks for a full-screen loading overlay, for loaded cart data and for failures carrying a
 * message.
 */
package com.welritor.haituncun.interation.cart.view;

import com.welritor.haituncun.entity.CartData;

import java.util.List;

public interface CartOverlayView {
	void showErrorAndFail(String msg);

	void onCartLoaded(CartData cartData, List items);

	void showOverlay();

	void hideOverlay();
}
