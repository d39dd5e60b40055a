/*
 * Splash screen. In onCreate it reads the first stored advert from AdvertDao and schedules itself
 * on the main handler for 2000 ms later. When that run fires it goes to the guide if the guide
 * preference is false, otherwise to an AdvertFragment if an advert exists, otherwise to home.
 * onDestroy removes the pending run. While the window has focus on KitKat and later, the status
 * and navigation bars are hidden in sticky immersive mode.
 */
package com.welritor.haituncun.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.db.AdvertDao;
import com.welritor.haituncun.entity.Advert;
import com.welritor.haituncun.fragment.AdvertFragment;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.prefs.PrefKeys;

/**
 * Splash
 */
public class SplashActivity extends FragmentTitleBarActivity implements Runnable
{
    private static final String TAG = SplashActivity.class.getSimpleName();

    private Advert advert;
    @Override
    protected String getPageName() {
        return TAG;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdvertDao dao = new AdvertDao();
        advert = dao.getFirst();
        // The DAO is released right after its single read; the advert is kept in the field for
        // run.
        dao.release();

        // The activity itself is the Runnable that is posted.
        AppExecutor.getInstance().getMainHandler().postDelayed(this,2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending run means that leaving within the 2 s starts no further screen.
        AppExecutor.getInstance().getMainHandler().removeCallbacks(this);

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window gains focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    @Override
    public void run() {
        // A false guide preference takes priority over any advert.
        if (!PrefKeys.guidePref.get()) {
            GuideActivity.start(this);
        } else if (advert != null) {
            // The advert is shown as a fragment inside this activity rather than as a new screen.
            fragmentHelper.show(AdvertFragment.newInstance(advert));
        }else{
            HomeActivity.start(this);
        }
    }

}
