/*
 * Single callback that hands a changed integer position to its listener.
 */
package com.welritor.haituncun.interation.cart.view;

public interface CartPositionListener {
	void onPositionChanged(int position);
}
