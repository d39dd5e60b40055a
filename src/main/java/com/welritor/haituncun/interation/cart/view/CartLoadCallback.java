/*
 * Callback that reports either the loaded cart items with their summary data or the exception that
 * ended loading.
 */
package com.welritor.haituncun.interation.cart.view;

import com.welritor.haituncun.entity.CartData;

import java.util.List;

/**
 * Load callback for cart data.
 */
public interface CartLoadCallback {

	void onDataLoaded(List<?> items, CartData cartData);

	void onError(Exception exception);
}
