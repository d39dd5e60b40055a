/*
 * Generic base for ListView adapters that hold an activity and a list of items. Subclasses supply
 * getView and can use inflateView to build row layouts.
 */
package com.welritor.haituncun.chat.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基础ListView适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Activity activity;
    private List<T> items;
    private LayoutInflater inflater;

    public BaseListAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    protected View inflateView(int id, ViewGroup parent) {
        // With attachToRoot set to false, the parent only supplies layout params, and the ListView
        // adds the returned row itself.
        return this.inflater.inflate(id, parent, false);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // A negative position returns null instead of throwing. A position past the end still
        // throws from List.get.
        return position >= 0 ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when items are inserted or removed.
        return position;
    }
}
