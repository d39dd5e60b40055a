/*
 * Stand-in for com.common.url.ApiUrls of the chat SDK (not served). Builds the chat server's
 * endpoint URLs from its host. Each URL ends in "/" because Retrofit takes it as its base URL;
 * chat.net.RetrofitClient strips the "unNecessaryParams" placeholder path again.
 */
package com.common.url;

public class ApiUrls {

    private static String base(String host) {
        if (host == null) {
            host = "";
        }
        return host.endsWith("/") ? host : host + "/";
    }

    public static String uploadUrl(String host) {
        return base(host) + "upload/";
    }

    public static String postUrl(String host) {
        return base(host) + "post/";
    }

    public static String getUrl(String host) {
        return base(host) + "get/";
    }

    public static String putUrl(String host) {
        return base(host) + "put/";
    }

    public static String deleteUrl(String host) {
        return base(host) + "delete/";
    }
}
