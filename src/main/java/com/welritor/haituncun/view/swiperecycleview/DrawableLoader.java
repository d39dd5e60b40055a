package com.welritor.haituncun.view.swiperecycleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Loads a drawable resource for the swipe list decorations.
 */
public class DrawableLoader {

    public static Drawable loadDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
