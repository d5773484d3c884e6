/*
 * Settings screen for a logged-in user. It shows the avatar, masked phone number, nickname and app
 * version, and sends row taps to account sub-screens, the version check, username setting, card
 * binding or logout. The long action_main overload writes caller data into static fields, and
 * onCreate/initViews reads them, so those writes must come before the activity starts. An avatar
 * change goes from the camera or gallery into onActivityResult, then resizePic on a worker thread,
 * then updateAvatar on the UI thread, then a PersonalInfo request. Nickname edits also end in a
 * PersonalInfo request, and complete handles the reply for both.
 */
package com.solrinex.cn87.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bean.DataPersonalInfo;
import com.solrinex.cn87.business.bo.PersonalInfo;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.mainFragment.model.CheckVersionModel;
import com.solrinex.cn87.mainFragment.utils.OpenApkUtils;
import com.solrinex.cn87.service.DownLoadService;
import com.solrinex.cn87.setting.ModifyNickNameDialog;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.Image;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupListDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private HeaderView header;
    private View mAccount01;
    private View mAccount02;
    private View mAccount03;
    private View mAccount04;
    private View mAccount05;
    private View mAccount06;
    private View mAccount07;
    private View mAccount08;
    private ImageView mAvatar;
    private TextView mCode;
    private View mExit;
    private TextView mTv02;
    private TextView mTv03;
    private TextView mTv04;
    private TextView mTv05;
    /**
     * Set only by the long action_main overload and kept in static fields across instances. The
     * mAccount06 click reads them to choose between binding a phone, certification and card
     * binding.
     */
    private static boolean authstate = false;
    private static boolean phoneState = false;
    /**
     * -1 means the screen was not opened through the request-code overload. Because the field is
     * static, once set it stays set for later instances.
     */
    private static int mainToSettingRequestCode = -1;
    private int mSettingToMainResultCode = 2;
    private static String name;
    private static String mobile;
    public static void action_main(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
    private static String photoUrl;
    /**
     * Every value is written to a static field before startActivityForResult, because initViews
     * reads photoUrl and mobile when the new instance is created. The other overloads leave the
     * earlier values in place.
     */
    public static void action_main(Activity context,String photoUrls, String phoneNumber, String userName,boolean hasBoundPhone,boolean isAuthed,int requestCode) {
        Intent intent = new Intent(context, SettingActivity.class);
        photoUrl = photoUrls;
        mobile = phoneNumber;
        name = userName;
        phoneState = hasBoundPhone;
        authstate = isAuthed;
        mainToSettingRequestCode = requestCode;
        context.startActivityForResult(intent, requestCode);
    }

    public static void action_main(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private RelativeLayout rl_nicheng;
    private Bundle bundle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        initViews();
        addListener();

        // Created on the main thread so that resizePic, which runs on a worker thread, can post
        // its toast runnables back to the UI.
        mHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Config.readReviseName().toString();
        // Checked on every resume so the rows swap as soon as SettingUsernameActivity saves a new
        // value and finishes. The value "5" shows the username row (mAccount08) and hides
        // mAccount04; any other value does the opposite.
        if (Config.readReviseName().toString().equals("5")) {
            mAccount04.setVisibility(View.GONE);
            mAccount08.setVisibility(View.VISIBLE);
        } else {
            mAccount04.setVisibility(View.VISIBLE);
            mAccount08.setVisibility(View.GONE);
        }
    }

    public void initViews() {

        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("设置");

        mAccount01 = findViewById(R.id.button_account_01);
        mAccount02 = findViewById(R.id.button_account_02);
        mAccount03 = findViewById(R.id.button_account_03);
        mAccount04 = findViewById(R.id.button_account_04);
        mAccount05 = findViewById(R.id.button_account_05);
        mAccount06 = findViewById(R.id.button_account_06);
        mAccount07 = findViewById(R.id.button_account_07);
        mAccount08 = findViewById(R.id.button_account_08);
        mAvatar = (ImageView)findViewById(R.id.id_avatar);
        // The avatar is loaded only when the caller passed a photo URL; otherwise the layout's
        // default image stays.
        if(!TextUtils.isEmpty(photoUrl)) {
            FileDB.getInstance().setAvatar(mAvatar, Config.getAvatar(), photoUrl, true);
        }
        mCode = (TextView)findViewById(R.id.tv_versionCode);
        mExit = findViewById(R.id.ll_exit);
        mTv02 = (TextView)findViewById(R.id.tv_02);
        mTv03 = (TextView)findViewById(R.id.tv_03);
        mTv04 = (TextView)findViewById(R.id.tv_04);
        mTv05 = (TextView)findViewById(R.id.tv_05);
        if(!TextUtils.isEmpty(mobile)) {
            // Keeps the first three and last four characters, so "13812345678" becomes
            // "138****5678". The string must have at least four characters. The masked value is
            // written back to the static field, and masking it again gives the same result.
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
            mTv05.setText(mobile);
        }else{
            mTv05.setText("");
        }
        String ver = DeviceInfo.getPackageVersionName(context);
        mCode.setText("V" + ver);
        mTv02.setText(Config.getNickname());
        MyLog.d("Setting", "dddd:" + Config.getNumberUserName());
        rl_nicheng = (RelativeLayout) findViewById(R.id.rl_nicheng);
        rl_nicheng.setOnClickListener(this);
        Config.readReviseName().toString();

        // Same row toggle as onResume, applied once at creation.
        if (Config.readReviseName().toString().equals("5")) {
            mAccount08.setVisibility(View.VISIBLE);
            mAccount04.setVisibility(View.GONE);
        } else {
            mAccount04.setVisibility(View.VISIBLE);
            mAccount08.setVisibility(View.GONE);
        }
    }

    public void addListener() {

        // Rows 01 and 02 get no click handling here. rl_nicheng gets its listener in initViews.
        mAccount03.setOnClickListener(this);
        mAccount04.setOnClickListener(this);
        mAccount05.setOnClickListener(this);
        mAccount06.setOnClickListener(this);
        mAccount07.setOnClickListener(this);
        mAccount08.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mAvatar.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if(v == mAvatar){
            // The camera permission request is asynchronous, so the chooser is shown whether or
            // not the user grants it.
            checkPermissions();
            ArrayList<String> items = new ArrayList<String>();
            items.add("拍照");
            items.add("从相册选择");
            new PopupListDialog(context).setTitle("更改头像").setData(items).show().setActionListener(
                    new ActionListener(){
                        public void onAction(Object owner, int action) {
                            // Index 0 is the first item, "拍照" (take a photo). Any other index
                            // opens the gallery.
                            if(action == 0) {
                                openCamera();
                            }
                            else {
                                pickPhoto();
                            }
                        }
                    }
            );
        }else if(v == mAccount03){

            Intent intent = new Intent(context, AccountInfoActivity.class);
            startActivity(intent);

        }else if(v == mAccount04){

            Intent intent = new Intent(context, AccountChangePwdActivity.class);
            startActivity(intent);

        }else if(v == mAccount05){
            Intent intent = new Intent(context, AccountBindPhoneActivity.class);
            startActivity(intent);
        }else if(v == mAccount07){
            initVersion();
        }else if(v == mAccount08){
            if (Config.readReviseName().toString().equals("5")) {
                Intent intent = new Intent(context, SettingUsernameActivity.class);
                startActivity(intent);
            } else {
                myToast("用户名只能修改一次");
            }
        }else if(v == mAccount06){
            // Order matters: a bound phone is checked first, then authentication. Only when both
            // flags are true does the user reach card binding.
            if(phoneState == false){
                myToast(R.string.bind_phone_first);
                Intent intent = new Intent(context, AccountBindPhoneActivity.class);
                startActivity(intent);
            }else if(authstate == false){
                myToast(R.string.auth_first);
                AccountCertificationActivity.action_main(context);
            }else {
                AccountBindCardActivity.action_main(context);
            }
        }else if(v == mExit){
            // Clears the stored token, station, RongCloud token, coupon, position, login flag and
            // revise-name value. It then logs out of RongIM and returns result code 5 to the
            // caller.
            Config.delToken();
            Config.setStation("");
            Config.setStationUrl("");
            Config.setStationId("");
            Config.setRcToken("");
            Config.saveCouponMoney("");
            Config.saveCouponId("");
            Config.setPosition(-1);
            Config.setIsLogin(false);
            Config.saveReviseName("");
            RongIM.getInstance().logout();
            setResult(5);
            finish();

        }else if (v == rl_nicheng) {
            ModifyNickNameDialog nickDialog = new ModifyNickNameDialog(this, Config.getNickname());
            nickDialog.setConfirmListener(new ModifyNickNameDialog.ConfirmListener() {
                @Override
                public void confirm(String nick) {
                    // TextUtils.isEmpty is true for null, so a null nickname is sent and stored as
                    // "". The label updates right away; complete applies the server's reply later.
                    if (TextUtils.isEmpty(nick)) {
                        nick = "";
                    }
                    Config.saveNumberUserName(nick);
                    mTv02.setText(nick);
                    PersonalInfo.getInstance().setListener(SettingActivity.this);
                    PersonalInfo.getInstance().setParams(nick, null).request();
                }
            });
            nickDialog.show();
        }
    }
    /**
     * 检查最新版本
     */
    private void initVersion() {

        // CheckVersionModel calls success with the raw response text, which is parsed below as
        // JSON.
        MyLog.d("checkNewVersion", "======" + Config.getAppLocalPath());
        CheckVersionModel model = new CheckVersionModel();
        model.setCallBackListener(new BaseModel.CallBackListener<String>() {
            @Override
            public void success(String msg) {
                try {
                    MyLog.d("checkNewVersion", "msg:" + msg);
                    JSONObject object = new JSONObject(msg);
                    String resultcode = object.getString("status");
                    // Only status "0" is acted on. Missing keys throw JSONException, which is
                    // caught and printed, so nothing further happens.
                    if (resultcode.equals("0")) {
                        String message = object.getString("message");
                        Toast.makeText(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
                        JSONObject dataObject = object.getJSONObject("data");
                        /**
                         * 服务器上的版本
                         */
                        final String content = dataObject.getString("content");
                        final String downurl = dataObject.getString("downurl");
                        final int code = dataObject.getInt("vercode");
                        /**
                         * 是否保存过最新的版本
                         */
                        final int saveCode = Config.getLocalAppCode();
                        requestPermission(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                },
                                new PermissionHandler() {
                                    @Override
                                    public void onGranted() {
                                        // code is the server version, saveCode the stored package
                                        // version, and getAppVersion the installed one. Example:
                                        // server 12, saved 10, installed 11 starts
                                        // DownLoadService. Server 12, saved 12, installed 11 falls
                                        // to the else branch and offers the saved package. Server
                                        // 12, saved 10, installed 12 does nothing.
                                        if (code > saveCode) {
                                            if (code > Utility.getAppVersion(SettingActivity.this)) {
                                                Intent service = new Intent(SettingActivity.this
                                                        , DownLoadService.class);
                                                service.putExtra("downloadurl", downurl);
                                                service.putExtra("remark", content);
                                                service.putExtra("code", code);
                                                startService(service);
                                            }
                                        } else {
                                            if (saveCode > Utility.getAppVersion(SettingActivity.this)) {
                                                initDialog(content);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                    }

                                    @Override
                                    public boolean onNeverAsk() {
                                        return false;
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String message) {

            }
        });
        model.checkVersion(this);
    }

    /**
     * Offers to install the package at Config.getAppLocalPath when it exists. If the file is gone,
     * the installed version becomes the stored code. Example: saved 12, file missing, installed 11
     * makes the saved code 11, so the next check with server version 12 takes the download branch.
     */
    private void initDialog(String message) {
        final File file = new File(Config.getAppLocalPath());
        if (file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("版本更新");
            builder.setMessage(message);
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    install(file);
                }
            });
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            Config.saveLocalAppCode(Utility.getAppVersion(SettingActivity.this));
        }
    }

    private void install(File file) {
        // Existence is checked again when the button is tapped, in case the file was removed while
        // the dialog was open.
        if (file.exists()) {
            OpenApkUtils.openFile(file, context);
        }
    }

    /////////////////////启动相机设置头像/////////////////////////////
    private Handler mHandler;
    /**
     * Request codes that onActivityResult switches on.
     */
    private static final int AVATAR_OPEN_CAMERA = 0;
    private static final int AVATAR_SELECT_PHOTO = 1;
    private String mPhotoFilePath;
    private String mDstPhotoPath;
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };
    public void openCamera() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        /* 图片名称 时间命名 */
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        fileName = fileName + ".jpg";
        mPhotoFilePath = FileUtil.getMediaCachePath(context)+File.separator+fileName;

        /* 指定File路径 */
        File photoFile = new File(mPhotoFilePath);
        /* 指定File路径 */
        mDstPhotoPath = mPhotoFilePath;
        /* 跳转路径设置 */
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.cn87.lottery.fileprovider", photoFile);
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

         /* 图像质量 */
        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        try {
            // Throws ActivityNotFoundException when no app handles the intent; this is caught and
            // shown as a notice.
            startActivityForResult(imageCaptureIntent, AVATAR_OPEN_CAMERA);
        } catch (Exception e) {
            Notice.show("no app");
        }
    }

    public void pickPhoto() {
        Intent intent = new Intent();
         /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
         /* 取得相片后返回本画面 */
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Only the destination is set here. The source path, mPhotoFilePath, is filled in by
        // onActivityResult after the picked image is resolved to a file.
        mDstPhotoPath = FileUtil.getMediaCachePath(context)+File.separator+fileName+".jpg";

        try {
            startActivityForResult(intent, AVATAR_SELECT_PHOTO);
        } catch (Exception e) {
            Notice.show("no app");
        }
    }

    private void checkPermissions() {
            // Asks for CAMERA with request code 1 only when it is not already granted. The grant
            // result is not read in this class.
            int permission = ActivityCompat.checkSelfPermission(context,
                    android.Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity)context, PERMISSIONS_CAMERA, 1);
        }
    }

    private Runnable resizePicTip = new Runnable() {
        @Override
        public void run() {
            Notice.show("图片压缩中，请稍候");
        }
    };

    private Runnable resizePicFailed = new Runnable() {
        @Override
        public void run() {
            Notice.show("图片压缩失败");
        }

    };

    private Runnable resizePic = new Runnable() {
        @Override
        public void run() {
            // Runs on a worker thread. It first resizes against 500.0f. If the result exceeds the
            // byte limit, it posts a tip toast and resizes again with that limit, posting a
            // failure toast when the second attempt returns null.
            if (mPhotoFilePath != null) {
                byte[] img = Image.resizeImg(mPhotoFilePath, 500.0f);

                if (img != null) {
                    // 10 * 1024 * 3 = 30,720 bytes, or 30 KB.
                    final int maxPicSize = 10 * 1024 * 3;
                    if (img.length > maxPicSize) {
                        mHandler.post(resizePicTip);
                        img = Image.resizeImg(mPhotoFilePath, maxPicSize, 1);
                        if (img == null) {
                            mHandler.post(resizePicFailed);
                        }
                    }
                    try {
                        // A write failure returns early, so the avatar view and server are not
                        // updated.
                        FileUtil.write(mDstPhotoPath, img);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // updateAvatar touches views, so it must run on the UI thread.
                    runOnUiThread(updateAvatar);
                }
            }
        }
    };

    private Runnable updateAvatar = new Runnable() {
        @Override
        public void run() {
            // Shows the compressed file locally, then uploads its path through PersonalInfo with a
            // null nickname. If the upload fails, complete restores the stored avatar.
            mAvatar.setImageBitmap(BitmapFactory.decodeFile(mDstPhotoPath));
            PersonalInfo.getInstance().setListener(SettingActivity.this);
            PersonalInfo.getInstance().setParams(null,mDstPhotoPath).request();
        }
    };

    @Override
    public void complete(Object owner, Object data, int success){
        super.complete(owner, data, success);
        MyLog.d("Setting","执行了修改昵称");
        if(success ==NET_SUCCESS) {
            if (owner == PersonalInfo.getInstance()) {
                Notice.show("个人信息修改成功");
                // The response class shares its simple name with the imported
                // business.bo.PersonalInfo, so it is written out in full.
                DataPersonalInfo pi = ((com.solrinex.cn87.business.response.PersonalInfo) data).getData();
                Config.setNickname(pi.getNiname());
                Config.setAvatar(pi.getHeadicon());
                /////////////////////set database
                DataContact dc = new DataContact();
                dc.setName(pi.getNiname());
                dc.setPortraitUri(pi.getHeadicon());
                dc.setUserId(Config.getRcId());
                dc.setUtype(Config.getRcType());
                DBUtils.updateContact(dc);
                FileDB.getInstance().clearSingle(Config.getRcId());
                FileDB.getInstance().downloadSingle(Config.getRcId(), Config.getAvatar());
                //////////////////////change nick name
                UserInfo self = new UserInfo(Config.getRcId(), Config.getNickname(), Uri.parse(Config.getAvatar()));
                RongIM.getInstance().refreshUserInfoCache(self);
            }
        } else {
            FileDB.getInstance().setAvatar(mAvatar, Config.getAvatar(), Config.getRcId(), true);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled capture or pick leaves all state unchanged.
        if (resultCode == RESULT_OK) {
            ContentResolver cr = context.getContentResolver();
            Uri uri;
            switch (requestCode) {
                case AVATAR_OPEN_CAMERA:
                    // A camera app can return RESULT_OK without writing a file, so the file must
                    // exist and be non-empty before compression starts.
                    if (FileUtil.isExistsFile(mDstPhotoPath) && FileUtil.getFileSize(mDstPhotoPath) != 0) {
                        new Thread(resizePic).start();
                    }
                    break;
                case AVATAR_SELECT_PHOTO:
                    uri = data.getData();
                    String[] selectColumn = {MediaStore.Images.Media.DATA};
                    String filePath = uri.getPath();
                    Cursor cursor = cr.query(uri, selectColumn, null, null, null);
                    if (FileUtil.isExistsFile(filePath) && FileUtil.getFileSize(filePath) > 0) {
                        // This extension check is case-sensitive, unlike the lowercased check on
                        // the query path below.
                        if (filePath.endsWith("jpg") || filePath.endsWith("jpeg") || filePath.endsWith("png")
                                || filePath.endsWith("gif") || filePath.endsWith("bmp")) {
                            mPhotoFilePath = filePath;
                            new Thread(resizePic).start();
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }
                    if (cursor == null) {
                        Notice.show("照片未找到");
                        break;
                    }
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        break;
                    }
                    cursor.moveToFirst();
                    // Column 0 is DATA because it is the only projected column.
                    String tempFilePath = cursor.getString(0);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (tempFilePath != null && FileUtil.isExistsFile(tempFilePath) && FileUtil.getFileSize(tempFilePath) != 0) {
                        String lowerPath = tempFilePath.toLowerCase();
                        if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")
                                || lowerPath.endsWith("gif") || lowerPath.endsWith("bmp")) {
                            mPhotoFilePath = tempFilePath;
                            new Thread(resizePic).start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the launching intent only when the screen was opened through the
        // request-code overload.
        if (mainToSettingRequestCode != -1) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.d("Setting","执行了  Setting finish");
        // Repeats the result setting from onBackPressed for exits that do not go through the back
        // button.
        if (mainToSettingRequestCode != -1) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
