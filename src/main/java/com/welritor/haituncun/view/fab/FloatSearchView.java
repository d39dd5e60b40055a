/*
 * Themes a search bar that floats over a scrolling page. FloatView decides which theme hook to
 * call and with what fade fraction. This subclass then swaps the ring and search-box drawables
 * between their dark and light variants and fades the ring, the point text and the search box to
 * that fraction. initViews must run after the layout with ll_search, iv_ring and tv_point is
 * inflated, because both hooks use those views without null checks.
 */
package com.welritor.haituncun.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.nineoldandroids.view.ViewHelper;

public class FloatSearchView extends FloatView {

    private View searchLayout;
    private ImageView ringImage;
    private TextView pointText;

    public FloatSearchView(Context context) {
        this(context, null);
    }

    public FloatSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        // super.initViews() finds the divider, and FloatView.setProgress does nothing until that
        // field is set.
        super.initViews();
        searchLayout = findViewById(R.id.ll_search);
        ringImage = findViewById(R.id.iv_ring);
        pointText = findViewById(R.id.tv_point);
    }

    @Override
    protected void applyDarkTheme(float progress) {
        ringImage.setImageResource(R.drawable.ring_black);
        searchLayout.setBackgroundResource(R.drawable.bg_search_grey);
        // Swap drawables before handing progress to ViewHelper.setAlpha, so the dark-theme images are already in
        // place for the given progress.
        ViewHelper.setAlpha(ringImage, progress);
        ViewHelper.setAlpha(pointText, progress);
        ViewHelper.setAlpha(searchLayout, progress);
    }

    @Override
    protected void applyLightTheme(float progress) {
        ringImage.setImageResource(R.drawable.ring_white);
        searchLayout.setBackgroundResource(R.drawable.bg_search);
        // Here progress counts down: it is 1 at the top of the page and 0 once the scroll reaches
        // 25%, so the light look fades out as the user scrolls.
        ViewHelper.setAlpha(ringImage, progress);
        ViewHelper.setAlpha(pointText, progress);
        ViewHelper.setAlpha(searchLayout, progress);
    }
}
