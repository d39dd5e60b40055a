/*
 * Plugs OkHttp into Glide's model loading. Glide calls the Factory's build to get a loader, and
 * the loader makes a new OkHttpStreamFetcher for each GlideUrl request. Every fetcher shares the
 * one client the factory holds. The width and height are ignored, so each size of a URL is fetched
 * the same way.
 */
package com.welritor.haituncun.view.glide;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Fallback client for the no-argument constructor. volatile plus the double check in
         * createDefaultClient means concurrent first callers all end up with the same instance.
         */
        private static volatile OkHttpClient sharedClient;
        private OkHttpClient client;

        public Factory() {
            this(createDefaultClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        private static OkHttpClient createDefaultClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }

    }

}
