package com.welritor.haituncun.chat.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

interface ApiService {


    //Post提交表单, 通过@FieldMap, 它其实就是using a Map that contains form field names and values to the body.
    @FormUrlEncoded
    @POST("unNecessaryParams")
    rx.Observable<JsonObject> postFields(@FieldMap Map<String, String> fields);


    //提交body，如果需要有提交json ，就要使用@Body注解， 代替表单提交了。
    @POST("unNecessaryParams")
    rx.Observable<JsonObject> postBody(@Body RequestBody body);


    @GET
    @Streaming
    rx.Observable<ResponseBody> downloadFile(@Url String fileUrl);


}
