package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

/**
 * An image the visitor sent (right).
 */
public class ImageRightHolder extends BaseImageHolder {

    public ImageRightHolder(Activity activity, View view) {
        super(activity, view);
    }
}
