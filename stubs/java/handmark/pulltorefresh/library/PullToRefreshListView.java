/*
 * Stand-in for the pull-to-refresh library's PullToRefreshListView (a customised handmark
 * PullToRefresh, not served here): a plain ListView that turns a downward pull at the top of the
 * list into a refresh, reports the pull to its listeners and tells when the last item shows.
 * Only the members the app calls. Written from the app's callers.
 */
package handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    /** Follows the pull: progress 0..1 of the pull distance, and whether floating views hide. */
    public interface OnHeaderListener {
        void onScroll(float progress);

        void setFabHidden(boolean hidden);
    }

    /** Told when a pull grows past the given distance (header shown) and when it ends. */
    public interface OnPullListener {
        void onHeaderShown();

        void onHeaderHidden();
    }

    private static final float FRICTION = 2.0f;

    private PullToRefreshBase.OnRefreshListener refreshListener;
    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener;
    private OnScrollListener scrollListener;
    private OnHeaderListener headerListener;
    private OnPullListener pullListener;
    private int pullThreshold;
    private int refreshDistance;

    private boolean refreshing;
    private boolean pulling;
    private boolean headerShown;
    private boolean lastItemNotified;
    private float downY;
    private float pullDistance;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                boolean lastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (lastVisible && !lastItemNotified) {
                    lastItemNotified = true;
                    if (lastItemVisibleListener != null) {
                        lastItemVisibleListener.onLastItemVisible();
                    }
                } else if (!lastVisible) {
                    lastItemNotified = false;
                }
            }
        });
    }

    /** The list itself: this view is the refreshable ListView. */
    public ListView getRefreshableView() {
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh started by a pull. */
    public void onRefreshComplete() {
        refreshing = false;
        resetPull();
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnHeaderListener(OnHeaderListener listener) {
        headerListener = listener;
    }

    /** The listener hears of a pull once it passes thresholdPx. */
    public void setOnPullListener(OnPullListener listener, int thresholdPx) {
        pullListener = listener;
        pullThreshold = thresholdPx;
    }

    /**
     * As the library's list: an empty view that is in no layout yet is put in the list's place
     * (into the list's parent, right above it), then shown while the list has no items.
     */
    @Override
    public void setEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getParent() == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.addView(emptyView, parent.indexOfChild(this) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        super.setEmptyView(emptyView);
    }

    /** Scrolls so the item at the position is at the top. */
    public void setScoolTop(int position) {
        setSelection(position);
    }

    private boolean isAtTop() {
        if (getCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    float distance = (ev.getY() - downY) / FRICTION;
                    if (!pulling && distance > 0 && isAtTop()) {
                        pulling = true;
                        // The list stops handling this gesture: no tap or scroll from it.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (headerListener != null) {
                            headerListener.setFabHidden(true);
                        }
                    }
                    if (pulling) {
                        updatePull(Math.max(0, distance));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (pullDistance >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        resetPull();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updatePull(float distance) {
        pullDistance = distance;
        if (headerListener != null) {
            headerListener.onScroll(Math.min(1f, distance / refreshDistance));
        }
        if (pullListener != null && !headerShown && distance > pullThreshold) {
            headerShown = true;
            pullListener.onHeaderShown();
        }
    }

    private void resetPull() {
        pullDistance = 0;
        if (headerListener != null) {
            headerListener.onScroll(0f);
            headerListener.setFabHidden(false);
        }
        if (headerShown) {
            headerShown = false;
            if (pullListener != null) {
                pullListener.onHeaderHidden();
            }
        }
    }
}
