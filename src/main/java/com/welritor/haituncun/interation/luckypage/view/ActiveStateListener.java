/*
 * Single-method callback through which an implementer receives an active flag.
 */
package com.welritor.haituncun.interation.luckypage.view;

public interface ActiveStateListener {
	void setActive(boolean active);
}
