/*
 * Drives the app under Robolectric through the contact-us screen and the customer-service chat,
 * and checks both what the screens show and what the ChatServer recorded. One ChatServer is shared
 * by the whole class, and its URL is published as the chat.host system property. Each test resets
 * it before running. The helpers open screens in a fixed order: Home, the Profile tab, contact us,
 * then the chat. until() pumps the host's looper with short real sleeps, because the app's
 * requests to the server finish in real time. Tests act as the user through view clicks, or as the
 * agent or another visitor through call() and server fields, and read results back through rows()
 * and lastFrom().
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welritor.haituncun.activity.ContactusActivity;
import com.welritor.haituncun.activity.ContactusWeiboActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.WebActivity;
import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.bean.Status;
import com.welritor.haituncun.chat.config.ChatConfig;
import com.welritor.haituncun.chat.core.MessageStore;
import com.welritor.haituncun.chat.ui.activity.CustomChatActivity;
import com.welritor.haituncun.chat.ui.activity.ImagePreviewActivity;
import com.welritor.haituncun.chat.ui.activity.PhotoSingleActivity;
import com.welritor.haituncun.chat.ui.adapter.ChatMessageAdapter;
import com.welritor.haituncun.chat.ui.widget.AudioRecordButton;
import com.welritor.haituncun.util.FileUtils2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us and the customer-service chat, against the chat server stand-in. */
public class ChatTest extends AppTestBase {

    static ChatServer chat;

    @BeforeClass
    public static void startChatServer() throws IOException {
        if (chat == null) {
            chat = new ChatServer().start(0);
        }
        // Set on every @BeforeClass run, even when the server already existed, so the app always
        // reads the server's current address.
        System.setProperty("chat.host", chat.url());
    }

    @Before
    public void resetChat() {
        // Runs before every test, because the server object outlives single tests and tests change
        // its agents, its robotEnabled flag and its request log.
        chat.reset();
    }

    // ---------------------------------------------------------------- helpers

    /** Home → Profile tab → Contact us. */
    Activity openContactus() {
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(4).performClick();
        host.run(500);
        host.current().findViewById(R.id.rl_contactus).performClick();
        host.run(300);
        return host.current();
    }

    /** Contact us → online service; waits until the chat is connected. */
    CustomChatActivity openChat() {
        // Reuses a contact-us screen already on top, so a test that called openContactus first
        // does not launch Home again.
        Activity contactus = host.current() instanceof ContactusActivity ? host.current() : openContactus();
        contactus.findViewById(R.id.rl_online_customer).performClick();
        host.run(300);
        // While connecting, the title shows the online_customer string, so any other title means
        // the connection finished, whether with an agent name or the no-agent text.
        final String waiting = host.current().getString(R.string.online_customer);
        until(() -> host.current() instanceof CustomChatActivity && !waiting.equals(title(host.current())));
        return (CustomChatActivity) host.current();
    }

