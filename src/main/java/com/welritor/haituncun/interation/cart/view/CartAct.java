/*
 * Shopping cart screen: it builds a swipe-menu RecyclerView inside a pull-to-refresh layout with a
 * bottom summary bar, and hands every load, check, quantity, option and delete action to
 * presenters constructed with this activity as their view and listener. Presenters answer through
 * the view interfaces it implements. Most of those callbacks give the adapter its items on the
 * calling thread and post summary binding and panel switching to the main handler. Screen state
 * lives in view visibility and in the text of the edit and action buttons, which toggleEditMode
 * and onPayClicked read back. A login event from EventBus reloads the cart.
 */
package com.welritor.haituncun.interation.cart.view;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.OrderFormAct;
import com.welritor.haituncun.entity.CartData;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.interation.cart.model.CartRecycleMenuCreator;
import com.welritor.haituncun.interation.cart.adapter.CartAdapter;
import com.welritor.haituncun.interation.cart.presenter.CartOptionPresenter;
import com.welritor.haituncun.interation.cart.adapter.CartPresenter;
import com.welritor.haituncun.interation.cart.adapter.CartViewPresenter;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.AnalyticsUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.SharedPrefsHelper;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.view.box.SmoothCheckBox;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuRecyclerView;
import com.welritor.haituncun.view.swiperecycleview.refresh.BGARefreshLayout;
import com.welritor.haituncun.view.swiperecycleview.refresh.RefreshViewHolder;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 购物车
 *
 */
