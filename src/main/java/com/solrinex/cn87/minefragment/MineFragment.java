package com.solrinex.cn87.minefragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.google.gson.Gson;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.AccountBindPhoneActivity;
import com.solrinex.cn87.activity.user.AccountCertificationActivity;
import com.solrinex.cn87.activity.user.AccountMsgActivity;
import com.solrinex.cn87.activity.user.BalanceActivity;
import com.solrinex.cn87.activity.user.QianbaoActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.activity.user.WithdrawalsActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bean.DataPersonalInfo;
import com.solrinex.cn87.business.bo.PersonalInfo;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.mainFragment.model.StackMessageModel;
import com.solrinex.cn87.mainFragment.view.MainFragmentOldHeaderView;
import com.solrinex.cn87.minefragment.bean.UserInforeBean;
import com.solrinex.cn87.minefragment.model.UserInfoModel;
import com.solrinex.cn87.minefragment.view.UserIconView;
import com.solrinex.cn87.minefragment.view.UserInfoView;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.Image;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupListDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment {

    /**
     * 相机权限
     */
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    /**
     * 相机权限请求码
     */
    private static final int REQUEST_CAMERA = 1;

    private MainFragmentOldHeaderView id_header;

    /**
     * 打开相机
     */
    private static final int AVATAR_OPEN_CAMERA = 0;
    /**
     * 选择照片
     */
    private static final int AVATAR_SELECT_PHOTO = 1;
    /**
     * 请求充值主页
     */
    private static final int CHONG_ZHI = 2;

    /**
     * 提现主页
     */
    private static final int TI_XIAN = 3;

    /**
     * 实名认证
     */
    private static final int SHIMING = 4;
    private static final int SETTING = 5;
    private String mPhotoFilePath;
    private String mDstPhotoPath;

    private UserInfoView userInfore;
    private UserIconView userIconView;

    private Handler mHandler;
    /**
     * "1" means the mail feature is off; any other value opens the message list.
     */
    private String mailSwitch = "0";
    /**
     * Key 0 holds the time of the last pull-to-refresh request, in epoch milliseconds.
     */
    private HashMap<Integer, Long> cacheTimeMap = new HashMap<>();

    private SwipeRefreshLayout mPullRefresh;

    /**
     * Handed to the child views' setData so they can call the jump methods below.
     */
    private MineFragment mineFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_mine2);
        mineFragment = this;
        mHandler = new Handler();

        // The first message-count poll runs after 1 ms; mRunnable then re-posts itself every 5
        // minutes.
        startLoop(1);

        MobclickAgent.onEvent(getContext(), "mine_display");
    }


    public void initViews() {
        super.initViews();

        mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // Throttle: at most one user-info request per 5000 ms. Faster pulls only stop the
                // spinner.
                long lastTime = cacheTimeMap.get(0)!=null?cacheTimeMap.get(0):0;
                long currentTime=System.currentTimeMillis();
                if (currentTime-lastTime>5000){
                    mPullRefresh.setRefreshing(true);
                    getData();
                    cacheTimeMap.put(0, currentTime);
                }

                // Always stops the spinner here; getData's callbacks also clear it when the reply
                // arrives.
                mPullRefresh.setRefreshing(false);
            }
        });

        id_header = (MainFragmentOldHeaderView) findViewById(R.id.id_header);

        id_header.showRightIcon(R.drawable.mainfragment_private ,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Server-driven switch: when it is "1", a notice is shown instead of the message
                // screen.
                if (!TextUtils.isEmpty(mailSwitch)&&mailSwitch.equals("1")){
                    showCloseNotice();
                }else{
                    MobclickAgent.onEvent(getContext(), "mine_allButton_click", "站内信");
                    Intent intent = new Intent(getActivityContext(), AccountMsgActivity.class);
                    startActivity(intent);
                }

            }
        });

        userInfore = (UserInfoView) findViewById(R.id.userInfore);
        userIconView = (UserIconView) findViewById(R.id.userIconView);

    }


    private void getData(){
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.setCallBackListener(new BaseModel.CallBackListener<Map<String, Object>>() {
            @Override
            public void success(Map<String, Object> message) {
                mPullRefresh.setRefreshing(false);
                // With no "data" in the reply, the Config values and views keep their previous
                // state.
                if (message.get("data")!=null) {
                    String data = message.get("data").toString();
                    MyLog.d("我的页面","====data="+data);
                    Gson gson = new Gson();
                    UserInforeBean bean = gson.fromJson(data, UserInforeBean.class);
                    // Server flags come as strings; only "1" counts as true for the Config
                    // settings.
                    mailSwitch = bean.mailSwitch;
                    Config.setDianzhuPhone(String.valueOf(bean.shopMobile));
                    Config.setGendandating(String.valueOf(bean.recommendState).equals("1") ? true : false);
                    Config.setGameState(bean.gameState.equals("1") ? true : false);
                    Config.setGendanrecord(bean.recoListOpen.equals("1") ? true : false);

                    userInfore.setData(mineFragment, bean);
                    userIconView.setData(mineFragment, bean);
                }else{
                    mPullRefresh.setRefreshing(false);
                }
            }

            @Override
            public void failed(String message) {
                mPullRefresh.setRefreshing(false);
            }
        });

        // On the tab's first choice the fragment is not attached yet, so the tab's context serves.
        userInfoModel.requestUserInfo(getActivity() != null ? getActivity() : (android.app.Activity) mTabContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的"); //统计页面
        // Drops the pending poll and polls again at once, so the badge is current after returning.
        restartLoop();

        MyLog.d("我的页面","onResume");
        if(!TextUtils.isEmpty(Config.getStation()) && !TextUtils.isEmpty(Config.getStationUrl())) {
            id_header.setTitleText(Config.getStation(), Config.getStationUrl());
        } else {
            id_header.setTitleTextDefault();
        }

    }

    private Context mTabContext;

    @Override
    public void onTabSelected(Context context) {
        super.onTabSelected(context);
        mTabContext = context;

        // User info is only fetched for a logged-in user.
        if (Config.getIsLogin()) {

            MyLog.d("我的页面","onTabSelected");
            getData();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
        mHandler.removeCallbacks(mRunnable);
        mHandler2.removeCallbacks(mRunnable);
    }


    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.d("TopUpActivity","MyAccountFragment 里面走了："+requestCode+":"+resultCode);
        switch (requestCode) {
            case AVATAR_OPEN_CAMERA: {
                // openCamera set both paths to the same file, so the camera writes there directly.
                // It is resized only if the file exists and is non-empty.
                if (FileUtil.isExistsFile(mDstPhotoPath) && FileUtil.getFileSize(mDstPhotoPath) != 0) {
                    Thread thread = new Thread(resizePic);
                    thread.start();
                }
                break;
            }
            case AVATAR_SELECT_PHOTO: {
                // 取消选择时没有返回数据
                if (data == null || data.getData() == null) {
                    break;
                }
                String filePath;
                Uri uri = data.getData();

                ContentResolver cr = getActivityContext().getContentResolver();
                String[] selectColumn = {MediaStore.Images.Media.DATA};

                // Tries the URI path as a file first; if that is not a readable file, it falls
                // back to the MediaStore DATA column.
                filePath = uri.getPath();
                Cursor cursor = cr.query(uri, selectColumn, null, null, null);

                if (!FileUtil.isExistsFile(filePath) && FileUtil.getFileSize(filePath) <= 0) {
                    if (cursor != null){
                        if (cursor.getCount() != 0){
                            cursor.moveToFirst();

                            // A lowercased copy lets the extension check in this branch ignore
                            // case. The direct-path branch below does not.
                            final String tempFilePath = cursor.getString(0);
                            String tempLowerPath = tempFilePath.toLowerCase();

                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }

                            if (FileUtil.isExistsFile(tempFilePath) && FileUtil.getFileSize(tempFilePath) != 0) {
                                //允许的图片格式
                                if (tempLowerPath.endsWith("jpg") || tempLowerPath.endsWith("jpeg") || tempLowerPath.endsWith("png") || tempLowerPath.endsWith("gif") || tempLowerPath.endsWith("bmp")) {
                                    mPhotoFilePath = tempFilePath;
                                    Thread thread = new Thread(resizePic);
                                    thread.start();
                                }
                            }
                        }
                    } else {
                        Notice.show("照片未找到");
                    }
                } else {
                    //允许的图片格式
                    if (filePath.endsWith("jpg") || filePath.endsWith("jpeg") || filePath.endsWith("png") || filePath.endsWith("gif") || filePath.endsWith("bmp")) {
                        //读取图片文件
                        mPhotoFilePath = filePath;
                        Thread thread = new Thread(resizePic);
                        thread.start();
                    }
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                break;
            }
            // Screens started with these request codes can change the balance or account state, so
            // a logged-in user's info is reloaded when they return.
            case CHONG_ZHI:
            case TI_XIAN:
            case SHIMING:
            case SETTING:{
                if (Config.getIsLogin()) {

                    getData();
                }
                MyLog.d("MyAccountFragment","执行了  MyAccountFragment  刷新 账户余额 requestCode"+requestCode);
                break;
            }
        }
    }

    /**
     * Runs on a worker thread. UI work is posted back through mHandler or runOnUiThread.
     */
    private Runnable resizePic = new Runnable() {

        @Override
        public void run() {
            byte[] bytes = Image.resizeImg(mPhotoFilePath, 500.0F);
            if (bytes != null) {
                // 10 * 1024 * 3 = 30720 bytes. A first pass larger than this is compressed again
                // to this size limit.
                int maxSize = 10 * 1024 * 3;
                if (bytes.length > maxSize) {
                    mHandler.post(resizePicTip);
                    bytes = Image.resizeImg(mPhotoFilePath, maxSize, 1);
                    if (bytes == null) {
                        mHandler.post(resizePicFailed);
                    }
                }
                try {
                    FileUtil.write(mDstPhotoPath, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write stops here, so the avatar is not shown or uploaded.
                    return;
                }
                getActivityContext().runOnUiThread(updateAvatar);
            }
        }
    };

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

    private Runnable updateAvatar = new Runnable() {

        @Override
        public void run() {
            userInfore.updateIcon(mDstPhotoPath);
            // Registers this fragment so complete() receives the upload result.
            PersonalInfo.getInstance().setListener(MineFragment.this);
            PersonalInfo.getInstance().setParams(null, mDstPhotoPath).request();
        }
    };

    public void photoClick() {

        MobclickAgent.onEvent(getContext(), "mine_display", "更换头像");

        // 权限申请
        checkPermissions();

        ArrayList<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("从相册选择");
        new PopupListDialog(getActivityContext()).setTitle("更改头像").setData(items).show().setActionListener(new ActionListener() {

            @Override
            public void onAction(Object owner, int action) {
                // Item 0 is "拍照", matching AVATAR_OPEN_CAMERA. Any other item opens the gallery.
                if (action == AVATAR_OPEN_CAMERA) {
                    openCamera();
                } else {
                    pickPhoto();
                }
            }
        });
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names have second precision, so two captures in the same second share a file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = dateFormat.format(new Date());
        name += ".jpg";
        mPhotoFilePath = FileUtil.getMediaCachePath(getActivityContext()) + File.separator + name;
        File file = new File(mPhotoFilePath);
        mDstPhotoPath = mPhotoFilePath;

        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //第二参数是在manifest.xml定义 provider的authorities属性
            imageUri = FileProvider.getUriForFile(getActivity(), "com.cn87.lottery.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        try {
            // With no activity to handle the intent, ActivityNotFoundException is caught and shown
            // as a notice.
            startActivityForResult(intent, AVATAR_OPEN_CAMERA);
        } catch (Exception e) {
            Notice.show("no app");
        }
    }

    public void pickPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = dateFormat.format(new Date());
        // Only the output path is set here; mPhotoFilePath is filled from the result in
        // onActivityResult.
        mDstPhotoPath = FileUtil.getMediaCachePath(getActivityContext()) + File.separator + name + ".jpg";

        try {
            startActivityForResult(intent, AVATAR_SELECT_PHOTO);
        } catch (Exception e) {
            Notice.show("no app");
        }
    }

    /**
     * 请求相机权限
     */
    private void checkPermissions() {
        int cameraPermissionCheck = ActivityCompat.checkSelfPermission(getActivityContext(), Manifest.permission.CAMERA);
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The answer goes to the activity's permission callback, under REQUEST_CAMERA.
            ActivityCompat.requestPermissions(getActivityContext(), PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }

    @Override
    public void complete(Object owner, Object data, int resultCode) {
        super.complete(owner, data, resultCode);
        MyLog.d("MyAccountFragmnet", "修改个人信息===");
        // The owner check limits this branch to the PersonalInfo request.
        if (resultCode == NET_SUCCESS) {
            if (owner == PersonalInfo.getInstance()) {
                Notice.show("个人信息修改成功");
                MyLog.d("MyAccountFragmnet", "修改个人信息==成功=");
                DataPersonalInfo info = ((com.solrinex.cn87.business.response.PersonalInfo) data).getData();
                // Config is written first because the contact cache, avatar download and RongIM
                // refresh below all read from it.
                Config.setNickname(info.getNiname());
                Config.setAvatar(info.getHeadicon());

                DataContact contact = new DataContact();
                contact.setName(info.getNiname());
                contact.setPortraitUri(info.getHeadicon());
                info.getHeadicon();
                contact.setUserId(Config.getRcId());
                contact.setUtype(Config.getRcType());
                try {
                    DBUtils.updateContact(contact);
                    // The cached avatar for this user is cleared before the new one is downloaded.
                    FileDB.getInstance().clearSingle(Config.getRcId());
                    FileDB.getInstance().downloadSingle(Config.getRcId(), Config.getAvatar());

                    UserInfo userInfo = new UserInfo(Config.getRcId(), Config.getNickname(), Uri.parse(Config.getAvatar()));
                    userInfore.updateNickName("昵称:" + Config.getNickname());
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            MyLog.d("MyAccountFragmnet", "修改个人信息==失败=");
            // On failure the label goes back to the nickname stored in Config.
            userInfore.updateNickName("昵称:" + Config.getNickname());
        }
    }

    public void jumpChongZhi(boolean phoneState, boolean authstate) {
        // Checks are chained: binding a phone comes first, then identity verification, and only
        // then the top-up screen opens.
        if (!phoneState) {
            myToast(R.string.bind_phone_first);
            Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
            startActivity(intent);

        } else if (!authstate) {
            myToast(R.string.auth_first);
            smrzJump();
        } else {
            MobclickAgent.onEvent(getContext(), "mine_allButton_click", "店内余额充值");
            TopUpActivity.action_main(getActivityContext(), this, CHONG_ZHI);
        }
    }

    /**
     * 跳转到实名认证
     * */
    private void smrzJump() {
        Intent smrzIntent = new Intent(getActivity(), AccountCertificationActivity.class);

        smrzIntent.putExtra("requestCode" , SHIMING);
        // SHIMING is passed as an extra and as the request code, so returning reloads user info.
        startActivityForResult(smrzIntent, SHIMING);
    }

    public void jumpTikuan(boolean phoneState, boolean authstate) {
        // As in jumpChongZhi: binding a phone first, then identity verification.
        if (!phoneState) {
            myToast(R.string.bind_phone_first);
            Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
            startActivity(intent);
        } else if (!authstate) {
            myToast(R.string.auth_first);
            smrzJump();
        } else {
            MobclickAgent.onEvent(getContext(), "mine_allButton_click", "提款");
            Intent intent = new Intent(getActivityContext(), WithdrawalsActivity.class);
            startActivityForResult(intent, TI_XIAN);
        }
    }

    public void startLoop(int delayMs) {
        mHandler.postDelayed(mRunnable, delayMs);
    }

    Handler mHandler2 = new Handler();

    public void restartLoop() {
        MyLog.d("MineFragment", "=======restartLoop");
        // Callbacks queued on both handlers are removed; the new first run is posted through
        // mHandler.
        mHandler.removeCallbacks(mRunnable);
        mHandler2.removeCallbacks(mRunnable);
        startLoop(1);
    }

    Runnable mRunnable = new Runnable() {

        public void run() {
            // Reschedules before the request, so polling continues even if the request fails.
            mHandler2.postDelayed(this, 5 * 60 * 1000);
            requestStackMessage();
        }
    };

    private void requestStackMessage() {
        StackMessageModel stackMessageModel = new StackMessageModel();
        stackMessageModel.setCallBackListener(new BaseModel.CallBackListener<Integer>() {
            @Override
            public void success(Integer number) {
                MyLog.d("requestStackMessage", "StackMessageModel:" + number);
                id_header.setMessageNumber(number);
            }

            @Override
            public void failed(String message) {
                // On failure the badge is reset to 0.
                id_header.setMessageNumber(0);
            }
        });
        stackMessageModel.requestMessage(getActivity());

    }

    private void showCloseNotice() {
        Toast toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.function_close), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void jumpZHMX(boolean phoneState, boolean authstate, String drawSwitch) {
        if (!phoneState) {
            myToast(R.string.bind_phone_first);
            Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
            startActivity(intent);
        } else if (!authstate) {
            myToast(R.string.auth_first);
            smrzJump();
        } else {
            MobclickAgent.onEvent(getContext(), "mine_allButton_click", "账户明细");
            Intent intent = new Intent(getActivityContext(), BalanceActivity.class);
            intent.putExtra("drawSwitch", drawSwitch);
            startActivity(intent);
        }
    }

    public void jumpFDSY(String walletNum, boolean phoneState, boolean authstate) {
        // A null or empty wallet value is shown as "0".
        if (walletNum == null) {
            walletNum = String.valueOf("0");
        }
        if (!phoneState) {
            myToast(R.string.bind_phone_first);
            Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
            startActivity(intent);
        } else if (!authstate) {
            myToast(R.string.auth_first);
            smrzJump();
        } else {
            String s = TextUtils.isEmpty(walletNum) ? "0" : walletNum;
            MobclickAgent.onEvent(getContext(), "mine_allButton_click", "发单收益");
            QianbaoActivity.action_main(getActivityContext(), s);
        }
    }


}
