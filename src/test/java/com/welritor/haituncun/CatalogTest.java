/*
 * Drives the category tab, goods lists, brand lists and a partner store's list through the UI and
 * checks names, order and paging against the server's fixed catalogue. The helpers read goods
 * straight from the ListView adapter, where view type 0 is a goods row and type 1 the load-more
 * row, and they find views by their exact shown text before tapping the nearest clickable
 * ancestor. Its waitFor fails with a named AssertionError after ten seconds, because the server
 * answers in real time on other threads.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welritor.haituncun.activity.BoutiqueStoreActivity;
import com.welritor.haituncun.activity.BrandListActivity;
import com.welritor.haituncun.activity.CategoryBrandListActivity;
import com.welritor.haituncun.activity.CategoryListActivity;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.entity.Goods;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The category tab's tree, goods lists with sort/filter/paging, brands, partner goods. */
public class CatalogTest extends AppTestBase {

    @Test
    public void categoryTreeOpensTheGoodsOfATappedCategory() {
        Activity home = openCategoryTab();
        assertTrue(AppHost.visibleFragments(home).contains("CategoryListFragment"));
        assertTrue(AppHost.visibleTexts(home).containsAll(Arrays.asList("全球精选", "美妆个护", "母婴食品", "家居生活", "全部商品")));
        // Tapping a top group expands it: its subcategories appear and 全部商品 leaves the visible
        // tree.
        clickText(home, "美妆个护");
        host.run(300);
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.containsAll(Arrays.asList("护肤香水", "护肤美妆", "日化家清", "日用家清")));
        assertFalse(texts.contains("全部商品"));
        clickText(home, "护肤美妆");
        // The category's goods open in a new CategoryListActivity on top, which waitForGoods
        // returns once 7 goods are loaded.
        Activity list = waitForGoods(7);
        assertTrue(list instanceof CategoryListActivity);
        assertEquals(Arrays.asList("资生堂洗颜专科洗面奶", "资生堂红腰子精华 50ml", "雪花秀滋阴水 150ml", "雪花秀润燥精华 60ml",
                "香奈儿5号香水 50ml", "兰蔻小黑瓶 30ml", "兰蔻粉水 400ml"), names(list));
        assertTrue(AppHost.visibleTexts(list).contains("资生堂洗颜专科洗面奶"));
    }

    @Test
    public void goodsListPagesSwitchesToGridAndOpensDetail() {
        Activity list = openAllGoods();
        // The first page holds 20 of the 24 goods and ends in a load-more row; scrolling to it
        // asks for page 2.
        assertTrue(hasLoadMoreRow(list));
        scrollToEnd(list);
        waitFor("page 2", () -> goods(list).size() == 24);
        scrollToEnd(list);
        assertFalse(hasLoadMoreRow(list));
        // Exactly two list requests: the second scroll to the end must not ask for a third page.
        assertEquals(2, count("m_catalog/product/list"));

        list.findViewById(R.id.iv_switch).performClick();
        host.run(300);
        // Grid layout: 24 goods at two a row make 12 goods rows.
        assertEquals(12, goodsRows(list));
        listView(list).setSelection(0);
        host.run(300);
        ViewGroup firstRow = (ViewGroup) listView(list).getChildAt(0);
        // fl_right is the right cell of the first grid row, the second of the goods, whose detail
        // URL names product 102.
        firstRow.findViewById(R.id.fl_right).performClick();
        host.run(300);
        assertTrue(host.current() instanceof DetailActivity);
        assertEquals("https://m.shop.example/product/102.html", host.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void sortOrdersAndTheFilterNarrowsTheGoods() {
        Activity list = openAllGoods();
        list.findViewById(R.id.tv_sort_volume).performClick();
        waitFor("by sales", () -> names(list).indexOf("狮王牙膏 150g") == 0);
        assertEquals("雪花秀润燥精华 60ml", names(list).get(1));

        // The price control toggles: the first tap sorts up, the second down; isSortedByPrice
        // checks every pair of loaded goods.
        list.findViewById(R.id.ll_sort_price).performClick();
        waitFor("price up", () -> names(list).indexOf("格力高百奇饼干") == 0);
        assertTrue(isSortedByPrice(goods(list), true));
        list.findViewById(R.id.ll_sort_price).performClick();
        waitFor("price down", () -> names(list).indexOf("松下吹风机 EH-NA98") == 0);
        assertTrue(isSortedByPrice(goods(list), false));

        openFilter(host, list);
        assertTrue(AppHost.visibleTexts(list).containsAll(Arrays.asList("品牌", "国家/地区", "类别")));
        clickText(list, "国家/地区");
        host.run(100);
        clickText(list, "德国");
        // The country filter leaves two goods, fewer than a page, so no load-more row follows
        // them.
        waitFor("filtered", () -> goods(list).size() == 2);
        assertEquals(Arrays.asList("爱他美奶粉 3段 800g", "爱他美奶粉 1段 800g"), names(list));
        assertFalse(hasLoadMoreRow(list));
    }

    @Test
    public void brandsLeadToAllBrandsAndABrandsGoods() {
        Activity home = openCategoryTab();
        home.findViewById(R.id.ll_brand).performClick();
        waitFor("hot brands", () -> AppHost.visibleTexts(home).containsAll(
                Arrays.asList("韩国品牌", "Sulwhasoo 雪花秀", "日本品牌", "Lion 狮王")));
        home.findViewById(R.id.rl_all_brand).performClick();
        host.run(300);
        Activity brands = host.current();
        assertTrue(brands instanceof BrandListActivity);
        // Letter headers are adapter rows too, which is why letters and brands alternate in the
        // first eight rows read below.
        waitFor("all brands", () -> listView(brands).getAdapter().getCount() == 24);
        ListAdapter rows = listView(brands).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            shown.add(rows.getItem(i).toString());
        }
        assertEquals(Arrays.asList("A", "Aptamil 爱他美", "B", "Blackmores 澳佳宝", "C", "Chanel 香奈儿", "K", "Kao 花王"), shown);
        // Touching L on the side index scrolls so that row 8, the L header, is the first visible
        // row.
        touchIndexLetter(listView(brands), "L");
        assertEquals(8, listView(brands).getFirstVisiblePosition());
        assertEquals("L", rows.getItem(8).toString());
        clickText(brands, "Lion 狮王");
        Activity brand = waitForGoods(2);
        assertTrue(brand instanceof CategoryBrandListActivity);
        assertTrue(AppHost.visibleTexts(brand).contains("Lion 狮王"));
        assertEquals(Arrays.asList("狮王牙膏 150g", "狮王儿童牙刷"), names(brand));
        brand.findViewById(R.id.ll_sort_price).performClick();
        waitFor("price up", () -> names(brand).indexOf("狮王儿童牙刷") == 0);
        // A brand's own list offers no brand group in its filter.
        openFilter(host, brand);
        List<String> groups = AppHost.visibleTexts(brand);
        assertTrue(groups.contains("类别"));
        assertFalse(groups.contains("品牌"));
    }

    @Test
    public void aStoreOnTheHomeTabListsItsPartnerGoods() {
        host.launch(HomeActivity.class);
        ListView homeList = listView(host.current());
        // Waits for rows beyond the list's headers, then selects the first of them so that the
        // store's row is laid out before clickText looks for its text.
        waitFor("stores", () -> homeList.getAdapter().getCount() > homeList.getHeaderViewsCount());
        homeList.setSelection(homeList.getHeaderViewsCount());
        host.run(300);
        clickText(host.current(), "花王官方旗舰店 · 正品保障 海外直邮");
        Activity store = waitForGoods(6);
        assertTrue(store instanceof BoutiqueStoreActivity);
        assertEquals(Arrays.asList("日本花王纸尿裤 L54片", "花王洗衣液 1kg", "资生堂洗颜专科洗面奶", "资生堂红腰子精华 50ml",
                "狮王牙膏 150g", "狮王儿童牙刷"), names(store));
        store.findViewById(R.id.tv_sort_volume).performClick();
        waitFor("by sales", () -> names(store).indexOf("狮王牙膏 150g") == 0);
    }

    // ------------------------------------------------------------------ helpers

    /** Home → the category tab, its tree shown. */
    private Activity openCategoryTab() {
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(1).performClick();
        // Child 1 of the nav bar is the category tab; the tree counts as shown once its first
        // group's text is visible.
        Activity home = host.current();
        waitFor("category tree", () -> findText(home.getWindow().getDecorView(), "全球精选") != null);
        return home;
    }

    /** Home → category tab → 全部商品 (all 24 goods, two pages), its first page shown. */
    private Activity openAllGoods() {
        clickText(openCategoryTab(), "全部商品");
        return waitForGoods(20);
    }

    /** Waits for the screen on top to be a goods list holding the number of goods. */
    private Activity waitForGoods(int number) {
        // Screen, list and adapter are checked for null first, since while a new screen starts the
        // top activity may have no lv_content or no adapter yet.
        waitFor(number + " goods", () -> listView(host.current()) != null
                && listView(host.current()).getAdapter() != null && goods(host.current()).size() == number);
        host.run(300);
        return host.current();
    }

    /** Lets the app run until the condition holds (the stand-in answers in real time), at most 10 s. */
    void waitFor(String what, BooleanSupplier condition) {
        // Runs nothing when the condition already holds; otherwise runs the host in 100 ms rounds
        // and throws once ten seconds have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            host.run(100);
        }
    }

    private int count(String path) {
        // Counts exact matches of the path in the server's request log.
        return Collections.frequency(server.requests, path);
    }

    /**
     * Taps 筛选 and lets the filter panel open; the groups come from a call made with the list's
     * first page, so a tap before its answer does nothing and is made again.
     */
    static void openFilter(AppHost host, Activity list) {
        long end = System.currentTimeMillis() + 10000;
        // An empty ll_filter means the panel has no groups yet; each round taps again and gives
        // the answer 500 ms.
        while (((ViewGroup) list.findViewById(R.id.ll_filter)).getChildCount() == 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the filter panel stays empty");
            }
            list.findViewById(R.id.tv_sort_filter).performClick();
            host.run(500);
        }
    }

    /** A finger on the letter of the side index (drawn on the list's right edge, letters spread evenly over it). */
    private void touchIndexLetter(ListView list, String letter) {
        Object[] letters = ((SectionIndexer) list.getAdapter()).getSections();
        float density = list.getResources().getDisplayMetrics().density;
        float top = 40 * density, bottom = list.getHeight() - 60 * density, padding = 10 * density;
        // Sections are spread evenly between a 40dp top and 60dp bottom inset with 10dp padding,
        // and the touch lands in the middle of the letter's slot. At density 1, a 1000px list and
        // 8 sections, L at index 4 gives y = 40 + 10 + 4.5 × (940 − 40 − 20) / 8 = 545.
        float y = top + padding + (Arrays.asList(letters).indexOf(letter) + 0.5f) * (bottom - top - 2 * padding) / letters.length;
        // 13dp in from the right edge, inside the index strip.
        float x = list.getWidth() - 13 * density;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            list.dispatchTouchEvent(event);
            // Events from MotionEvent.obtain are given back once dispatched.
            event.recycle();
        }
        host.run(300);
    }

    /** The screen's list (lv_content), or null when it has none. */
    static ListView listView(Activity activity) {
        View list = activity.findViewById(R.id.lv_content);
        return list instanceof ListView ? (ListView) list : null;
    }

    /** Lets the list show its last row, as a person scrolling down, and the next page come. */
    void scrollToEnd(Activity activity) {
        ListView list = listView(activity);
        // Selecting the last position, the load-more row when there is one, makes the list draw
        // that row.
        list.setSelection(list.getAdapter().getCount() - 1);
        host.run(300);
    }

    /** The goods the list holds, in order (list layout: one a row; the footer row is skipped). */
    static List<Goods> goods(Activity activity) {
        ListAdapter adapter = listView(activity).getAdapter();
        List<Goods> goods = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Both the view type and the item's class are checked, so rows of type 0 whose item is
            // not a Goods are left out.
            if (adapter.getItemViewType(i) == 0 && adapter.getItem(i) instanceof Goods) {
                goods.add((Goods) adapter.getItem(i));
            }
        }
        return goods;
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Goods g : goods(activity)) {
            names.add(g.getName());
        }
        return names;
    }

    /** Whether the list ends in the "loading more" row that asks for the next page. */
    static boolean hasLoadMoreRow(Activity activity) {
        ListAdapter adapter = listView(activity).getAdapter();
        // An empty adapter counts as having no load-more row.
        return adapter.getCount() > 0 && adapter.getItemViewType(adapter.getCount() - 1) == 1;
    }

    /** The rows showing goods (grid layout: two goods a row). */
    static int goodsRows(Activity activity) {
        ListAdapter adapter = listView(activity).getAdapter();
        int rows = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Counts every type 0 row whatever its item, which in grid layout is one row per two
            // goods.
            rows += adapter.getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    static boolean isSortedByPrice(List<Goods> goods, boolean ascending) {
        for (int i = 1; i < goods.size(); i++) {
            double a = goods.get(i - 1).getPrice(), b = goods.get(i).getPrice();
            // Equal neighbours pass in both directions; one pair out of order is enough to return
            // false.
            if (ascending ? a > b : a < b) {
                return false;
            }
        }
        return true;
    }

    /** Taps the view showing exactly the text (or its nearest clickable parent), as a finger on it. */
    static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The message lists every visible text of the screen, to show what was there instead.
            throw new AssertionError("no \"" + text + "\" in " + AppHost.visibleTexts(activity));
        }
        // Climbs until a view has a click listener; if none has, the loop stops at the root, whose
        // parent is not a View, and the root gets the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View findText(View view, String text) {
        // A hidden view hides its whole subtree; texts are compared trimmed and exactly, and the
        // first match in depth-first child order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
