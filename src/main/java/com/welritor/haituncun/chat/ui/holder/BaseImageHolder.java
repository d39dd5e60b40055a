/*
 * Binds image rows: the picture loads from the local file while it still exists on disk, otherwise
 * from the server url. A tap gathers the image uploads in the adapter at that moment, in adapter
 * order, and opens the preview at the tapped one.
 */
package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.bean.Upload;
import com.welritor.haituncun.chat.ui.activity.ImagePreviewActivity;
import com.welritor.haituncun.chat.ui.adapter.ChatMessageAdapter;
import com.welritor.haituncun.chat.utils.MediaTypeUtils;
import com.welritor.haituncun.util.GlideHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * An image message: the local file while it exists, else the server URL. A tap opens the
 * preview of all images of the chat, at this one.
 */
abstract class BaseImageHolder extends BaseMessageHolder {

    protected ImageView imageView;

    BaseImageHolder(Activity activity, View view) {
        super(activity, view);
        imageView = view.findViewById(R.id.kf5_message_item_image);
    }

    /**
     * Returns null without an upload. An empty local path or a deleted file falls back to the url,
     * which may itself be null.
     */
    private static String sourceOf(IMMessage message) {
        Upload upload = message.getUpload();
        if (upload == null) {
            return null;
        }
        if (!TextUtils.isEmpty(upload.getLocalPath()) && new File(upload.getLocalPath()).exists()) {
            return upload.getLocalPath();
        }
        return upload.getUrl();
    }

    public void bind(final IMMessage message, int position, IMMessage previous, final ChatMessageAdapter adapter) {
        bindTime(message, previous);
        bindStatus(message);
        GlideHelper.loadNoPlaceholder(activity, sourceOf(message), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> images = new ArrayList<>();
                int current = 0;
                for (int i = 0; i < adapter.getCount(); i++) {
                    IMMessage item = adapter.getItem(i);
                    // Counts only chat.upload rows with an image type and a source, so current is
                    // this row's index among them. For example, image rows at adapter positions 2,
                    // 5 and 9: tapping the one at 5 gives current 1.
                    if ("chat.upload".equals(item.getType()) && item.getUpload() != null
                            && MediaTypeUtils.isImage(item.getUpload().getType()) && sourceOf(item) != null) {
                        // Matched by identity with the bound object. If no item matches, current
                        // stays 0.
                        if (item == message) {
                            current = images.size();
                        }
                        images.add(sourceOf(item));
                    }
                }
                ImagePreviewActivity.start(activity, images, current);
            }
        });
    }
}
