package com.solrinex.cn87.business.bean;

import android.widget.ImageView;

/**
 * One avatar to fetch: the contact id names the cache file (FileDB), the url is where it is
 * downloaded from, and image, if set, is the view that shows it once it is saved.
 */
public class AvatarInfo {
    private String id;
    private String url;
    private ImageView image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }
}
