/*
 * Compresses a batch of image files off the main thread. load and setCallback store the input.
 * launch copies both, calls onStart at once, then runs compress on each file on the io scheduler
 * and hands the list of results to the callback on the main thread. Result slot i always belongs
 * to input file i, whether it was compressed or left as it was.
 */
package com.welritor.haituncun.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welritor.haituncun.HtcApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shrinks photos before they are sent: each image is scaled so its longer side is at most
 * 1280 px and saved as JPEG (quality 80) in the cache directory. Files that cannot be decoded
 * are passed on unchanged. Work runs on the io scheduler; the callback runs on the main thread.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    public interface CompressCallback {
        void onStart();

        void onError(Throwable error);

        void onSuccess(List<File> compressedImages);
    }

    private List<File> files;
    private CompressCallback callback;

    public ImageCompressor load(List<File> files) {
        this.files = files;
        return this;
    }

    public ImageCompressor setCallback(CompressCallback callback) {
        this.callback = callback;
        return this;
    }

    public void launch() {
        // Copying the list and the callback here means that later load or setCallback calls cannot
        // change a run already started. A null list gives an empty result, which is still reported
        // through onSuccess.
        final List<File> input = files != null ? new ArrayList<>(files) : new ArrayList<File>();
        final CompressCallback target = callback;
        if (target != null) {
            // onStart runs on the calling thread, before any compression begins.
            target.onStart();
        }
        Observable.create(new Observable.OnSubscribe<List<File>>() {
            @Override
            public void call(Subscriber<? super List<File>> subscriber) {
                List<File> result = new ArrayList<>();
                for (File file : input) {
                    result.add(compress(file));
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (target != null) {
                            target.onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<File> result) {
                        if (target != null) {
                            target.onSuccess(result);
                        }
                    }
                });
    }

    static File compress(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read into bounds and no pixels are allocated. A
        // file that can't be decoded leaves a non-positive size, and it is returned unchanged.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        int sample = 1;
        // Doubles the sample size while one more halving still leaves the longer side at or above
        // 1280. Example: for 5000 px, 5000/2 = 2500 ≥ 1280 gives 2, then 5000/4 = 1250 < 1280
        // stops the loop, so about 2500 px is decoded.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // Sampling alone can leave up to about twice MAX_SIDE, so the bitmap is scaled the rest of
        // the way. Example: 2500 × 1875 gives scale 0.512, which makes it 1280 × 960.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same object when the size is unchanged; recycling
            // it then would free the bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // A random name means every call writes a new cache file, so repeated or parallel runs
        // don't overwrite each other.
        File out = new File(HtcApplication.getInstance().getCacheDir(), "chat_" + UUID.randomUUID() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            // The finally block still recycles the bitmap and closes the stream before out reaches
            // the caller.
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            // When opening or writing fails, the original file stands in, so the rest of the batch
            // goes on.
            return file;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
