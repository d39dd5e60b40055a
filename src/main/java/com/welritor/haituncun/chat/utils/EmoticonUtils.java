package com.welritor.haituncun.chat.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.chat.listener.EmoticonClickListener;
import com.welritor.haituncun.chat.ui.adapter.EmoticonAdapter;
import com.welritor.haituncun.chat.ui.adapter.PageSetPagerAdapter;
import com.welritor.haituncun.chat.ui.widget.emotioncons.EmoticonsEditText;

/**
 * Wiring of the chat input and the keyboard's emoticon pages. No emoticon set is bundled, so
 * the page adapter starts empty; a clicked emoticon (its text) goes into the input at the cursor.
 */
public class EmoticonUtils {

    private static final int MAX_INPUT_LENGTH = 500;

    public static void initEmoticonsEditText(EmoticonsEditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
    }

    public static EmoticonClickListener<String> getEmoticonClickListener(final EditText editText) {
        return new EmoticonClickListener<String>() {
            @Override
            public void onEmoticonClick(int position, ViewGroup parent, EmoticonAdapter.EmoticonViewHolder viewHolder, String data, boolean isSelected) {
                if (data == null || editText == null) {
                    return;
                }
                Editable text = editText.getText();
                int start = Math.max(editText.getSelectionStart(), 0);
                text.insert(start, data);
            }
        };
    }

    public static PageSetPagerAdapter getPageSetAdapter(Context context, EmoticonClickListener<String> listener) {
        return new PageSetPagerAdapter();
    }
}
