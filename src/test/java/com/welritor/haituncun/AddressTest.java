/*
 * Runs the app's address features end to end under Robolectric. The web address book and the
 * checkout chooser load shop pages in a WebView and hand tapped links to the app; the native list,
 * the edit form and the area picker talk to server.store through the app's own requests. Each test
 * logs a user in by putting a token into HtcApplication, seeds or reads that user's AddressBook,
 * and opens screens through host. It lets time pass with host.run, or with await when a background
 * reply is needed. The asserts check both what the screen shows and what the store holds
 * afterwards.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.activity.AddressActivity;
import com.welritor.haituncun.activity.AddressEditActivity;
import com.welritor.haituncun.activity.AddressOrderActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.activity.OrderConfirmActivity;
import com.welritor.haituncun.activity.OrderFormAct;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.form.address.model.Database;
import com.welritor.haituncun.interation.form.address.view.AddressListAct;
import com.welritor.haituncun.interation.form.address.view.AddressPageAct;
import com.welritor.haituncun.interation.form.address.view.local.AddressAreaDialog;
import com.welritor.haituncun.view.box.SmoothCheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shop.AddressBook;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestBase {

    /**
     * Prefix of every page url the web screens load; the asserts build expected urls from it.
     */
    private static final String SHOP = "https://m.shop.example/";

    @Test
    public void webAddressBookFromProfileRefreshesAfterAnEdit() {
        login();
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(4).performClick();
        host.run(200);
        host.current().findViewById(R.id.rl_address).performClick();
        host.run(200);
        AddressActivity book = (AddressActivity) host.current();
        WebView web = (WebView) book.findViewById(R.id.web);
        assertEquals(SHOP + "address/index", shadowOf(web).getLastLoadedUrl());
        // The page load must carry the token that login() stored, in the Htc-Token header.
        assertEquals(HtcApplication.getInstance().getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Htc-Token"));

        // followLink fails here if the WebView client does not take the url, so each hop below
        // proves the app intercepts that link.
        followLink(book, SHOP + "address/edit?id=7");
        AddressEditActivity edit = (AddressEditActivity) host.current();
        assertEquals(SHOP + "address/edit?id=7", shadowOf((WebView) edit.findViewById(R.id.web)).getLastLoadedUrl());
        // The saved form moves on to the address page: the edit screen is done.
        followLink(edit, SHOP + "address/index");
        assertTrue(host.current() instanceof AddressOrderActivity);
        // The host destroys finishing screens during run, so isDestroyed shows the edit screen
        // finished itself on that link.
        assertTrue(edit.isDestroyed());
        // Loading a blank page overwrites the last loaded url, so the final assert can only pass
        // if the book reloads after receiving the result.
        web.loadUrl("about:blank");
        host.pressBack();
        assertEquals(book, host.current());
        // The host does not pass results back by itself, so the edit screen's result is handed
        // over by hand.
        returnResult(book, edit);
        assertEquals(SHOP + "address/index", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webAddressChoiceFromCheckout() {
        login();
        host.launch(OrderConfirmActivity.class);
        followLink(host.current(), SHOP + "Address/order.html");
        AddressOrderActivity choose = (AddressOrderActivity) host.current();
        followLink(choose, SHOP + "address/edit?id=3");
        assertTrue(host.current() instanceof AddressEditActivity);
        host.pressBack();
        followLink(choose, SHOP + "settlement/index?address_id=3");
        assertTrue(host.current() instanceof OrderConfirmActivity);
        // The host stacks a new OrderConfirmActivity instead of clearing back to the first one,
        // which is why the log ends with four starts.
        assertTrue((host.current().getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(Arrays.asList("OrderConfirmActivity", "AddressOrderActivity", "AddressEditActivity",
                "OrderConfirmActivity"), host.log());
    }

    @Test
    public void webAddressBookNeedsLogin() {
        // Nobody is logged in here, unlike the test above, so the same taps must end on the login
        // screen.
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(4).performClick();
        host.run(200);
        host.current().findViewById(R.id.rl_address).performClick();
        host.run(200);
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void nativeListLoadsAndChoosesTheOrderAddress() {
        Store.User user = login();
        AddressBook book = AddressBook.of(server.store, user);
        // Two seeded addresses: 11 is the default, 12 is not.
        address(book, "11", "张三", true);
        address(book, "12", "李四", false);
        AddressListAct list = openList();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(list).containsAll(Arrays.asList("张三", "李四", "13900139000")));
        assertTrue(AppHost.visibleTexts(list).contains("广东省深圳市南山区科技园1号"));
        list.findViewById(R.id.add_address).performClick();
        host.run(100);
        assertTrue(host.current() instanceof AddressPageAct);
        // Adding starts from an empty name field.
        assertEquals("", text(host.current(), R.id.address_name));
        host.pressBack();

        // Position 1 is address 12; choosing it finishes the list and records the id in
        // book.chosenId.
        row(list, 1).performClick();
        await(list::isDestroyed);
        assertEquals("12", book.chosenId);
        // The order form reloads (RefreshOrder) with the chosen address.
        Activity form = host.current();
        await(() -> "李四".equals(text(form, R.id.text_name)));
    }

    @Test
    public void addFromTheOrderFormThenEditFromTheList() {
        Store.User user = login();
        AddressBook book = AddressBook.of(server.store, user);
        OrderFormAct form = (OrderFormAct) host.launch(OrderFormAct.class);
        View addButton = form.findViewById(R.id.order_add_address);
        // The click listener appears only some time after launch, so the test waits for it before
        // tapping.
        await(addButton::hasOnClickListeners);
        assertEquals(View.VISIBLE, form.findViewById(R.id.add_address_layout).getVisibility());
        addButton.performClick();
        host.run(100);
        AddressPageAct page = (AddressPageAct) host.current();
        fillForm(page, "王五", "13700137000", "科技园2号", "518057", "ww@163.com");
        pickArea(page, "四川省", "成都市", "武侯区");
        page.findViewById(R.id.address_save).performClick();
        // The page finishes only after the save succeeds.
        await(page::isDestroyed);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, book.addresses.size());
        AddressBook.Address saved = book.addresses.get(0);
        // The first address is the default one.
        assertEquals(Arrays.asList("王五", "13700137000", "四川省", "成都市", "武侯区", "科技园2号", "518057", "ww@163.com", "1"),
                Arrays.asList(saved.firstname, saved.telephone, saved.region, saved.city, saved.county,
                        saved.street, saved.postcode, saved.email, saved.default_shipping));
        // The order form reloads with it.
        await(() -> "王五".equals(text(form, R.id.text_name)));

        form.findViewById(R.id.default_address_layout).performClick();
        host.run(100);
        AddressListAct list = (AddressListAct) host.current();
        // The loading row turns GONE once the list has its data; rows read before that may not
        // exist.
        await(() -> list.findViewById(R.id.loading_item).getVisibility() == View.GONE);
        row(list, 0).findViewById(R.id.user_edite_text).performClick();
        host.run(100);
        page = (AddressPageAct) host.current();
        assertEquals("王五", text(page, R.id.address_name));
        assertEquals("四川省成都市武侯区", text(page, R.id.address));
        assertTrue(((SmoothCheckBox) page.findViewById(R.id.address_smooth)).isChecked());
        ((EditText) page.findViewById(R.id.address_detail)).setText("科技园9号");
        page.findViewById(R.id.address_save).performClick();
        // The list reloads on EvenAddressUpdate.
        await(() -> AppHost.visibleTexts(list).contains("四川省成都市武侯区科技园9号"));
        assertEquals(1, book.addresses.size());
        // saved was taken before the edit, so this passes only if the store changed that same
        // Address object in place.
        assertEquals("科技园9号", saved.street);
    }

    @Test
    public void areaPickerGoesProvinceCityDistrictAndBackUp() {
        login();
        AddressPageAct page = (AddressPageAct) host.launch(AddressPageAct.class);
        page.findViewById(R.id.address).performClick();
        AddressAreaDialog dialog = (AddressAreaDialog) ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(R.id.area_title);
        assertEquals("请选择省份", title.getText().toString());
        // Every province-level region, read from the region database.
        assertEquals(34, shownAreas(dialog).size());
        // Opening the picker leaves the region database file on disk under Database.NAME.
        assertTrue(page.getDatabasePath(Database.NAME + ".db").exists());
        choose(dialog, "浙江省");
        assertEquals(Arrays.asList("杭州市", "宁波市", "温州市", "嘉兴市", "湖州市", "绍兴市", "金华市", "衢州市",
                "舟山市", "台州市", "丽水市"), shownAreas(dialog));
        // Back in the dialog goes up one level, from the city list to the province list, and
        // leaves the dialog open.
        dialog.onBackPressed();
        assertEquals("请选择省份", title.getText().toString());
        choose(dialog, "广东省");
        choose(dialog, "深圳市");
        // The title joins the levels chosen so far with a space, while the finished address field
        // below joins all three with line breaks.
        assertEquals("广东省 深圳市", title.getText().toString());
        assertEquals(Arrays.asList("罗湖区", "福田区", "南山区", "宝安区", "龙岗区", "盐田区", "龙华区", "坪山区", "光明区"),
                shownAreas(dialog));
        choose(dialog, "福田区");
        assertFalse(dialog.isShowing());
        assertEquals("广东省\n深圳市\n福田区", text(page, R.id.address));
    }

    @Test
    public void formShowsEachValidationMessage() {
        Store.User user = login();
        AddressPageAct page = (AddressPageAct) host.launch(AddressPageAct.class);
        // No area picked yet.
        save(page, new String[]{"王五", "13700137000", "科技园2号", "518057", "ww@163.com", "请选择所在地区"});
        pickArea(page, "北京市", "北京市", "海淀区");
        // Each row changes one field of a valid form. Because save waits for the latest toast to
        // equal the expected text, two neighbouring rows with the same message would let the
        // second pass without its own toast.
        String[][] cases = {
                // name, phone, street, postcode, email, message
                {"王五", "13700137000", "科技园2号", "518057", "", "请输入邮箱"},
                {"王五", "13700137000", "科技园2号", "518057", "ww@", "邮箱格式不正确"},
                {"", "13700137000", "科技园2号", "518057", "ww@163.com", "请输入收货人姓名"},
                {"王五", "13700137000", "科技园2号", "", "ww@163.com", "请输入邮编"},
                {"王五", "13700137000", "", "518057", "ww@163.com", "请输入详细地址"},
                {"王五", "", "科技园2号", "518057", "ww@163.com", "请输入手机号码"},
                {"王五", "1370013", "科技园2号", "518057", "ww@163.com", "手机号码格式不正确"},
                // The form only asks for a postcode; the server checks its form.
                {"王五", "13700137000", "科技园2号", "5180", "ww@163.com", "邮编应为6位数字"},
        };
        // The area picked above stays on the form; only the five text fields are rewritten for
        // each case.
        for (String[] c : cases) {
            save(page, c);
        }
        // No case may save: the page stays open and the store stays empty.
        assertFalse(page.isFinishing());
        assertTrue(AddressBook.of(server.store, user).addresses.isEmpty());
    }

    /**
     * form[5] is the expected toast; the other five entries go to fillForm in its order.
     */
    private void save(Activity page, String[] form) {
        fillForm(page, form[0], form[1], form[2], form[3], form[4]);
        page.findViewById(R.id.address_save).performClick();
        await(() -> form[5].equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void setDefaultMovesTheDefaultFlag() {
        Store.User user = login();
        AddressBook book = AddressBook.of(server.store, user);
        address(book, "11", "张三", true);
        address(book, "12", "李四", false);
        AddressListAct list = openList();
        row(list, 1).findViewById(R.id.set_default).performClick();
        // Checking the second row must clear the first, and the store keeps the flag as the
        // strings "1" and "0".
        await(() -> ((SmoothCheckBox) row(list, 1).findViewById(R.id.set_default)).isChecked());
        assertFalse(((SmoothCheckBox) row(list, 0).findViewById(R.id.set_default)).isChecked());
        assertEquals("0", book.find("11").default_shipping);
        assertEquals("1", book.find("12").default_shipping);
    }

    @Test
    public void deleteByIconTextAndSwipeMenuRemovesOnTheServer() {
        Store.User user = login();
        AddressBook book = AddressBook.of(server.store, user);
        address(book, "11", "张三", true);
        address(book, "12", "李四", false);
        address(book, "13", "王五", false);
        AddressListAct list = openList();

        // Three ways to delete are tried in turn: the row's icon, its text, and the menu revealed
        // by a swipe.
        row(list, 0).findViewById(R.id.user_delete_img).performClick();
        await(() -> rows(list).getAdapter().getItemCount() == 2);
        assertNull(book.find("11"));
        // The default went with it: the server moves the flag to the first one left.
        assertEquals("1", book.find("12").default_shipping);

        row(list, 0).findViewById(R.id.user_delete_text).performClick();
        await(() -> rows(list).getAdapter().getItemCount() == 1);
        assertNull(book.find("12"));

        View last = row(list, 0);
        swipeLeft(last);
        host.run(300);
        // A positive scrollX means the row slid left to reveal its menu.
        assertTrue(last.getScrollX() > 0);
        TextView menuDelete = findText((ViewGroup) last, "删除");
        menuDelete.performClick();
        await(() -> rows(list).getAdapter().getItemCount() == 0);
        assertTrue(book.addresses.isEmpty());
        assertFalse(AppHost.visibleTexts(list).contains("王五"));
    }

    // ---- helpers

    private Store.User login() {
        // The UserInfo is built from the store's user and the store's login token; updateUserInfo
        // is how the screens see a logged-in user.
        Store.User user = server.store.addUser("13800138000", "secret1");
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setNickname(user.nickname);
        info.setTelephone(user.account);
        info.setToken(server.store.login(user));
        HtcApplication.getInstance().updateUserInfo(info);
        return user;
    }

    /**
     * Seeded addresses share phone, email and area and differ only in id, name and default flag,
     * so the list's full address text is the same for each.
     */
    private static AddressBook.Address address(AddressBook book, String id, String name, boolean isDefault) {
        AddressBook.Address a = new AddressBook.Address();
        a.entity_id = id;
        a.firstname = name;
        a.telephone = "13900139000";
        a.email = "a@shop.example";
        a.postcode = "518057";
        a.region = "广东省";
        a.city = "深圳市";
        a.county = "南山区";
        a.street = "科技园1号";
        a.default_shipping = isDefault ? "1" : "0";
        book.addresses.add(a);
        return a;
    }

    /** The native list, opened from the order form's address row as a person does. */
    private AddressListAct openList() {
        OrderFormAct form = (OrderFormAct) host.launch(OrderFormAct.class);
        View addressRow = form.findViewById(R.id.default_address_layout);
        await(addressRow::hasOnClickListeners);
        assertEquals(View.VISIBLE, addressRow.getVisibility());
        addressRow.performClick();
        host.run(100);
        AddressListAct list = (AddressListAct) host.current();
        await(() -> list.findViewById(R.id.loading_item).getVisibility() == View.GONE);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return (RecyclerView) list.findViewById(R.id.address_list_item);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking for
     * an off-screen position throws here.
     */
    private static View row(Activity list, int position) {
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * All five fields are set, empty ones included, so each call replaces whatever the previous
     * case left.
     */
    private static void fillForm(Activity page, String name, String phone, String street, String postcode, String email) {
        ((EditText) page.findViewById(R.id.address_name)).setText(name);
        ((EditText) page.findViewById(R.id.address_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.address_detail)).setText(street);
        ((EditText) page.findViewById(R.id.address_email_code)).setText(postcode);
        ((EditText) page.findViewById(R.id.address_email)).setText(email);
    }

    private void pickArea(Activity page, String province, String city, String district) {
        page.findViewById(R.id.address).performClick();
        AddressAreaDialog dialog = (AddressAreaDialog) ShadowDialog.getLatestDialog();
        choose(dialog, province);
        choose(dialog, city);
        choose(dialog, district);
        // A short run lets the closed dialog's choice reach the address field.
        host.run(50);
    }

    /**
     * Items are turned into text with String.valueOf, so the names compare by their toString.
     */
    private static java.util.List<String> shownAreas(AddressAreaDialog dialog) {
        ListView list = (ListView) dialog.findViewById(R.id.area_list);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    private static void choose(AddressAreaDialog dialog, String name) {
        ListView list = (ListView) dialog.findViewById(R.id.area_list);
        // A missing name fails the assert with that name as its message.
        int position = shownAreas(dialog).indexOf(name);
        assertTrue(name, position >= 0);
        // The clicked view comes fresh from the adapter, and the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Lets the app run (its requests reach the stand-in in the background) until done holds. */
    private void await(java.util.function.BooleanSupplier done) {
        // A ten-second wall-clock limit ends a wait that never comes true with a "timed out"
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Looper time lets the app handle posted work; the real sleep gives background threads
            // time to answer.
            host.run(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A link tapped in the page: the WebView asks its client whether the app takes the url. */
    private void followLink(Activity activity, String url) {
        WebView web = (WebView) activity.findViewById(R.id.web);
        // true from shouldOverrideUrlLoading means the app handles the url itself instead of the
        // WebView loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        host.run(200);
    }

    /** Hands the closed screen's result to the screen that started it for one, as the system does. */
    private static void returnResult(Activity opener, Activity closed) {
        // Passes the closed screen's intent, its result code and its result intent to the opener.
        shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    private static void swipeLeft(View row) {
        // Down near the right edge, three moves leftward and up at the last x, all on the middle
        // row of pixels. On a 400-wide row the xs are 390, 340, 200 and 20, 20 ms apart.
        long t = SystemClock.uptimeMillis();
        int y = row.getHeight() / 2;
        float[] xs = {row.getWidth() - 10, row.getWidth() - 60, row.getWidth() / 2f, 20};
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        // The up event ends the gesture at the same x as the last move, 100 ms after the down.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[3], y, 0));
    }

    /**
     * Depth-first search in child order; a matching TextView wins before its siblings' subtrees
     * are searched.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no text matches, so a caller that clicks the result fails with a
        // NullPointerException.
        return null;
    }
}
