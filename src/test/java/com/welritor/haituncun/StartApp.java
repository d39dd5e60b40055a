package com.welritor.haituncun;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.activity.GuideActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chat.ChatServer;
import shop.ShopServer;

import java.util.List;

/**
 * The start command (see README): launches SplashActivity as the launcher would, lets its
 * delays run, and prints each screen reached with its fragments and visible texts. On the
 * guide it does what a person does (the last page's tap), on the home screen it opens each tab.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final AppHost host = new AppHost();
    private String shown = "";

    /** Starts the shop and chat stand-ins before the app is created, and points the app at them. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        ShopServer server = new ShopServer().start(0);
        System.out.println("== shop stand-in started at " + server.url());
        System.setProperty("shop.server", server.url());
        ChatServer chat = new ChatServer().start(0);
        System.out.println("== chat stand-in started at " + chat.url());
        System.setProperty("chat.host", chat.url());
    }

    @Test
    public void start() {
        host.launch(SplashActivity.class);
        print();
        watch(4000);
        if (host.current() instanceof GuideActivity) {
            ViewPager pager = (ViewPager) host.current().findViewById(R.id.vp_content);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            host.run(100);
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).performClick(); // only the last page reacts
            }
            watch(3000);
        }
        Activity home = host.current();
        if (home instanceof HomeActivity) {
            ViewGroup tabs = (ViewGroup) home.findViewById(R.id.nav_bar);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                View tab = tabs.getChildAt(i);
                tab.performClick();
                watch(1500);
            }
        }
        System.out.println("== screens reached: " + String.join(" -> ", host.log()));
    }

    private void watch(long millis) {
        for (long t = 0; t < millis; t += 250) {
            host.run(250);
            print();
        }
    }

    private void print() {
        Activity a = host.current();
        if (a == null) {
            return;
        }
        List<String> fragments = AppHost.visibleFragments(a);
        String state = a.getClass().getSimpleName() + " " + fragments;
        String texts = String.join(" | ", AppHost.visibleTexts(a));
        if (!(state + texts).equals(shown)) {
            shown = state + texts;
            System.out.println("== " + state);
            System.out.println("   texts: " + texts);
        }
    }
}
