/*
 * Lets a container tell a page it is shown or hidden, and get its title bar view.
 */
package com.welritor.haituncun.listing;

import android.view.View;

public interface ContentHost {
	void onShow();
	View getTitleBarView();
	void onHide();
}
