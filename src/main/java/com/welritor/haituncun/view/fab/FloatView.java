/*
 * Base for a bar whose look follows a scroll fraction from 0 to 1. setProgress fades the
 * background colour and the divider in with that fraction. On a stage change it also splits the
 * range at 25% and passes a rescaled fraction to applyDarkTheme or applyLightTheme, which
 * subclasses fill in. initViews must be called once the layout holding the divider exists; until
 * then setProgress returns at once.
 */
package com.welritor.haituncun.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welritor.haituncun.R;
import com.welritor.haituncun.util.CommonUtils;
import com.nineoldandroids.view.ViewHelper;

public class FloatView extends RelativeLayout {

    private View dividerView;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Above 25% the dark look fades in; below it the light look fades out.
    private void dispatchTheme(float progress) {
        // Example: progress 0.4 gives 40, so the dark hook gets (40-25)/25 = 0.6, and 0.5 or more
        // caps at 1. Progress 0.1 gives 10, so the light hook gets 1-10/25 = 0.6. The int cast
        // drops sub-percent changes.
        int progressPercent = (int) (progress * 100);
        if (progressPercent > 25) {
            applyDarkTheme(Math.min((progressPercent - 25) / 25f, 1f));
        }
        else {
            applyLightTheme(1 - (progressPercent / 25f));
        }
    }

    private void applyBackgroundAlpha(float progress) {
        setBackgroundColor(CommonUtils.toAlphaColor(getResources().getColor(R.color.bg_float), progress));
        ViewHelper.setAlpha(dividerView, progress);
    }

    public void initViews() {
        dividerView = findViewById(R.id.divider);
        ViewHelper.setAlpha(dividerView, 0f);
    }

    protected void applyLightTheme(float fraction) {
    }

    protected void applyDarkTheme(float fraction) {
    }

    public void setProgress(float progress, boolean stageChanged) {
        if (dividerView == null) return;
        if (stageChanged) {
            dispatchTheme(progress);
        }
        applyBackgroundAlpha(progress);
    }

}
