package com.welritor.haituncun.chat.net;

import c.a.g.e_2;
import c.aa;
import c.ac;
import c.u;
import c.x;

import com.welritor.haituncun.chat.config.ChatConfig;
import com.welritor.haituncun.util.LogUtils;
import com.common.header.HeaderBuilder;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

class RetrofitClient {

    private static retrofit2.l retrofit;

    private static c.b.a_2 loggingInterceptor = new c.b.a_2(new c.b.a_2.b_2() {
        @Override
        public void a(String message) {
            LogUtils.log("Retrofit", message);
        }
    }).a(c.b.a_2.a_3.BODY);

    /**
     * 单例Retrofit对象, baseUrl 变化时重新创建.
     */
    public static retrofit2.l getRetrofit(String hostUrl) {
        if (retrofit == null || !hostUrl.equals(retrofit.b().toString())) {
            /**okhttpclient 设置**/
            x okHttpClient = new x.a_2()
                    //设置拦截器
                    .a(loggingInterceptor)
                    .b(10, TimeUnit.SECONDS)
                    .a(10, TimeUnit.SECONDS)
                    .c(10, TimeUnit.SECONDS)
                    .a(true)
                    //添加自定义UA拦截器
                    .b(new UserAgentInterceptor(ChatConfig.getUserAgent()))
                    //设置https证书
                    .a(SslFactory.createSocketFactory(), e_2.b().a(SslFactory.createSocketFactory()))
                    .a();

            /**retrofit 设置**/
            retrofit = new retrofit2.l.a_2()
                    .a(okHttpClient)
                    .a(retrofit2.b.a.a_2.a())
                    .a(retrofit2.a.a.e_2.a())
                    .a(hostUrl)
                    .a();
        }

        return retrofit;
    }

    /**
     * 自定义 UserAgent 拦截器，ｕｓｅｒａｇｅｎｔ是在ｈｅａｄ头部里边：
     * <p>
     * User－Ａｇｅｎｔ是向服务器表明你用的啥包装工具。
     */
    private static class UserAgentInterceptor implements u {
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
                    builder.append(String.format("", (int) c));
                }
            }
            return builder.toString();
        }

        private void addHeaders(aa.a_2 builder) {
            // User-Agent is inserted first
            builder.b("User-Agent", encodeHeaderValue(this.userAgent));

            // 公共请求头: 第一个用 a() 添加, 其余用 b()
            Map<String, String> headerMap = HeaderBuilder.buildHeaders(ChatConfig.getHeaderParams());
            int pos = 1;
            for (String key : headerMap.keySet()) {
                String value = headerMap.get(key);
                if (pos == 1) {
                    builder.a(key, value);
                } else {
                    builder.b(key, value);
                }
                pos++;
            }

        }

        @Override
        public ac a(u.a_2 chain) throws IOException {
            aa request = chain.a();
            aa.a_2 newRequest = request.e();
            addHeaders(newRequest);

            String url = request.a().toString();

            // 去掉末尾的占位路径 unNecessaryParams
            if (url.contains("unNecessaryParams")) {
                String newUrl = url.subSequence(0, url.lastIndexOf("/")).toString();
                newRequest.a(newUrl);
            } else {
                newRequest.a(url);
            }

            return chain.a(newRequest.a());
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
                sslContext = SSLContext.getInstance("TLS");
                // 使用系统默认的证书校验
                sslContext.init(null, null, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }
            socketFactory = sslContext.getSocketFactory();
            return socketFactory;
        }

    }
}
