package com.welritor.haituncun;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.jinatonic.confetti.ConfettiView;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.google.gson.JsonObject;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.luckypage.view.FallingWithTouchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import shop.LuckyDraws;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The red-envelope game: the event check on the Home tab, the game, the draw. */
public class LuckyTest extends AppTestBase {

    private static final String EVENT = "9002";
    private static final String EVENT_URL = "https://m.shop.example/activity/lucky/9002";

    /**
     * The falling envelopes are an animation that runs until its pieces have left: frames are
     * drawn as the clock passes them (as on a device), not all at once.
     */
    @Before
    public void framesFollowTheClock() throws ReflectiveOperationException {
        ShadowChoreographer.setPaused(true);
        // The game's endless animations outlive its screen; a new process starts with no
        // animation handler, so the next game's frames are not held up by the last one's.
        java.lang.reflect.Field handler = android.animation.AnimationHandler.class.getDeclaredField("sAnimatorHandler");
        ((ThreadLocal<?>) handler.get(null)).remove();
        // nor paused while the host changes which window is showing
        android.animation.AnimationHandler.setAnimatorPausingEnabled(false);
    }

    /** Puts the data file's coming event on now. */
    private void eventOn() {
        JsonObject event = server.store.catalog.find("lucky_events", EVENT);
        event.addProperty("start", "2020-01-01 00:00:00");
    }

    private Store.User login() {
        Store.User user = server.store.addUser("lucky", "secret1");
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setNickname(user.nickname);
        info.setToken(server.store.login(user));
        HtcApplication.getInstance().updateUserInfo(info);
        return user;
    }

    /** Starts the app at Home and waits for the Home tab's load (and what it opens). */
    private Activity openHome() {
        host.launch(HomeActivity.class);
        long end = System.currentTimeMillis() + 15000;
        while (!server.requests.contains("m_customer/activity/queryLuck") && System.currentTimeMillis() < end) {
            host.run(50);
        }
        // the answer comes back on a background thread: give it real time, in small steps of the
        // app's clock, so that every test meets the game at the same point of its countdown
        end = System.currentTimeMillis() + 3000;
        while (!(host.current() instanceof FallingWithTouchActivity) && System.currentTimeMillis() < end) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
            host.run(20);
        }
        host.run(500);
        return host.current();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Touches a falling envelope as a person would: a tap on the game's view where one is. The
     * pieces fall at random speeds, so it waits (in 100 ms steps, 10 s at most) until one is on
     * screen; returns the game time it waited.
     */
    @SuppressWarnings("unchecked")
    private long touchEnvelope(Activity game) throws Exception {
        ViewGroup container = (ViewGroup) game.findViewById(R.id.container);
        Field list = ConfettiView.class.getDeclaredField("confetti");
        list.setAccessible(true);
        Field fx = Confetto.class.getDeclaredField("currentX");
        Field fy = Confetto.class.getDeclaredField("currentY");
        fx.setAccessible(true);
        fy.setAccessible(true);
        for (long waited = 0; waited <= 10000; waited += 100) {
            ConfettiView view = (ConfettiView) container.getChildAt(0);
            List<Confetto> pieces = view == null ? null : (List<Confetto>) list.get(view);
            for (Confetto piece : pieces == null ? new java.util.ArrayList<Confetto>() : pieces) {
                float x = fx.getFloat(piece) + piece.getWidth() / 2f;
                float y = fy.getFloat(piece) + piece.getHeight() / 2f;
                if (x > 0 && x < view.getWidth() && y > 0 && y < view.getHeight()) {
                    int[] at = new int[2];
                    view.getLocationInWindow(at);
                    long now = SystemClock.uptimeMillis();
                    game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
                    game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
                    return waited;
                }
            }
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            host.run(100);
        }
        throw new AssertionError("no envelope on screen");
    }

    /** From the app's start with the event on: the game, played to its end (touching an envelope or not). */
    private Activity playGame(boolean touch) throws Exception {
        eventOn();
        Activity game = openHome();
        host.run(5400);
        long spent = touch ? touchEnvelope(game) : 0;
        host.run(18500 - spent);
        return game;
    }

    @Test
    public void eventOnOpensTheGameFromHome() {
        eventOn();
        Activity game = openHome();
        assertTrue(game instanceof FallingWithTouchActivity);
        assertEquals(EVENT, game.getIntent().getBundleExtra("luckyParamter").getString("id"));
        assertEquals(EVENT_URL, game.getIntent().getBundleExtra("luckyParamter").getString("uri"));
    }

