/*
 * Row-level callbacks for closing swipe menus, changing options, selection, quantities, deletion
 * and the action button's enabled state. CartAct implements each one and registers itself with the
 * adapter as this listener.
 */
package com.welritor.haituncun.interation.cart.view;

/**
 * Cart action listener.
 *
 */
public interface CartActionListener {

	void closeSwipeMenu(int position);

	void updateItemOption(String optionsJson, String appliedOptionId);

	void setItemSelected(String goodsId, boolean checkStatus, int position);

	void deleteItemsByIds(String[] ids);

	void updateItemsQty(String[] itemIds, int newQty, boolean isKeepOptions);

	void setActionEnabled(boolean enabled, boolean isLiveCart);

	void deleteItems(int position, String[] items);

	void setItemChecked(int position, boolean isChecked);

	void updateItemQty(int position, int newQty);
}
