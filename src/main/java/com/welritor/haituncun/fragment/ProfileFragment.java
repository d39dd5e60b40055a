/*
 * Builds the profile screen as a drawer layout. The main area is a pull-to-zoom scroll view with a
 * login header, shortcut rows and a horizontal list of recommended goods, and the left drawer
 * holds account actions. The login state read from the application object decides which header
 * parts are visible and whether the drawer can open. onResume redraws the header and checks the
 * new-message flag, and onActivityCreated loads recommendations until one list arrives. Drawer
 * actions close the drawer first and post their work 300 ms later on the shared handler. Two
 * loading flags keep at most one request of each kind in flight.
 */
package com.welritor.haituncun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.AccountActivity;
import com.welritor.haituncun.activity.AddressActivity;
import com.welritor.haituncun.activity.CommonActivity;
import com.welritor.haituncun.activity.ContactusActivity;
import com.welritor.haituncun.activity.CouponActivity;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.MessageHomeActivity;
import com.welritor.haituncun.activity.OrderListActivity;
import com.welritor.haituncun.activity.PointActivity;
import com.welritor.haituncun.activity.SafetyActivity;
import com.welritor.haituncun.activity.WebActivity;
import com.welritor.haituncun.db.UserInfoDao;
import com.welritor.haituncun.dialog.BindPhoneDialog;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.GoodsRecommend;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.AnalyticsUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.welritor.haituncun.view.pulltozoom.PullToZoomScrollViewEx;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */

public class ProfileFragment extends TitledFragment implements View.OnClickListener {

    private static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Taken from the root content view in initViews. closeDrawerIfOpen, updateLoginView and the
     * settings click all use it, so initViews must run before any of them.
     */
    private DrawerLayout drawerLayout;

    private RelativeLayout ringLayout;
    private LinearLayout loginLayout;

    private ImageView avatarImage, avatarLeftImage, settingsImage;
    private TextView nameText, nameLeftText, unloginText, pointText;

    private RecyclerView recommendList;
    private PullToZoomScrollViewEx scrollView;

    /**
     * Set only after a non-null recommendation list arrives. After that, onActivityCreated(...) no longer reloads,
     * so goodsList is appended to only once.
     */
    private boolean isRecommendLoaded;
    /**
     * True while a recommendation request is pending. It is cleared at the start of the callback,
     * before the isAdded() check.
     */
    private boolean isRecommendLoading;
    /**
     * Keeps onResume from starting a second message check while one is still pending.
     */
    private boolean isMessageLoading;

    /**
     * The adapter reads goodsList directly. loadRecommend only appends to the list and nothing
     * removes from it.
     */
    private GoodsAdapter goodsAdapter;
    private List<GoodsRecommend> goodsList = new ArrayList<>();

    /**
     * Factory returning a new instance with no arguments.
     */
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    /**
     * 填充界面
     */
    private void onGameReady() {
        // Rebuilds the header from the current login state. It runs on every onResume() and again at the
        // end of logout.
        boolean isLoggedIn = isLoggedIn();
        // When logged out, updateLoginView only switches visibility and the user info is not read.
        // When logged in, getUserInfo() is dereferenced without a null check.
        if (updateLoginView(isLoggedIn)) {
            UserInfo userInfo = HtcApplication.getInstance().getUserInfo();
            String name = userInfo.getNickname();
            // 昵称为空填充手机号码
            nameText.setText(name == null ? userInfo.getTelephone() : name);
            nameLeftText.setText(name == null ? userInfo.getTelephone() : name);
            // 头像
            GlideHelper.loadAvatar(getActivity(), userInfo.getHeadimg(), avatarImage);
            GlideHelper.loadAvatar(getActivity(), userInfo.getHeadimg(), avatarLeftImage);
        }
    }

    private void checkNewMessages() {
        // While a check is pending, repeated onResume calls start no new request.
        if (isMessageLoading) {
            return;
        }

        isMessageLoading = true;
        ApiRequests.newMessages().execute(String.class, TAG, new ResponseCallback<String>() {
            @Override
            public void onResponse(int code, String message, String data, Object extra) {
                // Reset before the isAdded() and code checks so a dropped response does not block later
                // checks.
                isMessageLoading = false;

                if (!isAdded() || code != 200) {
                    return;
                }

                // A has_new value of 1 shows the dot. Any other value hides it, and the view is
                // only touched when its visibility actually changes.
                int newFlag = JsonUtils.getInt(data, "has_new");
                int visibility = newFlag == 1 ? View.VISIBLE : View.GONE;
                ViewUtils.setVisibilityIfChanged(pointText, visibility);
            }
        });
    }

