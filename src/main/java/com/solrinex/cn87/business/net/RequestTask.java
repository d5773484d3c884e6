package com.solrinex.cn87.business.net;

import com.solrinex.cn87.business.Pipe;

import java.util.concurrent.Future;

/**
 * One request handed to Http: the url, the body (null for a GET) and the listener told on the
 * main thread when it ends. parseData holds the raw reply, or null when the request failed.
 * Setting the listener to null or cancelling the task stops the delivery.
 */
public class RequestTask {

    private final String mUrl;
    private final byte[] mData;
    private volatile Pipe mListener;
    private volatile byte[] mParseData;
    private volatile boolean mCancelled = false;
    private Future<?> mFuture;

    public RequestTask(String url, byte[] data, Pipe listener) {
        mUrl = url;
        mData = data;
        mListener = listener;
    }

    String getUrl() {
        return mUrl;
    }

    byte[] getData() {
        return mData;
    }

    Pipe getListener() {
        return mListener;
    }

    public void setListener(Pipe listener) {
        mListener = listener;
    }

    public byte[] getParseData() {
        return mParseData;
    }

    public void setParseData(byte[] parseData) {
        mParseData = parseData;
    }

    boolean isCancelled() {
        return mCancelled;
    }

    void setFuture(Future<?> future) {
        mFuture = future;
    }

    void cancel() {
        mCancelled = true;
        if (mFuture != null) {
            mFuture.cancel(true);
        }
    }
}
