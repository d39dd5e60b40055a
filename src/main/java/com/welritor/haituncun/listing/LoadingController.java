/*
 * Runs a data source's fetch on BackgroundExecutor and hands the result back through a Handler on
 * the looper of the thread that created this controller. loadPage uses the loading flag to keep
 * fetches from overlapping, and picks fetchPage or fetchData by the source's interface. For page 1
 * it also toggles the full-screen loading and failed views. The handler clears loading and passes
 * the result to the source's onResult only while the source reports isCreated; for page 1 it then
 * updates noMoreData and the views.
 */
package com.welritor.haituncun.listing;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.ViewUtils;

public class LoadingController implements View.OnClickListener {
    private final static String TAG = LoadingController.class.getSimpleName();
    private DataConsumer<?> dataSource;
    private View loadingView;
    private View failedView;
    private boolean loading;
    /**
     * Only ever set to true in this class; once set, loadPage runs only when forced or after a
     * login change.
     */
    private boolean noMoreData;
    /**
     * One-shot: showResult resets it, so it affects only the next page-1 load.
     */
    private boolean hideLoading;
    /**
     * Read and written under two names, since isCacheShown/isLoaded and setCacheShown/setLoaded
     * share this one flag.
     */
    private boolean cacheShown;

    public LoadingController(View contentView, DataConsumer<?> dataSource) {
        this.dataSource = dataSource;
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        loadingView = contentView.findViewById(R.id.layout_loading);
        failedView = contentView.findViewById(R.id.layout_load_failed);
        if (failedView != null) {
            failedView.setOnClickListener(this);
        }
    }

    /**
     * onLoadStart fires for every page-1 load. The views change only when the caller asked for the
     * loading view, and hideLoading then keeps it hidden instead of showing it.
     */
    private void showLoading(boolean isFirstPage) {
        dataSource.onLoadStart();
        if (isFirstPage) {
            if (loadingView != null) {
                ViewUtils.setVisibilityIfChanged(loadingView, hideLoading ? View.GONE : View.VISIBLE);
            }
            if (failedView != null) {
                ViewUtils.setVisibilityIfChanged(failedView, View.GONE);
            }
        }
    }

    private void showResult(boolean isFailed) {
        if (loadingView != null) {
            ViewUtils.setVisibilityIfChanged(loadingView, View.GONE);
        }
        if (failedView != null) {
            // the failed view shows only while no result has been accepted
            ViewUtils.setVisibilityIfChanged(failedView, !isFailed && !hideLoading ? View.VISIBLE : View.GONE);
        }
        hideLoading = false;
    }

    public void load(boolean forcedRefresh) {
        loadPage(forcedRefresh, 1, true);
    }

    public void loadPage(boolean forcedRefresh, final int page, final boolean shouldShowLoading) {
        // PullRefreshListPresenter always passes forcedRefresh as true, so for its calls only a
        // pending fetch blocks a new one.
        if ((ResponseCallback.isLoginChanged() || forcedRefresh || !noMoreData) && !loading) {
            if (page == 1) {
                showLoading(shouldShowLoading);
            }
            // Set before the task is queued, so a second call made before the handler runs is
            // dropped.
            loading = true;
            BackgroundExecutor.getInstance().execute((new Runnable() {
                @Override
                public void run() {
                    // A source that implements neither interface leaves this null, and the handler
                    // then ignores the message apart from clearing loading.
                    DataResult result = null;
                    boolean isPagedDataSource = false;
                    long start = System.currentTimeMillis();
                    if (dataSource instanceof PagedDataSource) {
                        isPagedDataSource = true;
                        result = ((PagedDataSource) dataSource).fetchPage(page);
                    } else if (dataSource instanceof SingleDataSource) {
                        result = ((SingleDataSource) dataSource).fetchData();
                    }
                    // arg1 carries the page number so the handler can tell page 1 apart.
                    final Message msg = handler.obtainMessage(1, page, 0, result);
                    long dur = System.currentTimeMillis() - start;
                    LogUtils.log(TAG, "fetch data cost time %s", dur);
                    // Paged first pages are delivered no sooner than 750 ms after the fetch began;
                    // e.g. a 200 ms fetch is sent after a further 550 ms.
                    if (isPagedDataSource && page == 1 && dur < 750) {
                        handler.sendMessageDelayed(msg, 750 - dur);
                    } else {
                        handler.sendMessage(msg);
                    }
                }
            }));
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Cleared before the checks, so a dropped result still lets the next loadPage run.
                loading = false;
                // Null results, or results for a source that no longer reports isCreated, are
                // dropped without touching the views.
                if (dataSource.isCreated() && msg.obj != null) {
                    DataResult result = (DataResult) msg.obj;
                    boolean failed = dataSource.onResult(result);
                    // Only page 1 changes noMoreData and the loading and failed views; later pages
                    // only reach onResult.
                    if (msg.arg1 == 1) {
                        if (failed) {
                            noMoreData = true;
                        }
                        showResult(noMoreData);
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == failedView) {
            // A tap on the failed view forces a fresh page-1 load with the loading view.
            load(true);
        }
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setHideLoading(boolean hide) {
        hideLoading = hide;
    }

    public boolean isCacheShown() {
        return cacheShown;
    }

    public void setCacheShown(boolean shown) {
        cacheShown = shown;
    }

    public boolean isLoaded() {
        return cacheShown;
    }

    public void setLoaded(boolean loaded) {
        cacheShown = loaded;
    }

    /**
     * FilterPanel treats a visible failed view as a closed drawer.
     */
    public boolean isFailedVisible() {
        return failedView != null && failedView.getVisibility() == View.VISIBLE;
    }

    public boolean isLoading() {
        return loading;
    }
}
