package com.welritor.haituncun.chat.bean;

/**
 * The file an "chat.upload" message carries: its MIME type, server URL, name and, for files sent
 * from this device, the local path.
 */
public class Upload {

    private String type;
    private String url;
    private String name;
    private String localPath;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
