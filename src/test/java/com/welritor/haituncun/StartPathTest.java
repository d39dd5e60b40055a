/*
 * Checks the start path that begins at SplashActivity: the guide on a first start, going straight
 * home later, a stored advert shown before home, tab switching, and the double back press that
 * exits. Each test launches an activity on the host, advances time with run, and reads the current
 * screen, the host's log of screens and the visible fragments.
 */
package com.welritor.haituncun;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.welritor.haituncun.activity.GuideActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.SplashActivity;
import com.welritor.haituncun.db.AdvertDao;
import com.welritor.haituncun.entity.Advert;
import com.welritor.haituncun.prefs.PrefKeys;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartPathTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenHome() {
        // A false guidePref marks a first start, so the splash leads to the guide. Finishing the
        // guide sets the flag to true.
        PrefKeys.guidePref.set(false);
        host.launch(SplashActivity.class);
        host.run(2500);
        assertTrue(host.current() instanceof GuideActivity);
        ViewPager pager = (ViewPager) host.current().findViewById(R.id.vp_content);
        // Jumps to the third page without animation, then taps every attached page, since the tap
        // that leaves the guide belongs to that page.
        pager.setCurrentItem(2, false);
        host.run(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity));
        assertTrue(PrefKeys.guidePref.get());
    }

    @Test
    public void laterStartGoesStraightHome() {
        host.launch(SplashActivity.class);
        // The splash is still current at 1900 ms and home is reached by 2500 ms, so the splash
        // delay lies between these times.
        host.run(1900);
        assertTrue(host.current() instanceof SplashActivity);
        host.run(600);
        // The log holds only these two screens, with no guide between them, and home opens on
        // HomeFragment.
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), host.log());
        assertEquals(Arrays.asList("HomeFragment"), AppHost.visibleFragments(host.current()));
    }

    @Test
    public void storedAdvertShowsBeforeHome() {
        // Saving an advert through AdvertDao before launch makes the splash show AdvertFragment.
        // Home follows after a further 3500 ms.
        Advert advert = new Advert(0, 7, "http://127.0.0.1:1/ad.png", "https://m.shop.example/p/7.html", 1);
        AdvertDao dao = new AdvertDao();
        dao.save(advert);
        dao.release();
        host.launch(SplashActivity.class);
        host.run(2500);
        assertTrue(AppHost.visibleFragments(host.current()).contains("AdvertFragment"));
        host.run(3500);
        assertTrue(host.current() instanceof HomeActivity);
    }

    @Test
    public void tabsSwitchFragments() {
        host.launch(HomeActivity.class);
        host.run(300);
        ViewGroup tabs = (ViewGroup) host.current().findViewById(R.id.nav_bar);
        assertEquals(5, tabs.getChildCount());
        String[] expected = {"HomeFragment", "CategoryFragment", "StoreFragment", "CartFragment", "ProfileFragment"};
        // The tabs are tapped from last to first, so every tap changes the shown fragment.
        // expected[i] names the fragment of tab i.
        for (int i = 4; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            host.run(200);
            assertEquals(expected[i], AppHost.visibleFragments(host.current()).get(0));
        }
    }

    @Test
    public void twoBackPressesWithinTheIntervalExit() throws InterruptedException {
        host.launch(HomeActivity.class);
        host.run(2000);
        // The first press only warns and leaves the activity running.
        host.pressBack();
        assertFalse(host.current().isFinishing());
        Thread.sleep(1600); // BackPressGuard reads the wall clock: the interval passes, the next press warns again
        host.pressBack();
        assertFalse(host.current().isFinishing());
        HomeActivity home = (HomeActivity) host.current();
        // A third press right after the second, inside the interval, finishes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
