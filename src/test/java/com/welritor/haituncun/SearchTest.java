/*
 * Drives the search screen end to end: each test reaches SearchActivity from the category tab or
 * the home fab, types a keyword, taps search and waits for SearchResultActivity to show the
 * expected number of goods. Assertions read the visible texts under one view with texts and
 * collect. waitFor polls a condition while advancing the host. Counting "v1/search" in
 * server.requests shows which searches reached the server. The list helpers goods, names, listView
 * and hasLoadMoreRow come from CatalogTest.
 */
package com.welritor.haituncun;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.activity.SearchActivity;
import com.welritor.haituncun.activity.SearchResultActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.welritor.haituncun.CatalogTest.clickText;
import static com.welritor.haituncun.CatalogTest.goods;
import static com.welritor.haituncun.CatalogTest.hasLoadMoreRow;
import static com.welritor.haituncun.CatalogTest.isSortedByPrice;
import static com.welritor.haituncun.CatalogTest.listView;
import static com.welritor.haituncun.CatalogTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search screen (hot words, suggestions, history) and its results (sort, facets, pages). */
public class SearchTest extends AppTestBase {

    @Test
    public void searchFromTheCategoryTabWithSuggestionsAndHistory() {
        host.launch(HomeActivity.class);
        host.run(300);
        ((ViewGroup) host.current().findViewById(R.id.nav_bar)).getChildAt(1).performClick();
        host.run(300);
        host.current().findViewById(R.id.iv_search).performClick();
        host.run(300);
        Activity search = host.current();
        assertTrue(search instanceof SearchActivity);
        // The hot-word layout fills after a request, so the test waits for exactly ten entries
        // before it checks the first three.
        waitFor("hot words", () -> texts(search, R.id.fl_hot).size() == 10);
        assertEquals(Arrays.asList("精华", "营养品", "零食"), texts(search, R.id.fl_hot).subList(0, 3));
        // With no search made yet, the history area shows the "暂无搜索历史" placeholder.
        assertTrue(AppHost.visibleTexts(search).contains("暂无搜索历史"));

        ((EditText) search.findViewById(R.id.et_search)).setText("奶粉");
        // Typing alone brings up suggestions: one search-for row followed by three product names,
        // four texts in all.
        waitFor("suggestions", () -> texts(search, R.id.ll_expanded).size() == 4);
        assertEquals(Arrays.asList("搜索“奶粉”", "美赞臣安婴儿 900g", "爱他美奶粉 1段 800g", "爱他美奶粉 3段 800g"),
                texts(search, R.id.ll_expanded));
        search.findViewById(R.id.tv_search).performClick();
        // waitForResults confirms both that the results screen is current and that it holds three
        // goods.
        Activity results = waitForResults(3);
        assertEquals(Arrays.asList("爱他美奶粉 1段 800g", "爱他美奶粉 3段 800g", "美赞臣安婴儿 900g"), names(results));
        // The first result row opens DetailActivity, which carries that product's page in its
        // "url" extra.
        listView(results).getChildAt(0).performClick();
        host.run(300);
        assertTrue(host.current() instanceof DetailActivity);
        assertEquals("https://m.shop.example/product/108.html", host.current().getIntent().getStringExtra("url"));

        // Two presses close the detail and then the results, back to the same SearchActivity
        // instance, whose history now lists the keyword once.
        host.pressBack();
        host.pressBack();
        assertTrue(host.current() == search);
        assertEquals(Collections.singletonList("奶粉"), texts(search, R.id.fl_historical));
        assertFalse(AppHost.visibleTexts(search).contains("暂无搜索历史"));
        ((ViewGroup) search.findViewById(R.id.fl_historical)).getChildAt(0).performClick(); // encoded by the app, once
        // Tapping the history entry runs the same search again and gives the same three goods.
        assertEquals(Arrays.asList("爱他美奶粉 1段 800g", "爱他美奶粉 3段 800g", "美赞臣安婴儿 900g"), names(waitForResults(3)));
    }

