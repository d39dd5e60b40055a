/*
 * Adapter for one page of emoticons in a grid. getView reuses a holder stored in each row view's
 * tag. It passes the cell to the EmoticonClickListener through dispatchItem so the listener can
 * fill in the icon and handle clicks. It then sizes the cell with adjustLayoutSize so the page's
 * rows split the height of the grid's parent. Cell heights start from 32dp; maxHeight and
 * minHeight are fixed the first time a cell is laid out.
 */
package com.welritor.haituncun.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.EmoticonPageEntity;
import com.welritor.haituncun.chat.listener.EmoticonClickListener;

import java.util.ArrayList;

/**
 * 表情适配器
 */
public class EmoticonAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected EmoticonPageEntity page;
    protected int selectedPosition;
    protected int cachedHeight;
    protected int itemHeight;
    protected int maxHeight;
    protected int minHeight;
    protected ArrayList<T> data;
    protected EmoticonClickListener listener;
    protected double ratio;

    /**
     * Items start at the 32dp of kf5_item_emoticon's icon and may grow to twice that.
     */
    public EmoticonAdapter(Context context, EmoticonPageEntity<T> page, EmoticonClickListener<T> listener) {
        this.inflater = LayoutInflater.from(context);
        this.page = page;
        // The page's emoticons are copied into the adapter's own list, so later changes to the
        // page list don't change what is shown.
        this.data = new ArrayList<>(page.getEmoticons());
        this.listener = listener;
        // Both heights start at 32dp converted to pixels, for example 96px at density 3.
        this.itemHeight = this.cachedHeight = (int) (32 * context.getResources().getDisplayMetrics().density);
        // A ratio of 2 caps a cell at twice itemHeight.
        this.ratio = 2;
    }

    protected void dispatchItem(int position, ViewGroup parent, EmoticonViewHolder viewHolder) {
        if (listener != null) {
            // The last argument tells the listener whether this cell is at selectedPosition, which
            // starts at 0.
            listener.onEmoticonClick(position, parent, viewHolder,
                    data.get(position), position == selectedPosition);
        }
    }

    public void setListener(EmoticonClickListener listener) {
        this.listener = listener;
    }

    protected void adjustLayoutSize(EmoticonViewHolder viewHolder, ViewGroup parent) {
        // Both values start equal, so the icon keeps its XML size unless itemHeight is changed
        // after construction.
        if (cachedHeight != itemHeight) {
            viewHolder.iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)); //调整表情大小，而不是大小+上下间隙
        }
        // Zero means "not set yet". After the first layout these bounds stay fixed even if
        // itemHeight changes.
        this.maxHeight = this.maxHeight != 0 ? this.maxHeight : (int) (itemHeight * ratio);
        this.minHeight = this.minHeight != 0 ? this.minHeight : itemHeight;
        // Height is the grandparent's measured height divided by the page's line count, clamped to
        // the range. For example, 600px over 4 lines gives 150, which lies inside 96..192 and is
        // used. Before measuring, 0 is clamped up to 96.
        int h = Math.max(Math.min(((View) parent.getParent()).getMeasuredHeight() / page.getLine(), maxHeight), minHeight);
        viewHolder.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmoticonViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new EmoticonViewHolder();
            convertView = inflater.inflate(R.layout.kf5_item_emoticon, null);
            viewHolder.itemView = convertView;
            viewHolder.rootLayout = convertView.findViewById(R.id.kf5_layout_root);
            viewHolder.iconView = convertView.findViewById(R.id.kf5_iv_emoticon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmoticonViewHolder) convertView.getTag();
        }
        // The listener fills the cell first, and sizing is applied afterwards on every bind,
        // including recycled views.
        dispatchItem(position, parent, viewHolder);
        adjustLayoutSize(viewHolder, parent);
        return convertView;
    }


    public static class EmoticonViewHolder {
        public View itemView;
        public LinearLayout rootLayout;
        public ImageView iconView;
    }
}
