/*
 * Configures Glide. Image URLs are fetched through an OkHttp client built by OkHttpClientFactory
 * from the application instance, bitmaps decode as ARGB_8888, and the disk cache lives in an
 * "image" cache directory.
 */
package com.welritor.haituncun.view.glide;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.util.StorageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.InputStream;

public class OkHttpGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {
        HtcApplication application = HtcApplication.getInstance();
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClientFactory(application).create()));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
            .setDiskCache(new DiskLruCacheFactory(StorageUtils.getCacheDir(context, "image").getAbsolutePath(), 104857600));

    }

}
