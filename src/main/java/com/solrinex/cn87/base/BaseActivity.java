package com.solrinex.cn87.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.converter.JsonMessageConverter;
import com.solrinex.cn87.converter.MessageConverter;
import com.solrinex.cn87.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. It keeps the screen in ActivityMng while it exists, reports the page
 * (getClassName) to umeng while it is shown, and offers the converter, toasts, a loading dialog,
 * a runtime permission request and an empty Pipe.complete for the bo requests.
 */
public abstract class BaseActivity extends FragmentActivity implements Pipe {

    private static final int REQUEST_CODE_PERMISSION = 0x100;

    protected Context context = this;
    protected MessageConverter converter = new JsonMessageConverter();

    private ProgressDialog mProgressDialog;
    private PermissionHandler mPermissionHandler;

    /**
     * The answer to requestPermission. onNeverAsk runs instead of onDenied when a permission was
     * refused with "don't ask again"; returning false from it still calls onDenied.
     */
    public interface PermissionHandler {
        void onGranted();

        void onDenied();

        boolean onNeverAsk();
    }

    protected abstract String getClassName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMng.getActivityMng().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClassName());
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ActivityMng.getActivityMng().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void complete(Object owner, Object data, int code) {
    }

    public void myToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void myToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Calls handler.onGranted at once when every permission is already held; otherwise asks for
     * the missing ones and answers handler when the user has chosen.
     */
    public void requestPermission(String[] permissions, PermissionHandler handler) {
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        mPermissionHandler = handler;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION || mPermissionHandler == null) {
            return;
        }
        PermissionHandler handler = mPermissionHandler;
        mPermissionHandler = null;
        boolean granted = grantResults.length > 0;
        boolean neverAsk = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        if (granted) {
            handler.onGranted();
        } else if (!neverAsk || !handler.onNeverAsk()) {
            handler.onDenied();
        }
    }
}
