/*
 * Runs the app's main tabbed screen. Five tab fragments are added to a TabLayout bound to the
 * inherited fragmentHelper, tab 0 is selected, and intent extras may then pick another tab or
 * dispatch a push action. 200 ms after onCreate a version check, an advert fetch, a floating-ad
 * fetch, push registration upload and startup tasks are started; each network callback checks
 * isCreated() before touching UI or storage. Back presses go to fragmentHelper first, then back to
 * the first tab, and only then to an exit guard. onNewIntent reruns the same extra handling on an
 * instance that is already running.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.db.AdvertDao;
import com.welritor.haituncun.dialog.FloatAdDialog;
import com.welritor.haituncun.entity.Advert;
import com.welritor.haituncun.entity.BaseData;
import com.welritor.haituncun.entity.TabInfo;
import com.welritor.haituncun.entity.UpdateInfo;
import com.welritor.haituncun.fragment.CartFragment;
import com.welritor.haituncun.fragment.CategoryFragment;
import com.welritor.haituncun.fragment.HomeFragment;
import com.welritor.haituncun.fragment.ProfileFragment;
import com.welritor.haituncun.fragment.StoreFragment;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.manager.StartupTasks;
import com.welritor.haituncun.listing.FooterToggle;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.BackPressGuard;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DialogUtils;
import com.welritor.haituncun.util.PushUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.welritor.haituncun.view.tab.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class HomeActivity extends FragmentTitleBarActivity implements FooterToggle {
    private static final String TAG = HomeActivity.class.getSimpleName();
    private TabLayout tabLayout;

    /**
     * Finishes the calling activity after launching, so it is not left in the back stack beneath
     * this screen.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Like start(), but also passes "index", which handleIntent() uses to select that tab.
     */
    public static void startWithIndex(Activity context, int index) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Accepts any Context, so FLAG_ACTIVITY_NEW_TASK is added; Android requires it when starting
     * an activity from a non-activity context. CLEAR_TOP removes activities above an existing
     * HomeActivity in the task. The id/url pair is acted on only when id is not -1 and url is
     * non-empty.
     */
    public static void startWithIdAndUrl(Context context, int id, String url) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Shows the floating ad for one item; loadBaseData passes only the first entry of the list.
     */
    private void showBaseDialog(BaseData data) {
        FloatAdDialog dialog = new FloatAdDialog(this, data);
        dialog.show();
    }

    /**
     * The title puts the current version into the discover_version string. Confirming opens
     * UpdateActivity with the UpdateInfo as the "data" extra, and cancelling does nothing.
     */
    private void showUpdateDialog(final UpdateInfo info) {
        DialogUtils.showDialog(this, getString(R.string.discover_version, info.getCurrentVersion()),
                info.getUpdateInfo(),
                getString(R.string.update_immediately),
                getString(R.string.later_on), true, new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(HomeActivity.this, UpdateActivity.class);
                        intent.putExtra("data", info);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * Despite its name, this only requests the app version check. The update dialog appears on
     * code 200 while the activity is still created, and any other code is ignored silently.
     */
    private void getFragmentController() {
        ApiRequests.checkAppVersion().execute(UpdateInfo.class,
                TAG, new ResponseCallback<UpdateInfo>() {
                    @Override
                    public void onResponse(int code, String message, final UpdateInfo info, Object obj) {
                        if (code == 200 && isCreated()) {
                            showUpdateDialog(info);
                        }
                    }
                });
    }

    /**
     * Any non-200 response clears the stored advert instead of keeping the previous one. release()
     * runs on both paths, so the DAO is handed back either way.
     */
    private void loadAdvert() {
        ApiRequests.startSystem().execute(Advert.class,
                TAG, new ResponseCallback<Advert>() {
                    @Override
                    public void onResponse(int code, String message, Advert advert, Object obj) {
                        // If the activity is no longer created, the response is dropped and the
                        // stored advert is neither saved nor deleted.
                        if (isCreated()) {
                            AdvertDao advertDao = new AdvertDao();
                            if (code == 200) {
                                advertDao.save(advert);
                            } else {
                                advertDao.deleteAll();
                            }
                            advertDao.release();
                        }
                    }
                });
    }

    private void loadBaseData() {
        // The anonymous TypeToken subclass keeps the generic List<BaseData> type at runtime, so
        // Gson can parse the body into a typed list.
        Type type = new TypeToken<List<BaseData>>() {
        }.getType();
        ApiRequests.homeFloatAd().execute(type,
                TAG, new ResponseCallback<List<BaseData>>() {
                    @Override
                    public void onResponse(int code, String message, List<BaseData> datas, Object obj) {
                        // Only the first item is shown even when several come back. An empty list
                        // shows nothing.
                        if (code == 200 && isCreated() && !CommonUtils.isEmpty(datas)) {
                            showBaseDialog(datas.get(0));
                        }
                    }
                });
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.nav_bar);
    }

    /**
     * The order of addTab fixes the indices that selectTab and the "index" extra refer to: 0 home,
     * 1 category, 2 store, 3 cart, 4 profile.
     */
    private void setupTabs() {
        tabLayout.bindFragmentHelper(fragmentHelper);
        tabLayout.addTab(new TabInfo(HomeFragment.newInstance(),
                R.drawable.nav_global_normal, R.drawable.nav_global_selected, R.string.nav_global));
        tabLayout.addTab(new TabInfo(CategoryFragment.newInstance(),
                R.drawable.nav_category_normal, R.drawable.nav_category_selected, R.string.nav_category));
        tabLayout.addTab(new TabInfo(StoreFragment.newInstance(),
                R.drawable.nav_store_normal, R.drawable.nav_store_selected, R.string.nav_store));
        tabLayout.addTab(new TabInfo(CartFragment.newInstance(),
                R.drawable.nav_cart_normal, R.drawable.nav_cart_selected, R.string.nav_cart));
        tabLayout.addTab(new TabInfo(ProfileFragment.newInstance(),
                R.drawable.nav_me_normal, R.drawable.nav_me_selected, R.string.nav_me));
    }

    private void selectDefaultTab() {
        tabLayout.selectTab(0);
    }

    /**
     * Both int extras default to -1 when absent. For example, startWithIndex(ctx, 3) selects tab 3
     * and skips the push branch because "id" reads as -1.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        int index = intent.getIntExtra("index", -1);
        if (index != -1) {
            tabLayout.selectTab(index);
        }
        int id = intent.getIntExtra("id", -1);
        String url = intent.getStringExtra("url");
        if (id != -1 && !TextUtils.isEmpty(url)) {
            PushUtils.handleAction(this, id, url);
        }
    }

    /**
     * Called by children through FooterToggle. GONE hides the bottom tab bar and frees its space;
     * enabling shows it again.
     */
    @Override
    public void setFooterEnabled(boolean enabled) {
        ViewUtils.setVisibilityIfChanged(tabLayout, enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onBackPressed() {
        // Each step runs only if the previous one declined. The current fragment may consume the
        // press; otherwise a non-first tab returns to the first tab; otherwise BackPressGuard
        // decides whether to finish.
        if (!fragmentHelper.handleBack()) {
            if (!fragmentHelper.backToFirstTab()) {
                if (BackPressGuard.exitOnBackPress()) finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: tabLayout must be bound before setupTabs uses it, and the tabs must exist
        // before any index is selected.
        super.onCreate(savedInstanceState);
        bindViews();
        setupTabs();
        selectDefaultTab();
        handleIntent();

        // The network and startup work is posted with a 200 ms delay, so it runs after onCreate
        // has returned rather than inside it.
        AppExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFragmentController();
                loadAdvert();
                loadBaseData();
                PushUtils.uploadRegistrationId(HomeActivity.this);
                StartupTasks.getInstance().start();
            }
        }, 200);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent() reads getIntent(), so the stored intent must be replaced first or the
        // extras from the original launch would be handled again.
        setIntent(intent);
        handleIntent();
    }
}
