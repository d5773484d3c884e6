/*
 * Request bean that adds one String id to Base.
 */
package com.solrinex.cn87.business.request;

/**
 * 晒单图片上传
 */
public class ShareResponse extends Base {
    String id;//owner用户编号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
