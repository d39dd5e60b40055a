package com.welritor.haituncun.view.glide;

import c.Request;
import c.Response;
import c.ResponseBody;
import c.OkHttpClient;

import com.welritor.haituncun.util.LogUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.i.ContentLengthInputStream;
import com.bumptech.glide.load.a.DataFetcher;
import com.bumptech.glide.load.c.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher {

    private static final String TAG = OkHttpStreamFetcher.class.getSimpleName();

    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    public InputStream a(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().a(glideUrl.b());
        // Every header carried by the GlideUrl is copied onto the request.
        for (Map.Entry<String, String> headerEntry : glideUrl.c().entrySet()) {
            requestBuilder.b(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.a();
        Response response = client.a(request).a();
        // Stored before the status check so the close path still releases the body when the
        // request fails below.
        responseBody = response.g();
        if (!response.c()) {
            LogUtils.error(TAG, "failed request");
            // A non-success status raises an IOException carrying the code, so no stream is
            // returned for error pages.
            throw new IOException("Request failed with code: " + response.b());
        }

        long contentLength = responseBody.b();
        // The stream is wrapped with the reported content length.
        stream = ContentLengthInputStream.a(responseBody.c(), contentLength);
        return stream;
    }

    @Override
    public void a() {
        // The stream is closed before the body; a close failure is logged, not rethrown, so the
        // body is still closed.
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
    public void c() {
    }

    @Override
    public String b() {
        return glideUrl.d();
    }

    @Override
    public Object b(Priority priority) throws Exception {
        // Same fetch as a(Priority).
        return a(priority);
    }

}
