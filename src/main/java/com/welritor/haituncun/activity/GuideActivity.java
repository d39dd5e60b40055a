/*
 * First-run introduction that shows three full-screen images in a pager. Tapping the last page, or
 * a drag on page index 2 in the direction NotifyViewPager reports, requests storage and
 * phone-state permissions. If they are granted, it stores the guide flag and opens HomeActivity;
 * if not, it shows a toast and stays. start() opens the guide and finishes the calling activity.
 */
package com.welritor.haituncun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.prefs.PrefKeys;
import com.welritor.haituncun.util.RxUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.view.viewpager.NotifyViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseTitleBarActivity {

    private static final String TAG = GuideActivity.class.getSimpleName();

    @Override
    protected String getPageName() {
        return TAG;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
        // Finishing the caller means Back from the guide doesn't return to it.
        activity.finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {
        /**
         * Drawable resource ids, one per page, in display order.
         */
        private List<Integer> guideImages = new ArrayList<>();

        public GuidePagerAdapter() {
            // Always empty here, since the list is created just above, so the three images are
            // always added.
            if (guideImages.isEmpty()) {
                guideImages.add(R.mipmap.guide_001);
                guideImages.add(R.mipmap.guide_002);
                guideImages.add(R.mipmap.guide_003);
            }
        }

        // page count
        @Override
        public int getCount() {
            return guideImages.size();
        }

        // item position: always recreate pages (-2)
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so the pager drops and rebuilds every page
            // whenever the adapter is notified of a change.
            return -2;
        }

        // instantiates the page at the given position
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Uses the inflater field, which initContentView assigns before the adapter is
            // created.
            View view = inflater.inflate(R.layout.item_avatar, null);
            ((ImageView) view.findViewById(R.id.iv_avatar)).setImageResource(guideImages.get(position));
            // Insertion index doesn't matter, because isViewFromObject matches pages by identity.
            container.addView(view, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last page's tap proceeds; with three images, that is position 2.
                    if (position == guideImages.size() - 1) {
                        requestPermissionsAndEnter();
                    }
                }
            });
            // The view itself is the page key, matched in isViewFromObject and removed in
            // destroyItem.
            return view;
        }

        // removes the page at the given position
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // whether the view belongs to the page object
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void requestPermissionsAndEnter() {
        // RxPermissions emits one Boolean, which is true only if all three permissions were
        // granted.
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE).compose(RxUtils.<Boolean>ioToMainTransformer())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            // The guide flag is set only after the permissions are granted.
                            PrefKeys.guidePref.set(true);
                            HomeActivity.start(GuideActivity.this);
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.premission));
                        }
                    }
                });
    }

    private NotifyViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private LayoutInflater inflater;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Must be assigned before setAdapter, because instantiateItem inflates pages with it.
        inflater = getLayoutInflater();
        viewPager = findViewById(R.id.vp_content);
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setListener(new NotifyViewPager.ScrollListener() {
            @Override
            public void onScroll(float toLeft, float toRight) {
                // Index 2 is the last of the three guide pages.
                if (viewPager.getCurrentItem() == 2) {
                    // Fires when toRight minus toLeft is negative, for example toLeft 30 and
                    // toRight 10; the opposite sign does nothing.
                    if (toRight - toLeft < 0) {
                        requestPermissionsAndEnter();
                    }
                }
            }
        });
    }
}
