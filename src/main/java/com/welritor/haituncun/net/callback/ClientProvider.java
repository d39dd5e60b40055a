/*
 * Builds one Apache client when the class loads. getClient hands that same wrapped instance to
 * every caller, so all BaseRequest2 requests share one connection pool and one set of timeouts.
 */
package com.welritor.haituncun.net.callback;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Holds the one shared Apache client for BaseRequest2 requests. It speaks plain http only (the
 * upload host): Android's own org.apache.http.conn.ssl classes clash with the client's TLS setup.
 */
public class ClientProvider {

    private static final ClientProvider instance = new ClientProvider();

    private final RequestClient<CloseableHttpClient> client;

    private ClientProvider() {
        // Allows 15000 ms to connect and 30000 ms without data on the socket, the same limits as
        // the OkHttp client in BaseRequest.
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(15000)
                .setSocketTimeout(30000)
                .build();
        // Only the http scheme is registered, so a request to an https url fails when the
        // connection manager looks up a socket factory for it.
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .build();
        client = new RequestClient<>(HttpClients.custom()
                .setConnectionManager(new PoolingHttpClientConnectionManager(schemes))
                .setDefaultRequestConfig(config)
                .build());
    }

    public static ClientProvider getInstance() {
        return instance;
    }

    public RequestClient<CloseableHttpClient> getClient() {
        return client;
    }
}
