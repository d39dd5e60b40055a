package com.welritor.haituncun.view.swiperecycleview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of a swipe menu: background colour, size in pixels (-1 height = the row's height)
 * and a title in a colour.
 */
public class SwipeMenuItem {
    private final Context context;
    private int backgroundColor = Color.TRANSPARENT;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private String title;
    private int titleColor = Color.BLACK;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int color) {
        this.backgroundColor = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * The button as a view for a horizontal menu row.
     */
    View createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        view.setTextColor(titleColor);
        view.setBackgroundColor(backgroundColor);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }
}
