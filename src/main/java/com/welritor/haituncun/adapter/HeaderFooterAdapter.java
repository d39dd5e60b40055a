/*
 * RecyclerView adapter that wraps another adapter and adds an optional header above its items and
 * an optional footer below them. Every position is translated: the header takes position 0, inner
 * items shift by one when a header exists, and the footer takes the last position. Header, footer
 * and empty rows use the reserved view types -4, -3 and -2 and get plain holders around the stored
 * views. All other types and bindings are delegated to the inner adapter.
 */
package com.welritor.haituncun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter innerAdapter;
    private View headerView;
    private View footerView;
    private View emptyView;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    private boolean isFooterPosition(int position) {
        // The footer index is the inner count, plus one when a header sits before it; with a
        // header and 3 inner items, the footer is at position 4 of 5 rows.
        return hasFooter() && position == (hasHeader() ? innerAdapter.getItemCount() + 1 : innerAdapter.getItemCount());
    }

    private boolean isEmptyState() {
        // The empty row replaces everything only when there is no header, no footer and the inner
        // adapter is empty.
        return emptyView != null && !hasFooter() && !hasHeader() && innerAdapter.getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        if (!isEmptyState()) {
            int n = innerAdapter.getItemCount();
            if (hasHeader()) {
                n += 1;
            }
            if (hasFooter()) {
                n += 1;
            }
            return n;
        } else {
            return 1; //empty view
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return -4;
        } else if (isFooterPosition(position)) {
            return -3;
        } else {
            if (isEmptyState()) {
                return -2;
            }
            // Inner positions exclude the header, so position 1 becomes inner position 0 when a
            // header exists.
            if (hasHeader()) {
                position = position - 1;
            }
            return innerAdapter.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An inner adapter that used any of these three negative types would have its rows taken
        // for a header, footer or empty row.
        if (viewType == -4) {
            return new RecyclerView.ViewHolder(headerView) {};
        } else if (viewType == -3) {
            return new RecyclerView.ViewHolder(footerView) {};
        } else if (viewType == -2) {
            return new RecyclerView.ViewHolder(emptyView) {};
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders get no binding; only inner rows are forwarded, shifted back
        // past the header.
        if (!isEmptyState() && !(hasHeader() && position == 0) && !(hasFooter() && position == getItemCount() - 1)) {
            if (hasHeader()) {
                innerAdapter.onBindViewHolder(holder, position - 1);
            } else {
                innerAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // A footer change adds or removes a row, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

}
