package com.solrinex.cn87.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app. Extras: "downloadurl" (the APK), "remark" (the update notice)
 * and "code" (its versionCode). Once the whole file is saved, Config holds its path and code, so
 * the next start offers to install it, and Constant.CN87_DOWNLOAD_ACTION is broadcast with the
 * same three values. A failed download leaves Config as it was. One download runs at a time; the
 * service stops itself when it is done.
 */
public class DownLoadService extends Service {

    private static final String TAG = "DownLoadService";

    private static Thread mThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || (mThread != null && mThread.isAlive())) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("downloadurl");
        final String remark = intent.getStringExtra("remark");
        final int code = intent.getIntExtra("code", 0);
        final String path = FileUtil.getDownloadCachePath(this) + File.separator + "update_" + code + ".apk";
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (download(url, path)) {
                    Config.saveLocalAppPath(path);
                    Config.saveLocalAppCode(code);
                    Intent done = new Intent(Constant.CN87_DOWNLOAD_ACTION);
                    done.setPackage(getPackageName());
                    done.putExtra("path", path);
                    done.putExtra("remark", remark);
                    done.putExtra("code", code);
                    sendBroadcast(done);
                }
                stopSelf();
            }
        }, TAG);
        mThread.start();
        return START_NOT_STICKY;
    }

    /**
     * Writes to a temporary file first, so an interrupted download never stands at path.
     */
    private static boolean download(String url, String path) {
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                MyLog.d(TAG, "http " + status + " " + url);
                return false;
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            File file = new File(path);
            file.delete();
            return temp.renameTo(file);
        } catch (Exception e) {
            MyLog.e(TAG, e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
