/*
 * Runs the request on the calling thread with the Apache client the subclass supplies. It builds
 * the url and the shared headers, lets the subclass finish the request, and reads the reply as
 * UTF-8 text. The code, body or error then go to the common envelope parser. The callback form of
 * execute runs in the subclass's executor.
 */
package com.welritor.haituncun.net.callback;

import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.executor.TaskExecutor;

import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

/**
 * The older request design over Apache HttpClient: the subclass gives the client, fills the request
 * body in prepareRequest and names the executor its background runs go to. The reply is the same
 * envelope as for ApiRequest.
 */
public abstract class BaseRequest2 extends ApiRequest {

    public BaseRequest2(HttpMethod method, String url) {
        super(method, url);
    }

    protected abstract RequestClient<?> getClient();

    protected abstract void prepareRequest(HttpRequestBase requestBase);

    protected abstract TaskExecutor getExecutor();

    @SuppressWarnings("unchecked")
    @Override
    public <T> DataResult<T> execute(Type type) {
        int httpCode = 0;
        String body = null;
        String error = null;
        try {
            String url = buildUrl();
            HttpRequestBase request = method == HttpMethod.POST ? new HttpPost(url) : new HttpGet(url);
            for (Map.Entry<String, String> header : headers().entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
            // prepareRequest runs after the shared headers are set, so a header it sets with
            // setHeader replaces the shared one.
            prepareRequest(request);
            HttpResponse response = getClient().execute(request);
            httpCode = response.getStatusLine().getStatusCode();
            // A reply with no entity gives an empty body. With a 2xx code that body is no
            // envelope, so the result is status -2.
            body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        // No extra envelope codes are passed, so any non-2xx reply becomes a status equal to its
        // HTTP code. An exception gives status -1.
        return (DataResult<T>) parseEnvelope(httpCode, body, error, type, null);
    }

    @Override
    protected void runInBackground(Runnable task) {
        getExecutor().execute(task);
    }
}
