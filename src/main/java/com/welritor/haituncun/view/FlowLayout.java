/*
 * Places children left to right and wraps them onto a new line when the next one would pass the
 * inner width, like words in a paragraph. onMeasure measures each child and adds up line widths
 * and heights to size the view. onLayout repeats the same wrapping, stores each line's children,
 * height and horizontal start in three parallel lists, then positions every line using the
 * layout's gravity and each child's own vertical gravity. Children must carry FlowLayoutParams,
 * which add margins and a per-child gravity.
 */
package com.welritor.haituncun.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    /**
     * Starts as start (or left) plus top; setGravity keeps both parts filled.
     */
    private int gravity = (supportsRtl() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;
    /**
     * Parallel lists indexed by line, cleared and rebuilt on every onLayout; index i in each one
     * refers to the same line.
     */
    private final List<List<View>> lineViews = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineOffsets = new ArrayList<Integer>();

    /**
     * START and END gravities exist from API 14 on.
     */
    private static boolean supportsRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only a value above zero from attribute index 0 changes the gravity, so zero or an absent
        // attribute keeps the default.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.welritor.haituncun.R.styleable.FlowLayout, defStyle, 0);
        try {
            int index = ta.getInt(0, -1);
            if (index > 0) {
                setGravity(index);
            }
        } finally {
            ta.recycle();
        }
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    protected FlowLayoutParams createDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT on both axes, so onMeasure gives each one
        // a whole line's width.
        return new FlowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    protected FlowLayoutParams createLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new FlowLayoutParams(layoutParams);
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // When this fails, ViewGroup converts the params through generateLayoutParams before
        // adding the child.
        return super.checkLayoutParams(layoutParams) && layoutParams instanceof FlowLayoutParams;
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParams(p);
    }

    public int getGravity() {
        return this.gravity;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.lineViews.clear();
        this.lineHeights.clear();
        this.lineOffsets.clear();

        // Here lines break against the width inside the horizontal padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();

        int offset = 0;
        int lineHeight = 0;
        int lineWidth = 0;
        int layoutTop = getPaddingTop();

        List<View> list = new ArrayList<View>();
        float gravity2Factor = 0f;
        // Under this mask START and END reduce to LEFT and RIGHT, so they align like their
        // absolute forms without regard to layout direction.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                gravity2Factor = 0.5f;
                break;
            case Gravity.RIGHT:
                gravity2Factor = 1f;
                break;
            case Gravity.LEFT:
                gravity2Factor = 0f;
                break;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                FlowLayoutParams params = (FlowLayoutParams)view.getLayoutParams();
                int childWidth = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                int childHeight = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                if (lineWidth + childWidth > width) {
                    lineHeights.add(lineHeight);
                    lineViews.add(list);
                    // The line's free space times the factor sets its start. For example, inner
                    // width 200, line width 150 and centred gravity give 25 plus the left padding.
                    lineOffsets.add((int) ((width - lineWidth) * gravity2Factor) + getPaddingLeft());

                    layoutTop += lineHeight;
                    lineHeight = 0;
                    lineWidth = 0;
                    list = new ArrayList<View>();
                }

                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                list.add(view);
            }
        }

        // The last line is never closed inside the loop, so it is stored here; with no visible
        // children this stores one empty line of height 0.
        lineHeights.add(lineHeight);
        lineViews.add(list);
        lineOffsets.add((int) (gravity2Factor * (width - lineWidth)) + getPaddingLeft());

        layoutTop += lineHeight;

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                // layoutTop includes top padding. For example, height 200 with no bottom padding
                // and content ending at 120 gives an offset of 40.
                offset = (height - layoutTop - getPaddingBottom()) / 2;
                break;
            case Gravity.BOTTOM:
                // For example, height 200 with content ending at 120 and no bottom padding gives
                // 80; content taller than the view makes the offset negative and shifts every line
                // up.
                offset = height - layoutTop - getPaddingBottom();
                break;
            case Gravity.TOP:
                offset = 0;
                break;
        }

        int lineCount = lineViews.size();
        int lineY = getPaddingTop();
        for (int i = 0; i < lineCount; i++) {
            lineHeight = lineHeights.get(i);
            List<View> children = lineViews.get(i);
            int childCount = children.size();
            int lineX = lineOffsets.get(i);

            for (int j = 0; j < childCount; j++) {
                View child = children.get(j);
                if (child.getVisibility() != GONE) {
                    FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
                    // Children with MATCH_PARENT height are re-measured to the line height minus
                    // their vertical margins. Their width is based on their own measured width.
                    if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        int childWidth;
                        int childWidthMode;
                        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                            childWidth = child.getMeasuredWidth();
                            childWidthMode = MeasureSpec.EXACTLY;
                        } else if (params.width >= 0) {
                            childWidth = params.width;
                            childWidthMode = MeasureSpec.EXACTLY;
                        } else {
                            childWidthMode = MeasureSpec.AT_MOST;
                            childWidth = child.getMeasuredWidth();
                        }

                        int spec =  MeasureSpec.makeMeasureSpec(childWidth, childWidthMode);

                        // For example, line height 40 with margins of 5 and 5 measures the child
                        // to exactly 30.
                        child.measure(spec, MeasureSpec.makeMeasureSpec(lineHeight - params.topMargin - params.bottomMargin, MeasureSpec.EXACTLY));
                    }

                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();

                    int gravity = 0;
                    if (Gravity.isVertical(params.gravity)) {
                        // The match is on the vertical part, so CENTER counts as CENTER_VERTICAL.
                        // The default -1 leaves the child at the top of its line.
                        switch (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                            case Gravity.CENTER_VERTICAL:
                                // For example, line height 30, child height 10 and no margins give
                                // 10, centring the child in its line.
                                gravity = (lineHeight - childHeight - params.topMargin - params.bottomMargin) / 2;
                                break;
                            case Gravity.BOTTOM:
                                gravity = lineHeight - childHeight - params.topMargin - params.bottomMargin;
                                break;
                        }
                    }

                    // The layout-wide vertical offset is added to every child, so all lines move
                    // together.
                    child.layout(lineX + params.leftMargin, lineY + params.topMargin + gravity + offset,
                            lineX + childWidth + params.leftMargin, lineY + childHeight + params.topMargin + gravity + offset);

                    // The advance includes both margins, matching how the line's width was summed.
                    lineX += childWidth + params.leftMargin + params.rightMargin;
                }
            }

            // Lines stack by their stored heights, which already include children's vertical
            // margins.
            lineY += lineHeight;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This sets a provisional size that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Wrapping uses the width inside the horizontal padding, while heightSize keeps the full
        // spec size.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxLineWidth = 0;
        // Padding is counted once up front; line heights are added as each line closes.
        int layoutHeight = getPaddingTop() + getPaddingBottom();
        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            boolean isLastView = i == childCount - 1;
            // A GONE child takes no space, but when it is last it still closes the pending line so
            // the final line is counted.
            if (child.getVisibility() == GONE) {
                if (isLastView) {
                    maxLineWidth = Math.max(maxLineWidth, lineWidth);
                    layoutHeight += lineHeight;
                }
            } else {
                // The child is measured again below, and that later measure with specs built from
                // its params sets the size used for wrapping.
                measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, layoutHeight);

                FlowLayoutParams params = (FlowLayoutParams)child.getLayoutParams();
                int childWidth;
                int childMode;
                if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // Margins come off the inner width, so a MATCH_PARENT child fills a whole
                    // line.
                    childWidth = widthSize - params.leftMargin - params.rightMargin;
                    childMode = MeasureSpec.EXACTLY;
                } else if (params.width >= 0) {
                    childWidth = params.width;
                    childMode = MeasureSpec.EXACTLY;
                } else {
                    // WRAP_CONTENT children may grow up to the inner width.
                    childWidth = widthSize;
                    childMode = MeasureSpec.AT_MOST;
                }

                int childHeight;
                int childHeightMode;
                if (params.height >= 0) {
                    childHeight = params.height;
                    childHeightMode = MeasureSpec.EXACTLY;
                } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                    childHeight = 0;
                    childHeightMode = MeasureSpec.UNSPECIFIED;
                } else {
                    childHeight = heightSize;
                    childHeightMode = MeasureSpec.AT_MOST;
                }

                int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, childMode);
                int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, childHeightMode);

                child.measure(widthSpec, heightSpec);

                childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                if (lineWidth + childWidth > widthSize) {
                    maxLineWidth = Math.max(maxLineWidth, lineWidth);
                    layoutHeight += lineHeight;
                    lineHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                    lineWidth = childWidth;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
                }

                if (isLastView) {
                    maxLineWidth = Math.max(maxLineWidth, lineWidth);
                    layoutHeight += lineHeight;
                }
            }
        }

        int selfWidth = getPaddingLeft() + getPaddingRight() + maxLineWidth;
        // Only EXACTLY modes replace the computed sizes; otherwise width is the widest line plus
        // padding and height the summed lines plus padding.
        selfWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : selfWidth;
        heightSize = heightMode == MeasureSpec.EXACTLY ? heightSize : layoutHeight;

        setMeasuredDimension(selfWidth, heightSize);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        // Passing the current value does nothing, so no layout is requested.
        if (this.gravity != gravity) {
            // no horizontal or relative (start/end) gravity given
            if((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                int property = supportsRtl() ? Gravity.START : Gravity.LEFT;
                gravity |= property;
            }

            // A missing vertical part becomes TOP.
            if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            // Relayout makes onLayout recompute the line offsets and vertical offset with the new
            // gravity.
            this.requestLayout();
        }

    }

    public static class FlowLayoutParams extends MarginLayoutParams {

        /**
         * Gravity.isVertical needs a positive value, so onLayout skips vertical alignment for -1.
         */
        public int gravity = -1;

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);

            try {
                // Read from index 0 of the child attributes; when absent the value stays -1.
                this.gravity = ta.getInt(0, -1);
            } finally {
                ta.recycle();
            }
        }

        public FlowLayoutParams(LayoutParams source) {
            super(source);
            // Margins are copied only when the source carries them; any other source leaves all
            // four margins at zero.
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                leftMargin = margins.leftMargin;
                topMargin = margins.topMargin;
                rightMargin = margins.rightMargin;
                bottomMargin = margins.bottomMargin;
            }
        }
    }
}
