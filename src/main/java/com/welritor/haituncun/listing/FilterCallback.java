/*
 * Host side of FilterPanel. It supplies the filter groups and loading state, binds each filter
 * option and goods row, and receives sort taps, expand and collapse requests and scroll-to-top
 * taps; FilterPanel calls bindGoodsItem only after tagging the row with its view holder.
 */
package com.welritor.haituncun.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.entity.Attributes;
import com.welritor.haituncun.entity.Goods;

import java.util.List;

public interface FilterCallback {

	void bindFilterOption(TextView optionView, Attributes filter, Attributes.Data filterOption);

	void bindGoodsItem(ViewGroup parent, View convertView, Goods goodsItem, int position);

	void onExpand();

	void onCollapse();

	void onSortHot();

	void onSortVolume();

	void onSortPrice();

	List<Attributes> getFilters();

	LoadingController getLoadingController();

	boolean isFilterOpen();

	void scrollToTop();
}
