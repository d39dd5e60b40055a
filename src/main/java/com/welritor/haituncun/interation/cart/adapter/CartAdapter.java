/*
 * Drives the cart list, where each row is a List whose first element is a BaseModel, and that
 * model's tag picks both the layout inflated in createItemView and the holder built in
 * createViewHolderForType. setCartData installs the rows and picks the header state by login;
 * setItems and checkAll spread one edit flag over the rows and tell the CartActionListener whether
 * any goods row is checked. Selection, swipe and clear actions become item ids through
 * DataPaserResouce and go to that same listener, in two cases from a background executor. The
 * adapter is also the CartPositionListener that swipe-menu clicks reach.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.BaseModel;
import com.welritor.haituncun.interation.cart.model.DataPaserResouce;
import com.welritor.haituncun.interation.cart.model.GoodsModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;
import com.welritor.haituncun.interation.cart.view.CartPositionListener;
import com.welritor.haituncun.interation.cart.view.CartStateView;
import com.welritor.haituncun.interation.cart.view.ItemSelectListener;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuAdapter;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuRecyclerView;

import java.util.List;

public class CartAdapter extends SwipeMenuAdapter implements CartPositionListener {

    /**
     * Receives enable states, deletions and quantity updates, and is handed to every holder built
     * here.
     */
    private CartActionListener cartView;

    /**
     * Raw list of rows; every row is itself a List whose element 0 is a BaseModel. It stays null
     * until setCartData gets data.
     */
    private List items;
    /**
     * Given to each holder on every bind, so a listener set later reaches rows as they are
     * rebound.
     */
    private ItemSelectListener cartListener;
    private boolean isEditing;

    public CartAdapter(CartActionListener cartListener) {
        this.cartView = cartListener;
    }

    @Override
    public int getItemCount() {
        // Reports 0 before any data is set, so the list shows nothing instead of reading a null
        // list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The tag of a row's first model is its view type. Tags 0–7 must line up with
        // createViewHolderForType and createItemView.
        return items == null ? super.getItemViewType(position)
                : ((BaseModel) ((List) items.get(position)).get(0)).getTag();
    }

    /**
     * Returns null for any tag outside 0–7. The cases must stay in step with createItemView.
     */
    public BaseCartHolder createViewHolderForType(View root, int type) {
        BaseCartHolder baseHolder = null;
        switch (type) {
            case 0:
                baseHolder = new TitleViewHolder(root, cartView);
                break;

            case 1:
                baseHolder = new GoodsViewHolder(root, cartView);
                break;

            case 2:
                baseHolder = new GiftViewHolder(root, cartView);
                break;

            case 3:
                baseHolder = new ExpressViewHolder(root, cartView);
                break;

            case 4:
                baseHolder = new ActiveHolder(root, cartView);
                break;

            case 5:
                baseHolder = new InvalidTitleViewHolder(root, cartView);
                break;

            case 6:
                baseHolder = new InvalidGoodViewHolder(root, cartView);
                break;

            case 7:
                baseHolder = new TipsViewHolder(root, cartView);
                break;

        }
        return baseHolder;
    }

    /**
     * An empty pItems is returned untouched. With no rows held, the rows in pItems are scanned:
     * isEditing ends as the last row's flag, and actions are enabled if any goods row has isCheck
     * 1. With rows held, items is replaced and every new row takes the old first row's flag.
     * Example: the old row 0 is in edit mode and three new rows arrive with false; all three
     * become true, and setActionEnabled(anyChecked, true) follows.
     */
    public List setItems(List pItems) {

        if (CommonUtils.isEmpty(pItems)) {
            return pItems;
        }
        if (CommonUtils.isEmpty(items)) {
            //空购物车
            boolean canCheck = false;

            for (List obj : (List<List>) pItems) {

                BaseModel baseModel = (BaseModel) obj.get(0);
                isEditing = baseModel.isEdite;
                if (baseModel instanceof GoodsModel) {
                    GoodsModel goodsModel = (GoodsModel) baseModel;
                    int checkState = goodsModel.getIsCheck();
                    canCheck = canCheck || (checkState == 1);
                }
            }

            cartView.setActionEnabled(canCheck, isEditing);
        } else {
            // Read before items is reassigned, because afterwards items.get(0) would be the new
            // data.
            BaseModel baseModel1 = (BaseModel) ((List) items.get(0)).get(0);
            items = pItems;
            boolean canCheck = false;
            for (List obj : (List<List>) pItems) {
                BaseModel baseModel = (BaseModel) obj.get(0);

                //沿用当前的编辑状态
                isEditing = baseModel1.isEdite;
                // Forcing the flag onto each new row keeps edit mode across a refresh.
                baseModel.isEdite = isEditing;

                if (baseModel instanceof GoodsModel) {
                    GoodsModel goodsModel = (GoodsModel) baseModel;
                    int checkState = goodsModel.getIsCheck();
                    canCheck = canCheck || (checkState == 1);
                }
            }

            cartView.setActionEnabled(canCheck, isEditing);
            return items;
        }
        return pItems;
    }

    /**
     * Walks the whole list and drops every row tagged 5 or 6, then redraws once.
     */
    public void removeInvalidItems(int headerPosition, int endPosition) {
        for (int i = 0; i < items.size(); i++) {
            BaseModel model = (BaseModel) ((List) items.get(i)).get(0);
            int tag = model.getTag();
            if (5 == tag || 6 == tag) {
                items.remove(i);
                // Steps back so the row that slid into index i is checked too. For tags [1,5,6,1],
                // removing index 1 moves tag 6 there, and the step back makes the loop test it
                // next.
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * On a background executor, DataPaserResouce collects the goods ids for the store at position
     * from items. updateItemsQty is then called on that background thread.
     */
    public void refreshCheckedState(final int position, final boolean checked) {
        BackgroundExecutor.getInstance().execute(
            new Runnable() {
                @Override
                public void run() {
                    DataPaserResouce dataPaser = DataPaserResouce.getInstance();
                    String[] ids = dataPaser.getCheckstoresGoodsId(position, items);
                    cartView.updateItemsQty(ids, position, checked);
                }
            });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseCartHolder) viewHolder, position);
    }

    /**
     * The select listener is set on every bind because holders are recycled across rows.
     */
    public void bindItem(BaseCartHolder viewHolder, int position) {
        viewHolder.bindData(items.get(position));
        viewHolder.setListener(cartListener);
    }

    public void setCartListener(ItemSelectListener cartListener) {
        this.cartListener = cartListener;
    }

    /**
     * Swipe-menu clicks come back to onPositionChanged through CartSwipeMenuClickListener.
     */
    public void bindSwipeMenu(SwipeMenuRecyclerView mSwipeMenuRecyclerView) {
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(new CartSwipeMenuClickListener(this));
    }

    /**
     * For null or empty data, this only switches the state view by login and returns, leaving
     * items and the list as they were. Otherwise it stores the data, shows edit-all when logged in
     * or the login button when not, and redraws.
     */
    public void setCartData(List data, CartStateView view) {

        boolean isLogin = HtcApplication.getInstance().isLoggedIn();

        if (data == null || data.size() == 0) {
            if (!isLogin) {
                view.showUnloginView();
            } else {
                view.showLoginView();
            }
            return;
        }

        items = data;
        if (isLogin) {
            view.showEditAll();
        } else {
            view.showUnloginButton();
        }
        notifyDataSetChanged();
    }

    /**
     * Sets isEdite on every row to the given flag on the main thread. The action buttons and list
     * refresh are then posted after it, since views may only be touched on the main thread.
     */
    public void checkAll(final boolean checked) {
        AppExecutor.getInstance().getMainHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    // Becomes true once any goods row has isCheck 1; rows of other types never
                    // affect it.
                    boolean canCheck = false;
                    for (List list : (List<List>) items) {
                        BaseModel baseModel = (BaseModel) list.get(0);
                        baseModel.isEdite = checked;
                        if (baseModel instanceof GoodsModel) {
                            int isCheck = ((GoodsModel) baseModel).getIsCheck();
                            canCheck = canCheck || (isCheck == 1);
                        }
                    }

                    final boolean canCheck1 = canCheck;
                    AppExecutor.getInstance().getMainHandler().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                cartView.setActionEnabled(canCheck1, checked);
                                notifyDataSetChanged();
                            }
                        });
                }
            });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View root, int viewType) {
        return createViewHolderForType(root, viewType);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {

        // Stays 0 for an unknown type. The cases must match createViewHolderForType tag for tag.
        int resId = 0;
        switch (viewType) {
            case 0:
                resId = R.layout.cart_title_item;
                break;

            case 1:
                resId = R.layout.cart_good_item;
                break;

            case 2:
                resId = R.layout.cart_gift_item;
                break;

            case 3:
                resId = R.layout.cart_express_item;
                break;

            case 4:
                resId = R.layout.cart_active_item;
                break;

            case 5:
                resId = R.layout.cart_invalid_title_item;
                break;

            case 6:
                resId = R.layout.cart_invalidgoods_item;
                break;

            case 7:
                resId = R.layout.cart_tips_item;
                break;

        }

        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    /**
     * Assumes the row at position is a goods row, since it casts element 0 to GoodsModel. The
     * swipe menu is closed first, and then the single item id is passed to deleteItems.
     */
    @Override
    public void onPositionChanged(int position) {
        GoodsModel goodsModel = (GoodsModel) ((List) items.get(position)).get(0);
        cartView.closeSwipeMenu(position);

        cartView.deleteItems(position, new String[]{ goodsModel.getmItemId() });
    }

    /**
     * Runs on the caller's thread over the current rows.
     */
    public String[] getCheckedItemIds() {
        DataPaserResouce dataPaser = DataPaserResouce.getInstance();
        String[] checkedIds = dataPaser.getAllCheckBoxItem(items);
        return checkedIds;
    }

    /**
     * On a background thread, this does nothing when the cart is empty. Otherwise the ids from
     * getAllMenuItemId go to deleteItemsByIds on that same thread.
     */
    public void clearInvalidGoods() {
        BackgroundExecutor.getInstance().execute(
            new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isEmpty(items)) {
                        DataPaserResouce dataPaser = DataPaserResouce.getInstance();
                        String[] allItems = dataPaser.getAllMenuItemId(items);
                        cartView.deleteItemsByIds(allItems);
                    }
                }
            });
    }
}
