/*
 * Connects a PullToRefreshListView to a LoadMoreAdapter over one shared item list and asks the
 * LoadingController for pages. page holds the next page to request: refresh and pull-to-refresh
 * reset it to 1, loadMore asks for it, and appendItems advances it after each page that arrives
 * with data. handleResult takes each fetched page, ends the pull animation, reports failures and
 * appends the data. onLastItemVisible adds a one-time "no more" footer once paging stops.
 */
package com.welritor.haituncun.listing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.adapter.ItemRenderer;
import com.welritor.haituncun.adapter.LoadMoreAdapter;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.util.ToastUtils;

import handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PullRefreshListPresenter<T> implements ItemRenderer<T>, handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener,
		handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
	private LoadMoreAdapter<T> adapter;
	private PullToRefreshListView listView;
	private LoadingController loader;

	/**
	 * Shared with the adapter and returned live by getItems, so any change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<T> items;
	private int page;

	private ListCallback<T> listCallback;
	private EmptyLayoutChecker emptyChecker;
	/**
	 * Starts true and is cleared when the footer is added, so the footer is added at most once per
	 * presenter.
	 */
	private boolean footerShown = true;

	public PullRefreshListPresenter(Activity activity, View content, LoadingController loader, ListCallback<T> listCallback, EmptyLayoutChecker emptyChecker) {
		this.loader = loader;
		this.listCallback = listCallback;
		this.emptyChecker = emptyChecker;

		this.page = 1;
		// The callback's list view id must exist in content, because the listeners and adapter are
		// set on the view straight away.
		this.listView = content.findViewById(listCallback.getListViewId());
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		this.items = new ArrayList<T>();
		this.adapter = new LoadMoreAdapter<T>(activity, this, items, listCallback.getItemLayoutId(), null);
		listView.setAdapter(adapter);
		showEmptyView(activity, R.layout.view_nodata);
	}

	private void showEmptyView(Activity activity, int layoutId) {
		View emptyView = activity.getLayoutInflater().inflate(layoutId, null);
		ImageView avatar = emptyView.findViewById(R.id.iv_avatar);
		TextView desc = emptyView.findViewById(R.id.tv_desc);
		// The empty view is installed only if the checker accepts it; otherwise the list has none.
		if (emptyChecker.isEmptyLayout(avatar, desc)) {
			((ListView) listView.getRefreshableView()).setEmptyView(emptyView);
		}
	}

	private void appendItems(List<T> result) {
		// Pages are taken as 20 items long: a full page of 20 keeps load-more on, while 13 items
		// turn it off.
		boolean noMoreData = result.size() < 20;
		// page is still 1 for the first page here, so the old list is replaced rather than
		// extended.
		if (page==1) {
			items.clear();
		}
		page++;
		adapter.setLoadMoreDisabled(noMoreData);
		items.addAll(result);
		// The callback receives only this page, not the accumulated list.
		listCallback.setItems(result);
		adapter.notifyDataSetChanged();
	}

	public void updateSelection(int selection, int[] viewIds) {
		adapter.setLayout(selection, viewIds);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void renderItem(ViewGroup parent, View convertView, T item, int position) {
		listCallback.bindItem(parent, convertView, item, position);
	}

	public void refresh(boolean filterChanged) {
		if (filterChanged) {
			// Clearing at once keeps rows from the old filter off screen while the new page loads.
			items.clear();
			adapter.notifyDataSetChanged();
		}
		page = 1;
		loader.loadPage(true, page, true);
	}

	@Override
	public boolean hasMore() {
		return listCallback.hasMoreData();
	}

	public boolean handleResult( DataResult<List<T>> result) {
		boolean hasResult = false;
		// Only a pull gesture leaves the list refreshing, so a page-1 load started by refresh() is
		// handled here like a later page.
		boolean firstPage = listView.isRefreshing();
		if (firstPage) {
			listView.onRefreshComplete();
		}
		if (result.getStatus() != 200) {
			if (!firstPage) {
				ListView listView = (ListView) this.listView.getRefreshableView();
				// A failed later page changes the adapter's loading state only while the last row
				// is on screen.
				if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
					adapter.setLoading(true);
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(R.string.network_error);
			}
		} else {
			adapter.setLoading(false);
			List<T> data = result.getData();
			// A 200 status with null data appends nothing, and the method then reports false.
			if (data != null) {
				appendItems(data);
				hasResult = true;
			}
		}
		return hasResult;
	}

	@Override
	public void loadMore() {
		// Forced, so the controller's noMoreData never blocks it, and requested without the
		// full-screen loading view.
		loader.loadPage(true, page, false);
	}

	public int[] getSelectedPositions() {
		return adapter.getViewIds();
	}

	@Override
	public void onRefresh() {
		page = 1;
		loader.loadPage(true, page, false);
	}

	@Override
	public void onLastItemVisible() {
		// Fires once, when either the adapter has load-more turned off or the callback reports no
		// more data.
		if ((adapter.isLoadMoreDisabled() || !listCallback.hasMoreData()) && footerShown) {
			footerShown = false;
			ListView listView = (ListView) this.listView.getRefreshableView();
			Context context = HtcApplication.getInstance().getApplicationContext();
			View footer = LayoutInflater.from(context).inflate(R.layout.view_nomore, null);
			// The list's height is set from its current height plus the footer's height as read at
			// this moment.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, listView.getHeight() + footer.getHeight());
			listView.setLayoutParams(params);
			listView.addFooterView(footer,null, true);
		}
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	public List<T> getItems() {
		return items;
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}


}
