/*
 * Static helpers that build and adjust Android views: measuring, creating tags and product rows,
 * height rules, visibility and padding tweaks, compound drawables, selection and strikethrough
 * styles, scrolling, and detaching. Several height helpers funnel into setHeightPx, which writes
 * the layout params and requests a layout. scaleIn relies on measureHeight to fill in the measured
 * size it pivots around.
 */
package com.welritor.haituncun.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Product;
import com.welritor.haituncun.view.FlowLayout;
import com.welritor.haituncun.view.ProductLayout;

import java.util.List;

public class ViewUtils {
    public static int measureHeight(View view) {
        // UNSPECIFIED in both directions lets the view report its natural size; the measured width
        // is set as a side effect too.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    public static TextView createTagView(Activity activity, String keyword, boolean withIcon) {
        TextView tagView = new TextView(activity);

        FlowLayout.FlowLayoutParams layoutParams = new FlowLayout.FlowLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Resources res = activity.getResources();
        int space = DisplayUtils.dp2px(10);
        int topBottomPadding = DisplayUtils.dp2px(8);
        int leftRightPadding = DisplayUtils.dp2px(15);
        // Only right and bottom margins are set, so tags in a FlowLayout are spaced 10dp apart
        // with no leading gap. withIcon only switches the text color.
        layoutParams.setMargins(0, 0, space, space);

        tagView.setLayoutParams(layoutParams);
        tagView.setBackgroundResource(R.color.bg_grey);
        tagView.setTextColor(res.getColor(withIcon ? R.color.text_blue : R.color.black));
        // The default unit of setTextSize is sp, so this is 13sp.
        tagView.setTextSize(13);
        tagView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
        tagView.setText(keyword);

        return tagView;
    }

