/*
 * Builds the chat keyboard's emoticon panel and ties it to the text box. getPageSetAdapter wraps
 * one page of the six emoticons in a single page set and gives each grid it creates an
 * EmoticonAdapter that reports to the listener. getEmoticonClickListener produces that listener:
 * per cell it sets the icon and makes a tap insert the emoticon's text. initEmoticonsEditText
 * separately caps the input length. EMOTICONS and EMOTICON_ICONS are read by the same index, so
 * their order must match.
 */
package com.welritor.haituncun.chat.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.EmoticonPageEntity;
import com.welritor.haituncun.chat.bean.PageEntity;
import com.welritor.haituncun.chat.bean.PageSetEntity;
import com.welritor.haituncun.chat.listener.EmoticonClickListener;
import com.welritor.haituncun.chat.ui.adapter.EmoticonAdapter;
import com.welritor.haituncun.chat.ui.adapter.PageSetPagerAdapter;
import com.welritor.haituncun.chat.ui.widget.emotioncons.EmoticonsEditText;

import java.util.Arrays;
import java.util.List;

/**
 * Wiring of the chat input and the keyboard's emoticon pages: one page of a small emoticon set.
 * Each emoticon is its text with an icon; a clicked emoticon (its text) goes into the input at the
 * cursor.
 */
public class EmoticonUtils {

    /**
     * Typed or pasted text beyond 500 characters is cut off by the LengthFilter.
     */
    private static final int MAX_INPUT_LENGTH = 500;

    /**
     * A text's position in this list picks the icon at the same index in EMOTICON_ICONS, so a new
     * emoticon needs its icon added at the same place.
     */
    private static final List<String> EMOTICONS = Arrays.asList("[微笑]", "[大笑]", "[流泪]", "[发怒]", "[惊讶]", "[爱心]");
    private static final int[] EMOTICON_ICONS = {R.drawable.kf5_emoticon_smile, R.drawable.kf5_emoticon_laugh,
            R.drawable.kf5_emoticon_cry, R.drawable.kf5_emoticon_angry, R.drawable.kf5_emoticon_surprised,
            R.drawable.kf5_emoticon_love};

    public static void initEmoticonsEditText(EmoticonsEditText editText) {
        // setFilters replaces any filters already on the view, so the length cap becomes its only
        // filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
    }

    /**
     * Called as each item is drawn: shows the emoticon's icon and makes a tap on it insert its text.
     */
    public static EmoticonClickListener<String> getEmoticonClickListener(final EditText editText) {
        return new EmoticonClickListener<String>() {
            @Override
            public void onEmoticonClick(int position, ViewGroup parent, EmoticonAdapter.EmoticonViewHolder viewHolder, final String data, boolean isSelected) {
                // A null text or editor leaves the cell untouched: no icon and no click handler
                // are set.
                if (data == null || editText == null) {
                    return;
                }
                // indexOf gives -1 for text not in EMOTICONS, and reading the array at -1 throws
                // ArrayIndexOutOfBoundsException, so data must come from that list.
                viewHolder.iconView.setImageResource(EMOTICON_ICONS[EMOTICONS.indexOf(data)]);
                // Each bind replaces any handler an earlier bind set on the same view, so a tap
                // inserts the text of the emoticon the view shows now.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Editable text = editText.getText();
                        // getSelectionStart is -1 when there is no cursor, and clamping then puts
                        // the emoticon at position 0. Example: with "hi" and the cursor after it,
                        // start is 2 and "[微笑]" is appended. A selected range is not replaced; the
                        // text goes in before it.
                        int start = Math.max(editText.getSelectionStart(), 0);
                        text.insert(start, data);
                    }
                });
            }
        };
    }

    public static PageSetPagerAdapter getPageSetAdapter(final Context context, final EmoticonClickListener<String> listener) {
        EmoticonPageEntity<String> page = new EmoticonPageEntity<String>() {
            @Override
            public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
                GridView gridView = (GridView) super.instantiateItem(container, position, pageEntity);
                // Every grid this page creates gets a new adapter over this page, so it shows this
                // page's emoticons and reports taps to listener.
                gridView.setAdapter(new EmoticonAdapter<>(context, this, listener));
                return gridView;
            }
        };
        page.setEmoticons(EMOTICONS);
        page.setLine(2);
        page.setRow(3);
        PageSetEntity<EmoticonPageEntity<String>> pageSet = new PageSetEntity<>();
        // The set holds only this one page.
        pageSet.getPageEntityList().add(page);
        PageSetPagerAdapter adapter = new PageSetPagerAdapter();
        adapter.addPageSet(pageSet);
        return adapter;
    }
}
