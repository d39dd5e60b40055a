/*
 * Shows photos in a RecyclerView grid. Every item uses one holder type whose image height is set
 * to a third of the screen width less spacing. Binding loads the photo path through GlideHelper,
 * and a click reports the position and path to the listener given by setListener. The adapter
 * keeps the caller's list by reference.
 */
package com.welritor.haituncun.chat.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.PhotoBean;
import com.welritor.haituncun.chat.listener.PhotoClickListener;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter {

    private List<PhotoBean> photos;
    private PhotoClickListener listener;

    private Activity activity;
    private String title;

    public PhotoListAdapter(Activity activity, List<PhotoBean> photos, String title) {
        this.activity = activity;
        this.photos = photos;
        this.title = title;
    }

    private PhotoBean getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is a PhotoViewHolder, since createHolder ignores the view type.
        bindPhoto((PhotoViewHolder) holder, position);
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * The photo list was refilled in place.
     */
    public void refreshData() {
        // Since the list is held by reference, the caller refills that same list and then calls
        // this to redraw every row.
        notifyDataSetChanged();
    }

    public void bindPhoto(PhotoViewHolder holder, final int position) {
        final PhotoBean photo = getPhoto(position);
        GlideHelper.loadNoPlaceholder(activity, photo.getPhotoPath(), holder.photoView);

        // setListener must have been called before any click. The click reports the position and
        // photo captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoSelected(position, photo.getPhotoPath());
            }
        });
    }

    public PhotoViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so this call does not apply the layout params of the XML root.
        View view = View.inflate(activity, R.layout.item_photo_list, null);
        return new PhotoViewHolder(view);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView photoView;

        // Three columns across the screen width, minus the gaps between them.
        int itemSize = (DisplayUtils.getSystemWidth() - DisplayUtils.dp2px(5.0F) * 4) / 3;

        /**
         * itemSize is computed per holder. For example, on a 1080 px wide screen where 5 dp is 15
         * px, it gives (1080 - 60) / 3 = 340 px, used as the photo's height.
         */
        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            rootView = itemView.findViewById(R.id.view_root);
            DisplayUtils.setHeight(photoView, itemSize);
        }
    }
}