    public static void fillProductList(Activity activity, LinearLayout container, List<Product> products) {
        // The container is cleared before the null check, so a null list leaves it empty instead
        // of showing stale products.
        container.removeAllViews();
        if (products == null) return;

        LayoutInflater inflater = activity.getLayoutInflater();
        // Width 0 with weight 1 makes the products share the row width equally, so three products
        // each get a third.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        for (Product product: products) {
            ProductLayout productLayout = (ProductLayout) inflater.inflate(R.layout.view_product, null);
            productLayout.bind(activity, product);
            container.addView(productLayout, layoutParams);
        }
    }

    /**
     * 设置View的高度
     * @param heightPx 高度（单位px）
     */
    public static void setHeightPx(View view, float heightPx) {
        // The view must already have layout params; the float height is truncated toward zero.
        view.getLayoutParams().height = (int)heightPx;
        view.requestLayout();
    }

    public static void setHeightByCount(View view, float originalHeight, int count) {
        float heightPx = originalHeight;

        // More than 6 items keeps the full height, 4–6 gives two thirds, 1–3 gives one third, and
        // 0 or fewer collapses to 0. For example, 300 px with 5 items gives 200 px.
        if (count <= 6) {
            if (count > 3) {
                heightPx = heightPx * 2 / 3;
            } else if (count > 0) {
                heightPx = heightPx / 3;
            } else {
                heightPx = 0;
            }
        }

        setHeightPx(view, heightPx);
    }

    /**
     * 设置View可见性（仅当不同时才设置）
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 设置View上部填充（仅第一个项有用）
     */
    public static void setTopPaddingIfNeeded(View view, int padding, int position) {
        if (position == 0) {
            view.setPadding(0, padding, 0, 0);
        } else {
            // Other positions have all four paddings zeroed, so a view that once had the top
            // padding loses it.
            view.setPadding(0, 0, 0, 0);
        }
    }

    public static void scaleIn(View view, long duration) {
        // This call is made for its side effect: it fills in the measured width and height used as
        // the pivot below.
        ViewUtils.measureHeight(view);
        // The view grows from 10% to full size on both axes around its center, with the pivot
        // given in pixels.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
        scaleAnimation.setDuration(duration);
        view.startAnimation(scaleAnimation);
    }

    /**
     * @param view       要设置内容的{@link TextView TextView}
     * @param resId      资源id
     * @param position   位置（Gravity.LEFT, Gravit.TOP, Gravity.RIGHT or Gravity.BOTTOM）
     * @param spacing    文字离图标的间距（画笔长度级别）
     * @throws IllegalArgumentException position参数不合法时将抛出该异常
     */
    public static void setDrawableRes(TextView view, int resId, int position, int spacing) {
        Resources res = view.getResources();
        Drawable drawable = res.getDrawable(resId);
        // Always uses the drawable's intrinsic size.
        setCompoundDrawable(view, drawable, position, true, spacing);
    }

    /**
     * 设置顶部、底部、左部、右部Drawable
     *
     * @param view       要设置内容的{@link TextView TextView}
     * @param drawable   图片
     * @param gravity    位置（Gravity.LEFT, Gravit.TOP, Gravity.RIGHT or Gravity.BOTTOM）
     * @param withBounds 是否使用Drawable图片原大小
     * @param spacing    文字离图标的间距（画笔长度级别）
     * @throws IllegalArgumentException position参数不合法时将抛出该异常
     */
    private static void setCompoundDrawable(TextView view, Drawable drawable, int gravity, boolean withBounds, int spacing) {
        Drawable left = null, top = null, right = null, bottom = null;

        // Only the absolute LEFT, TOP, RIGHT and BOTTOM constants are accepted; START, END or
        // combined values reach the default branch and throw.
        switch (gravity) {
            case Gravity.LEFT:
                left = drawable;
                break;
            case Gravity.TOP:
                top = drawable;
                break;
            case Gravity.RIGHT:
                right = drawable;
                break;
            case Gravity.BOTTOM:
                bottom = drawable;
                break;
            default:
                throw new IllegalArgumentException("position is invalid");
        }

        // setCompoundDrawables uses each drawable's current bounds, so a freshly loaded drawable
        // whose bounds were never set would not show; the intrinsic-bounds call sizes it first.
        if (withBounds) {
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        } else {
            view.setCompoundDrawables(left, top, right, bottom);
        }

        // Zero or negative spacing leaves the view's existing drawable padding unchanged.
        if (spacing > 0) {
            view.setCompoundDrawablePadding(spacing);
        }
    }


    public static void setSelectedStyle(TextView text, View indicator, boolean selected) {
        Resources resources = text.getResources();
        // Selected text gets 15sp white and a visible indicator. Unselected text gets 14sp in the
        // title color, and the indicator is GONE so it takes no space.
        if (selected) {
            text.setTextSize(15);
            text.setTextColor(resources.getColor(R.color.white));
            indicator.setVisibility(View.VISIBLE);
        } else {
            text.setTextSize(14);
            text.setTextColor(resources.getColor(R.color.text_title));
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * 为文本添加删除线
     *
     * @param textView      TextView
     * @param originalPrice 原价
     */
    public static void setStrikethroughText(TextView textView, String originalPrice) {
        SpannableString spannableString = new SpannableString(originalPrice);
        // The span covers the whole string.
        spannableString.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 按屏幕宽度的比例设置View的高度
     * @param v 待设置的View
     */
    public static void setHeightDp(View v, float heightDp) {
        // heightDp multiplies the screen width in pixels: a 1080 px wide screen with 0.55 gives
        // 594 px.
        float heightPx = DisplayUtils.getScreenWidth() * heightDp;
        setHeightPx(v, heightPx);
    }

    public static void setSmallHeight(View v) {
        setHeightDp(v, 0.55f);
    }

    public static void scrollTo(ScrollView scrollView, int y) {
        // The horizontal scroll position is always reset to 0.
        scrollView.scrollTo(0, y);
    }

    public static boolean removeFromParent(View view) {
        try {
            ViewParent parent = view.getParent();
            // Returns true only when a ViewGroup parent has removed the view; having no parent, or
            // any exception, gives false.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
