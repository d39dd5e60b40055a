package com.welritor.haituncun.view.swiperecycleview.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around one list. Pulling down shows the spinner and calls the delegate's
 * onBGARefreshLayoutBeginRefreshing; endRefreshing() ends refreshing. With a RefreshViewHolder that enables loading more,
 * a RecyclerView child scrolled to its end calls the delegate's onBGARefreshLayoutBeginLoadingMore.
 */
public class BGARefreshLayout extends SwipeRefreshLayout {

    /**
     * Delegate: the first method starts a refresh; the second starts loading more and says whether it did.
     */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private RefreshViewHolder refreshViewHolder;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (delegate != null) {
                    delegate.onBGARefreshLayoutBeginRefreshing(BGARefreshLayout.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                                && delegate != null && refreshViewHolder != null
                                && refreshViewHolder.isLoadingMoreEnabled()) {
                            delegate.onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout.this);
                        }
                    }
                });
            }
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(RefreshViewHolder refreshViewHolder) {
        this.refreshViewHolder = refreshViewHolder;
    }

    /**
     * Ends refreshing: hides the spinner.
     */
    public void endRefreshing() {
        setRefreshing(false);
    }
}
