/*
 * Loads the device albums and their photos from the media store through RxJava and hands the
 * results to the album view. Each load wraps a MediaStoreQuery call in an Observable, applies the
 * RxUtils transformer and registers its subscriber with the base class, so that detach cancels it.
 */
package com.welritor.haituncun.chat.ui.activity;

import android.app.Activity;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.BucketBean;
import com.welritor.haituncun.chat.bean.PhotoBean;
import com.welritor.haituncun.chat.utils.MediaStoreQuery;
import com.welritor.haituncun.chat.util.subscriber.AlbumSubscriber;
import com.welritor.haituncun.util.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

//相册处理业务类型
public class PhotoPresenter extends BasePresenter<PhotoView2> {

    public PhotoPresenter(Activity activity, PhotoView2 view) {
        super(activity, view);
    }

    /**
     * 加载相册
     */
    public void loadBuckets() {
        AlbumSubscriber<List<BucketBean>> subscriber = new AlbumSubscriber<List<BucketBean>>() {
            @Override
            public void onNext(List<BucketBean> value) {
                // Null or empty results become a no-album error, so showBuckets only ever receives
                // a non-empty list.
                if (value == null || value.isEmpty()) {
                    view.showError(activity.getString(R.string.no_album));
                    return;
                }

                view.showBuckets(value);
            }

            @Override
            public void onError(Throwable e) {
                view.showError(activity.getString(R.string.no_album));
            }
        };

        Observable.create(new Observable.OnSubscribe<Map<String, BucketBean>>() {
            @Override
            public void call(Subscriber<? super Map<String, BucketBean>> subscriber) {
                // Emits one value and no completion; the query runs when the subscriber attaches.
                subscriber.onNext(MediaStoreQuery.getBuckets());
            }
        }).map(new Func1<Map<String, BucketBean>, List<BucketBean>>() {
            @Override
            public List<BucketBean> call(Map<String, BucketBean> buckets) {
                List<BucketBean> bucketBeans = new ArrayList<>();
                // Only the map values are kept, in the map's iteration order, and that order
                // decides which album the view picks first.
                for (Map.Entry<String, BucketBean> entry : buckets.entrySet()) {
                    bucketBeans.add(entry.getValue());
                }

                return bucketBeans;
            }
        }).compose(RxUtils.<List<BucketBean>>ioToMainTransformer())
                .subscribe(subscriber);

        // The subscriber is registered after subscribing, so detach can cancel a load that is
        // still in progress.
        addSubscription(subscriber);
    }

    /**
     * 获取相册照片
     *
     * @param bucketId 相册id
     */
    public void loadPhotos(final String bucketId) {
        AlbumSubscriber<List<PhotoBean>> subscriber = new AlbumSubscriber<List<PhotoBean>>() {
            @Override
            public void onNext(List<PhotoBean> value) {
                // The photo list goes straight to the view, with no empty check.
                view.showPhotos(value);
            }
        };

        Observable.create(new Observable.OnSubscribe<List<PhotoBean>>() {
            @Override
            public void call(Subscriber<? super List<PhotoBean>> subscriber) {
                // bucketId is captured as final so that the deferred query uses the id passed in.
                subscriber.onNext(MediaStoreQuery.getPhotosInBucket(bucketId));
            }
        }).compose(RxUtils.<List<PhotoBean>>ioToMainTransformer())
                .subscribe(subscriber);

        addSubscription(subscriber);
    }

}