public class CartAct extends BaseTitleBarActivity implements View.OnClickListener, CartActionListener,
		BGARefreshLayout.BGARefreshLayoutDelegate, SingleDataSource<CartData>, CartStateView,
		CartRefreshView, CartDataView, CartOverlayView, ItemSelectListener {
	private SwipeMenuRecyclerView cartRecyclerView;
	private CartAdapter cartAdapter;
	private SmoothCheckBox totalCheckBox;
	private View returnToTopView;
	/**
	 * This one button both pays and deletes; its current text, set by toggleEditMode, decides
	 * which in onPayClicked, while setActionEnabled changes only its enabled state and background.
	 */
	private Button actionButton;
	private ImageView backImage;
	private LinearLayout unloginView;
	private LinearLayout loginView;
	private TextView totalMoneyText, lessMoneyText, selectedCountText;
	/**
	 * Panels switched by visibility: loadingOkView holds the cart content, loadFailView the
	 * failure state, loadingView the inline spinner and loadingFullView the full overlay;
	 * showLoading keeps loadingOkView visible beneath loadingView.
	 */
	private View loadingView, loadingFullView, loadFailView, loadingOkView, unloginButton;
	private BGARefreshLayout refreshLayout;
	private TextView editAllText;
	private TextView allSelectorText;
	private View totalFeeView;

	@Override
	protected void initContentView() {
		super.initContentView();
		// Registered here and unregistered in onDestroy, so onEventMainThread receives login
		// events only while the activity is alive.
		EventBus.getDefault().register(this);
		LogUtils.log("CartAct", HtcApplication.getInstance().getToken());
		AnalyticsUtils.trackPage(this, "pv_cart");
		cartRecyclerView = findViewById(R.id.cart_view);
		cartRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					int i = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
					// State 0 is RecyclerView.SCROLL_STATE_IDLE. The button hides only once
					// scrolling has stopped with position 0 as the first visible item, and during
					// any drag or fling, even at the top, it is shown.
					if (newState == 0 && i == 0) {
						returnToTopView.setVisibility(View.GONE);
					} else {
						returnToTopView.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		editAllText = findViewById(R.id.cart_edite_all); //编辑全部
		loadingView = findViewById(R.id.loading);
		totalCheckBox = findViewById(R.id.total_check_box);
		backImage = findViewById(R.id.back);
		// hasTitleBar returns false, so this image supplies the back action instead of a title
		// bar.
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);
		loadingFullView = findViewById(R.id.loading_full);
		unloginView = findViewById(R.id.unlogin_view);
		loginView = findViewById(R.id.login_view);
		loadingOkView = findViewById(R.id.loading_ok);
		loadFailView = findViewById(R.id.load_fail);
		actionButton = findViewById(R.id.goods_math_price);

		allSelectorText = findViewById(R.id.all_selector); //全选

		totalFeeView = findViewById(R.id.total_fee);

		totalMoneyText = findViewById(R.id.total_money);
		selectedCountText = findViewById(R.id.menu_select);
		lessMoneyText = findViewById(R.id.total_lessmoney);
		returnToTopView = findViewById(R.id.return_to_top);
		findViewById(R.id.cart_unlogin_shopping).setOnClickListener(this);
		unloginButton = findViewById(R.id.unlogin_btn);
		findViewById(R.id.go_login).setOnClickListener(this);
		findViewById(R.id.cart_unlogin).setOnClickListener(this);
		findViewById(R.id.cart_shopping).setOnClickListener(this);
		findViewById(R.id.tv_desc).setOnClickListener(this);
		refreshLayout = findViewById(R.id.refresh_layout);
		ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.anim_load));
		refreshLayout.setDelegate(this);
		// Pulling down calls onBGARefreshLayoutBeginRefreshing; the spinner is ended later by
		// bindCartSummary, findContentView or initTitleBar.
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
		CartRecycleMenuCreator swipeMenuCreator = new CartRecycleMenuCreator(this);
		cartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		cartRecyclerView.setHasFixedSize(true);      // 使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
		cartRecyclerView.setItemAnimator(new DefaultItemAnimator());   // 设置Item增加、移除动画
		cartRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
		cartAdapter = new CartAdapter(this);
		cartRecyclerView.setAdapter(cartAdapter);

		// The adapter gets this activity as its CartActionListener, so row actions come back into
		// the presenter-starting methods below.
		cartAdapter.bindSwipeMenu(cartRecyclerView);
		cartAdapter.setCartListener(this);
		totalCheckBox.setOnClickListener(this);
		returnToTopView.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		editAllText.setOnClickListener(this);
	}

	@Override
	public DataResult<CartData> fetchData() {
		return null;
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void setupTitleBar(TitleBarController titleBarController, Resources resources) {
		super.setupTitleBar(titleBarController, resources);
	}

	@Override
	public void onLoadStart() {
		// The first load goes through CartViewPresenter, with this activity passed as both of its
		// view arguments.
		new CartViewPresenter("CartAct", this, this).start();
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void showLoadFailed(String msg) {
		// initTitleBar is the method that ends refreshing and shows only the failure panel.
		initTitleBar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cart_edite_all:
				toggleEditMode();
				break;
			case R.id.return_to_top:
				cartRecyclerView.scrollToPosition(0);
				break;
			case R.id.back:
				finish();
				// Called after finish so the exit uses these animations instead of the default
				// ones.
				overridePendingTransition(R.anim.next_exit, R.anim.next_enter);
				break;
			case R.id.total_check_box: {
				// The box is set to the opposite of its current state, but the presenter receives
				// the value read before the flip: a checked box becomes unchecked and the
				// presenter gets true.
				final boolean isChecked = totalCheckBox.isChecked();
				totalCheckBox.setChecked(!isChecked);
				BackgroundExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						// The checked ids are read from the adapter inside the background task and
						// sent with CART_FRAGMENT, quantity 0 and position -1.
						String[] ids = cartAdapter.getCheckedItemIds();
						new CartPresenter(CartAct.this, CartAct.this, "CartAct", CartPresenter.CART_FRAGMENT, 0, isChecked, -1, ids).start();
					}
				});
				break;
			}
			case R.id.goods_math_price:
				onPayClicked();
				break;
			case R.id.go_login:
			case R.id.cart_unlogin:
				CommonUtils.startActivityWithTransition(this, LoginActivity.class);
				break;
			case R.id.tv_desc:
				// The same INIT_DATA reload used by pull-to-refresh and by login events.
				new CartPresenter(this, this, "CartAct", CartPresenter.INIT_DATA, 0, false, -1, null).start();
				break;
			case R.id.cart_unlogin_shopping:
			case R.id.cart_shopping:
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("index", 0);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected String getPageName() {
		return "CartAct";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cart_new_layout;
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so that no event is delivered to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus delivers on the main thread because of the onEventMainThread method name, so
	 * renaming it stops delivery; any EventLogin triggers a full INIT_DATA reload.
	 */
	public void onEventMainThread(EventLogin event) {
		new CartPresenter(this, this, "CartAct", CartPresenter.INIT_DATA, 0, false, -1, null).start();
	}

	/**
	 * Failure state: ends refreshing, hides the edit text, the login, unlogin, content and spinner
	 * panels, and shows loadFailView; every error callback ends here.
	 */
	private void initTitleBar() {
		refreshLayout.endRefreshing();
		editAllText.setVisibility(View.GONE);
		loadFailView.setVisibility(View.VISIBLE);
		unloginView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		loadingOkView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Content state: ends refreshing, shows the edit text and the content panel, and hides the
	 * failure, login, unlogin and spinner views.
	 */
	private void findContentView() {
		refreshLayout.endRefreshing();
		editAllText.setVisibility(View.VISIBLE);
		loadFailView.setVisibility(View.GONE);
		loadingOkView.setVisibility(View.VISIBLE);
		unloginView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}


	/**
	 * A null cartData changes nothing, not even the refresh spinner. Otherwise it fills the
	 * checked count, the all-checked box (only when the flag is 1), the grand total and the
	 * discount line.
	 */
	private void bindCartSummary(CartData cartData) {
		if (cartData != null) {
			refreshLayout.endRefreshing();
			selectedCountText.setText("(" + cartData.getChecked_count() + ")");
			totalCheckBox.setChecked(1 == cartData.getIs_all_checked());
			SpannableString s = DisplayUtils.buildPriceSpan(cartData.getCurrency_symbol() + cartData.getGrand_total(), this);
			totalMoneyText.setText(s, TextView.BufferType.SPANNABLE);
			// The discount line hides only when the amount string is exactly "0". With symbol "¥"
			// and amount "5" it reads "(含运费,已优惠:¥5)".
			lessMoneyText.setVisibility("0".equals(cartData.getDiscount_amount()) ? View.GONE : View.VISIBLE);
			SpannableString span = DisplayUtils.buildPlainPriceSpan(cartData.getCurrency_symbol() + cartData.getDiscount_amount(), this);
			lessMoneyText.setText(TextUtils.concat("(含运费,已优惠:", span, ")"), TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * Shows loginView and hides the edit text, unlogin and content panels; the spinner and failure
	 * views are left as they are.
	 */
	@Override
	public void showLoginView() {
		editAllText.setVisibility(View.GONE);
		unloginView.setVisibility(View.GONE);
		loadingOkView.setVisibility(View.GONE);
		loginView.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves loadingOkView and the spinner untouched, unlike showLoginView.
	 */
	@Override
	public void showUnloginView() {
		editAllText.setVisibility(View.GONE);
		unloginView.setVisibility(View.VISIBLE);
		loginView.setVisibility(View.GONE);
	}

	@Override
	public void showLoading() {
		// Posted to the main handler so it may be called from any thread; it disables the four
		// controls so that no action starts while the spinner shows.
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				actionButton.setEnabled(false);
				totalCheckBox.setEnabled(false);
				returnToTopView.setEnabled(false);
				editAllText.setEnabled(false);
				loadingView.setVisibility(View.VISIBLE);
				loadFailView.setVisibility(View.GONE);
				loadingOkView.setVisibility(View.VISIBLE);
				loginView.setVisibility(View.GONE);
				unloginView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void hideLoading() {
		// Re-enables the controls and hides only the spinner; the panel choice is left to the data
		// callbacks.
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
				totalCheckBox.setEnabled(true);
				actionButton.setEnabled(true);
				returnToTopView.setEnabled(true);
				editAllText.setEnabled(true);
			}
		});
	}

	@Override
	public void showEditAll() {
		editAllText.setVisibility(View.VISIBLE);
		unloginButton.setVisibility(View.GONE);
	}

	@Override
	public void showUnloginButton() {
		editAllText.setVisibility(View.VISIBLE);
		unloginButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoadFailedState() {
		initTitleBar();
	}

	@Override
	public void showOverlay() {
		loadingFullView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideOverlay() {
		loadingFullView.setVisibility(View.GONE);
	}

	private void onPayClicked() {
		// Both sides use the same string resource, so the comparison holds in any language. Pay
		// text opens OrderFormAct through startActivityIfLoggedIn, and any other text, such as
		// delete in edit mode, calls clearInvalidGoods.
		if (actionButton.getText().toString().trim().equals(getResources().getString(R.string.pay_form))) {
			CommonUtils.startActivityIfLoggedIn(this, OrderFormAct.class);
		} else {
			cartAdapter.clearInvalidGoods();
		}
	}

	private void toggleEditMode() {
		// Edit mode is recorded only by this button's text. Finish text means edit mode is on, so
		// this branch leaves it: unchecks all, shows the total fee, restores the pay button and
		// stores 1 under "haituncun_ui".
		if (getResources().getString(R.string.ssdk_oks_finish).equals(editAllText.getText().toString())) {
			editAllText.setText(getResources().getString(R.string.edite_all));
			cartAdapter.checkAll(false);
			allSelectorText.setVisibility(View.GONE);
			totalFeeView.setVisibility(View.VISIBLE);
			actionButton.setBackgroundResource(R.drawable.cart_delete);
			actionButton.setText(getResources().getString(R.string.pay_form));
			SharedPrefsHelper.getInstance().putInt(this, "haituncun_ui", "haituncun_ui", 1);
		} else {
			allSelectorText.setVisibility(View.VISIBLE);
			editAllText.setText(getResources().getString(R.string.ssdk_oks_finish));
			// An open swipe menu is closed before all rows are checked and the button turns into a
			// grey delete button; the preference gets 2.
			cartRecyclerView.smoothCloseMenu();
			cartAdapter.checkAll(true);
			totalFeeView.setVisibility(View.GONE);
			actionButton.setBackgroundResource(R.drawable.cart_delete_grey);
			actionButton.setText(getResources().getString(R.string.delete));
			SharedPrefsHelper.getInstance().putInt(this, "haituncun_ui", "haituncun_ui", 2);
		}
	}

	@Override
	public void closeSwipeMenu(int position) {
		cartRecyclerView.smoothCloseMenu();
	}

	@Override
	public void updateItemOption(String item, String value) {
		new CartOptionPresenter(this, this, "CartAct", item, value).load();
	}

	@Override
	public void updateItemQty(int position, int newQty) {
		// Quantity changes from a row go to the adapter's removeInvalidItems with the position and
		// new quantity, without a presenter.
		cartAdapter.removeInvalidItems(position, newQty);
	}

	@Override
	public void showErrorAndLoadFail(String error) {
		ToastUtils.showToast(error);
		initTitleBar();
	}

	@Override
	public void setItemSelected(String itemId, boolean selected, int position) {
		// A single row's selection is sent as a one-element id array with CREATE_ORDER and the row
		// position.
		new CartPresenter(this, this, "CartAct", CartPresenter.CREATE_ORDER, 0, selected, position, new String[]{itemId}).start();
	}

	@Override
	public void setItemChecked(int position, boolean isChecked) {
		cartAdapter.refreshCheckedState(position, isChecked);
	}

	@Override
	public void deleteItems(int position, String[] items) {
		// deleteItems passes the row position, while deleteItemsByIds below passes -1 with the
		// same EDIT_FRAGMENT request.
		new CartPresenter(this, this, "CartAct", CartPresenter.EDIT_FRAGMENT, 0, false, position, items).start();
	}

	@Override
	public void onItemChosen(int position, String item) {
		ToastUtils.showToast("点击了");
	}


	@Override
	public void showCartItems(final List items, final CartData cartData) {
		// The items are set on the calling thread, and the summary, the content panel and
		// notifyDataSetChanged follow later on the main thread.
		cartAdapter.setItems(items);
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				bindCartSummary(cartData);
				findContentView();
				cartAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public boolean onResult(DataResult<CartData> result) {
		return false;
	}

	@Override
	public void setActionEnabled(final boolean isEnabled,  boolean isLiveCart) {
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				actionButton.setEnabled(isEnabled);
				if (isEnabled) {
					actionButton.setBackgroundResource(R.drawable.cart_delete);
				} else {
					actionButton.setBackgroundResource(R.drawable.cart_delete_grey);
				}
			}
		});
	}

	@Override
	public void deleteItemsByIds(String[] ids) {
		new CartPresenter(this, this, "CartAct", CartPresenter.EDIT_FRAGMENT, 0, false, -1, ids).start();
	}

	@Override
	public void updateItemsQty(String[] ids, int newQty, boolean isCheckState) {
		// Position -2 is passed here where the other CartPresenter calls pass -1 or a row
		// position.
		new CartPresenter(this, this, "CartAct", CartPresenter.CART_FRAGMENT, newQty, isCheckState, -2, ids).start();
	}

	@Override
	public void showErrorAndReset(String msg) {
		ToastUtils.showToast(msg);
		initTitleBar();
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.showToast(msg);
	}

	@Override
	public void updateCartItems(final List items, final CartData cartData) {
		// Like showCartItems, but it leaves the current panel as it is.
		cartAdapter.setItems(items);
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				bindCartSummary(cartData);
				cartAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// The reload starts 500 ms after the pull begins and is always a full INIT_DATA request.
		AppExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new CartPresenter(CartAct.this, CartAct.this, "CartAct", CartPresenter.INIT_DATA, 0, false, -1, null).start();
			}
		}, 500);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false declines load-more; the cart loads as one page.
		return false;
	}

	@Override
	public void showErrorAndFail(String msg) {
		ToastUtils.showToast(msg);
		initTitleBar();
	}

	@Override
	public void showCartData(final List items, Object cartData) {
		// The cast throws ClassCastException if anything other than CartData is passed.
		final CartData data = (CartData) cartData;
		// This variant and the two below keep the list returned by setItems and hand it to
		// setCartData rather than calling notifyDataSetChanged.
		final List dataModels = cartAdapter.setItems(items);
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				bindCartSummary(data);
				findContentView();
				cartAdapter.setCartData(dataModels, CartAct.this);
			}
		});
	}

	@Override
	public void refreshCartWithIndex(final List items, final int index, final CartData cartData) {
		cartAdapter.setItems(items);
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// Same as showCartItems, except that the panel switch runs before the summary
				// binding.
				findContentView();
				bindCartSummary(cartData);
				cartAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void updateCartWithIndex(List items, final int index, final CartData cartData) {
		final List dataModels = cartAdapter.setItems(items);
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				bindCartSummary(cartData);
				findContentView();
				cartAdapter.setCartData(dataModels, CartAct.this);
			}
		});
	}

	@Override
	public void onCartLoaded(final CartData cartData, final List items) {
		final List dataModels = cartAdapter.setItems(items);
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				bindCartSummary(cartData);
				findContentView();
				cartAdapter.setCartData(dataModels, CartAct.this);
			}
		});
	}
}
