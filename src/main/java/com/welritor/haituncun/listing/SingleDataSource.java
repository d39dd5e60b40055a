/*
 * Data source that LoadingController fetches in one call on a background thread, without a page
 * number.
 */
package com.welritor.haituncun.listing;

import com.welritor.haituncun.entity.DataResult;

public interface SingleDataSource<T> extends DataConsumer<T> {
	DataResult<T> fetchData();
}
