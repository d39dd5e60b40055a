package com.welritor.haituncun.net.callback;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A request to the shop server, built by chaining method, path segments and parameters. The reply
 * is the envelope {status, message, data}: execute(Type) returns it as a DataResult on the calling
 * thread; execute(Type, tag, callback) runs in the background and calls back on the main thread.
 */
public abstract class ApiRequest {

    public enum HttpMethod {
        GET, POST
    }

    private static final Gson GSON = new Gson();

    protected final String baseUrl;
    protected HttpMethod method;
    protected final List<String> paths = new ArrayList<>();
    protected final List<String[]> queryParams = new ArrayList<>();
    protected final List<String[]> formParams = new ArrayList<>();

    protected ApiRequest(HttpMethod method, String baseUrl) {
        this.method = method;
        this.baseUrl = baseUrl;
    }

    public ApiRequest method(HttpMethod method) {
        this.method = method;
        return this;
    }

    /** Appends one path segment to the base url. */
    public ApiRequest path(String segment) {
        paths.add(segment);
        return this;
    }

    /** Goes into the url's query string (ints as decimal text). A null value is not sent. */
    public ApiRequest queryParam(String name, Object value) {
        if (value != null) {
            queryParams.add(new String[]{name, String.valueOf(value)});
        }
        return this;
    }

    /** Goes into the url-encoded form body of a POST. A null value is not sent. */
    public ApiRequest formParam(String name, String value) {
        if (value != null) {
            formParams.add(new String[]{name, value});
        }
        return this;
    }

    /** Runs the request on the calling thread (never the main thread). */
    public abstract <T> DataResult<T> execute(Type type);

    /**
     * Runs the request in the background and hands status, message, the parsed data and the tag to
     * the callback on the main thread.
     */
    public <T> void execute(final Type type, final Object tag, final ResponseCallback<T> callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final DataResult<T> result = execute(type);
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result.getStatus(), result.getMessage(), result.getData(), tag);
                    }
                });
            }
        });
    }

    protected void runInBackground(Runnable task) {
        BackgroundExecutor.getInstance().execute(task);
    }

    /** base url + "/" + each path segment, then the query parameters (what callers encoded stays as it is). */
    protected String buildUrl() {
        HttpUrl.Builder builder = HttpUrl.get(baseUrl).newBuilder();
        for (String segment : paths) {
            builder.addPathSegment(segment);
        }
        for (String[] param : queryParams) {
            builder.addEncodedQueryParameter(param[0], param[1]);
        }
        return builder.build().uri().toString();
    }

    /** The headers the app's web pages are loaded with, sent on every request. */
    protected Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Htc-Type", "app");
        headers.put("HTC-X-TYPE", "1");
        headers.put("HTC-X-VERSION", String.valueOf(CommonUtils.getVersionName()));
        headers.put("HTC-X-UUID", String.valueOf(DeviceInfo.getInstance().getUniqueId()));
        String token = HtcApplication.getInstance().getToken();
        headers.put("Htc-Token", token == null ? "" : token);
        return headers;
    }

    /**
     * Turns a finished exchange into a DataResult. error set: status -1 with that message. An HTTP
     * code outside 2xx that is not in envelopeCodes: status = that code. Otherwise the body is the
     * envelope; data becomes T, or for String the JSON text of the data element (a JSON string is
     * given unquoted). A body that is no envelope gives status -2.
     */
    protected static DataResult<?> parseEnvelope(int httpCode, String body, String error, Type type, int[] envelopeCodes) {
        if (error != null) {
            return new DataResult<Object>(-1, error, null);
        }
        boolean envelope = httpCode >= 200 && httpCode < 300;
        if (envelopeCodes != null) {
            for (int code : envelopeCodes) {
                envelope |= code == httpCode;
            }
        }
        if (!envelope) {
            return new DataResult<Object>(httpCode, "HTTP " + httpCode, null);
        }
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            int status = root.get("status").getAsInt();
            JsonElement messageElement = root.get("message");
            String message = messageElement == null || messageElement.isJsonNull() ? "" : messageElement.getAsString();
            JsonElement dataElement = root.get("data");
            Object data = null;
            if (dataElement != null && !dataElement.isJsonNull()) {
                if (type == String.class) {
                    data = dataElement.isJsonPrimitive() ? dataElement.getAsString() : dataElement.toString();
                } else {
                    data = GSON.fromJson(dataElement, type);
                }
            }
            return new DataResult<Object>(status, message, data);
        } catch (RuntimeException e) {
            return new DataResult<Object>(-2, "bad response: " + e, null);
        }
    }
}
