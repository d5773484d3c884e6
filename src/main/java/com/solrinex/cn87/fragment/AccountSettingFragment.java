/*
 * Runs the account settings screen: six rows and an exit row share one click handler, the first
 * row replaces the avatar, and the exit row clears the stored login. The avatar path goes through
 * several steps. onClick shows a two-item dialog, openCamera or pickPhoto fixes the output path
 * mDstPhotoPath and starts an outside app, and onActivityResult chooses the source file, stores it
 * in mPhotoFilePath and starts resizePic on a new thread. resizePic writes the shrunk bytes to
 * mDstPhotoPath and hands updateAvatar to the UI thread, which shows the image and uploads it
 * through PersonalInfo, whose reply arrives in complete. Both paths are shared fields, so they
 * must be set before the matching result comes back.
 */
package com.solrinex.cn87.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.user.AccountChangePwdActivity;
import com.solrinex.cn87.activity.user.AccountInfoActivity;
import com.solrinex.cn87.activity.user.WithdrawBindCardActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bean.DataPersonalInfo;
import com.solrinex.cn87.business.bo.PersonalInfo;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.Image;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupListDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Listens to its own rows as the click listener, and to PersonalInfo replies through complete once
 * updateAvatar registers it.
 */
public class AccountSettingFragment extends BaseFragment implements View.OnClickListener {

    private View mAccount01, mAccount02, mAccount03, mAccount04,
            mAccount05, mAccount06;

    private TextView mTv02, mTv03, mTv04, mTv05, mServiceNumber, mCode;

