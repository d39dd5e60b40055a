/*
 * Sends the chat module's HTTP requests through the shared Retrofit client from RetrofitClient,
 * creating an ApiService for each call. The post, get, put and delete helpers and uploadWithFiles
 * put the current user token into the parameters, target an endpoint derived from ChatConfig's API
 * host, and deliver the JSON reply on the main thread through RxUtils' transformer. downloadFile
 * instead uses the API host itself as base, writes the streamed body to disk on an io thread, then
 * passes the body on to the subscriber on the main thread. Because each method asks RetrofitClient
 * for a client with its own base URL, calls to different endpoints in turn rebuild that one shared
 * client.
 */
package com.welritor.haituncun.chat.net;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.welritor.haituncun.chat.config.ChatConfig;
import com.welritor.haituncun.util.FileUtils2;
import com.welritor.haituncun.util.RxUtils;
import com.common.url.ApiUrls;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ApiRequest {



    /**
     * 根据文件后缀名 获得媒体类型。例如：txt text/plain
     *
     * @param name 文件名字
     */
    private static String guessMimeType(String name) {
        // The platform map answers by file extension only; an extension it does not know gives
        // null, which falls back to the generic binary type below.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(name);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }


    public static void downloadFile(String fileUrl, final String dirPath,
                                    final String fileName, final ApiSubscriber<ResponseBody> subscriber) {
        // The download URL is passed through @Url, so an absolute link replaces the base URL and
        // the API host only matters for relative links.
        ApiService apiService = RetrofitClient.getRetrofit(ChatConfig.getApiHost()).create(ApiService.class);
        apiService.downloadFile(fileUrl)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        File file = FileUtils2.saveToFile(responseBody.byteStream(), dirPath, fileName);
                        if (file != null && file.exists()) {
                            subscriber.onFailure(fileName);
                        }
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public static void uploadWithFiles(Map<String, String> paramMap, List<File> files,
                                       Subscriber<JsonObject> subscriber) {

        // The token is written into the caller's own map, so that map must be mutable and the
        // caller sees the added key afterwards; the other helpers below do the same.
        paramMap.put("userToken", ChatConfig.getUserToken());

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // 添加参数
        for (String key : paramMap.keySet()) {
            // Each parameter becomes a text part with no media type; since userToken is always
            // added, the body has at least one part even when files is empty, which
            // MultipartBody.Builder.build() requires.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"")
                    , RequestBody.create(null, paramMap.get(key)));
        }
        // 添加多个文件
        for (File file : files) {
            String fileName = file.getName();
            // The part's media type comes from the file's extension via guessMimeType; the file
            // content itself is read only when the request body is written.
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
            builder.addPart(Headers.of("Content-Disposition", "form-data; name= \"filename\"; filename=\"" + fileName + "\""), fileBody);
        }

        MultipartBody multipartBody = builder
                .build();

        final String requestUrl = ApiUrls.uploadUrl(ChatConfig.getApiHost()) + "";


        // The upload endpoint becomes the base URL, and RetrofitClient's interceptor later strips
        // ApiService's placeholder path so the body is posted to this URL itself.
        retrofit2.Retrofit retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.create(ApiService.class);

        apiService.postBody(multipartBody)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }


    public static void postWithToken(Map<String, String> paramMap, Subscriber<JsonObject> subscriber) {

        paramMap.put("userToken", ChatConfig.getUserToken());

        final String requestUrl = ApiUrls.postUrl(ChatConfig.getApiHost()) + "";
        retrofit2.Retrofit retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.create(ApiService.class);

        apiService.postFields(paramMap)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static void getWithToken(Subscriber<JsonObject> subscriber) {

        // A fresh map is built here, so unlike the other helpers nothing of the caller's is
        // changed; the token still goes out as a form-encoded POST body through postFields.
        android.support.v4.util.ArrayMap<String, String> paramMap = new android.support.v4.util.ArrayMap<>();
        paramMap.put("userToken", ChatConfig.getUserToken());

        final String requestUrl = ApiUrls.getUrl(ChatConfig.getApiHost()) + "";
        retrofit2.Retrofit retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.create(ApiService.class);

        apiService.postFields(paramMap)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static void putWithToken(Map<String, String> paramMap, Subscriber<JsonObject> subscriber) {

        paramMap.put("userToken", ChatConfig.getUserToken());

        final String requestUrl = ApiUrls.putUrl(ChatConfig.getApiHost()) + "";
        retrofit2.Retrofit retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.create(ApiService.class);

        apiService.postFields(paramMap)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static void deleteWithToken(Map<String, String> paramMap, Subscriber<JsonObject> subscriber) {

        paramMap.put("userToken", ChatConfig.getUserToken());

        final String requestUrl = ApiUrls.deleteUrl(ChatConfig.getApiHost()) + "";
        retrofit2.Retrofit retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.create(ApiService.class);

        apiService.postFields(paramMap)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }

}
