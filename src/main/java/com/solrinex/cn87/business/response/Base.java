package com.solrinex.cn87.business.response;

/**
 * Reply envelope shared by every bo reply. status 0 means the server accepted the request; any
 * other value comes with a message to show. The replies add their own data on top.
 */
public class Base {

    private int status;
    private String message;
    private String timestamp;
    private String secretKey;

    public Base() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
