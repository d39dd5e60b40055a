/*
 * Given the empty view's image and text, decides whether PullRefreshListPresenter installs that
 * view as the list's empty view.
 */
package com.welritor.haituncun.listing;

import android.widget.ImageView;
import android.widget.TextView;

public interface EmptyLayoutChecker {

	boolean isEmptyLayout(ImageView avatar, TextView desc);
}