    @Test
    public void resultsSortNarrowByAFacetAndStopAfterTheLastPage() {
        // This keyword matches 24 goods. The first page holds 20 of them followed by the load-more
        // row.
        Activity results = searchFor(openSearch(), "直邮", 20);
        assertTrue(hasLoadMoreRow(results));
        // Selecting the last adapter position, the load-more row, requests the next page and
        // brings the list to 24.
        listView(results).setSelection(listView(results).getAdapter().getCount() - 1);
        waitFor("page 2", () -> goods(results).size() == 24);
        // Scrolling to the end again after the last page loads nothing more. The row is gone and
        // only two search requests were counted.
        listView(results).setSelection(listView(results).getAdapter().getCount() - 1);
        host.run(500);
        assertFalse(hasLoadMoreRow(results));
        assertEquals(2, Collections.frequency(server.requests, "v1/search"));

        listView(results).setSelection(0); // back at the top, so the sorted list loads no next page
        host.run(200);
        // The first tap on price sorts ascending. The expected cheapest product at index 0 signals
        // that the sorted list has arrived.
        results.findViewById(R.id.ll_sort_price).performClick();
        waitFor("price up", () -> names(results).indexOf("格力高百奇饼干") == 0);
        assertTrue(isSortedByPrice(goods(results), true));
        // a tap while the list still loads a page is dropped by the list (LoadingController):
        // wait until what the sort brought has settled, as a person looks before tapping
        int served = -1;
        // Each round reads the request count, sleeps 300 ms of real time and runs 800 ms of host
        // time. The loop ends when one whole round brings no new search request.
        while (served != Collections.frequency(server.requests, "v1/search")) {
            served = Collections.frequency(server.requests, "v1/search");
            java.util.concurrent.locks.LockSupport.parkNanos(300_000_000L);
            host.run(800);
        }
        // The filter shows three facet groups. Choosing the brand "Swisse" narrows the list to two
        // goods.
        CatalogTest.openFilter(host, results);
        assertTrue(AppHost.visibleTexts(results).containsAll(Arrays.asList("品牌", "国家/地区", "类别")));
        clickText(results, "品牌");
        host.run(100);
        clickText(results, "Swisse");
        waitFor("one brand", () -> goods(results).size() == 2);
        assertEquals(Arrays.asList("Swisse 蔓越莓胶囊 30粒", "Swisse 葡萄籽 180粒"), names(results));
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirstAndAnEmptyKeywordIsRefused() throws InterruptedException {
        Activity search = openSearch();
        searchFor(search, "奶粉", 3);
        host.pressBack();
        Thread.sleep(1100); // the history keeps seconds
        searchFor(search, "精华", 3);
        host.pressBack();
        Thread.sleep(1100);
        // Searching "奶粉" again moves it ahead of "精华" and adds no second entry, so the history
        // stays newest first with each keyword once.
        searchFor(search, "奶粉", 3);
        host.pressBack();
        assertEquals(Arrays.asList("奶粉", "精华"), texts(search, R.id.fl_historical));

        int searches = Collections.frequency(server.requests, "v1/search");
        // An empty keyword and a whitespace-only one are both refused. The search screen stays
        // current, no request is counted and the history is unchanged.
        for (String empty : new String[]{"", "   "}) {
            ((EditText) search.findViewById(R.id.et_search)).setText(empty);
            search.findViewById(R.id.tv_search).performClick();
            host.run(500);
            assertTrue(host.current() == search);
        }
        assertEquals(searches, Collections.frequency(server.requests, "v1/search"));
        assertEquals(Arrays.asList("奶粉", "精华"), texts(search, R.id.fl_historical));

        // The delete icon clears the whole history, and the placeholder text comes back.
        search.findViewById(R.id.iv_delete).performClick();
        host.run(100);
        assertTrue(texts(search, R.id.fl_historical).isEmpty());
        assertTrue(AppHost.visibleTexts(search).contains("暂无搜索历史"));
    }

    @Test
    public void aKeywordWithoutMatchesShowsNoGoods() {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("iPhone 7");
        search.findViewById(R.id.tv_search).performClick();
        waitFor("results screen", () -> host.current() instanceof SearchResultActivity
                && AppHost.visibleTexts(host.current()).contains("暂无商品"));
        assertTrue(goods(host.current()).isEmpty());
        assertFalse(hasLoadMoreRow(host.current()));
    }

    // ------------------------------------------------------------------ helpers

    /** Home → the fab of the home tab → the search screen. */
    private Activity openSearch() {
        host.launch(HomeActivity.class);
        host.run(300);
        host.current().findViewById(R.id.fab).performClick();
        host.run(300);
        assertTrue(host.current() instanceof SearchActivity);
        return host.current();
    }

    /** Types the keyword, taps 搜索 and waits for the results screen with the number of goods. */
    private Activity searchFor(Activity search, String keyword, int number) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        return waitForResults(number);
    }

    /**
     * Waits for SearchResultActivity holding exactly this many goods, so a different count times
     * out instead of returning. A further 300 ms step lets the list settle before the caller taps.
     */
    private Activity waitForResults(int number) {
        waitFor(number + " results", () -> host.current() instanceof SearchResultActivity
                && goods(host.current()).size() == number);
        host.run(300);
        return host.current();
    }

    /** The texts shown inside one view of the screen, in order. */
    private static List<String> texts(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(id), texts);
        return texts;
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree. A
     * TextView, including subclasses such as EditText, adds its text and is not descended into.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The condition is checked before any step, so one that already holds returns without
     * advancing the host. Otherwise the host runs in 100 ms steps until the condition holds or
     * 10000 ms of wall clock pass, which fails with the given name.
     */
    private void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            host.run(100);
        }
    }
}
