package com.welritor.haituncun.chat.listener;

/**
 * A photo picked in the album grid: its index and file path.
 */
public interface PhotoClickListener {

    void onPhotoSelected(int index, String url);
}
