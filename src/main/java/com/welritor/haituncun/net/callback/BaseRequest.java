package com.welritor.haituncun.net.callback;

import com.welritor.haituncun.entity.DataResult;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request sent with OkHttp: GET carries the query only, POST a url-encoded form of the form
 * params. The reply is kept until parseResult turns it into a DataResult.
 */
public class BaseRequest extends ApiRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    protected int httpCode;
    protected String body;
    protected String error;
    protected Type type;

    public BaseRequest(String baseUrl) {
        super(HttpMethod.GET, baseUrl);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> DataResult<T> execute(Type type) {
        this.type = type;
        try {
            Request.Builder builder = new Request.Builder().url(buildUrl());
            for (Map.Entry<String, String> header : headers().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            if (method == HttpMethod.POST) {
                FormBody.Builder form = new FormBody.Builder();
                for (String[] param : formParams) {
                    form.add(param[0], param[1]);
                }
                builder.post(form.build());
            }
            Response response = CLIENT.newCall(builder.build()).execute();
            try {
                httpCode = response.code();
                body = response.body().string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        return (DataResult<T>) parseResult(new int[0]);
    }

    /**
     * errorCodes: HTTP error codes whose body is still read as the envelope; any other non-2xx
     * code becomes the result's status.
     */
    protected DataResult<?> parseResult(int[] errorCodes) {
        return parseEnvelope(httpCode, body, error, type, errorCodes);
    }
}
