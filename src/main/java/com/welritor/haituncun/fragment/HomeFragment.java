/*
 * Builds the shop's home screen as a paged list of stores under a header that holds an
 * auto-scrolling banner pager, a single ad image, a flash-sale strip with a live countdown, and a
 * boutique carousel. The inherited list code calls fetchPage for each page of stores and bindItem
 * for each row. onLoadStart sends four independent requests, and their callbacks fill the header
 * lists and adapters. initViews must run before any of this, because it creates the adapters,
 * lists and views that every later step writes into. One shared Handler carries two kinds of
 * message: one adjusts boutique pages beside the current item, the other ticks the countdown once
 * per second from onResume until onPause.
 */
package com.welritor.haituncun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BoutiqueActivity;
import com.welritor.haituncun.activity.BoutiqueCountryActivity;
import com.welritor.haituncun.activity.BoutiqueStoreActivity;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.MessageHomeActivity;
import com.welritor.haituncun.activity.SearchActivity;
import com.welritor.haituncun.cache.PreferenceCache;
import com.welritor.haituncun.entity.BaseData;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.entity.HomeStore;
import com.welritor.haituncun.entity.Product;
import com.welritor.haituncun.entity.Seckill;
import com.welritor.haituncun.entity.SeckillProduct;
import com.welritor.haituncun.interation.home.view.JapanHKStoreAct;
import com.welritor.haituncun.interation.luckypage.presenter.LuckyPageLoader;
import com.welritor.haituncun.interation.luckypage.view.FallingWithTouchActivity;
import com.welritor.haituncun.interation.luckypage.view.GameEventListener;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.AnalyticsUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.PushUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.welritor.haituncun.view.CircleFlowIndicator;
import com.welritor.haituncun.view.CountdownView;
import com.welritor.haituncun.view.fab.FloatView;
import com.welritor.haituncun.view.viewpager.AutoScrollViewPager;
import com.welritor.haituncun.view.viewpager.JazzyViewPager;
import com.google.gson.reflect.TypeToken;

import handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list fragment for HomeStore rows and also as the click listener for the floating
 * button, its ring icon and the boutique header. It is the GameEventListener for the lucky-page
 * loader, and the header listener whose scroll percent drives the floating view's progress.
 */
