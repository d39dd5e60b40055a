/*
 * Reads images from the external MediaStore through the application's ContentResolver. getBuckets
 * scans every image newest first and groups the rows by BUCKET_ID into BucketBean folders, each
 * with a count and a thumbnail. getPhotosInBucket lists one folder's images as PhotoBean objects,
 * also newest first. Both return an empty or partial collection, never null, when there is no
 * cursor or a read fails, and both close the cursor in finally.
 */
package com.welritor.haituncun.chat.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.chat.bean.BucketBean;
import com.welritor.haituncun.chat.bean.PhotoBean;
import com.welritor.haituncun.util.CloseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用MediaStore获取图片信息
 */
public class MediaStoreQuery {

    /**
     * 按文件夹查询
     *
     * @param bucketId bucketId
     * @return ArrayList
     */
    public static List<PhotoBean> getPhotosInBucket(String bucketId) {
        List<PhotoBean> photoList = new ArrayList<>();
        ContentResolver cr = HtcApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            // The bucket id is bound through the "?" placeholder instead of being joined into the
            // SQL text.
            String selection = MediaStore.Images.Media.BUCKET_ID + " =?";
            String[] selectionArgs = new String[]{bucketId};
            // Sorted by DATE_TAKEN descending, so the newest photo comes first.
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor == null) {
                return photoList;
            }
            // An empty result makes moveToFirst return false and leaves the list empty.
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once before the loop. A missing column throws,
                // which the catch below turns into an empty list.
                int columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int columnIndexDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                int columnIndexSize = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int columnIndexDate = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                do {
                    long id = cursor.getLong(columnIndexID);
                    String path = cursor.getString(columnIndexData);
                    String name = cursor.getString(columnIndexDisplayName);
                    long date = cursor.getLong(columnIndexDate);
                    long size = cursor.getLong(columnIndexSize);
                    PhotoBean item = new PhotoBean();
                    item.setPhotoId(id);
                    // The bucket id comes from the argument, not from the row.
                    item.setBucketId(bucketId);
                    item.setPhotoPath(path);
                    item.setPhotoName(name);
                    item.setDateTaken(date);
                    item.setPhotoSize(size);
                    photoList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e1) {
            // Rows read before a failure stay in the returned list.
            e1.printStackTrace();
        } finally {
            CloseUtils.close(cursor);
        }
        return photoList;
    }

    /**
     * 按文件夹分类查询
     * <p/>
     * projection：定义返回值列
     * selection 和 selectionArgs 定义了 where 从句
     * sortOrder: 排序方式
     *
     * @return Map
     */
    public static Map<String, BucketBean> getBuckets() {
        // The HashMap is keyed by bucket id, so iterating the result does not keep the
        // newest-first order.
        Map<String, BucketBean> bucketMap = new HashMap<>();

        ContentResolver cr = HtcApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            // With no selection, every external image is scanned.
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor == null) {
                return bucketMap;
            }
            if (cursor.moveToFirst()) {
                int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int columnIndexName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int columnIndexBucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

                do {
                    String thumbPath = cursor.getString(columnIndexData);
                    String bucketName = cursor.getString(columnIndexName);
                    String bucketId = cursor.getString(columnIndexBucketId);
                    // Rows arrive newest first, so the first row seen for a bucket supplies its
                    // name, path and thumbnail, and later rows only add to the count. For example,
                    // a folder with 3 images is created with count 1 and ends at 3.
                    if (bucketMap.containsKey(bucketId)) {
                        BucketBean bucket = bucketMap.get(bucketId);
                        bucket.setPhotoCount(bucket.getPhotoCount() + 1);
                    } else {
                        BucketBean bucket = new BucketBean();
                        bucket.setBucketId(bucketId);
                        bucket.setBucketName(bucketName);
                        // The folder path is the parent directory of that first, newest image
                        // file.
                        bucket.setBucketPath(new File(thumbPath).getParent());
                        bucket.setThumbPath(thumbPath);
                        bucket.setPhotoCount(1);
                        bucketMap.put(bucketId, bucket);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e1) {
            // A failure part-way returns the buckets counted so far.
            e1.printStackTrace();
        } finally {
            CloseUtils.close(cursor);
        }

        return bucketMap;
    }
}
