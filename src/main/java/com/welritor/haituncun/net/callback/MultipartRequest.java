/*
 * Builds a multipart body from text fields and at most one file, for a request sent through the
 * shared client on the background executor. Callers chain addPart and addFile before the request
 * runs; prepareRequest then assembles a MultipartEntity and attaches it when the method carries a
 * body.
 */
package com.welritor.haituncun.net.callback;

import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.executor.TaskExecutor;
import com.welritor.haituncun.util.CommonUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends BaseRequest2 {

    public MultipartRequest(ApiRequest.HttpMethod method, String url) {
        super(method, url);
    }

    /**
     * Text fields keep insertion order and stay null until the first addPart; only one file is
     * kept, since a later addFile replaces the earlier one.
     */
    private List<MultipartParam> textParams;
    private MultipartParam fileParam;

    private boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    @Override protected RequestClient<?> getClient() {
        return ClientProvider.getInstance().getClient();
    }

    /**
     * The path is stored as the part's value; whether the file exists is checked only when the
     * body is built.
     */
    public MultipartRequest addFile(String fileName, String filePath, String mediaType) {
        fileParam = new MultipartParam(fileName, filePath, mediaType);
        return this;
    }

    /**
     * Throws IllegalArgumentException when there are neither text parts nor a file; a file whose
     * path does not exist is skipped, so a request with only that file is sent with an empty body.
     */
    @Override protected synchronized void prepareRequest(HttpRequestBase requestBase) {

        if (CommonUtils.isEmpty(textParams) && fileParam == null) {
            throw new IllegalArgumentException("params is error!");
        }

        MultipartEntity multipartEntity = new MultipartEntity();

        if (textParams != null) {
            for (MultipartParam param : textParams) {
                try {
                    // Each text part is encoded as UTF-8 and carries the content type set in
                    // addPart.
                    StringBody stringBody = new StringBody(param.value, param.contentType, Charset.forName("utf-8"));
                    multipartEntity.addPart(param.name, stringBody);
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure skips only that field and continues with the rest.
                    e.printStackTrace();
                }
            }
        }

        // The file part is only added when the file is present on disk
        if (fileParam != null && fileExists(fileParam.value)) {
            File file = new File(fileParam.value);
            FileBody fileBody = new FileBody(file, fileParam.contentType);
            multipartEntity.addPart(fileParam.name, fileBody);
        }

        // Methods without a body, such as GET, get no entity, so the parts are not sent.
        if (requestBase instanceof HttpEntityEnclosingRequestBase) {
            ((HttpEntityEnclosingRequestBase) requestBase).setEntity(multipartEntity);
        }

    }

    @Override protected TaskExecutor getExecutor() {
        return BackgroundExecutor.getExecutor();
    }

    private static class MultipartParam {

        public MultipartParam(String name, String value, String contentType) {
            this.name = name;
            this.value = value;
            this.contentType = contentType;
        }

        String name;
        String value;
        String contentType;

    }

    /**
     * Every text part is tagged text/plain; repeated names are kept as separate parts.
     */
    public MultipartRequest addPart(String paramName, String paramValue) {
        if (textParams == null) {
            textParams = new ArrayList<>();
        }
        MultipartParam stringParam = new MultipartParam(paramName, paramValue, "text/plain");
        textParams.add(stringParam);
        return this;
    }
}