public class HomeFragment extends GenericListFragment<HomeStore> implements
		View.OnClickListener, GameEventListener, PullToRefreshListView.OnHeaderListener {
	private static final String TAG = HomeFragment.class.getSimpleName();

	/**
	 * Floating button that opens search. Its ring child opens messages, and its point child shows
	 * the new-message badge.
	 */
	private FloatView floatView;

	/**
	 * 首页header中的布局
	 */
	private RelativeLayout bannerLayout;
	private RelativeLayout seckillLayout;
	private RelativeLayout boutiqueLayout;

	private ImageView bannerImage;

	private AutoScrollViewPager bannerPager;
	private CircleFlowIndicator bannerIndicator;
	private RecyclerView seckillList;

	private JazzyViewPager boutiquePager;

	private CountdownView countdownView;
	private ImageView ringImage;
	private TextView seckillLabel;
	private TextView seckillStatus;
	private TextView pointText;

	// data
	/**
	 * banner数据
	 */
	private List<BaseData> bannerData;
	/**
	 * 精品馆数据
	 */
	private List<HomeBoutique> boutiqueData;
	/**
	 * Flash-sale state. It stays null until the first response with a non-empty product list
	 * arrives. After that, updateSeckill hands later responses to update on this same instance,
	 * and refreshCountdown advances its currentTime locally.
	 */
	private Seckill seckill;

	/**
	 * Taken from the activity in initViews and used by every adapter and holder factory below, so
	 * nothing may inflate before initViews has run.
	 */
	private LayoutInflater inflater;

	private BannerPagerAdapter bannerAdapter;
	private BoutiquePagerAdapter boutiqueAdapter;
	private SeckillAdapter seckillAdapter;

	/**
	 * 精品馆图片高度
	 */
	private int boutiqueHeight;

	// 1: 调整精品馆页面位置 2: 刷新倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For what 1, obj is a boutique page view and arg1 gives its side. A positive arg1
			// means the page lies after the current item and is shrunk as a next page; zero means
			// it lies before the current item.
			if (msg.what == 1) {
				View view = (View) msg.obj;
				if (msg.arg1 > 0) {
					boutiquePager.shrinkNextPage(view);
				} else {
					boutiquePager.shrinkPreviousPage(view);
				}
			} else if (msg.what == 2) {
				// The one-second countdown tick. refreshCountdown posts the next tick itself while
				// the sale has not finished.
				refreshCountdown();
			}
		}
	};

	/**
	 * 刷新倒计时
	 */
	private void refreshCountdown() {
		// Does nothing until a seckill has arrived, so early calls from onResume neither change
		// the labels nor start ticking.
		if (seckill != null) {
			// 计算已经过去的秒数
			long elapsed = takeElapsedSeconds();
			long currentTime = seckill.getCurrentTime();
			// Every call moves the local clock forward: by the whole seconds spent paused when a
			// pause/resume pair was recorded, otherwise by one. Example: paused at 10,000 ms and
			// resumed at 13,500 ms gives elapsed 3, so a currentTime of 100 becomes 103. With no
			// recorded pair it becomes 101.
			if (elapsed > 0) {
				currentTime += elapsed;
			} else {
				currentTime++;
			}
			seckill.setCurrentTime(currentTime);

			long countdownTime = -1;
			// In the finished branch the countdown view is left as it was and no tick is posted,
			// so ticking stops once currentTime passes endTime.
			if (seckill.getCurrentTime() > seckill.getEndTime()) {
				seckillStatus.setText(R.string.seckill_already_finished);
			} else {
				// Before the start, the countdown targets startTime; from the start through the
				// end, it targets endTime. Example: start 200, end 500 and current 150 gives 50
				// seconds to the start, while current 300 gives 200 seconds to the end. A current
				// exactly equal to endTime still counts as running and shows 0.
				if (seckill.getCurrentTime() < seckill.getStartTime()) {
					countdownTime = seckill.getStartTime()
							- seckill.getCurrentTime();
					seckillLabel.setText(R.string.seckill_preview);
					seckillStatus.setText(R.string.seckill_start_time);
				} else {
					countdownTime = seckill.getEndTime()
							- seckill.getCurrentTime();
					seckillLabel.setText(R.string.seckill_in_time);
					seckillStatus.setText(R.string.seckill_end_time);
				}
				countdownView.setTime(countdownTime);

				// This guard keeps a single chain of one-second ticks. Without it, calls from
				// onResume, updateSeckill and the tick itself would each start their own chain,
				// and the clock would run faster.
				if (!handler.hasMessages(2)) {
					handler.sendEmptyMessageDelayed(2, 1000);
				}
			}
		}
	}

	/**
	 * 计算暂停期间已经过去的秒数
	 */
	private long resumeTime;
	private long pauseTime;

	/**
	 * Returns the whole seconds between the last pause and resume, truncated, so 3,999 ms gives 3.
	 * It clears both stamps so the gap is added only once. It returns 0 when either stamp is 0, as
	 * on the first resume before any pause.
	 */
	private long takeElapsedSeconds() {
		long seconds = 0;
		if (resumeTime > 0 && pauseTime > 0) {
			seconds = (resumeTime - pauseTime) / 1000;
			resumeTime = 0;
			pauseTime = 0;
		}
		return seconds;
	}

	private void updateSeckill(Seckill seckill) {
		// The first response is kept as the instance. Later ones are passed to update on that
		// existing instance rather than replacing the field.
		if (this.seckill == null) {
			this.seckill = seckill;
		} else {
			this.seckill.update(seckill);
		}

		seckillAdapter.notifyDataSetChanged();
		// Like every call to refreshCountdown, this also advances currentTime by at least one
		// second.
		refreshCountdown();
	}

	/**
	 * Set while a new-message request is in flight, so overlapping resumes send only one request.
	 * The callback clears it whatever the result code.
	 */
	private boolean requesting;

	/**
	 * 加载新消息标示
	 */
	private void loadNewMessageStatus() {
		if (!requesting) {
			requesting = true;
			ApiRequests.newMessages().execute(String.class, TAG,
					new ResponseCallback<String>() {
						@Override
						public void onResult(int code, String msg, String t,
								Object extra) {
							requesting = false;
							// isCreated keeps a late reply from touching pointText after the
							// fragment is gone. A has_new value of 1 shows the badge, and any
							// other value hides it.
							if (isCreated() && code == 200) {
								int hasNew = JsonUtils.getInt(t, "has_new");
								ViewUtils.setVisibilityIfChanged(pointText,
										hasNew == 1 ? View.VISIBLE
												: View.GONE);
							}
						}
					});
		}
	}

	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_home;
	}

	@Override
	protected String getTitleText() {
		// The tag doubles as the title text, which shouldShowTitle keeps hidden.
		return TAG;
	}

	@Override
	protected boolean shouldShowTitle() {
		return false;
	}

	@Override
	protected void initViews(View rootView) {
		super.initViews(rootView);

		Activity context = getActivity();
		floatView = rootView.findViewById(R.id.fab);
		ringImage = floatView.findViewById(R.id.iv_ring);
		pointText = floatView.findViewById(R.id.tv_point);

		// Header scroll from the list arrives in onScroll, which sets the floating view's
		// progress.
		adapter.getListView().setOnHeaderListener(this);
		inflater = context.getLayoutInflater();
		floatView.initViews();

		// The header is inflated without a parent. It is attached to the list as a header view
		// only at the end of this method, after all its sizes are set.
		View header = inflater.inflate(R.layout.header_home, null);

		bannerLayout = header.findViewById(R.id.rl_banner);
		seckillLayout = header.findViewById(R.id.rl_seckill);
		boutiqueLayout = (RelativeLayout) header
				.findViewById(R.id.rl_boutique);

		bannerImage = header.findViewById(R.id.iv_banner);
		bannerPager = header.findViewById(R.id.vp_banner);
		seckillList = header.findViewById(R.id.rv_seckill);
		bannerIndicator = (CircleFlowIndicator) header
				.findViewById(R.id.indicator_banner);
		boutiquePager = header.findViewById(R.id.vp_boutique);

		countdownView = header.findViewById(R.id.tv_time);
		seckillLabel = header.findViewById(R.id.tv_seckill);
		seckillStatus = header.findViewById(R.id.tv_status);

		// The callbacks in onLoadStart and the adapters read and write these lists, so they must
		// exist before any request returns.
		bannerData = new ArrayList<BaseData>();
		boutiqueData = new ArrayList<HomeBoutique>();
		bannerAdapter = new BannerPagerAdapter();
		boutiqueAdapter = new BoutiquePagerAdapter();
		seckillAdapter = new SeckillAdapter();

		bannerPager.setAdapter(bannerAdapter);
		bannerPager.addOnPageChangeListener(pageListener);

		// Three off-screen pages and a negative page margin of 75dp make neighbouring boutique
		// pages overlap and show beside the current one. The handler's shrink messages then adjust
		// those side pages.
		boutiquePager.setOffscreenPageLimit(3);
		boutiquePager.setPageMargin(-DisplayUtils.dp2px(75));
		boutiquePager.setAdapter(boutiqueAdapter);

		seckillList.setLayoutManager(new LinearLayoutManager(context,
				LinearLayoutManager.HORIZONTAL, false));
		seckillList.setAdapter(seckillAdapter);

		floatView.setOnClickListener(this);
		ringImage.setOnClickListener(this);
		boutiqueLayout.setOnClickListener(this);

		ViewUtils.setHeightDp(bannerLayout, 0.65f);
		View productView = inflater.inflate(R.layout.view_product, null);
		// The boutique image height is 45% of the screen width minus 60dp. On a 1080px-wide screen
		// where 60dp is 180px, this gives (1080 - 180) * 0.45 = 405px. The pager height adds the
		// measured product row and 28dp on top.
		boutiqueHeight = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils
				.dp2px(60)) * 0.45f);
		ViewUtils.setHeightPx(boutiquePager,
				boutiqueHeight + ViewUtils.measureHeight(productView)
						+ DisplayUtils.dp2px(28));

		// A sample item is inflated only to measure its height, so the horizontal sale strip is
		// fixed at exactly one item's height.
		View seckillView = inflater.inflate(R.layout.item_seckill, null);
		ViewUtils.setHeightPx(seckillList,
				ViewUtils.measureHeight(seckillView));
		// The single ad image is 30% of the screen width minus 40dp.
		ViewUtils.setHeightPx(bannerImage,
				(DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40)) * 0.3f);
		adapter.getListView().addHeaderView(header);
	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the dot indicator on the banner page that is now selected.
			bannerIndicator.setSeletion(position);
		}
	};

	@Override
	public void setFabHidden(boolean hidden) {
		ViewUtils.setVisibilityIfChanged(floatView, hidden ? View.GONE
				: View.VISIBLE);
	}

	@Override
	public DataResult<List<HomeStore>> fetchPage(int page) {
		// Returns the result directly rather than through a callback, so it blocks whichever
		// thread the parent calls it on. Each page asks for 20 stores.
		DataResult<List<HomeStore>> dataResult = ApiRequests.sellerList(page,
				20).execute(
				new TypeToken<List<HomeStore>>() {
				}.getType());
		return dataResult;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_home;
	}

	@Override
	public void bindItem(ViewGroup parent, View view,
			final HomeStore store, int position) {
		StoreViewHolder holder = null;
		// The holder is cached in the row's tag. On the first bind, the child views are looked up
		// and the avatar and product-strip heights are fixed once. Recycled rows reuse the tag and
		// skip that sizing.
		if (view.getTag() == null) {
			holder = new StoreViewHolder();
			holder.layout = (RelativeLayout) view
					.findViewById(R.id.rl_boutique);
			holder.avatarImage = view.findViewById(R.id.iv_avatar);
			holder.logoImage = view.findViewById(R.id.iv_logo);
			holder.descView = view.findViewById(R.id.tv_desc);
			holder.activityView = view.findViewById(R.id.tv_activity);
			holder.productList = (RecyclerView) view
					.findViewById(R.id.rv_product);

			ViewUtils.setHeightDp(holder.avatarImage, 0.37f);
			View productView = inflater.inflate(R.layout.item_home_product,
					null);
			ViewUtils.setHeightPx(holder.productList,
					ViewUtils.measureHeight(productView));
			view.setTag(holder);
		} else {
			holder = (StoreViewHolder) view.getTag();
		}

		GlideHelper.loadStore(getActivity(), store.getImageUrl(), holder.avatarImage);
		GlideHelper.loadNoPlaceholder(getActivity(), store.getLogo(), holder.logoImage);
		holder.descView.setText(store.getDescription());
		holder.activityView.setText(store.getActivityInfo());

		// A new layout manager and ProductAdapter are set on every bind, so a recycled row never
		// shows the previous store's products.
		holder.productList.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));
		holder.productList.setAdapter(new ProductAdapter(store.getData(), store
				.getTargetId()));

		// The cover image and the whole row both open the store page for this store's target id.
		android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoutiqueStoreActivity.start(getActivity(), store.getTargetId());
			}
		};
		holder.avatarImage.setOnClickListener(listener);
		holder.layout.setOnClickListener(listener);
	}

	/**
	 * Child views of one store row, kept in the row's tag by bindItem.
	 */
	class StoreViewHolder {
		RelativeLayout layout;
		ImageView avatarImage;
		ImageView logoImage;
		TextView descView;
		TextView activityView;
		RecyclerView productList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsUtils.trackPage(getActivity(), "pv_home");
	}

	@Override
	public void onResume() {
		super.onResume();
		// resumeTime must be set before refreshCountdown, which consumes it to add the paused
		// seconds in one step and then restarts the tick chain.
		startAutoScroll();
		resumeTime = System.currentTimeMillis();
		refreshCountdown();
		loadNewMessageStatus();
	}

	private void startAutoScroll() {
		// Auto-scroll runs only with two or more banners, and only if it is not already running,
		// so repeated calls from onResume and setBanners do not restart it.
		if (bannerData.size() > 1) {
			if (!bannerPager.isAutoScrolling()) {
				bannerPager.startAutoScroll();
			}
		}
	}

	@Override
	public void onLoadStart() {
		// This fragment is passed in as the loader's GameEventListener. onGameResult opens the
		// game screen.
		new LuckyPageLoader(getContext(), this, TAG).load();

		final Type listType = new TypeToken<List<BaseData>>() {
		}.getType();

		final PreferenceCache cache = PreferenceCache.getInstance();
		// Cached banners are shown at most once, while the helper's cache-shown flag is still
		// false, so the screen has content before the network reply. The fresh list later
		// overwrites them and is saved back under the same key.
		if (!requestHelper.isCacheShown() && cache.contains("homeBanner")) {
			requestHelper.setCacheShown(true);

			List<BaseData> list = (List<BaseData>) JsonUtils.fromJson(
					cache.getString("homeBanner"), listType);
			if (list != null) {
				setBanners(list);
			}
		}

		// 首页banner
		ApiRequests.homeBanner().execute(listType, TAG,
				new ResponseCallback<List<BaseData>>() {
					@Override
					public void onResult(int code, String msg,
							List<BaseData> t, Object extra) {
						// The cache is refreshed only on a 200 reply while the fragment is
						// created, so a failed request leaves the last cached banners in place.
						if (code == 200 && isCreated()) {
							cache.put("homeBanner",
									JsonUtils.toJson(t));
							setBanners(t);
						}
					}
				});

		// 首页单张banner图
		ApiRequests.homeAdBanner().execute(listType, TAG,
				new ResponseCallback<List<BaseData>>() {
					@Override
					public void onResult(int code, String msg,
							List<BaseData> t, Object extra) {
						if (code == 200 && isCreated()) {
							showTopBanner(t);
						}
					}
				});

		// 秒杀
		ApiRequests.seckillInfo().execute(Seckill.class, TAG,
				new ResponseCallback<Seckill>() {
					@Override
					public void onResult(int code, String msg,
							Seckill t, Object extra) {
						if (code == 200 && isCreated()) {
							// A null body becomes an empty Seckill, so it hides the section just
							// as an empty product list does.
							if (t == null) {
								t = new Seckill();
							}

							// Only a non-empty product list reaches updateSeckill, so the seckill
							// field is first set from a sale that has products.
							if (CommonUtils.isEmpty(t.getData())) {
								ViewUtils.setVisibilityIfChanged(seckillLayout,
										View.GONE);
								ViewUtils.setVisibilityIfChanged(seckillList,
										View.GONE);
							} else {
								ViewUtils.setVisibilityIfChanged(seckillLayout,
										View.VISIBLE);
								ViewUtils.setVisibilityIfChanged(seckillList,
										View.VISIBLE);
								updateSeckill(t);
							}
						}
					}
				});

		// 精品馆
		ApiRequests.recommendList().execute(new TypeToken<List<HomeBoutique>>() {
		}.getType(), TAG, new ResponseCallback<List<HomeBoutique>>() {
			@Override
			public void onResult(int code, String msg,
					List<HomeBoutique> list, Object extra) {
				if (code == 200 && isCreated()) {
					// The carousel is rebuilt only on a 200 reply; other codes keep the previous
					// boutiques.
					setBoutiques(list);
				}
			}
		});
	}

	/**
	 * Replaces the contents in place, so the adapter keeps reading the same list. Because the
	 * adapter returns POSITION_NONE, notify rebuilds every banner page. The indicator is reset to
	 * the new count and the pager's current item.
	 */
	private void setBanners(List<BaseData> list) {
		bannerData.clear();
		bannerData.addAll(list);
		bannerAdapter.notifyDataSetChanged();
		bannerIndicator.setCount(list.size());
		bannerIndicator.setSeletion(bannerPager.getCurrentItem());

		startAutoScroll();
	}

	private void setBoutiques(List<HomeBoutique> list) {
		boutiqueData.clear();
		boutiqueData.addAll(list);
		boutiqueAdapter.notifyDataSetChanged();
		// Starts the carousel on the second page so a neighbour shows on each side. With one
		// boutique, the pager clamps this to the only page.
		boutiquePager.setCurrentItem(1);
	}

	private void showTopBanner(List<BaseData> list) {
		// Only the first entry is used. An empty list hides the image.
		if (CommonUtils.isEmpty(list)) {
			ViewUtils.setVisibilityIfChanged(bannerImage, View.GONE);
		} else {
			ViewUtils.setVisibilityIfChanged(bannerImage, View.VISIBLE);
			final BaseData banner = list.get(0);
			GlideHelper.loadNoPlaceholder(getActivity(), banner.getImageUrl(),
					bannerImage);
			bannerImage
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click hands the banner's type and target URL to PushUtils, which
							// decides where to go.
							PushUtils.handleAction(getActivity(), banner.getType(),
									banner.getTargetUrl());
						}
					});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		bannerPager.stopAutoScroll();
		// Recording pauseTime and removing the pending tick freezes the countdown. onResume then
		// adds the paused seconds in a single step.
		pauseTime = System.currentTimeMillis();
		if (handler.hasMessages(2)) {
			handler.removeMessages(2);
		}
	}

	@Override
	public void onGameResult(String title, String url) {
		Bundle bundle = new Bundle();
		// The title goes under the key id and the url under uri, and the bundle is passed under
		// luckyParamter to the falling game screen.
		bundle.putString("id", title);
		bundle.putString("uri", url);
		CommonUtils.startActivityWithBundle(getActivity(),
				"luckyParamter",
				FallingWithTouchActivity.class, bundle);
	}

	@Override
	public void onGameReady() {
	}

	@Override
	public void onScroll(float percent) {
		// The percent comes from the list's header listener registered in initViews.
		floatView.setProgress(percent, true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		FragmentActivity context = getActivity();
		// Dispatches by view id. The floating button opens search. The ring opens messages when a
		// user is logged in and the login screen otherwise. The boutique header opens the boutique
		// list.
		if (id == R.id.fab) {
			CommonUtils.startActivityWithTransition(context,
					SearchActivity.class);
		} else if (id == R.id.iv_ring) {
			// 消息
			if (HtcApplication.getInstance().isLoggedIn()) {
				MessageHomeActivity.start(context);
			} else {
				LoginActivity.start(context);
			}
		} else if (id == R.id.rl_boutique) {

			// 精品馆
			CommonUtils.startActivityWithTransition(context,
					BoutiqueActivity.class);
		}
	}

	/**
	 * 精品馆适配
	 * 
	 */
	private class BoutiquePagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return boutiqueData.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so the
			// pages always match the current boutiqueData.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.item_home_boutique, null);

			int padding = DisplayUtils.dp2px(30);
			// The 30dp side padding, together with the pager's negative margin, sets how much of
			// each neighbour shows.
			view.setPadding(padding, 0, padding, 0);

			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, boutiqueHeight);
			ImageView avatarView = (ImageView) view
					.findViewById(R.id.iv_avatar);
			LinearLayout productLayout = (LinearLayout) view
					.findViewById(R.id.ll_product);
			avatarView.setLayoutParams(para);

			final HomeBoutique boutique = boutiqueData.get(position);

			GlideHelper.loadRoundedStore(getActivity(), boutique.getIndexImageUrl(),
					avatarView);
			final View.OnClickListener listener = new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = boutique.getName();
					LogUtils.debug(TAG,name);
					// A boutique whose name contains the fixed text opens JapanHKStoreAct; every
					// other boutique opens the country boutique screen.
					if(name.contains("日本精品馆")){
						JapanHKStoreAct.start(getActivity(), boutique);
					}else{
						BoutiqueCountryActivity.start(getActivity(), boutique);
					}
				}
			};
			avatarView.setOnClickListener(listener);
			ViewUtils.fillProductList(getActivity(), productLayout,
					boutique.getData());

			// Index 0 means pages added later are drawn behind earlier ones. setObjectForPosition
			// registers the view with the pager for its position before any shrink message is
			// handled.
			container.addView(view, 0);
			boutiquePager.setObjectForPosition(view, position);

			// 非当前页交给handler调整位置
			if (position != boutiquePager.getCurrentItem()) {
				handler.obtainMessage(
						1,
						position > boutiquePager.getCurrentItem() ? 1 : 0, 0,
						view).sendToTarget();
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}
	}

	/**
	 * Banner pages are rebuilt from bannerData on every notify. Each page loads its image, and on
	 * click it hands the banner's type and target URL to PushUtils and then logs a click event.
	 */
	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return bannerData.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.item_avatar, null);
			ImageView avatarView = (ImageView) view
					.findViewById(R.id.iv_avatar);
			final BaseData banner = bannerData.get(position);
			GlideHelper.loadBanner(getActivity(), banner.getImageUrl(), avatarView);
			container.addView(view, 0);
			view.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PushUtils.handleAction(getActivity(), banner.getType(),
							banner.getTargetUrl());
					AnalyticsUtils.trackPage(getActivity(), "click_home_banner");
				}
			});
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}
	}

	class SeckillAdapter extends RecyclerView.Adapter {

		private int itemWidth;
		private int margin;

		public SeckillAdapter() {
			itemWidth = DisplayUtils.dp2px(100);
			margin = DisplayUtils.dp2px(12);
		}

		@Override
		public int getItemCount() {
			// Zero until a seckill exists, so the strip stays empty before the first sale arrives.
			return seckill == null ? 0 : seckill.getData().size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			return createSeckillHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindSeckill((SeckillViewHolder) holder, position);
		}

		public void bindSeckill(SeckillViewHolder holder, final int position) {
			RecyclerView.LayoutParams para = new RecyclerView.LayoutParams(itemWidth,
					RecyclerView.LayoutParams.MATCH_PARENT);
			// Only the first item gets a left margin, so every gap, including the trailing edge,
			// is one 12dp margin. With 100dp items, the first starts at 12dp and the second at 12
			// + 100 + 12 = 124dp.
			para.setMargins(position == 0 ? margin : 0, 0, margin, 0);
			holder.itemView.setLayoutParams(para);

			if (seckill != null) {
				List<SeckillProduct> data = seckill.getData();
				if (!CommonUtils.isEmpty(data)) {
					final SeckillProduct product = data.get(position);
					holder.titleView.setText(product.getShortTitle());
					holder.priceView.setText(product.getActivityPrice());
					// A quantity of zero or less shows the sold-out mark; any positive stock hides
					// it.
					ViewUtils.setVisibilityIfChanged(holder.soldOutImage,
							product.getQty() > 0 ? View.GONE : View.VISIBLE);
					ViewUtils.setStrikethroughText(holder.originPriceView,
							product.getPrice());
					GlideHelper.loadCountry(getActivity(), product.getImage(),
							holder.image);
					holder.image
							.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opens the detail screen on a URL that buildSeckillUrl builds
									// from the product's path.
									CommonUtils.startActivityWithUrl(
											getActivity(),
											CommonUtils.buildSeckillUrl(
													product.getUrlPath(), true),
											DetailActivity.class);
								}
							});
				}
			}
		}

		public SeckillViewHolder createSeckillHolder(ViewGroup parent,
				int viewType) {
			View view = inflater.inflate(R.layout.item_seckill, null);
			return new SeckillViewHolder(view);
		}
	}

	class SeckillViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
		ImageView soldOutImage;
		TextView titleView;
		TextView priceView;
		TextView originPriceView;

		public SeckillViewHolder(View view) {
			super(view);
			image = view.findViewById(R.id.iv_avatar);
			soldOutImage = view.findViewById(R.id.iv_sell_out);
			titleView = view.findViewById(R.id.tv_title);
			priceView = view.findViewById(R.id.tv_price);
			originPriceView = view.findViewById(R.id.tv_origin_price);
		}
	}

	/**
	 * Lists one store's products followed by one extra tile that opens the store page.
	 */
	class ProductAdapter extends RecyclerView.Adapter {

		private List<Product> products;
		private int itemWidth;
		private int margin;
		private int targetId;

		public ProductAdapter(List<Product> products, int targetId) {
			this.products = products;
			this.targetId = targetId;
			itemWidth = DisplayUtils.dp2px(110);
			margin = DisplayUtils.dp2px(12);
		}

		@Override
		public int getItemCount() {
			// One more than the product count, to make room for the trailing tile. With three
			// products, positions 0 to 2 are products and position 3 is the tile.
			return products.size() + 1;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			return createProductHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindProduct((ProductViewHolder) holder, position);
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 marks the trailing tile at index products.size(), and type 1 marks every
			// product. createProductHolder inflates a plain image layout for type 0.
			return position == products.size() ? 0 : 1;
		}

		public void bindProduct(ProductViewHolder holder, final int position) {
			RecyclerView.LayoutParams para = new RecyclerView.LayoutParams(itemWidth,
					RecyclerView.LayoutParams.MATCH_PARENT);
			para.setMargins(position == 0 ? margin : 0, 0, margin, 0);
			holder.itemView.setLayoutParams(para);

			// The tile shows a fixed drawable and opens the store page for targetId, the same as
			// tapping the store row.
			if (getItemViewType(position) == 0) {
				holder.image.setImageResource(R.drawable.item_more);
				holder.image
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BoutiqueStoreActivity.start(getActivity(), targetId);
							}
						});
			} else {
				final Product product = products.get(position);
				holder.titleView.setText(product.getTitle());
				holder.descView.setText(product.getSubTitle());
				holder.priceView.setText(product.getMsrp());
				GlideHelper.loadCountry(getActivity(), product.getImageUrl(),
						holder.image);
				holder.image
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CommonUtils.startActivityWithUrl(getActivity(),
										product.getTargetUrl(),
										DetailActivity.class);
							}
						});
			}
		}

		public ProductViewHolder createProductHolder(ViewGroup parent,
				int viewType) {
			View view = inflater.inflate(
					viewType == 0 ? R.layout.item_avatar
							: R.layout.item_home_product, null);
			return new ProductViewHolder(view, viewType);
		}
	}

	class ProductViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
		TextView titleView;
		TextView descView;
		TextView priceView;

		/**
		 * Text views are looked up only for product items. For the tile they stay null, and
		 * bindProduct never touches them on that path.
		 */
		public ProductViewHolder(View view, int viewType) {
			super(view);
			image = view.findViewById(R.id.iv_avatar);
			if (viewType == 1) {
				titleView = view.findViewById(R.id.tv_title);
				descView = view.findViewById(R.id.tv_desc);
				priceView = view.findViewById(R.id.tv_price);
			}
		}
	}
}
