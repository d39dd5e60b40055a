/*
 * Generic callback that delivers a typed result pair or one of three failure messages.
 */
package com.welritor.haituncun.interation.cart.view;

public interface DataCallback<T, K> {
	void showErrorAndLoadFail(String msg);

	void showErrorAndReset(String msg);

	void onResult(T dataModels, K items);

	void showLoadFailed(String msg);
}
