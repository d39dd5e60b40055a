/*
 * Receives fetched results and load-start notices; LoadingController drops results while isCreated
 * returns false.
 */
package com.welritor.haituncun.listing;

import com.welritor.haituncun.entity.DataResult;

public interface DataConsumer<T> {
	boolean onResult(DataResult<T> result);

	void onLoadStart();

	boolean isCreated();
}
