/*
 * Controls a title bar supplied by a ContentHost: it shows or hides the title, subtitle, left and
 * right buttons and divider line, and sets their text, colour and icons. The constructor looks up
 * the child views once and sends left-button taps to host.onHide and right-button taps to
 * host.onShow.
 */
package com.welritor.haituncun.listing;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.ViewUtils;

/**
 * Drives the shared title bar. If the host has no title bar view, the child views stay null, and
 * every method except the constructor will then throw.
 */
public class TitleBarController {
    private View container;

    private View titleLine;

    private TextView titleText;

    private TextView subTitleText;

    private TextView leftButton;

    private TextView rightButton;

    public TitleBarController(final ContentHost host) {
        container = host.getTitleBarView();
        if (container != null) {
            titleLine = container.findViewById(R.id.title_line);
            titleText = container.findViewById(R.id.tv_title_bar);
            subTitleText = container.findViewById(R.id.tv_sub_title_bar);
            leftButton = container.findViewById(R.id.btn_left_title_bar);
            rightButton = container.findViewById(R.id.btn_right_title_bar);

            // The listener compares the tapped view with the stored buttons, not with view ids.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == leftButton) {
                        host.onHide();
                    } else if (v == rightButton) {
                        host.onShow();
                    }
                }
            };

            leftButton.setOnClickListener(clickListener);
            rightButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Makes the view visible before setting the text, so a part hidden by hideAllTitleParts comes
     * back as soon as it gets content.
     */
    private void applyText(TextView tv, String text, int textColor) {
        ViewUtils.setVisibilityIfChanged(tv, View.VISIBLE);
        tv.setText(text);
        tv.setTextColor(textColor);
    }

    /**
     * A null text is shown as empty. An iconRes of 0 or less removes every compound drawable, so
     * an icon left from an earlier call is cleared; otherwise the icon goes to setDrawableRes with
     * the gravity side and a 5 dp value.
     */
    private void applyTextWithIcon(TextView tv, String text, int textColor, int iconRes, int gravity) {
        ViewUtils.setVisibilityIfChanged(tv, View.VISIBLE);
        tv.setText(text == null ? "" : text);
        tv.setTextColor(textColor);
        if (iconRes > 0) {
            ViewUtils.setDrawableRes(tv, iconRes, gravity, DisplayUtils.dp2px(5.0F));
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Leaves only the divider line visible; each text part returns when its setter is called.
     */
    public void hideAllTitleParts() {
        ViewUtils.setVisibilityIfChanged(titleText, View.GONE);
        ViewUtils.setVisibilityIfChanged(subTitleText, View.GONE);
        ViewUtils.setVisibilityIfChanged(leftButton, View.GONE);
        ViewUtils.setVisibilityIfChanged(rightButton, View.GONE);
        ViewUtils.setVisibilityIfChanged(titleLine, View.VISIBLE);
    }

    public void setBarBackground(int bg) {
        container.setBackgroundColor(bg);
    }

    public void setLeftText(int iconRes, String text, int textColor) {
        applyTextWithIcon(leftButton, text, textColor, iconRes, Gravity.LEFT);
    }

    public void setTitleText(String text, int textColor) {
        applyText(titleText, text, textColor);
    }

    /**
     * Passing true also hides every text part, so set the title and buttons after this call;
     * passing false hides only the container and leaves the parts as they were.
     */
    public void setBarVisible(boolean visible) {
        if (visible) {
            setBarVisibility(View.VISIBLE);
            hideAllTitleParts();
        } else {
            setBarVisibility(View.GONE);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setBarVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(container, visibility);
    }

    public void setLeftVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(leftButton, visibility);
    }

    public void setRightText(int iconRes, String text, int textColor) {
        applyTextWithIcon(rightButton, text, textColor, iconRes, Gravity.RIGHT);
    }

    public void setTitleLineVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(titleLine, visibility);
    }
}
