/*
 * ListView adapter that lays items out in rows of one or more columns and appends a load-more row
 * at the end. The renderer draws each cell, reports whether more data exists and fetches it. The
 * footer row calls loadMore when it is drawn while not loading, or when tapped. Callers report
 * progress through setLoading and can turn the footer off with setLoadMoreDisabled, while
 * setLayout switches the row layout and the column count.
 */
package com.welritor.haituncun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.util.ViewUtils;

import java.util.List;

public class LoadMoreAdapter<T> extends BaseAdapter implements View.OnClickListener {

    private ItemRenderer<T> renderer;
    private List<T> items;
    private LayoutInflater inflater;
    private int layoutRes;
    private int columns;
    /**
     * Marks inflated rows with the column count, so a recycled row from a different layout is
     * inflated again instead of reused.
     */
    private String viewTag;
    /**
     * One view id per column inside the row layout; null means a single-column list in which the
     * whole row is the item view.
     */
    private int[] viewIds;
    /**
     * A list shorter than one page is taken to be complete, so no footer is shown even if the
     * renderer reports more.
     */
    private int pageSize = 20;
    private boolean loading;
    private boolean loadMoreDisabled;

    public LoadMoreAdapter(Context context, ItemRenderer<T> renderer, List<T> items, int layoutRes, int[] viewIds) {
        this.renderer = renderer;
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        setLayout(layoutRes, viewIds);
    }

    public void setLayout(int layoutRes, int[] viewIds) {
        this.layoutRes = layoutRes;
        this.columns = viewIds == null ? 1 : viewIds.length;
        this.viewIds = viewIds;
        this.viewTag = "c" + columns;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int[] getViewIds() {
        return viewIds;
    }

    public void setLoadMoreDisabled(boolean loadMoreDisabled) {
        this.loadMoreDisabled = loadMoreDisabled;
    }

    public boolean isLoadMoreDisabled() {
        return loadMoreDisabled;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // Rows are the item count divided by columns, rounded up: 45 items in 2 columns give 23
        // rows. One more row is added for the footer when loading more is enabled, the renderer
        // has more and at least 20 items are loaded.
        int cnt = (items.size() + columns - 1) / columns;
        return loadMoreDisabled ? cnt : (!renderer.hasMore() || items.size() < pageSize ? cnt : cnt + 1);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose first item index is past the end is the footer. With 45 items and 2 columns,
        // row 22 starts at 44 and holds one item, while row 23 starts at 46 and is the footer.
        return position * columns >= items.size() ? 1 : 0;
    }

    private void bindFooter(View view) {
        TextView label = view.findViewById(R.id.tv_label);
        ProgressBar pbProgress = view.findViewById(R.id.pb_progress);
        if (loading) {
            pbProgress.setVisibility(View.GONE);
            label.setText(R.string.click_to_load_more);
            view.setOnClickListener(this);
        } else {
            pbProgress.setVisibility(View.VISIBLE);
            label.setText(R.string.loading_more);
            view.setOnClickListener(null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewTye = getItemViewType(position);
        View itemView = convertView;
        // Rows are also re-inflated when the tag differs, such as after setLayout has changed the
        // column count.
        if (itemView == null || !viewTag.equals(itemView.getTag(R.id.tag))) {
            int layoutId = viewTye == 1 ? R.layout.item_load : layoutRes;
            itemView = inflater.inflate(layoutId, null);
            itemView.setTag(R.id.tag, viewTag);
        }

        if (viewTye == 1) {
            bindFooter(itemView);
            if (!loading) {
                renderer.loadMore();
            }
        } else if (columns <= 1) {
            T item = items.get(position);
            renderer.renderItem(parent, itemView, item, position);
        } else {
            int offset = position * columns;
            // Cells past the last item are made invisible and unclickable rather than gone, so
            // they still take their space in the row layout.
            for (int i = offset, limit = offset + columns, j = 0; i < limit; i++, j++) {
                View childView = itemView.findViewById(viewIds[j]);
                if (i < items.size()) {
                    ViewUtils.setVisibilityIfChanged(childView, View.VISIBLE);
                    childView.setClickable(true);
                    T item = items.get(i);
                    renderer.renderItem((ViewGroup) itemView, childView, item, i);
                } else {
                    childView.setClickable(false);
                    ViewUtils.setVisibilityIfChanged(childView, View.INVISIBLE);
                }
            }
        }
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // A tap requests the next page at once and redraws the footer with loading set to false.
        renderer.loadMore();
        this.loading = false;
        bindFooter(v);
    }
}
