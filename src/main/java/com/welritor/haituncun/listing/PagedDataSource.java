/*
 * Data source that LoadingController queries by page number, starting at 1, on a background
 * thread.
 */
package com.welritor.haituncun.listing;

import com.welritor.haituncun.entity.DataResult;

public interface PagedDataSource<T> extends DataConsumer<T> {
	DataResult<T> fetchPage(int page);
}
