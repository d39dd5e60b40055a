/*
 * Holds one HTTP client of type C; getHttpClient returns that same instance and execute sends each
 * request through it.
 */
package com.welritor.haituncun.net.callback;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Wraps the Apache HttpClient that BaseRequest2 requests are sent with.
 */
public class RequestClient<C extends HttpClient> {

    private final C client;

    public RequestClient(C client) {
        this.client = client;
    }

    public C getHttpClient() {
        return client;
    }

    /**
     * Blocks the calling thread until the client returns, and any IOException from the client
     * reaches the caller.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