    /**
     * Called from onCreate, so it runs once for each creation of the fragment. A user who has an
     * id but an empty telephone is shown the bind-phone dialog. A null info, meaning no user,
     * shows nothing.
     */
    private void showProfileCompleteDialog() {
        UserInfo info = HtcApplication.getInstance().getUserInfo();
        if (info != null && !StringUtils.isEmpty(info.getUserId())) {
            if (StringUtils.isEmpty(info.getTelephone())) {
                new BindPhoneDialog(getActivity(), TAG).show();

                HtcApplication.getInstance().setDebugMode(false);
            }
        }
    }

    private boolean isLoggedIn() {
        return HtcApplication.getInstance().isLoggedIn();
    }

    /**
     * When login is required and the user is logged out, the login screen opens and url and clazz
     * are dropped, so the user must tap the row again after logging in.
     */
    private void openPage(String url, Class<?> clazz, boolean needLogin) {
        if (needLogin && !isLoggedIn()) {
            LoginActivity.start(getActivity());
        } else {
            CommonUtils.startActivityWithUrl(getActivity(), url, clazz);
        }
    }

    /**
     * The drawer closes first and the screen opens 300 ms later. isAdded() is checked again inside
     * because the fragment may change state during the delay.
     */
    private void openProfileUpdate() {
        closeDrawerIfOpen();

        AppExecutor.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    CommonUtils.startActivityWithTransition(getActivity(), AccountActivity.class);
                }
            }
        }, 300);
    }

    private void clearCache() {
        closeDrawerIfOpen();

        // Glide's clearMemory must run on the main thread and clearDiskCache must not, so the two
        // steps are split between this thread and the background executor. Unlike the other drawer
        // actions, this one is not delayed.
        Glide.get(getActivity()).clearMemory();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(getActivity()).clearDiskCache();

                ToastUtils.showToast(R.string.clear_success);
            }
        });
    }

    private void openFeedback() {
        closeDrawerIfOpen();

        AppExecutor.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String url = "https://m.shop.example/user/feedback.html";
                    String title = getString(R.string.feedback);
                    WebActivity.start(getActivity(), CommonUtils.getFileName(url), title, url);
                }
            }
        }, 300);
    }

    private void openMarking() {
        closeDrawerIfOpen();

        AppExecutor.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    CommonActivity.startTypeOne(getActivity());
                }
            }
        }, 300);
    }

    /**
     * The delayed task clears the in-memory user, deletes the stored user rows, posts an
     * EventLogin for any subscribers, shows a toast and then redraws the header through
     * onGameReady.
     */
    private void logout() {
        closeDrawerIfOpen();

        AppExecutor.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    HtcApplication.getInstance().updateUserInfo(null);

                    new UserInfoDao().deleteAll();

                    de.greenrobot.event.EventBus.getDefault().post(new EventLogin());

                    ToastUtils.showToast(R.string.logout_success);

                    onGameReady();
                }
            }
        }, 300);
    }

    /**
     * Returns true only when the left-gravity check passed and closeDrawers() was called. handleBackPressed
     * relies on this result.
     */
    private boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    /**
     * 加载推荐商品
     */
    private void loadRecommend() {
        // Skips the call while a request is pending, so one onActivityCreated cannot start two
        // overlapping loads.
        if (isRecommendLoading) {
            return;
        }

        isRecommendLoading = true;
        // The TypeToken captures the generic List<GoodsRecommend>, which a plain Class cannot
        // express, so the reply is parsed into a typed list.
        Type type = new TypeToken<List<GoodsRecommend>>() {
        }.getType();
        ApiRequests.recommendProductList().execute(type, TAG,
                new ResponseCallback<List<GoodsRecommend>>() {
            @Override
            public void onResponse(int code, String message, List<GoodsRecommend> result, Object extra) {
                isRecommendLoading = false;

                // The response code is not checked. A null result leaves isRecommendLoaded false,
                // so the next onActivityCreated(...) tries again.
                if (!isAdded() || result == null) {
                    return;
                }
                isRecommendLoaded = true;
                // Results are appended, not replaced. Once isRecommendLoaded is true,
                // onActivityCreated starts no further loads, so that path does not add the items
                // twice.
                goodsList.addAll(result);
                goodsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns its argument unchanged, so onGameReady can fill in the user details only when logged
     * in.
     */
    private boolean updateLoginView(boolean isLoggedIn) {
        ViewUtils.setVisibilityIfChanged(loginLayout, isLoggedIn ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibilityIfChanged(settingsImage, isLoggedIn ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibilityIfChanged(ringLayout, isLoggedIn ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibilityIfChanged(unloginText, isLoggedIn ? View.GONE : View.VISIBLE);

        // When logged out, the drawer is locked closed so it cannot be swiped open, and the
        // settings icon that opens it is hidden as well.
        drawerLayout.setDrawerLockMode(isLoggedIn ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        return isLoggedIn;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    public boolean handleBackPressed() {
        // When the drawer is open, Back only closes it and the press is consumed. Otherwise
        // handling passes to the base class.
        if (closeDrawerIfOpen()) {
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    protected boolean shouldShowTitle() {
        // This screen draws its own header inside the scroll view instead of using the title bar.
        return false;
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        // The layout's root must be a DrawerLayout, or this cast throws ClassCastException.
        drawerLayout = (DrawerLayout) contentView;

        LinearLayout drawerLeftLayout = contentView.findViewById(R.id.ll_drawer_left);
        scrollView = contentView.findViewById(R.id.sv_content);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The header, zoom and content views are inflated without a parent and handed to the
        // scroll view, which places them.
        View headView = inflater.inflate(R.layout.profile_head_view, null);
        View zoomView = inflater.inflate(R.layout.profile_zoom_view, null);
        View contentView2 = inflater.inflate(R.layout.profile_content_view, null);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView2);

        loginLayout = contentView.findViewById(R.id.ll_login);

        RelativeLayout orderLayout = contentView.findViewById(R.id.rl_order);
        RelativeLayout addressLayout = contentView.findViewById(R.id.rl_address);
        RelativeLayout couponLayout = contentView.findViewById(R.id.rl_coupon);
        RelativeLayout pointLayout = contentView.findViewById(R.id.rl_point);
        RelativeLayout guideLayout = contentView.findViewById(R.id.rl_guide);
        RelativeLayout safetyLayout = contentView.findViewById(R.id.rl_safety);
        RelativeLayout contactusLayout = contentView.findViewById(R.id.rl_contactus);
        RelativeLayout updateProfileLayout = contentView.findViewById(R.id.rl_update_profile);
        RelativeLayout clearCacheLayout = contentView.findViewById(R.id.rl_clear_cache);
        RelativeLayout feedbackLayout = contentView.findViewById(R.id.rl_feedback);
        RelativeLayout markingLayout = contentView.findViewById(R.id.rl_marking);
        RelativeLayout exitLayout = contentView.findViewById(R.id.rl_exit);
        ringLayout = contentView.findViewById(R.id.rl_ring);

        avatarImage = contentView.findViewById(R.id.iv_avatar);
        avatarLeftImage = contentView.findViewById(R.id.iv_avatar_left);
        settingsImage = contentView.findViewById(R.id.iv_settings);

        unloginText = contentView.findViewById(R.id.tv_unlogin);
        nameText = contentView.findViewById(R.id.tv_name);
        nameLeftText = contentView.findViewById(R.id.tv_name_left);
        pointText = contentView.findViewById(R.id.tv_point);

        recommendList = contentView.findViewById(R.id.rv_recommend);

        // This view opens an external web page through an ACTION_VIEW intent.
        contentView.findViewById(R.id.app_payStore).setOnClickListener(this);

        goodsAdapter = new GoodsAdapter();
        // Horizontal and not reversed, so the first recommendation sits at the start edge.
        recommendList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        recommendList.setAdapter(goodsAdapter);

        drawerLeftLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        couponLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        contactusLayout.setOnClickListener(this);
        safetyLayout.setOnClickListener(this);
        updateProfileLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        markingLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        ringLayout.setOnClickListener(this);

        settingsImage.setOnClickListener(this);
        unloginText.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, since the dialog needs only the activity.
        showProfileCompleteDialog();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Recommendations are fetched on each onActivityCreated(...) until one non-null list has arrived.
        if (!isRecommendLoaded) {
            // onActivityCreated also runs when the view is created again, for example when
            // returning from the back stack, so a failed load gets retried then.
            loadRecommend();
        }
        AnalyticsUtils.trackPage(getActivity(), "pv_my");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header and the message dot are refreshed on every onResume(), after login or logout
        // elsewhere.
        onGameReady();
        checkNewMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the drawer when the screen is left, so it is closed when the user comes back.
        closeDrawerIfOpen();
    }

    @Override
    public void onClick(View v) {
        // Views are dispatched by id and unmatched ids do nothing. The drawer rows (update
        // profile, clear cache, feedback, rating, exit) go through helpers that close the drawer
        // first.
        final int id = v.getId();
        FragmentActivity activity = getActivity();
        if (id == R.id.iv_settings) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (id == R.id.rl_ring) {
            MessageHomeActivity.start(activity);
        } else if (id == R.id.rl_exit) {
            logout();
        } else if (id == R.id.tv_unlogin) {
            LoginActivity.start(activity);
        } else if (id == R.id.iv_avatar) {
            CommonUtils.startActivityWithTransition(activity, AccountActivity.class);
        } else if (id == R.id.rl_order) {
            // Orders, addresses, coupons and points pass true, so they require login. Contact-us
            // passes false and opens for anyone.
            openPage("https://m.shop.example/order/myorder", OrderListActivity.class, true);
        } else if (id == R.id.rl_address) {
            openPage("https://m.shop.example/address/index", AddressActivity.class, true);
        } else if (id == R.id.rl_guide) {
            String helpUrl = "https://m.shop.example/Article/help.html";
            String helpTitle = getString(R.string.helper);
            WebActivity.start(activity, CommonUtils.getFileName(helpUrl), helpTitle, helpUrl);
        } else if (id == R.id.rl_contactus) {
            openPage("https://m.shop.example/article/contactus", ContactusActivity.class, false);
        } else if (id == R.id.rl_coupon) {
            openPage("https://m.shop.example/coupon/index", CouponActivity.class, true);
        } else if (id == R.id.rl_point) {
            openPage("https://m.shop.example/point/mypoint", PointActivity.class, true);
        } else if (id == R.id.rl_safety) {
            // Safety settings use a separate login-gated helper instead of openPage.
            CommonUtils.startActivityIfLoggedIn(activity, SafetyActivity.class);
        } else if (id == R.id.rl_update_profile) {
            openProfileUpdate();
        } else if (id == R.id.rl_clear_cache) {
            clearCache();
        } else if (id == R.id.rl_feedback) {
            openFeedback();
        } else if (id == R.id.rl_marking) {
            openMarking();
        } else if(id==R.id.app_payStore){
            CommonUtils.startIntentAction(getActivity(), Intent.ACTION_VIEW, "http://m.haigou.unionpay.com/direct.aspx");
        }
    }

    /**
     * Looks up the image, name and price views once per holder so binding does not search the view
     * tree again.
     */
    private static class GoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name, price;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * A non-static inner class, so it reads goodsList and getActivity() from the enclosing
     * fragment.
     */
    private class GoodsAdapter extends RecyclerView.Adapter {

        /**
         * The field initializers run when initViews creates the adapter, so the fragment must
         * already be attached to an activity at that point.
         */
        private LayoutInflater inflater = getActivity().getLayoutInflater();

        /**
         * Pixel sizes are computed once per adapter instead of on every bind.
         */
        private int itemWidth = DisplayUtils.dp2px(100f);
        private int itemMargin = DisplayUtils.dp2px(5f);

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one view type, so viewType is passed through but never checked.
            return createGoodsViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGoodsItem((GoodsViewHolder) holder, position);
        }

        public void bindGoodsItem(GoodsViewHolder holder, final int position) {
            // 宽高
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
            // With a margin of 5 dp, item 0 gets 5 dp on the left and 5 dp on the right, and item
            // 1 and later get 0 on the left and 5 dp on the right. That gives a 5 dp gap between
            // items and 5 dp at both ends of the row.
            params.setMargins(position == 0 ? itemMargin : 0, 0, itemMargin, 0);
            holder.itemView.setLayoutParams(params);

            // 内容
            final GoodsRecommend goods = goodsList.get(position);
            holder.name.setText(goods.getProduct());
            holder.price.setText(CommonUtils.formatPrice(goods.getPrices()));

            // No placeholder image is shown while an image loads.
            GlideHelper.loadNoPlaceholder(getActivity(), goods.getProductImg(), holder.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail URL is the site base joined with the item's path exactly as it is
                    // returned.
                    String url = "https://m.shop.example/" + goods.getUrlPath();
                    CommonUtils.startActivityWithUrl(getActivity(), url, DetailActivity.class);
                }
            });
        }

        public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout params of the XML root, which is why
            // bindGoodsItem sets LayoutParams explicitly.
            View view = inflater.inflate(R.layout.item_goods_recommend, null);
            return new GoodsViewHolder(view);
        }
    }
}
