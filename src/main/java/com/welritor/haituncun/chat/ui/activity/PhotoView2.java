/*
 * Album screen contract: PhotoPresenter delivers the album list and one album's photos through
 * these two callbacks.
 */
package com.welritor.haituncun.chat.ui.activity;

import com.welritor.haituncun.chat.bean.BucketBean;
import com.welritor.haituncun.chat.bean.PhotoBean;

import java.util.List;

//相册处理接口
public interface PhotoView2 extends MessageView {
    void showBuckets(List<BucketBean> buckets);

    void showPhotos(List<PhotoBean> photos);
}
