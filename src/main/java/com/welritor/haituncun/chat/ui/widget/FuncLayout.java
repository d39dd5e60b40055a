package com.welritor.haituncun.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel under the chat input that shows one function view at a time (the function menu or
 * the emoticon pages), in the height of the soft keyboard.
 */
public class FuncLayout extends FrameLayout {

    public interface FuncLayoutListener {
        /**
         * The panel's height changed: its new height, 0 when it closed.
         */
        void onLayoutChanged(int funcHeight);

        void onStatusChanged();
    }

    private final List<FuncLayoutListener> listeners = new ArrayList<>();
    private View shownView;
    private int panelHeight;

    public FuncLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void addListener(FuncLayoutListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
            requestLayout();
        }
    }

    public void addFuncView(View view) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing(View view) {
        return getVisibility() == VISIBLE && shownView == view;
    }

    /**
     * Shows view, or closes the panel when view is already shown.
     */
    public void toggle(View view) {
        if (isShowing(view)) {
            hide();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
        shownView = view;
        setVisibility(VISIBLE);
        for (FuncLayoutListener listener : listeners) {
            listener.onLayoutChanged(panelHeight);
            listener.onStatusChanged();
        }
    }

    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        shownView = null;
        for (FuncLayoutListener listener : listeners) {
            listener.onLayoutChanged(0);
            listener.onStatusChanged();
        }
    }
}
