package com.welritor.haituncun.chat.listener;

import android.view.ViewGroup;

import com.welritor.haituncun.chat.ui.adapter.EmoticonAdapter;

/**
 * Fills an emoticon cell; isSelected is true for the adapter's selected position.
 */
public interface EmoticonClickListener<T> {

    void onEmoticonClick(int position, ViewGroup parent, EmoticonAdapter.EmoticonViewHolder viewHolder, T data, boolean isSelected);
}
