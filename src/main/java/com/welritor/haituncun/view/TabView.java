/*
 * A bottom-navigation tab whose child views come from an inflated layout. setTabInfo finds the
 * image and label once, sets the label text and draws the unchecked look. After that, setChecked
 * redraws only when the state actually changes. A tab marked with setFinalView uses its own style:
 * a green background, and when checked it hides the label and shows an animated up arrow.
 * setFinalView must come before setTabInfo for the first draw to use that style, and setTabInfo
 * must come before setChecked, because the views are null until then.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.TabInfo;
import com.welritor.haituncun.util.AnimationHelper;

/**
 * 自定义的底部导航Tab View
 */
public class TabView extends RelativeLayout {

    /**
     * Last state drawn; compared in updateCheckedState to skip redundant redraws.
     */
    private boolean checked;
    private boolean finalView;
    private ImageView imageView;
    private TabInfo tabInfo;
    private TextView textView;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void animateView(View view) {
        AnimationHelper.playAnimation(view, 500L);
    }

    /**
     * Passing force as true redraws even when checked is unchanged; setTabInfo relies on this for
     * the first draw.
     */
    private void updateCheckedState(boolean checked, boolean force) {
        if (force || this.checked != checked) {
            this.checked = checked;
            // The final tab is first reset to its resting look, so the branches below only need to
            // apply what differs from it.
            if (finalView) {
                setBackgroundResource(R.color.deep_green);
                imageView.setImageResource(tabInfo.getUncheckedImgId());
                textView.setTextColor(getResources().getColor(R.color.tab_text_disable));
                textView.setVisibility(VISIBLE);
            }
            if (this.checked) {
                if (finalView) {
                    textView.setVisibility(GONE);
                    imageView.setImageResource(R.drawable.arrow_up);
                    // A 500 ms animation plays each time the final tab becomes checked, but not
                    // when it is unchecked.
                    animateView(imageView);
                } else {
                    imageView.setImageResource(tabInfo.getCheckedImgId());
                    textView.setTextColor(getResources().getColor(R.color.deep_green));
                }
            } else {
                if (finalView) {
                    textView.setVisibility(VISIBLE);
                    imageView.setImageResource(tabInfo.getUncheckedImgId());
                } else {
                    imageView.setImageResource(tabInfo.getUncheckedImgId());
                    textView.setTextColor(getResources().getColor(R.color.bottom_tab_text));
                }
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public void setChecked(boolean checked) {
        updateCheckedState(checked, false);
    }

    public void setFinalView(boolean isFinalView) {
        this.finalView = isFinalView;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
        // Only the first call finds the views and sets the label. Later calls just replace
        // tabInfo, and the icon follows it on the next state change.
        if (imageView == null) {
            imageView = findViewById(R.id.tab_image);
            textView = findViewById(R.id.tab_label);
            textView.setText(tabInfo.getTextId());
            updateCheckedState(false, true);
        }
    }
}
