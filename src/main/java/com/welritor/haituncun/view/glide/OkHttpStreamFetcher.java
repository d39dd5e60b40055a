/*
 * Fetches one image for Glide over OkHttp. loadData builds a request from the GlideUrl's string
 * form and headers, runs it synchronously on the calling thread and returns the body stream
 * wrapped with its declared length. The body and the stream are kept in fields so that Glide's
 * later cleanup call can close them. getId gives Glide the URL's cache key, so equal URLs share
 * cache entries.
 */
package com.welritor.haituncun.view.glide;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import com.welritor.haituncun.util.LogUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private static final String TAG = OkHttpStreamFetcher.class.getSimpleName();

    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    public InputStream fetchStream(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response response = client.newCall(request).execute();
        // The body is stored before the status check, so cleanup still closes it when a failed
        // response throws below.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            LogUtils.error(TAG, "failed request");
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        // ContentLengthInputStream checks the bytes read against contentLength, so a cut-off
        // transfer shows up as a read error instead of a partial image.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LogUtils.error(TAG, e.getMessage());
            }
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        // Same fetch as fetchStream(Priority).
        return fetchStream(priority);
    }

}
