package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

/**
 * An image the agent sent (left).
 */
public class ImageLeftHolder extends BaseImageHolder {

    public ImageLeftHolder(Activity activity, View view) {
        super(activity, view);
    }
}
