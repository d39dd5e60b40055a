/*
 * Either restarts a frame animation from its first frame each time playAnimation is called or, for
 * any other drawable, plays a brief scale-up-and-back pop centred on the view.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * ImageView that plays its frame animation (an animation-list drawable) on demand, e.g. the like
 * heart. A plain drawable gets a short pop instead.
 */
public class AnimImageView extends ImageView {

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void playAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) drawable;
            // Stopping and rewinding to frame 0 first makes a repeated call start the sequence
            // over, instead of leaving it mid-run or parked on its last frame.
            frames.stop();
            frames.selectDrawable(0);
            frames.start();
        } else {
            // The pop grows to 130% around the view's centre over 150 ms. The single reverse
            // repeat then shrinks it back, so the pop lasts 300 ms and ends at normal size.
            ScaleAnimation pop = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(150);
            pop.setRepeatCount(1);
            pop.setRepeatMode(Animation.REVERSE);
            startAnimation(pop);
        }
    }
}
