package com.welritor.haituncun;

import android.support.v4.content.FileProvider;

import com.welritor.haituncun.db.AdvertDao;
import com.welritor.haituncun.db.HistoryDao;
import com.welritor.haituncun.prefs.PrefKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import shop.ShopServer;

/**
 * Base of the app's tests: the shop stand-in runs in-process on loopback and the app is pointed
 * at it by the "shop.server" setting; each test starts from a fresh server state, logged out,
 * with the guide already seen, no stored advert and no search history. Static state of the app survives between tests in Robolectric,
 * so what a test needs is set here through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ShopServer server;
    protected AppHost host;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new ShopServer().start(0);
        }
        System.setProperty("shop.server", server.url());
    }

    @Before
    public void resetState() throws ReflectiveOperationException {
        server.reset();
        // FileProvider caches its roots per process; each Robolectric test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        host = new AppHost();
        PrefKeys.guidePref.set(true);
        AdvertDao adverts = new AdvertDao();
        adverts.deleteAll();
        adverts.release();
        HistoryDao history = new HistoryDao();
        history.deleteAll();
        history.release();
        if (HtcApplication.getInstance().isLoggedIn()) {
            HtcApplication.getInstance().updateUserInfo(null);
        }
    }

    /** Lets answers still on their way arrive while their screens are open, then closes the screens. */
    @After
    public void closeScreens() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            host.run(50);
        }
        host.finishAll();
    }
}
