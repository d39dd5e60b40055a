/*
 * Builds a new OkHttp client on each create() call, with a 15-second connect timeout and a
 * 20-second read timeout; all other settings stay at the builder's defaults.
 */
package com.welritor.haituncun.view.glide;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client Glide loads images with.
 */
public class OkHttpClientFactory {
    private final Context context;

    public OkHttpClientFactory(Context context) {
        this.context = context;
    }

    public OkHttpClient create() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }
}
