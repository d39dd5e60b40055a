package com.welritor.haituncun.net.callback;

/**
 * Request to the web host (m_customer, m_catalog, ...). The encrypted calls carry their fields as
 * the form params "content" and "sign" that ApiRequests builds.
 */
public class CustomerRequest extends BaseRequest {

    public CustomerRequest(String baseUrl) {
        super(baseUrl);
    }
}
