/*
 * Shows a list of image URLs as swipeable full-screen pages. Each page is inflated from
 * item_img_pre, its PhotoView is loaded through GlideHelper, and tapping it finishes the host
 * activity. Pages are added to the container on creation, removed in destroyItem, and matched to
 * their views by identity.
 */
package com.welritor.haituncun.chat.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.util.GlideHelper;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<String> imageUrls;

    public ImagePagerAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_img_pre, container, false);
        PhotoView pvImg = view.findViewById(R.id.pv_img);
        // Tapping the photo closes the preview screen.
        pvImg.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Skips when the activity is gone or already finishing, so repeated taps do not
                // call finish twice.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        // Because getCount equals the list size, position is always below it and the modulo leaves
        // it unchanged; for example, position 2 of 3 URLs stays 2.
        GlideHelper.loadNoPlaceholder(activity, imageUrls.get(position % imageUrls.size()), pvImg);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
