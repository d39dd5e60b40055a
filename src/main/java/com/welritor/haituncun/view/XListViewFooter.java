/*
 * Builds a footer holding one centred 48dp hint text. The owning list changes the text through
 * setState, stretches the footer with a bottom margin during a pull, and collapses or restores it
 * with hide and show.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-up footer of XListView; its bottom margin follows the pull.
 * States: 0 normal ("load more"), 1 ready ("release to load"), 2 loading.
 */
public class XListViewFooter extends LinearLayout {
    private final TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // The footer starts in state 0, so it never shows an empty hint.
        setState(0);
    }

    public void setState(int state) {
        if (state == 1) {
            hintView.setText("松开加载更多");
        } else if (state == 2) {
            hintView.setText("正在加载…");
        } else {
            hintView.setText("查看更多");
        }
    }

    public void setBottomMargin(int margin) {
        // Negative values are dropped, so this call never sets a margin below zero.
        if (margin < 0) {
            return;
        }
        LayoutParams params = (LayoutParams) hintView.getLayoutParams();
        params.bottomMargin = margin;
        hintView.setLayoutParams(params);
    }

    public int getBottomMargin() {
        return ((LayoutParams) hintView.getLayoutParams()).bottomMargin;
    }

    /**
     * Hiding sets the hint's height to 0 instead of removing the view. The footer stays in the
     * list, and show restores the 48dp height.
     */
    public void hide() {
        LayoutParams params = (LayoutParams) hintView.getLayoutParams();
        params.height = 0;
        hintView.setLayoutParams(params);
    }

    public void show() {
        LayoutParams params = (LayoutParams) hintView.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        hintView.setLayoutParams(params);
    }
}
