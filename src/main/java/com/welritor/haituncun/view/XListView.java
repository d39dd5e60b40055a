/*
 * A ListView with pull-down-to-refresh and pull-up-to-load-more. onTouchEvent turns finger travel
 * into header height at the top or footer bottom margin at the bottom, damped by OFFSET_RADIO. On
 * release it fires onRefresh or onLoadMore once past a threshold. A Scroller then eases the header
 * or footer back, one frame at a time, through computeScroll, with scrollTarget recording which of
 * the two it drives. The list registers itself as its own scroll listener and forwards to the
 * caller's listener, and callers end a refresh with stopRefresh.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.welritor.haituncun.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * 自定义一个支持pulltorefresh，加载更多的listview
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Values of scrollTarget, telling computeScroll whether Scroller positions are header heights
     * or footer margins.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Damping divisor: a 18 px finger move changes header height or footer margin by 10 px.
     */
    private static final float OFFSET_RADIO = 1.8F;

    /**
     * -1 means no reference point yet; the next touch event sets it from its raw Y.
     */
    private float lastY = -1;
    private OnScrollListener scrollListener;
    private OnXListViewListener listener;
    private OnXHeaderListener headerListener;

    private XListViewHeader header;
    private View headerView;
    RelativeLayout headerLayout;
    /**
     * Threshold for triggering a refresh, and the height the header rests at while refreshing.
     */
    int headerHeight;
    private XListViewFooter footer;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing = false;
    private boolean loading;
    private boolean hasAdapter = false;

    private int totalItemCount;
    private int scrollTarget;

    private Scroller scroller;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 处理下拉事件
     */
    private void updateHeaderHeight(float delta) {
        // Adds the damped delta to the current height; a negative delta shrinks it.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        updateHeaderAnimation(header.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            // Header states are 0 below the threshold and 1 once it is passed, and neither is set
            // while refreshing, so the refreshing state 2 is left alone.
            if (header.getVisiableHeight() > headerHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
        // Keeps the list pinned to its first row while the header grows.
        setSelection(0);
    }

    /**
     * 根据header的可见高度更新header的动画状态，并通知header监听
     * 
     * @param currHeight 目前的Y轴位移
     */
    private void updateHeaderAnimation(int currHeight) {
        // Example: headerHeight 200 and currHeight 50 give invertHeight 150 and ratio 0.75, so the
        // load view gets 0.25 alpha and scale; at 200 or more the ratio is 0 and the view is full
        // size.
        float invertHeight = headerHeight - Math.min(currHeight, headerHeight);
        float invertRatio = invertHeight / headerHeight;
        if (headerListener != null) {
            headerListener.onHeaderScroll(invertRatio);
        }
        setHeaderViewAnimation(1 - invertRatio);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super because the overridden setOnScrollListener only stores the caller's
        // listener; this registers the list itself with ListView.
        super.setOnScrollListener(this);

        header = new XListViewHeader(context);
        headerLayout = header.findViewById(R.id.xlistview_header_content_layout);
        // Goes through the overriding addHeaderView, so headerView starts as this header.
        addHeaderView(header);

        // Created here but only added to the list by the first setAdapter call.
        footer = new XListViewFooter(context);
        header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    /**
     * 处理上拉事件
     */
    private void updateFooterMargin(float delta) {
        // Delta is positive when dragging up, because onTouchEvent passes the negated finger move.
        int bottomMargin = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loading) {
            // Example: margin 40 plus 15 gives 55, which is over the 50 px threshold, so the
            // footer shows state 1.
            if (bottomMargin > 50) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }
        footer.setBottomMargin(bottomMargin);
    }

    private void notifyScrollChanged() {
        // Only caller listeners that also implement OnScrollCallback hear about header drags and
        // bounce frames.
        if (scrollListener instanceof OnScrollCallback) {
            ((OnScrollCallback) scrollListener).onXListViewScroll(this);
        }
    }

    /**
     * 重置头部高度为固定高
     */
    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        // A hidden header needs no animation.
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below the threshold stays where it is.
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        // Example: refreshing at height 300 with headerHeight 200 animates by -100 to 200. When
        // not refreshing, the header always collapses to 0.
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollTarget = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * 重置(隐藏)上拉栏
     */
    private void resetFooterMargin() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = SCROLLBACK_FOOTER;
            // Animates the margin from its current value down to 0.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    final void invokeLoadMore() {
        // Set before notifying, so later releases past the threshold do not load again; only
        // setPullLoadEnable(true) clears it.
        loading = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * 设置header中加载控件的动画状态
     * 
     * @param alpha
     */
    private void setHeaderViewAnimation(float alpha) {
        // One value drives alpha and both scales, so the load view fades and shrinks together.
        ViewHelper.setAlpha(header.getLoadView(), alpha);
        ViewHelper.setScaleX(header.getLoadView(), alpha);
        ViewHelper.setScaleY(header.getLoadView(), alpha);
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        if (refreshing) {
            // Cleared before resetHeaderHeight so that it collapses the header to 0 instead of
            // holding it at headerHeight.
            refreshing = false;
            resetHeaderHeight();
            header.setState(0);
        }
    }

    /**
     * 添加header并记录该header
     */
    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        // Remembers the last header added; onScroll checks it against the first visible child.
        headerView = v;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame copies its current Y to the chosen target, and
        // postInvalidate asks for the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == SCROLLBACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
                updateHeaderAnimation(header.getVisiableHeight());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Cached for onTouchEvent, which treats the list as at its end when the last visible
        // position equals this count minus one.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (view.getChildCount() == 0) {
            return;
        }

        final View firstChild = view.getChildAt(0);
        // Only while the header is the top child is its animation refreshed during normal
        // scrolling.
        if (firstChild == header || firstChild == headerView) {
            updateHeaderAnimation(header.getVisiableHeight());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 处理列表的上、下拉动
     * <p/>
     * A. 移动时：<br />
     * 1.第一项可见，并且header已显示或者往下拉动时，增加header的可见高度<br />
     * 2.最后一项可见，并且footer的bottomMargin > 0或者往上拉动时，增加footer的bottomMargin<br />
     * B. 抬起或取消时：<br />
     * 1.header可见高度超过headerHeight则进入刷新状态并通知listener，然后回弹header<br />
     * 2.footer的bottomMargin > 50则加载更多，然后回弹footer
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose DOWN never reached this view, so the first MOVE does not measure
        // from a stale point.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float delta = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top, a drag grows or shrinks the header if it is already showing or the
                // finger moves down.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || delta > 0)) {
                    updateHeaderHeight(delta / OFFSET_RADIO);
                    notifyScrollChanged();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || delta < 0)) {
                    // At the bottom, an upward drag gives a negative delta, so it is negated to
                    // grow the margin.
                    updateFooterMargin(-delta / OFFSET_RADIO);
                }
                break;
            // Handles UP, CANCEL and any other action: ends the drag and decides whether to
            // refresh or load before bouncing back.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && header.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        header.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footer.getBottomMargin() > 50 && !loading) {
                        invokeLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        // Always passes the event on, so ordinary list scrolling keeps working alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in with the first adapter; hasAdapter only ever changes from false to true.
        if (!hasAdapter) {
            hasAdapter = true;
            // Adding the footer before super.setAdapter matters because older ListView versions
            // take footer views only before an adapter is set.
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stored, because the list stays the registered listener and forwards each callback
        // to this one.
        scrollListener = listener;
    }

    public void setOnXHeaderListener(OnXHeaderListener l) {
        headerListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.hide();
            footer.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            // Enabling clears loading, which is the only place a finished load-more is reset.
            loading = false;
            footer.show();
            footer.setState(0);
            setFooterDividersEnabled(true);
            footer.setOnClickListener(new FooterClickListener(this));
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            // INVISIBLE keeps the header's space, and the header still follows drags, but no
            // refresh fires, since the release check needs pullRefreshEnabled.
            headerLayout.setVisibility(INVISIBLE);
        } else {
            headerLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置刷新时间，目前不做处理
     * 
     * @param raw 更新时间
     */
    public void setRefreshTime(String raw) {
    }

    public void setXListViewListener(OnXListViewListener l) {
        this.listener = l;
    }
}
