package com.solrinex.cn87.mainFragment.model;

public class BaseModel {
    /**
     * Set before making a request. The models call it with no null check.
     */
    public CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener<T> {
        void success(T t);

        void failed(String msg);
    }
}
