package com.solrinex.cn87.business.net;

import android.os.Handler;
import android.os.Looper;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.utils.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends RequestTasks on a small pool of background threads and reports each one to its listener on
 * the main thread as complete(task, reply bytes, code). The reply bytes are also in
 * task.getParseData(): null after a network error or a reply outside 2xx. instance() serves the
 * JSON requests, instance2() the image downloads, so a slow image never holds up a request.
 */
public class Http {

    private static final String TAG = "Http";
    private static final int TIMEOUT = 10 * 1000;

    private static Http mInstance = null;
    private static Http mInstance2 = null;

    private final ExecutorService mExecutor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Http(int threads) {
        mExecutor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, TAG);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized Http instance() {
        if (mInstance == null) {
            mInstance = new Http(4);
        }
        return mInstance;
    }

    public static synchronized Http instance2() {
        if (mInstance2 == null) {
            mInstance2 = new Http(2);
        }
        return mInstance2;
    }

    /**
     * POSTs data as application/json.
     */
    public RequestTask post(String url, byte[] data, Pipe listener) {
        return execute(new RequestTask(url, data == null ? new byte[0] : data, listener));
    }

    public RequestTask get(String url, Pipe listener) {
        return execute(new RequestTask(url, null, listener));
    }

    /**
     * Nothing is delivered for a cancelled task, whichever Http it was sent by.
     */
    public void cancel(RequestTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    private RequestTask execute(final RequestTask task) {
        task.setFuture(mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                task.setParseData(send(task.getUrl(), task.getData()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Pipe listener = task.getListener();
                        if (listener != null && !task.isCancelled()) {
                            byte[] reply = task.getParseData();
                            listener.complete(task, reply, reply != null ? Pipe.NET_SUCCESS : Pipe.NET_FAIL);
                        }
                    }
                });
            }
        }));
        return task;
    }

    /**
     * @param data the body to POST, or null for a GET
     * @return the reply body, or null on any failure
     */
    private static byte[] send(String url, byte[] data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("User-Agent", "Android");
            if (data != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                MyLog.d(TAG, "http " + code + " " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            MyLog.d(TAG, "failed " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
