/*
 * Builds the refresh header in code: an outer container whose height follows the pull, holding a
 * fixed 60dp content area with a spinner and hint centred in it. The owning list sets the shown
 * height with setVisiableHeight and the hint with setState.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;

/**
 * Pull-down header of XListView: a spinner and a hint whose shown height follows the pull.
 * States: 0 normal ("pull to refresh"), 1 ready ("release to refresh"), 2 refreshing.
 */
public class XListViewHeader extends LinearLayout {
    private final LinearLayout container;
    private final ProgressBar loadView;
    private final TextView hintView;
    /**
     * The state starts at -1, which differs from 0, so the constructor's setState(0) is not
     * skipped by the same-state check.
     */
    private int state = -1;

    public XListViewHeader(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        // The container starts at height 0, so the header is fully hidden until the list grows it.
        // Its bottom gravity pins the content to the bottom edge, so a partial pull shows the
        // lower part of the content first.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        RelativeLayout content = new RelativeLayout(context);
        content.setId(R.id.xlistview_header_content_layout);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        // The content keeps its full 60dp height whatever the container's height, so it is clipped
        // rather than squeezed.
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        loadView = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        row.addView(loadView, new LayoutParams(size, size));
        hintView = new TextView(context);
        hintView.setPadding(size / 2, 0, 0, 0);
        row.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(row, rowParams);
        setState(0);
    }

    public void setState(int state) {
        // Repeating the current state returns early, so the hint text is set only on a real
        // change.
        if (state == this.state) {
            return;
        }
        this.state = state;
        switch (state) {
            case 1:
                hintView.setText("松开刷新");
                break;
            case 2:
                hintView.setText("正在刷新…");
                break;
            default:
                hintView.setText("下拉刷新");
                break;
        }
    }

    public void setVisiableHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Negative heights are clamped to 0, which simply hides the header.
        params.height = Math.max(0, height);
        container.setLayoutParams(params);
    }

    public int getVisiableHeight() {
        // This reads the layout param, not the measured height, so it returns the last value set
        // even before the next layout pass.
        return container.getLayoutParams().height;
    }

    public View getLoadView() {
        return loadView;
    }
}
