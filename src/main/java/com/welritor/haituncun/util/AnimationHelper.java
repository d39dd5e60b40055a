package com.welritor.haituncun.util;

import android.view.View;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {

    /**
     * A short pop: the view shrinks and springs back to full size around its centre.
     */
    public static void playAnimation(View view, long duration) {
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
