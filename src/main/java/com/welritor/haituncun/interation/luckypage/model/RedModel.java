/*
 * Plain data holder for an id, an integer result code and a URL, exposed through getters and
 * setters with no validation or other logic.
 */
package com.welritor.haituncun.interation.luckypage.model;

public class RedModel {

    private String id;
    private int ret;
    private String url;

    public String getId() {
        return id;
    }

    public int getRet() {
        return ret;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