    @Test
    public void noEventNoGameScreen() {
        Activity home = openHome();
        assertTrue(home instanceof HomeActivity);
        assertTrue(server.requests.contains("m_customer/activity/queryLuck"));
        assertFalse(host.log().contains("FallingWithTouchActivity"));
    }

    @Test
    public void gameCountsDownThenATouchedEnvelopeWins() throws Exception {
        eventOn();
        Activity game = openHome();
        host.run(1000);
        assertTrue(shown(game, R.id.welcome_page));
        assertTrue(AppHost.visibleTexts(game).contains("2"));
        host.run(2400);
        assertFalse(shown(game, R.id.welcome_page));
        assertTrue(shown(game, R.id.all_time_down));
        host.run(2000);
        long spent = touchEnvelope(game);
        host.run(17000 - spent);
        assertFalse(shown(game, R.id.win_haituncun_point));
        host.run(1500);
        assertTrue(shown(game, R.id.win_haituncun_point));
        assertFalse(shown(game, R.id.no_money_layout));
    }

    @Test
    public void noEnvelopeTouchedShowsNoMoneyAndItsButtonOpensTheEventPage() throws Exception {
        Activity game = playGame(false);
        assertTrue(shown(game, R.id.no_money_layout));
        assertFalse(shown(game, R.id.win_haituncun_point));
        game.findViewById(R.id.go_year).performClick();
        host.run(100);
        assertEquals("ActivitiesActivity", host.current().getClass().getSimpleName());
        assertEquals(EVENT_URL, host.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void drawUseNowAddsPointsAndOpensTheEventPage() throws Exception {
        Store.User user = login();
        Activity game = playGame(true);
        game.findViewById(R.id.go_use).performClick();
        host.run(500);
        assertEquals("ActivitiesActivity", host.current().getClass().getSimpleName());
        assertEquals(EVENT_URL, host.current().getIntent().getStringExtra("url"));
        assertTrue(game.isDestroyed());
        assertEquals(66, user.points);
        assertEquals("1", LuckyDraws.of(server.store, user).draws.get(EVENT).type);
    }

    @Test
    public void drawCheckPointsOpensThePointsPage() throws Exception {
        Store.User user = login();
        Activity game = playGame(true);
        game.findViewById(R.id.go_check).performClick();
        host.run(500);
        assertEquals("PointActivity", host.current().getClass().getSimpleName());
        assertEquals(66, user.points);
        assertEquals("0", LuckyDraws.of(server.store, user).draws.get(EVENT).type);
    }

    @Test
    public void aSecondDrawShowsTheRepeatPanel() throws Exception {
        Store.User user = login();
        LuckyDraws.Draw first = new LuckyDraws.Draw();
        first.type = "1";
        first.points = 66;
        LuckyDraws.of(server.store, user).draws.put(EVENT, first);
        user.points = 66;
        Activity game = playGame(true);
        game.findViewById(R.id.go_use).performClick();
        host.run(500);
        assertTrue(host.current() == game);
        assertTrue(shown(game, R.id.repeat_active_layout));
        assertFalse(shown(game, R.id.win_haituncun_point));
        assertEquals(66, user.points);
        game.findViewById(R.id.go_redcommit).performClick();
        host.run(100);
        assertEquals("ActivitiesActivity", host.current().getClass().getSimpleName());
        assertEquals(EVENT_URL, host.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void aDrawAfterTheEventEndedShowsTheServersMessage() throws Exception {
        Store.User user = login();
        Activity game = playGame(true);
        server.store.catalog.find("lucky_events", EVENT).addProperty("end", "2020-02-01 00:00:00");
        game.findViewById(R.id.go_use).performClick();
        host.run(500);
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() == game);
        assertTrue(shown(game, R.id.win_haituncun_point));
        assertEquals(0, user.points);
    }

    @Test
    public void aLoggedOutDrawGoesToLogin() throws Exception {
        Activity game = playGame(true);
        game.findViewById(R.id.go_use).performClick();
        host.run(500);
        assertEquals("LoginActivity", host.current().getClass().getSimpleName());
        assertFalse(server.requests.contains("m_customer/activity/luckyMoney"));
        assertFalse(game.isFinishing());
    }
}
