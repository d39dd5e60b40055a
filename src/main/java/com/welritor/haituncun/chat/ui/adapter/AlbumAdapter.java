/*
 * Shows each image folder (BucketBean) as a RecyclerView row with a thumbnail and a "name-count张"
 * label. onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and bindAlbum.
 * Every row's root view stores its BucketBean as its tag and shares the one click listener given
 * to the constructor, so that listener finds the clicked folder through the view tag. The bucket
 * list is held by reference, so changes the caller makes to it show up after the next notify.
 */
package com.welritor.haituncun.chat.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.BucketBean;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;

import java.util.List;

/**
 * 图片文件夹列表
 */
public class AlbumAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<BucketBean> buckets;
    private View.OnClickListener clickListener;

    public AlbumAdapter(Activity activity, List<BucketBean> buckets, View.OnClickListener clickListener) {
        this.activity = activity;
        this.buckets = buckets;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return buckets != null ? buckets.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created, and
        // viewType is ignored there.
        bindAlbum((AlbumViewHolder) holder, position);
    }

    private BucketBean getItem(int position) {
        return buckets.get(position);
    }

    public void bindAlbum(AlbumViewHolder holder, int position) {
        BucketBean item = getItem(position);
        GlideHelper.loadNoPlaceholder(activity, item.getThumbPath(), holder.thumbView);
        // The label joins the folder name, a dash, the photo count and 张. For example, "Camera"
        // with 12 photos gives "Camera-12张".
        holder.nameView.setText(item.getBucketName().concat("-").concat(String.valueOf(item.getPhotoCount())).concat("张"));
        // The shared click listener reads the folder back from this tag, because one listener
        // instance serves every row.
        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(clickListener);
    }

    public AlbumViewHolder inflateViewHolder(ViewGroup container, int viewType) {
        View view = View.inflate(container.getContext(), R.layout.item_album, null);
        return new AlbumViewHolder(view);
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ImageView arrowView;
        TextView nameView;
        RelativeLayout rootView;

        AlbumViewHolder(View v) {
            super(v);
            this.thumbView = v.findViewById(R.id.iv_album_icon);
            this.arrowView = v.findViewById(R.id.iv_album_arrow);
            this.nameView = v.findViewById(R.id.tv_album);
            this.rootView = v.findViewById(R.id.root_view);
            // The icon sizes are set in code after the views are found and are scaled by
            // DisplayUtils. The thumbnail is 150 by 150 and the arrow is 21 by 40.
            DisplayUtils.setScaledSize(this.thumbView, 150, 150);
            DisplayUtils.setScaledSize(this.arrowView, 21, 40);
        }
    }
}
