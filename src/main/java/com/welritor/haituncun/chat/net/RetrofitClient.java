/*
 * Builds and caches the one Retrofit instance the chat network code uses, keyed only by its base
 * URL: asking for another host replaces the cached instance together with its OkHttp client. Each
 * client logs headers, uses ten-second timeouts, keeps the platform's default TLS certificate
 * checks, and runs a network interceptor that sets the User-Agent and common headers and rewrites
 * the URL. The rewrite strips ApiService's placeholder path segment, so the interface's relative
 * @POST paths end up addressing the base URL itself.
 */
package com.welritor.haituncun.chat.net;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.welritor.haituncun.chat.config.ChatConfig;
import com.welritor.haituncun.util.LogUtils;
import com.common.header.HeaderBuilder;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class RetrofitClient {

    /**
     * Shared by every caller and replaced whenever getRetrofit is asked for a different base URL.
     */
    private static retrofit2.Retrofit retrofit;

    /**
     * Logs request and response headers only, not bodies, through LogUtils under the Retrofit tag.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogUtils.log("Retrofit", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.HEADERS);

    /**
     * 单例Retrofit对象, baseUrl 变化时重新创建.
     */
    public static retrofit2.Retrofit getRetrofit(String hostUrl) {
        // Compares against the string form Retrofit keeps for its base URL; any mismatch builds a
        // whole new OkHttp client, so alternating hosts pay that cost on every switch.
        if (retrofit == null || !hostUrl.equals(retrofit.baseUrl().toString())) {
            /**okhttpclient 设置**/
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    //设置拦截器
                    .addInterceptor(loggingInterceptor)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    //添加自定义UA拦截器
                    .addNetworkInterceptor(new UserAgentInterceptor(ChatConfig.getUserAgent()))
                    //设置https证书
                    .sslSocketFactory(SslFactory.createSocketFactory(), SslFactory.defaultTrustManager())
                    .build();

            /**retrofit 设置**/
            retrofit = new retrofit2.Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                    .baseUrl(hostUrl)
                    .build();
        }

        return retrofit;
    }

    /**
     * 自定义 UserAgent 拦截器，ｕｓｅｒａｇｅｎｔ是在ｈｅａｄ头部里边：
     * <p>
     * User－Ａｇｅｎｔ是向服务器表明你用的啥包装工具。
     */
    private static class UserAgentInterceptor implements Interceptor {
        private String userAgent;

        UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        private static String encodeHeaderValue(String value) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, length = value.length(); i < length; i++) {
                char c = value.charAt(i);
                if (c > 0x1f && c < 0x7f) {
                    builder.append(c);
                } else {
                    builder.append(String.format("\\u%04x", (int) c));
                }
            }
            return builder.toString();
        }

        private void addHeaders(Request.Builder builder) {
            // User-Agent replaces the client's default one
            builder.header("User-Agent", encodeHeaderValue(this.userAgent));

            // 公共请求头: 第一个用 a() 添加, 其余用 b()
            Map<String, String> headerMap = HeaderBuilder.buildHeaders(ChatConfig.getHeaderParams());
            // The first map entry goes in with header(), which replaces any existing value of that
            // name, and the rest with addHeader(), which appends, so the map's iteration order
            // decides which entry replaces.
            int pos = 1;
            for (String key : headerMap.keySet()) {
                String value = headerMap.get(key);
                if (pos == 1) {
                    builder.header(key, value);
                } else {
                    builder.addHeader(key, value);
                }
                pos++;
            }

        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder newRequest = request.newBuilder();
            addHeaders(newRequest);

            String url = request.url().toString();

            // 去掉末尾的占位路径 unNecessaryParams
            if (url.contains("unNecessaryParams")) {
                String newUrl = url.subSequence(0, url.lastIndexOf("/")).toString();
                newRequest.url(newUrl);
            } else {
                // Other URLs, such as download links, pass through unchanged.
                newRequest.url(url);
            }

            return chain.proceed(newRequest.build());
        }
    }

    /**
     * HTTPS 配置
     */
    private static class SslFactory {

        private static SSLContext sslContext = null;

        static SSLSocketFactory createSocketFactory() {
            SSLSocketFactory socketFactory;
            try {
                // Initialising with null key and trust managers keeps the platform's default key
                // and certificate handling, which must match the trust manager OkHttp is given
                // alongside this factory.
                sslContext = SSLContext.getInstance("TLS");
                // 使用系统默认的证书校验
                sslContext.init(null, null, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }
            socketFactory = sslContext.getSocketFactory();
            return socketFactory;
        }

        // The platform's default trust manager, the one sslContext.init(null, ...) uses.
        static X509TrustManager defaultTrustManager() {
            try {
                // A null KeyStore makes the factory load the system's default certificate store;
                // the first X509 manager found is returned, and if none is found or the lookup
                // fails the IllegalStateException ends the client build.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw new IllegalStateException("no default X509TrustManager");
        }

    }
}
