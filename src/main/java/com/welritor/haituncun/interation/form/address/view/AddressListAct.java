/*
 * Shows the user's saved addresses in a swipe-menu RecyclerView and turns each row action into a
 * presenter request. Row actions reach setDefaultAddress, editAddress or deleteAddress through the
 * adapter listener. Default and delete both build an AddressLoadPresenter that differs only in the
 * delete flag, and their results come back through onAddressUpdated. Full reloads go through
 * AddressListPresenter into onListLoaded or onLoadFailed. They start from onLoadStart or from the
 * EvenAddressUpdate event that AddressPageAct posts after a save. The activity is registered on
 * the default EventBus from initContentView until onDestroy, and it posts RefreshOrder when it
 * closes through back_return or finishWithRefresh.
 */
package com.welritor.haituncun.interation.form.address.view;

import android.support.annotation.MainThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.EvenAddressUpdate;
import com.welritor.haituncun.entity.RefreshOrder;
import com.welritor.haituncun.interation.cart.model.ListViewDecoration;
import com.welritor.haituncun.interation.form.address.model.AddressItemEntity;
import com.welritor.haituncun.interation.form.address.model.AddressRecycleMenuCreator;
import com.welritor.haituncun.interation.form.address.presenter.AddressActionPresenter;
import com.welritor.haituncun.interation.form.address.presenter.AddressListAdapter;
import com.welritor.haituncun.interation.form.address.presenter.AddressListPresenter;
import com.welritor.haituncun.interation.form.address.presenter.AddressLoadPresenter;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuAddressRecyclerView;
import com.google.gson.Gson;

import java.util.List;

import de.greenrobot.event.EventBus;

public class AddressListAct extends BaseTitleBarActivity implements View.OnClickListener,
        SingleDataSource<AddressItemEntity>, AddressResultView,AddressItemView,AddressListView,
		AddressOperationListener, ErrorView {

	//listener
	@Override
	public void setDefaultAddress(int pos, String addressId) {
		// The false flag, against true in deleteAddress, is the only difference between the two
		// requests; pos is carried along so the result can be matched to its row.
		new AddressLoadPresenter(getApplicationContext(), "AddressListAct",
				addressId, this,false, pos).load();
	}

	@Override
	public void editAddress(AddressItemEntity.AddressBean addressItemEntity) {
		// The bean is serialized to JSON under the extra key "userId", which AddressPageAct reads
		// back to prefill its form and keep the entity id for the save.
		CommonUtils.startActivityWithExtra(
				this, "userId", new Gson().toJson(addressItemEntity), AddressPageAct.class);
	}

	@Override
	public void deleteAddress(String addressIndex, int pos) {
		new AddressLoadPresenter(getApplicationContext(), "AddressListAct",
				addressIndex, this, true, pos).load();
	}

	private SwipeMenuAddressRecyclerView recyclerView;
	private AddressListAdapter adapter;
	/**
	 * Made visible or gone only by showLoading and hideLoading; until one of them is called it
	 * keeps the visibility set in the layout.
	 */
	private View loadingView;
	@Override
	protected int getLayoutId() {
		return R.layout.address_list_layout;
	}

	@Override
	protected void initContentView() {
		super.initContentView();
        recyclerView = findViewById(R.id.address_list_item);
        loadingView = findViewById(R.id.loading_item);
        findViewById(R.id.add_address).setOnClickListener(this);
        findViewById(R.id.back_return).setOnClickListener(this);
        AddressRecycleMenuCreator creator = new AddressRecycleMenuCreator(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes never resize the list view itself, so item
        // inserts and removals skip a full layout pass of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListViewDecoration());
        recyclerView.setSwipeMenuCreator(creator);
		// setListener routes the adapter's row actions back into this activity's
		// AddressOperationListener methods.
		adapter = new AddressListAdapter(this);
		recyclerView.setAdapter(adapter);
		adapter.attachSwipeMenu(recyclerView);
		adapter.setListener(this);
		// The object passed here is passed to EventBus.getDefault().unregister in onDestroy; keep the two calls paired.
		EventBus.getDefault().register(this);
	}

	@Override
	protected String getPageName() {
		return "AddressListAct";
	}


	@Override
	public void onLoadStart() {
		// Each load builds a fresh AddressListPresenter, and this activity is the AddressListView
		// that receives onListLoaded or onLoadFailed.
		new AddressListPresenter(this,"AddressListAct",this).load();
	}

	@Override
	public boolean onResult(DataResult<AddressItemEntity> result) {
		return false;
	}

	@Override
	public DataResult<AddressItemEntity> fetchData() {
		return null;
	}

	@Override
	protected boolean hasTitleBar() {
		// No base title bar is shown; the layout's back_return view serves as the back control
		// handled in onClick.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_address:
				// Starts AddressPageAct without the "userId" extra that editAddress supplies, so
				// there is no address JSON to prefill the form.
				CommonUtils.startActivityWithTransition(this, AddressPageAct.class);
				break;
			case R.id.back_return:
				// A RefreshOrder is passed to EventBus.getDefault().post before the screen closes, as in
				// finishWithRefresh.
				EventBus.getDefault().post(new RefreshOrder());
				finish();
				overridePendingTransition(R.anim.next_exit,R.anim.next_enter);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * AddressPageAct passes an EvenAddressUpdate to EventBus.getDefault().post after a successful save. This
	 * reloads the whole list with a new presenter.
	 */
	@MainThread
	public void onEventMainThread(EvenAddressUpdate item) {
		new AddressListPresenter(this,"AddressListAct",this).load();
	}

	@Override
	public void retryLoad(String addressId) {
		// Each retry builds its own AddressActionPresenter for the given id, with this activity as
		// its view.
		new AddressActionPresenter(getApplicationContext(),"AddressListAct",addressId,this).execute();
	}

	@Override
	public void showToast(String msg) {
        ToastUtils.showToast(msg);
	}

	@Override
	public void finishWithRefresh() {
		EventBus.getDefault().post(new RefreshOrder());
		overridePendingTransition(R.anim.next_exit, R.anim.next_enter);
		finish();
	}

	@Override
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(String msg, boolean autoDismissInfo) {
		ToastUtils.showToast(msg);
	}

	@Override
	public void onAddressUpdated(AddressItemEntity addressList, boolean deleted, int pos) {
		if(deleted){
			//删除
			adapter.removeItem(pos);
			recyclerView.smoothCloseMenu();
		}else{
			//设置默认
			adapter.setAddresses(addressList.getAddress());
		}
	}

	@Override
	public void onListLoaded(List<AddressItemEntity.AddressBean> addressList) {
		// The completion toast appears on every successful reload, including the one triggered by
		// EvenAddressUpdate after a save.
		ToastUtils.showToast("刷新数据完成");
		adapter.setAddresses(addressList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFailed(String msg) {
        ToastUtils.showToast(msg);
		// The adapter's addresses are left as they were, and notifyDataSetChanged only redraws
		// them after the failure toast.
		adapter.notifyDataSetChanged();
	}
}