    /** Lets time pass until the condition holds (the app's calls to the stand-ins take real time). */
    void until(BooleanSupplier condition) {
        // At most 200 rounds, each with 100 ms of looper time and 30 ms of real sleep, so the wait
        // gives up after roughly 6 s of real sleeping plus the looper work.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            host.run(100);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping; the assertion after the loop
                // still decides the outcome.
                Thread.currentThread().interrupt();
            }
        }
        // The condition is checked once more here, so a state reached on the last round still
        // passes.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static List<IMMessage> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_chat);
        // The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives positions that count message rows only, without the headers.
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<IMMessage> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    static boolean shows(Activity activity, String text) {
        for (IMMessage row : rows(activity)) {
            // Substring match; rows without message text are skipped.
            if (row.getMessage() != null && row.getMessage().contains(text)) {
                return true;
            }
        }
        return false;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.kf5_title)).getText().toString();
    }

    static boolean visible(Activity activity, int id) {
        // isShown is false if the view or any of its ancestors is hidden, so a view inside a
        // collapsed panel counts as not visible.
        return activity.findViewById(id).isShown();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A POST to the chat stand-in, as the agent side or another visitor would make it. */
    static String call(String path, String... keysAndValues) throws IOException {
        // Builds a form body from alternating keys and values; for example ("a", "1", "b", "x y")
        // gives "a=1&b=x+y". An odd number of arguments throws ArrayIndexOutOfBoundsException at
        // keysAndValues[i + 1].
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        // The path is appended to url() as it is, so callers write it the way the server expects,
        // such as "agent/send".
        HttpURLConnection connection = (HttpURLConnection) new URL(chat.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request; HttpURLConnection throws an IOException for
        // error statuses, so a rejected call fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        // Writes a 40×30 JPEG at quality 90 after creating any missing parent folders, and returns
        // the same file so callers can use it inline.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The server's last message of the role in this visitor's chat (system notices aside). */
    static ChatServer.Message lastFrom(String role) {
        // Holds the server's monitor while walking its list; this only keeps out writers that
        // synchronize on the same object.
        synchronized (chat) {
            // The session is looked up by the app's current token, so only this visitor's chat is
            // searched.
            List<ChatServer.Message> messages = chat.session(ChatConfig.getToken()).messages;
            // Walks from the end so the newest match wins; returns null when the role has sent
            // nothing yet, which the until() conditions wait on.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (role.equals(messages.get(i).role) && !"chat.system".equals(messages.get(i).type)) {
                    return messages.get(i);
                }
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- contact us

    @Test
    public void contactUsOpensTheOnlineServiceAndTheWeiboPage() {
        Activity contactus = openContactus();
        assertTrue(contactus instanceof ContactusActivity);

        CustomChatActivity chatScreen = openChat();
        assertEquals("客服小美", title(chatScreen));
        // Checks the server side as well: the visitor's session has entered the chatting state.
        assertEquals("chatting", chat.session(ChatConfig.getToken()).status);

        chatScreen.findViewById(R.id.kf5_return_img).performClick(); // the title bar's back arrow
        host.run(100);
        assertTrue(host.current() instanceof ContactusActivity);
        until(() -> "none".equals(chat.session(ChatConfig.getToken()).status)); // leaving ends the chat
        host.current().findViewById(R.id.rl_weibo).performClick();
        host.run(300);
        assertTrue(host.current() instanceof ContactusWeiboActivity);
        assertEquals("http://weibo.com/shop_example", host.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void onlineServiceWithoutANetworkShowsTheToast() {
        Activity contactus = openContactus();
        ConnectivityManager manager = (ConnectivityManager) contactus.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the click must show the
        // network_error toast and stay on contact us.
        shadowOf(manager).setActiveNetworkInfo(null);

        contactus.findViewById(R.id.rl_online_customer).performClick();
        host.run(300);

        assertEquals(contactus.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof ContactusActivity);
        // The server got no request at all, so the network check runs before anything is sent.
        assertTrue(chat.requests.isEmpty());
    }

    // ---------------------------------------------------------------- chat

    @Test
    public void textGoesToTheAgentAndTheAgentsRepliesArrive() throws IOException {
        final CustomChatActivity screen = openChat();
        assertTrue(visible(screen, R.id.kf5_et_chat));
        assertFalse(visible(screen, R.id.kf5_btn_send)); // an empty input offers the menu, not send
        assertTrue(visible(screen, R.id.kf5_btn_multimedia));

        type(screen, R.id.kf5_et_chat, "我的订单 20261216001 还没发货");
        // Any text in the input replaces the multimedia button with the send button.
        assertFalse(visible(screen, R.id.kf5_btn_multimedia));
        screen.findViewById(R.id.kf5_btn_send).performClick();
        // Waits for the agent's reply quoting the same order number, which also shows that the
        // sent text reached the server.
        until(() -> shows(screen, "我查一下订单 20261216001 的情况"));

        // Second to last, because the agent's reply is appended after the visitor's own row.
        IMMessage sent = rows(screen).get(rows(screen).size() - 2);
        assertEquals("我的订单 20261216001 还没发货", sent.getMessage());
        assertEquals(Status.SUCCESS, sent.getStatus());
        assertEquals("我的订单 20261216001 还没发货", lastFrom("visitor").message);

        // the agent side writes on its own; the app's poll brings it into the list
        call("agent/send", "visitor", ChatConfig.getToken(), "message", "已为您催促仓库发货");
        until(() -> shows(screen, "已为您催促仓库发货"));
        // The last row is the message written through agent/send, so its role must be agent.
        assertEquals("agent", rows(screen).get(rows(screen).size() - 1).getRole());
    }

    @Test
    public void anEmoticonFromThePanelGoesIntoTheInputAndIsSent() {
        final CustomChatActivity screen = openChat();
        screen.findViewById(R.id.kf5_btn_face).performClick();
        host.run(300);
        // The first child of the function layout is taken as the emoticon pager.
        ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(R.id.kf5_func_layout)).getChildAt(0);
        assertTrue(pager.isShown());
        // Item index 1 of the first grid page, whose click inserts "[大笑]".
        View item = ((GridView) pager.getChildAt(0)).getChildAt(1);
        assertNotNull(((ImageView) item.findViewById(R.id.kf5_iv_emoticon)).getDrawable());
        assertFalse(visible(screen, R.id.kf5_btn_send)); // drawing the panel typed nothing

        item.performClick();
        // The click inserts the emoticon's text code into the input rather than sending it
        // straight away.
        assertEquals("[大笑]", ((EditText) screen.findViewById(R.id.kf5_et_chat)).getText().toString());
        screen.findViewById(R.id.kf5_btn_send).performClick();
        // The visitor sends nothing else in this test, so the first visitor message on the server
        // is this one.
        until(() -> lastFrom("visitor") != null);
        assertEquals("[大笑]", lastFrom("visitor").message);
    }

    @Test
    public void historyComesFromTheLocalStoreEighteenAtATime() {
        // Stores "old 0" to "old 39"; with pages of 18, the first page is old 22 to old 39,
        // because 40 − 18 = 22.
        storeHistory(40);
        CustomChatActivity screen = openChat();
        List<IMMessage> rows = rows(screen);
        assertEquals("old 22", rows.get(0).getMessage()); // the newest 18
        assertEquals("old 39", rows.get(17).getMessage());

        ListView list = (ListView) screen.findViewById(R.id.lv_chat);
        // the first fling makes the screen's image loader, which starts running once the looper turns
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        scrollToTop(screen, list);
        rows = rows(screen);
        // The second page covers old 4 to old 21 (22 − 18 = 4), and old 22 moves down to row 18.
        assertEquals("old 4", rows.get(0).getMessage()); // the 18 before them
        assertEquals("old 22", rows.get(18).getMessage());

        // image requests pause while the list flies and go on once it rests
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // A fling pauses Glide's requests for this screen.
        assertTrue(Glide.with(screen).isPaused());
        scrollToTop(screen, list);
        // scrollToTop ends with an idle state, which resumes the paused requests.
        assertFalse(Glide.with(screen).isPaused());
        // The third load finds only old 0 to old 3, fewer than a full page, and adds them without
        // repeating any row.
        scrollToTop(screen, list);
        rows = rows(screen);
        assertEquals("old 0", rows.get(0).getMessage());
        assertEquals(41, rows.size()); // 40 stored + the agent's greeting, nothing twice
    }

    /** Saves the given number of older messages in the local store, the visitor's and the agent's in turn. */
    private static void storeHistory(int count) {
        // Ids run from 1 to count, even i is the visitor and odd i the agent, and creation times
        // rise with i (0, 1000, 2000 ms …), so old 0 is the oldest.
        MessageStore store = new MessageStore(RuntimeEnvironment.getApplication());
        for (int i = 0; i < count; i++) {
            IMMessage message = new IMMessage();
            message.setId(i + 1);
            message.setRole(i % 2 == 0 ? "visitor" : "agent");
            message.setType("chat.msg");
            message.setMessage("old " + i);
            message.setCreated(1000L * i);
            store.save(message);
        }
        // Closes the store once all rows are saved, before the app opens it.
        store.close();
    }

    private void scrollToTop(CustomChatActivity screen, ListView list) {
        // Selecting position 0 and then reporting an idle scroll is what makes the screen load the
        // earlier page; the looper runs between the steps so each one settles.
        list.setSelection(0);
        host.run(100);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.run(100);
    }

    @Test
    public void queueModeWaitsUntilAnAgentIsFree() throws IOException {
        // The first agent can take only one visitor, and another visitor connects first, so this
        // visitor lands in the queue.
        chat.agents().get(0).capacity = 1;
        call("post", "action", "connect", "userToken", "other-visitor");

        final CustomChatActivity screen = openChat();
        // The queue position is shown as a row in the chat list.
        until(() -> shows(screen, "排在第1位"));
        assertTrue(visible(screen, R.id.kf5_queue_edit));
        assertEquals("queue", chat.session(ChatConfig.getToken()).status);

        type(screen, R.id.kf5_queue_edit, "我在等客服");
        screen.findViewById(R.id.kf5_queue_send_message).performClick();
        until(() -> lastFrom("visitor") != null);
        assertEquals("我在等客服", lastFrom("visitor").message);
        // After one message is sent from the queue, the test expects the queue send button to be
        // disabled.
        until(() -> !screen.findViewById(R.id.kf5_queue_send_message).isEnabled());

        // The other visitor's disconnect frees the agent; the waiting screen must switch to the
        // chat by itself, without being reopened.
        call("delete", "action", "disconnect", "userToken", "other-visitor");
        until(() -> "客服小美".equals(title(screen)));
        assertFalse(shows(screen, "排在第"));
        assertTrue(visible(screen, R.id.kf5_et_chat));
        assertEquals("chatting", chat.session(ChatConfig.getToken()).status);
    }

    @Test
    public void robotModeAnswersAndHandsOverToAnAgent() {
        // With the robot on, the chat opens in robot mode with its own input and send button.
        chat.robotEnabled = true;
        final CustomChatActivity screen = openChat();
        until(() -> "小海豚".equals(title(screen)));
        assertTrue(visible(screen, R.id.kf5_ai_edit));

        type(screen, R.id.kf5_ai_edit, "运费怎么算");
        screen.findViewById(R.id.kf5_ai_textview_send_message).performClick();
        until(() -> shows(screen, "满 99 元包邮"));
        assertEquals("robot", rows(screen).get(rows(screen).size() - 1).getRole());

        // The hand-over button moves the chat from the robot to an agent, and the title changes to
        // the agent's.
        screen.findViewById(R.id.kf5_ai_to_agent_btn).performClick();
        until(() -> "客服小美".equals(title(screen)));
        assertTrue(visible(screen, R.id.kf5_et_chat));
    }

    @Test
    public void withNoAgentOnlineSendingBringsTheNoAgentDialogByWorkingHours() {
        // The only agent is offline, so opening the chat ends on the no-agent title.
        chat.agents().get(0).online = false;
        // The default time zone is JVM-wide and atLocalHour changes it, so the original is
        // restored in finally even if an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            // At 12:00 the dialog offers to leave a message, and its positive button opens the web
            // feedback page.
            atLocalHour(12);
            CustomChatActivity screen = openChat();
            until(() -> screen.getString(R.string.kf5_no_agent_online).equals(title(screen)));
            screen.findViewById(R.id.kf5_btn_multimedia).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(screen.getString(R.string.kf5_no_agent_online_leaving_message),
                    ((TextView) dialog.findViewById(R.id.kf5_dialog_message)).getText().toString());
            dialog.findViewById(R.id.kf5_dialog_positive).performClick();
            host.run(300);
            assertTrue(host.current() instanceof WebActivity);
            assertEquals("https://m.shop.example/user/feedback.html", host.current().getIntent().getStringExtra("url"));
            host.pressBack();

            // At 22:00 the dialog shows the not-working-time message and hides its positive
            // button; the negative button only closes it.
            atLocalHour(22);
            screen.findViewById(R.id.kf5_btn_multimedia).performClick();
            dialog = ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.kf5_agent_online_not_work_time),
                    ((TextView) dialog.findViewById(R.id.kf5_dialog_message)).getText().toString());
            assertFalse(dialog.findViewById(R.id.kf5_dialog_positive).isShown());
            dialog.findViewById(R.id.kf5_dialog_negative).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Moves the default time zone so the device clock reads the given hour. */
    private static void atLocalHour(int hour) {
        // Picks a GMT offset so that UTC hour plus offset equals the wanted hour. For example,
        // hour 12 at UTC 20: (12 − 20) % 24 = −8, plus 24 is 16, % 24 is 16; that is above 14, so
        // −8 and "GMT-8". Offsets stay within −9 to 14. Minutes are left unchanged.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        if (offset > 14) {
            offset -= 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(offset >= 0 ? "GMT+" + offset : "GMT" + offset));
    }

    @Test
    public void theRatingTheAgentAsksForIsSentToTheServer() {
        final CustomChatActivity screen = openChat();
        type(screen, R.id.kf5_et_chat, "好的，谢谢");
        screen.findViewById(R.id.kf5_btn_send).performClick();
        // The test expects a rating dialog to appear after this message is sent.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.kf5_rating_satisfied).performClick();
        until(() -> chat.session(ChatConfig.getToken()).rating != null);
        // The satisfied choice is recorded on the session as rating 1.
        assertEquals(Integer.valueOf(1), chat.session(ChatConfig.getToken()).rating);
    }

    // ---------------------------------------------------------------- images and voice

    /** The device's photo library: one album with the given pictures. */
    public static class PhotoLibrary extends ContentProvider {
        /**
         * Static so the test can fill it before the provider is built; it outlives single tests,
         * so each test clears it first.
         */
        static final List<File> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query with the same rows, whatever the URI, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (int i = 0; i < photos.size(); i++) {
                File photo = photos.get(i);
                // All rows share one bucket id and the name "Camera", so they form a single album.
                // Ids start at 1, and the date taken falls with the index (1000, 999, …), so the
                // first photo added is the newest.
                cursor.addRow(new Object[]{i + 1, "7", photo.getAbsolutePath(), photo.getName(), photo.length(), 1000 - i, "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: insert, delete, update and getType do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void photosFromTheAlbumAndTheCameraAreSentAndPreviewed() throws IOException {
        PhotoLibrary.photos.clear();
        PhotoLibrary.photos.add(jpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "dcim/beach.jpg")));
        // Registered under MediaStore.AUTHORITY, so the app's image queries reach this provider.
        Robolectric.buildContentProvider(PhotoLibrary.class).create(MediaStore.AUTHORITY);

        final CustomChatActivity screen = openChat();
        screen.findViewById(R.id.kf5_btn_multimedia).performClick();
        screen.findViewById(R.id.kf5_textview_choice_from_image).performClick();
        // Waits until the picker shows the one photo added above.
        until(() -> host.current() instanceof PhotoSingleActivity
                && ((RecyclerView) host.current().findViewById(R.id.rv_common_list)).getChildCount() == 1);
        assertEquals("Camera", ((TextView) host.current().findViewById(R.id.tv_title_mid)).getText().toString());
        ((RecyclerView) host.current().findViewById(R.id.rv_common_list)).getChildAt(0).performClick();
        // Picking the photo returns to the chat; the wait ends when the upload is on the server
        // and the agent's acknowledgement is in the list.
        until(() -> host.current() == screen && lastFrom("visitor") != null && shows(screen, "收到您的图片"));
        ChatServer.Message upload = lastFrom("visitor");
        assertEquals("image/jpeg", upload.upload.get("type"));

        // camera: the app asks for a capture into its picture folder; the camera writes the file
        screen.findViewById(R.id.kf5_textview_choice_from_camera).performClick();
        // The host's log records each started intent; this waits until the capture request has
        // been made.
        until(() -> host.log().contains("(intent " + MediaStore.ACTION_IMAGE_CAPTURE + " null)"));
        ShadowActivity.IntentForResult capture;
        // Skips other started-for-result intents, such as the album picker's, up to the capture
        // request.
        do {
            capture = shadowOf(screen).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()));
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera's part: a JPEG is written in the app's picture folder under the name
        // the app put in EXTRA_OUTPUT.
        jpeg(new File(FileUtils2.getPictureDir(screen, true), output.getLastPathSegment()));
        // The result carries no data, as is usual for a camera given EXTRA_OUTPUT, so the app has
        // to read the file it asked for.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Compares by identity with the album upload, so the wait ends on the camera upload's new
        // message object.
        until(() -> lastFrom("visitor") != upload);
        assertEquals("image/jpeg", lastFrom("visitor").upload.get("type"));

        // a tap on an image opens the preview of the chat's images
        host.run(300);
        ListView list = (ListView) screen.findViewById(R.id.lv_chat);
        View image = null;
        // Stops at the first visible row that has an image view.
        for (int i = 0; i < list.getChildCount() && image == null; i++) {
            image = list.getChildAt(i).findViewById(R.id.kf5_message_item_image);
        }
        assertNotNull(image);
        final ImageView bubble = (ImageView) image;
        until(() -> bubble.getDrawable() != null); // the visitor's own picture, from its local file
        image.performClick();
        host.run(300);
        final Activity preview = host.current();
        assertTrue(preview instanceof ImagePreviewActivity);
        // "1/2" means the chat holds two images and the tapped one is the first.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_indicator)).getText().toString());

        // a tap on the picture closes the preview
        final ImageView photo = (ImageView) ((ViewPager) preview.findViewById(R.id.vp_img)).getChildAt(0).findViewById(R.id.pv_img);
        until(() -> photo.getDrawable() != null);
        // The tap lands at the centre of the picture.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // A down and an up at the same point 50 ms apart make a tap, which closes the preview.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        until(preview::isFinishing);
    }

    @Test
    public void aVoiceMessageIsRecordedAndSent() throws Exception {
        storeHistory(12);
        final CustomChatActivity screen = openChat();
        // Switches the input from text to the voice button.
        screen.findViewById(R.id.kf5_btn_voice_or_text).performClick();
        host.run(100);
        AudioRecordButton button = (AudioRecordButton) screen.findViewById(R.id.kf5_btn_voice);
        assertTrue(button.isShown());
        // A long click starts recording.
        button.performLongClick();
        host.run(100);

        // the microphone: the host records nothing, so the test writes what it would have
        Field field = AudioRecordButton.class.getDeclaredField("recorder");
        field.setAccessible(true);
        String path = shadowOf((MediaRecorder) field.get(button)).getOutputPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes a header line followed by 2048 zero bytes as the recording.
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[2048]);
        }
        // Lets 1500 ms of looper time pass before the button is released.
        host.run(1500);
        // Releasing the button ends the recording and sends it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        until(() -> lastFrom("visitor") != null && shows(screen, "收到您的语音"));
        assertEquals("audio/amr", lastFrom("visitor").upload.get("type"));
        // Second to last, because the agent's acknowledgement comes after the visitor's row.
        assertEquals(Status.SUCCESS, rows(screen).get(rows(screen).size() - 2).getStatus());

        // the agent answers with a voice message: a tap downloads it, the next one plays it
        ChatServer.Message voice = chat.agentSendsFile(ChatConfig.getToken(), "answer.amr", new byte[1024]);
        // Waits until the newest row is the agent's voice message, matched by its id.
        until(() -> rows(screen).get(rows(screen).size() - 1).getId() == voice.id);
        // The cache path the download is expected at: the voice folder in the cache dir, named by
        // the message id.
        File cached = new File(new File(screen.getCacheDir(), "voice"), String.valueOf(voice.id));
        ListView list = (ListView) screen.findViewById(R.id.lv_chat);
        list.setSelection(list.getCount() - 1); // down to the newest row
        host.run(100);
        TextView row = voiceRow(screen);
        row.performClick();
        // The download is complete once the file holds all 1024 bytes.
        until(() -> cached.length() == 1024);
        host.run(100);
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition()); // the list stays at its end
        // Registers a 3000 ms duration for the cached file, so that ShadowMediaPlayer can prepare
        // and play that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        host.run(100);
        voiceRow(screen).performClick();
        // Once playing, the row's text changes to the kf5_voice_playing string.
        assertEquals(screen.getString(R.string.kf5_voice_playing), voiceRow(screen).getText().toString());
    }

    /** The text of the last row of the chat list (a voice row). */
    private static TextView voiceRow(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_chat);
        // The last child is the last row on screen; it is the newest row only because the list was
        // scrolled to its end first.
        return (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.kf5_message_item_content);
    }
}
