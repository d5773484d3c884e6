/*
 * Carries the four strings a share action needs for one order, each with a plain getter and setter
 * and no checks; each reads as null until it is set. The url and icon are kept as text and not
 * parsed into URL objects, so a bad address only fails where it is used.
 */
package com.solrinex.cn87.business.bean;

/**
 * What to share for an order.
 */
public class DataOrderShare {
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareIcon;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }
}
