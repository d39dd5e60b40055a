package com.welritor.haituncun.net.callback;

/**
 * Request to the search url; path segments (hot, expanded) are added under it.
 */
public class SearchRequest extends BaseRequest {

    public SearchRequest(String baseUrl) {
        super(baseUrl);
    }
}
