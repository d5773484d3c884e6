package com.solrinex.cn87.business.bean;

/**
 * One image to fetch: the url is downloaded and the bytes are written to path.
 */
public class ImageInfo {
    private String url;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
