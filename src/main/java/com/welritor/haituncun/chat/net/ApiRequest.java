package com.welritor.haituncun.chat.net;

import c.ab;
import c.ad;
import c.s;
import c.v;
import c.w;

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

import rx.j_2;

public class ApiRequest {



    /**
     * 根据文件后缀名 获得媒体类型。例如：txt text/plain
     *
     * @param name 文件名字
     */
    private static String guessMimeType(String name) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(name);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }


    public static void downloadFile(String fileUrl, final String dirPath,
                                    final String fileName, final ApiSubscriber<ad> subscriber) {
        ApiService apiService = RetrofitClient.getRetrofit(fileUrl + "").a(ApiService.class);
        apiService.downloadFile(fileUrl)
                .subscribeOn(rx.h.a_2.io())
                .unsubscribeOn(rx.a.b.a_2.mainThread())
                .observeOn(rx.h.a_2.io())
                .doOnNext(new rx.c.b_2<ad>() {
                    @Override
                    public void call(ad responseBody) {
                        File file = FileUtils2.saveToFile(responseBody.c(), dirPath, fileName);
                        if (file != null && file.exists()) {
                            subscriber.onFailure(fileName);
                        }
                    }
                })
                .observeOn(rx.a.b.a_2.mainThread())
                .subscribe(subscriber);
    }


    public static void uploadWithFiles(Map<String, String> paramMap, List<File> files,
                                       j_2<JsonObject> subscriber) {

        paramMap.put("userToken", ChatConfig.getUserToken());

        w.a_2 builder = new w.a_2();
        builder.a(w.e);
        // 添加参数
        for (String key : paramMap.keySet()) {
            builder.a(s.a("Content-Disposition", "form-data; name=\"" + key + "\"")
                    , ab.a(null, paramMap.get(key)));
        }
        // 添加多个文件
        for (File file : files) {
            String fileName = file.getName();
            ab fileBody = ab.a(v.a(guessMimeType(fileName)), file);
            builder.a(s.a("Content-Disposition", "form-data; name= \"filename\"; filename=\"" + fileName + "\""), fileBody);
        }

        w multipartBody = builder
                .a();

        final String requestUrl = ApiUrls.uploadUrl(ChatConfig.getApiHost()) + "";


        retrofit2.l retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.a(ApiService.class);

        apiService.postBody(multipartBody)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }


    public static void postWithToken(Map<String, String> paramMap, j_2<JsonObject> subscriber) {

        paramMap.put("userToken", ChatConfig.getUserToken());

        final String requestUrl = ApiUrls.postUrl(ChatConfig.getApiHost()) + "";
        retrofit2.l retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.a(ApiService.class);

        apiService.postFields(paramMap)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static void getWithToken(j_2<JsonObject> subscriber) {

        android.support.v4.e.a_2<String, String> paramMap = new android.support.v4.e.a_2<>();
        paramMap.put("userToken", ChatConfig.getUserToken());

        final String requestUrl = ApiUrls.getUrl(ChatConfig.getApiHost()) + "";
        retrofit2.l retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.a(ApiService.class);

        apiService.postFields(paramMap)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static void putWithToken(Map<String, String> paramMap, j_2<JsonObject> subscriber) {

        paramMap.put("userToken", ChatConfig.getUserToken());

        final String requestUrl = ApiUrls.putUrl(ChatConfig.getApiHost()) + "";
        retrofit2.l retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.a(ApiService.class);

        apiService.postFields(paramMap)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static void deleteWithToken(Map<String, String> paramMap, j_2<JsonObject> subscriber) {

        paramMap.put("userToken", ChatConfig.getUserToken());

        final String requestUrl = ApiUrls.deleteUrl(ChatConfig.getApiHost()) + "";
        retrofit2.l retrofit = RetrofitClient.getRetrofit(requestUrl);
        ApiService apiService = retrofit.a(ApiService.class);

        apiService.postFields(paramMap)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(subscriber);
    }

}
