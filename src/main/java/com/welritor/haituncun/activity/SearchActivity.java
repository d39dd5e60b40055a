/*
 * Drives the search screen: saved history tags, hot words from the server, and live suggestions
 * while typing. Typing goes through the TextWatcher to queryExpand, which keeps at most one
 * suggestion request in flight and fills the suggestion list; an empty box hides the list. A
 * search from the button or a suggestion row goes through search, which clears the box, saves the
 * keyword with HistoryDao and refreshes the history tags. History and hot-word tags open results
 * directly. Every keyword sent to the server or to SearchResultActivity passes through
 * encodeKeyword first.
 */
package com.welritor.haituncun.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.db.HistoryDao;
import com.welritor.haituncun.entity.History;
import com.welritor.haituncun.entity.Hotword;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.AnalyticsUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.welritor.haituncun.view.FlowLayout;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * True while a suggestion request is in flight; queryExpand sets it and the request's callback
     * clears it.
     */
    private boolean bFlag;
    private HistoryDao historyDao;
    private EditText etSearch;
    private ImageView ivBack;
    private ImageView ivDelete;
    private LinearLayout llExpanded;
    private ScrollView scExpanded;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable text) {
            final String words = text.toString().trim();
            // Whitespace-only text counts as empty, so clearing the box also clears and hides any
            // suggestions.
            if (words.length() == 0) {
                llExpanded.removeAllViews();
                scExpanded.setVisibility(View.GONE);
            } else {
                queryExpand(words);
            }
        }
    };
    private FlowLayout flHistory;
    private FlowLayout flHot;
    private TextView searchView;
    private TextView tvNone;

    /**
     * Expects a JSON object whose keys are words and whose values are ints. A parse error stops
     * the loop but keeps the words read so far, and those are still shown.
     */
    private void showHotwords(String string) {
        final List<Hotword> words = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(string);
            Iterator ir = jo.keys();
            while (ir.hasNext()) {
                String s = ir.next().toString();
                int score = jo.getInt(s);
                words.add(new Hotword(s, score));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        flHot.removeAllViews();
        for (Hotword word : words) {
            // word.getTag() > 0 is passed as createTagView's flag; history tags always pass false.
            View view = ViewUtils.createTagView(this, word.getWord(), word.getTag() > 0);
            // This Hotword tag is what onClick's default branch uses to route the tap.
            view.setTag(word);
            view.setOnClickListener(this);
            flHot.addView(view);
        }
    }

    /**
     * The first row echoes the typed words through the search_keyword string and has no tag or
     * listener. Each following row carries its keyword as a String tag, which onClick hands to
     * search.
     */
    private void showExpandedSuggestions(String words, List<String> suggestions) {
        llExpanded.removeAllViews();
        if (CommonUtils.isEmpty(suggestions)) {
            ViewUtils.setVisibilityIfChanged(scExpanded, View.GONE);
        } else {
            ViewUtils.setVisibilityIfChanged(scExpanded, View.VISIBLE);
            View view = createSuggestionView(getString(R.string.search_keyword, words));
            llExpanded.addView(view);
            for (String keyword : suggestions) {
                view = createSuggestionView(keyword);
                view.setTag(keyword);
                view.setOnClickListener(this);
                llExpanded.addView(view);
            }
        }
    }

    /**
     * Empty input does nothing. Clearing the box fires the TextWatcher with empty text, which
     * hides the suggestions. The saved time is in whole seconds, and the raw keyword is stored
     * while only its encoded form is sent on.
     */
    private void search(String words) {
        if (words.length() != 0) {
            etSearch.getText().clear();
            History history = new History();
            history.setKeyword(words);
            history.setUpdateTime(System.currentTimeMillis() / 1000);
            historyDao.save(history);
            showHistory();
            SearchResultActivity.start(this, encodeKeyword(words));
        }
    }

    private void queryExpand(final String words) {
        // While a request is in flight, keystrokes send nothing. The list therefore reflects the
        // text that started the request; for example, typing "ab" quickly may leave the
        // suggestions for "a".
        if (!bFlag) {
            bFlag = true;
            ApiRequests
                    .expandedSearch(encodeKeyword(words))
                    .execute(new TypeToken<List<String>>() {}.getType(), TAG, new ResponseCallback<List<String>>() {
                        @Override
                        public void onResponse(int code, String message, List<String> data, Object tag) {
                            // bFlag is cleared before the isCreated check, so a new request can
                            // start even when this reply is dropped.
                            bFlag = false;
                            if (!isCreated())
                                return;
                            // Replies with any other code leave the previous suggestions on
                            // screen.
                            if (code == 200) {
                                showExpandedSuggestions(words, data);
                            }
                        }
                    });
        }
    }

    private View createSuggestionView(String suggestion) {
        View view = getLayoutInflater().inflate(R.layout.view_search_expanded, null);
        // Each row gets a fixed height of 42dp, converted to pixels.
        int height = DisplayUtils.dp2px(42.0F);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        TextView textView = view.findViewById(R.id.text);
        textView.setText(suggestion);
        return view;
    }

    /**
     * Example: "iPhone 12!" loses the "!" and encodes to "iPhone+12". Input with nothing left
     * after filtering becomes a single space, encoded as "+". If encoding throws, an empty string
     * is returned.
     */
    private String encodeKeyword(String keyword) {
        // keep only CJK characters, letters, digits, spaces and colons
        keyword = keyword.replaceAll("[^\u4e00-\u9fa5a-zA-Z0-9 :]", "");
        keyword = TextUtils.isEmpty(keyword) ? " " : keyword;
        String retVal = "";
        try {
            retVal = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Rebuilds every history tag from HistoryDao in the order getAll returns them; an empty list
     * shows tvNone instead.
     */
    private void showHistory() {
        flHistory.removeAllViews();
        List<History> histories = historyDao.getAll();
        if (CommonUtils.isEmpty(histories)) {
            tvNone.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setVisibilityIfChanged(tvNone, View.GONE);
            for (History history : histories) {
                View view = ViewUtils.createTagView(this, history.getKeyword(), false);
                view.setTag(history);
                view.setOnClickListener(this);
                flHistory.addView(view);
            }
        }
    }

    /**
     * The reply is a raw JSON string that showHotwords parses. Replies that arrive after the
     * screen is gone, or that carry a code other than 200, are ignored.
     */
    private void queryHotSearch() {
        ApiRequests
                .hotSearch(10)
                .execute(String.class, TAG, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(int code, String message, String data, Object tag) {
                        if (!isCreated())
                            return;
                        if (code == 200) {
                            showHotwords(data);
                        }
                    }
                });
    }

    /**
     * Deletes every saved keyword, then redraws so that tvNone appears.
     */
    private void removeAll() {
        historyDao.deleteAll();
        showHistory();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        scExpanded = findViewById(R.id.sv_expanded);
        llExpanded = findViewById(R.id.ll_expanded);
        flHistory = findViewById(R.id.fl_historical);
        flHot = findViewById(R.id.fl_hot);
        searchView = findViewById(R.id.tv_search);
        tvNone = findViewById(R.id.tv_none);
        etSearch = findViewById(R.id.et_search);
        ivBack = findViewById(R.id.iv_back);
        ivDelete = findViewById(R.id.iv_delete);
        etSearch.addTextChangedListener(textWatcher);
        searchView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.tv_search:
                final String words = etSearch.getText().toString().trim();
                search(words);
                break;
            case R.id.iv_delete:
                removeAll();
                break;
            default:
                // History and hot-word tags open results without saving history again; only the
                // String tags of suggestion rows go through search and get saved.
                if (v.getTag() instanceof History) {
                    History history = (History) v.getTag();
                    SearchResultActivity.start(this, encodeKeyword(history.getKeyword()));
                } else if (v.getTag() instanceof Hotword) {
                    Hotword word = (Hotword) v.getTag();
                    SearchResultActivity.start(this, encodeKeyword(word.getWord()));
                } else if (v.getTag() instanceof String) {
                    search(v.getTag().toString());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO must exist before showHistory runs, and showHistory also needs flHistory and
        // tvNone from initContentView to be bound.
        historyDao = new HistoryDao();
        showHistory();
        queryHotSearch();
        AnalyticsUtils.trackPage(this, "pv_search");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyDao.release();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard whenever the screen is paused, including when a result screen
        // opens.
        CommonUtils.hideKeyboard(SearchActivity.this, etSearch);
        super.onPause();
    }
}
