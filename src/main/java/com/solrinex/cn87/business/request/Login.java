/*
 * identity and credential join Base's common fields; either one left null is dropped from the body
 * rather than sent empty.
 */
package com.solrinex.cn87.business.request;

/**
 * Login request; type comes from Base.
 */
public class Login extends Base {
    private String identity;
    private String credential;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }
}
