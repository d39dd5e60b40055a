/*
 * Supplies a list's view and row layout ids, binds rows, receives each fetched page and reports
 * whether more pages exist.
 */
package com.welritor.haituncun.listing;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface ListCallback<T> {

	void bindItem(ViewGroup parent, View convertView, T item, int position);

	void setItems(List<T> onePageItems);

	boolean hasMoreData();

	int getListViewId();

	int getItemLayoutId();

}
