/*
 * Switches the cart screen between login-related panels and edit-all button states.
 */
package com.welritor.haituncun.interation.cart.view;

public interface CartStateView {
	void showLoginView();

	void showUnloginView();

	void showEditAll();

	void showUnloginButton();
}
