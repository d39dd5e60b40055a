/*
 * Feeds address rows into a swipe-menu RecyclerView. It inflates address_list_item, creates an
 * AddressViewHolder per row, and binds an AddressBean plus the shared ErrorView to each holder.
 * Row actions and swipe-menu deletes are forwarded to the AddressOperationListener with the entity
 * id and position, while removeItem drops a row from the local list.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.adapter.CartSwipeMenuClickListener;
import com.welritor.haituncun.interation.cart.view.CartPositionListener;
import com.welritor.haituncun.interation.form.address.model.AddressItemEntity.AddressBean;
import com.welritor.haituncun.interation.form.address.view.AddressOperationListener;
import com.welritor.haituncun.interation.form.address.view.ErrorView;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuAddressRecyclerView;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuAdapter;

import java.util.List;

public class AddressListAdapter extends SwipeMenuAdapter implements CartPositionListener {

    private ErrorView listener;
    private AddressOperationListener presenter;
    private List<AddressBean> addresses;

    public AddressListAdapter(AddressOperationListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so the adapter can be attached before any data
        // arrives.
        return CommonUtils.isEmpty(addresses) ? 0 : addresses.size();
    }

    public BaseAddressViewHolder<AddressBean> createHolder(View itemView, int viewType) {
        return new AddressViewHolder(itemView, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come from createHolder via onCreateViewHolder, which is what this cast relies
        // on.
        bindHolder((BaseAddressViewHolder<AddressBean>) holder, position);
    }

    public void bindHolder(BaseAddressViewHolder<AddressBean> holder, int position) {
        AddressBean address = addresses.get(position);
        holder.bind(address);
        // The listener is set on every bind, so reused holders pick up whatever setListener last
        // stored; until setListener is called it is null.
        holder.setListener(listener);
    }

    public void setListener(ErrorView listener) {
        this.listener = listener;
    }

    public void attachSwipeMenu(SwipeMenuAddressRecyclerView menuRecyclerView) {
        menuRecyclerView.setSwipeMenuItemClickListener(new CartSwipeMenuClickListener(this));
    }

    public void setAddresses(List<AddressBean> addresses) {
        // A null or empty list is ignored, leaving the previous rows shown and triggering no
        // refresh.
        if (!CommonUtils.isEmpty(addresses)) {
            this.addresses = addresses;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, parent, false);
    }

    @Override
    public void onPositionChanged(int position) {
        // Looks up the address at the given position and asks the presenter to delete it by entity
        // id, passing the position along.
        AddressBean address = addresses.get(position);
        String id = address.getEntity_id();
        presenter.deleteAddress(id, position);
    }

    public void removeItem(int position) {
        // The position must be within the current list. notifyItemRemoved lets the RecyclerView
        // update just that row instead of rebinding all of them.
        if (!CommonUtils.isEmpty(addresses)) {
            addresses.remove(position);
            notifyItemRemoved(position);
        }
    }
}