    private View mExit;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the two
     * values only need to differ.
     */
    private static final int AVATAR_OPEN_CAMERA = 0;
    private static final int AVATAR_SELECT_PHOTO = 1;

    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };

    /**
     * Asks for the camera permission only when it is not yet granted, using request code 1. The
     * request is asynchronous, so the dialog that follows opens without waiting for the user's
     * answer.
     */
    private void checkPermissions() {
        int permission = ActivityCompat.checkSelfPermission(getActivityContext(), Manifest.permission.CAMERA);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivityContext(), PERMISSIONS_CAMERA, 1);
        }
    }

    private ImageView mAvatar;

    /**
     * Source image that resizePic reads: the camera file or the gallery file chosen in
     * onActivityResult.
     */
    private String mPhotoFilePath;
    /**
     * Where resizePic writes the shrunk image and where updateAvatar decodes and uploads from; for
     * the camera it is the same file as mPhotoFilePath.
     */
    private String mDstPhotoPath;


    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);

        // Created in onCreate on the main thread, so runnables posted from the resize thread run
        // on the UI thread.
        mHandler = new Handler();
    }

    @Override
    public void initViews() {
        mAccount01 = findViewById(R.id.button_account_01);
        mAccount02 = findViewById(R.id.button_account_02);
        mAccount03 = findViewById(R.id.button_account_03);
        mAccount04 = findViewById(R.id.button_account_04);
        mAccount05 = findViewById(R.id.button_account_05);
        mAccount06 = findViewById(R.id.button_account_06);

        mAvatar = (ImageView) findViewById(R.id.id_avatar);

        mServiceNumber = (TextView) findViewById(R.id.tv_service_number);
        mCode = (TextView) findViewById(R.id.tv_versionCode);
        mExit = findViewById(R.id.ll_exit);
        mTv02 = (TextView) findViewById(R.id.tv_02);
        mTv03 = (TextView) findViewById(R.id.tv_03);
        mTv04 = (TextView) findViewById(R.id.tv_04);
        mTv05 = (TextView) findViewById(R.id.tv_05);

        mServiceNumber.setText("客服:" + Config.getKefu());
    }

    @Override
    public void addListener() {
        mAccount01.setOnClickListener(this);
        mAccount02.setOnClickListener(this);
        mAccount03.setOnClickListener(this);
        mAccount04.setOnClickListener(this);
        mAccount05.setOnClickListener(this);
        mAccount06.setOnClickListener(this);

        mExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mAccount01) {
            checkPermissions();

            ArrayList<String> items = new ArrayList<>();
            // Index 0 is the camera entry and index 1 the album entry, matching the action test
            // below.
            items.add("拍照");
            items.add("从相册选择");

            new PopupListDialog(getActivityContext())
                    .setTitle("更改头像")
                    .setData(items)
                    .show()
                    .setActionListener(new ActionListener() {
                        @Override
                        public void onAction(Object owner, int action) {
                            // Index 0 is the first entry of items, so the order of items decides
                            // which action runs.
                            if (action == 0) {
                                openCamera();
                            } else {
                                pickPhoto();
                            }
                        }
                    });
            // Returns so that none of the row branches below runs for the avatar row.
            return;
        }

        if (v == mAccount02) {

        } else if (v == mAccount03) {
            Intent intent = new Intent(getActivityContext(), AccountInfoActivity.class);
            startActivity(intent);

        } else if (v == mAccount04) {
            Intent intent = new Intent(getActivityContext(), AccountChangePwdActivity.class);
            startActivity(intent);

        } else if (v == mAccount05) {

        } else if (v == mAccount06) {
            // Opens the bind-card screen through that activity's own static helper instead of a
            // local Intent.
            WithdrawBindCardActivity.action_main(getActivityContext());
        } else if (v == mExit) {
            /**
             * 退出登录
             */
            Config.delToken();
            // After the token is deleted, the station fields and chat token are set to empty
            // strings and the login flag is cleared, and then the chat client logs out. The cast
            // below needs the host activity to be MainActivity; tab 0 is selected after logout.
            Config.setStation("");
            Config.setStationUrl("");
            Config.setStationId("");
            Config.setRcToken("");
            Config.setIsLogin(false);
            RongIM.getInstance().logout();
            ((MainActivity) getActivity()).setTabSelection(0);
        }
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        // Any code other than NET_SUCCESS puts the stored avatar back over the local preview
        // shown by updateAvatar.
        if (success == NET_SUCCESS) {
            // Reacts only to replies from the PersonalInfo singleton, the request that
            // updateAvatar starts.
            if (owner == PersonalInfo.getInstance()) {
                Notice.show("个人信息修改成功");
                // Uses the fully qualified response class because the imported PersonalInfo name
                // refers to the bo singleton.
                DataPersonalInfo pi = ((com.solrinex.cn87.business.response.PersonalInfo) data).getData();
                Config.setNickname(pi.getNiname());
                Config.setAvatar(pi.getHeadicon());
                // Copies the new nickname and avatar into the local contact record for the current
                // chat id and type.
                DataContact dc = new DataContact();
                dc.setName(pi.getNiname());
                dc.setPortraitUri(pi.getHeadicon());
                dc.setUserId(Config.getRcId());
                dc.setUtype(Config.getRcType());
                DBUtils.updateContact(dc);
                // Clears the cached avatar for this id before downloading the new one, so the old
                // image is not shown again.
                FileDB.getInstance().clearSingle(Config.getRcId());
                FileDB.getInstance().downloadSingle(Config.getRcId(), Config.getAvatar());
                // Builds the chat UserInfo from the values just stored in Config, so the chat
                // cache matches the server reply.
                UserInfo self = new UserInfo(Config.getRcId(), Config.getNickname(), Uri.parse(Config.getAvatar()));

                RongIM.getInstance().refreshUserInfoCache(self);
            }
        } else {
            FileDB.getInstance().setAvatar(mAvatar, Config.getAvatar(), Config.getRcId(), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, which leaves the old avatar on screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AVATAR_OPEN_CAMERA:
                    // The camera writes to mDstPhotoPath; an empty or missing file means no
                    // picture was taken, and nothing runs.
                    if (FileUtil.isExistsFile(mDstPhotoPath)
                            && FileUtil.getFileSize(mDstPhotoPath) != 0) {
                        new Thread(resizePic).start();
                    }
                    break;

                case AVATAR_SELECT_PHOTO:
                    Uri uri = data.getData();
                    ContentResolver cr = getActivityContext().getContentResolver();
                    String[] selectColumn = {MediaStore.Images.Media.DATA};

                    // For a content uri this path is often not a real file, which is why the media
                    // store column is queried as well.
                    String filePath = uri.getPath();
                    Cursor cursor = cr.query(uri, selectColumn, null, null, null);

                    // fall back to the media store path when the uri path is not a readable file
                    if (!FileUtil.isExistsFile(filePath) && FileUtil.getFileSize(filePath) <= 0) {
                        // A null cursor shows the not-found notice, while an empty cursor ends
                        // with no message.
                        if (cursor != null) {
                            if (cursor.getCount() != 0) {
                                cursor.moveToFirst();
                                // A lower-cased copy lets the extension test below also match
                                // upper-case names.
                                String tempFilePath = cursor.getString(0);
                                String tempLowerPath = tempFilePath.toLowerCase();

                                // Closes the cursor early; the guarded close after the branches
                                // sees isClosed and skips a second close.
                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }

                                if (FileUtil.isExistsFile(tempFilePath)
                                        && FileUtil.getFileSize(tempFilePath) != 0) {
                                    // Tests the lower-cased copy, so a file named IMG_1.JPG
                                    // becomes img_1.jpg and passes.
                                    if (tempLowerPath.endsWith("jpg") || tempLowerPath.endsWith("jpeg")
                                            || tempLowerPath.endsWith("png") || tempLowerPath.endsWith("gif")
                                            || tempLowerPath.endsWith("bmp")) {
                                        mPhotoFilePath = tempFilePath;
                                        new Thread(resizePic).start();
                                    }
                                }
                            }
                        } else {
                            Notice.show("照片未找到");
                        }
                    } else {
                        // This branch tests filePath as it is, so a name ending in JPG does not
                        // match and no resize starts.
                        if (filePath.endsWith("jpg") || filePath.endsWith("jpeg")
                                || filePath.endsWith("png") || filePath.endsWith("gif")
                                || filePath.endsWith("bmp")) {
                            mPhotoFilePath = filePath;
                            new Thread(resizePic).start();
                        }
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    break;
            }
        }
    }

    public void openCamera() {
        Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");

        // The name is a fourteen-digit yyyyMMddHHmmss stamp plus .jpg, so two captures in the same
        // second share one file name.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + ".jpg";
        mPhotoFilePath = FileUtil.getMediaCachePath(getActivityContext()) + File.separator
                + fileName;
        File out = new File(mPhotoFilePath);
        // The captured file is both the resize input and its output, so resizePic overwrites the
        // original.
        mDstPhotoPath = mPhotoFilePath;

        Uri uri = Uri.fromFile(out);

        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        // When no app can handle the intent, startActivityForResult throws, and the notice is
        // shown instead.
        try {
            startActivityForResult(imageCaptureIntent, AVATAR_OPEN_CAMERA);
        } catch (Exception e) {
            Notice.show("no app");
        }
    }

    /**
     * Sets only the destination path; the source path is filled in later by onActivityResult.
     */
    public void pickPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        mDstPhotoPath = FileUtil.getMediaCachePath(getActivityContext()) + File.separator
                + fileName + ".jpg";
        try {
            startActivityForResult(intent, AVATAR_SELECT_PHOTO);
        } catch (Exception e) {
            Notice.show("no app");
        }
    }

    /**
     * Posted through mHandler from the resize thread, because Notice is shown on the UI thread.
     */
    private Runnable resizePicTip = new Runnable() {
        public void run() {
            Notice.show("图片压缩中，请稍候");
        }
    };

    private Runnable resizePicFailed = new Runnable() {
        public void run() {
            Notice.show("图片压缩失败");
        }
    };

    /**
     * Runs on a worker thread. A first resize uses the 500f argument; if the result is larger than
     * the byte limit, a second resize using the limit as its target runs, and a toast announces
     * it.
     */
    private Runnable resizePic = new Runnable() {
        public void run() {
            byte[] img = Image.resizeImg(mPhotoFilePath, 500f);
            if (img != null) {
                int imgMaxKB = 10;
                // Evaluates to 10 * 1024 * 3 = 30720 bytes, so a 40000-byte first result takes the
                // second pass and a 20000-byte one does not.
                int maxBytes = imgMaxKB * 1024 * 3;
                if (img.length > maxBytes) {
                    mHandler.post(resizePicTip);
                    img = Image.resizeImg(mPhotoFilePath, maxBytes, 1);
                    if (img == null) {
                        mHandler.post(resizePicFailed);
                    }
                }
                try {
                    // If the write throws, the method returns and updateAvatar never runs, so the
                    // screen keeps the old image.
                    FileUtil.write(mDstPhotoPath, img);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Hands updateAvatar to the UI thread, since it touches mAvatar.
                getActivityContext().runOnUiThread(updateAvatar);
            }
        }
    };

    private Runnable updateAvatar = new Runnable() {
        public void run() {
            // Shows the written file as a local preview before the upload; complete puts back the
            // stored avatar if the upload fails.
            mAvatar.setImageBitmap(BitmapFactory.decodeFile(mDstPhotoPath));
            // The listener is set before request so that the reply reaches this fragment's
            // complete.
            PersonalInfo.getInstance().setListener(AccountSettingFragment.this);
            PersonalInfo.getInstance().setParams(null, mDstPhotoPath).request();
        }
    };

    @Override
    protected String getClassName() {
        // Returns the runtime class name, so a subclass reports its own name.
        return getClass().getName();
    }
}
