/*
 * Splash screen that starts the app. It logs an app-open analytics event, asks MainTabControlModel
 * for the list that controls the tabs, then opens MainActivity with that list as the tabControl
 * extra and finishes itself. The success and failure callbacks both lead to MainActivity; on
 * failure the extra is null, so a failed request still moves on to the main screen.
 */
package com.solrinex.cn87.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cn87.lottery.R;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.welcome.MainTabControlModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Welcome extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window features must be requested before super.onCreate and setContentView, because
        // requestWindowFeature throws once content has been set.
        setFullscreen();// 设置全屏
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(context,"regist_openApp");
       setContentView(R.layout.activity_welcome);

        initData();

    }

    private void initData() {//获取控制tab显示的参数
        MainTabControlModel mainTabControlModel = new MainTabControlModel();
        mainTabControlModel.setCallBackListener(new BaseModel.CallBackListener<ArrayList<String>>() {
            @Override
            public void success(ArrayList<String> message) {
                jumpMain(message);
            }

            @Override
            public void failed(String message) {
                jumpMain(null);
            }
        });
        mainTabControlModel.requestUserInfo(this);
    }

    public void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
    }

    /**
     * finish removes the splash screen, so pressing Back in MainActivity does not return here.
     */
    private void jumpMain(ArrayList<String> message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putStringArrayListExtra("tabControl", message);
        startActivity(intent);
        finish();
    }


    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }

}
