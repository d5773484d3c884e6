/*
 * Shows an eleven-pick-five trend chart in a WebView for the lottery id passed in the launching
 * intent, choosing the chart page from the selected play mode. The header and the mode drop-down
 * report through onAction, which updates the title and the selection view and reloads the page for
 * the new mode. While the screen is resumed, a timer polls the server once a minute through
 * getData. Each reply puts the current issue and its stop time into the selection view, or handles
 * a login, closed-sale or other error state. Helpers for counting combinations, sorting ints and
 * drawing distinct numbers sit alongside.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.ShakeBaseActivity;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.LocalConfig;
import com.solrinex.cn87.view.FiveElevenModeSelectView;
import com.solrinex.cn87.view.FiveElevenSelectionView;
import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 十一选五走势图
 */
public class FiveOutOfElevenChartActivity extends ShakeBaseActivity implements View.OnClickListener, ActionListener {

    /**
     * Play-mode labels for the drop-down; a mode is an index into this array, and loadUrl and the
     * header title both use that same index.
     */
    public static final String[] FIVE_ELEVEN_MODES = { "任二", "任三", "任四", "任五", "任六", "任七", "任八", "前一直选", "前二直选", "前二组选", "前三直选", "前三组选" };
    /**
     * Header titles, indexed by the same mode number as FIVE_ELEVEN_MODES; the two arrays hold the
     * same entries in the same order.
     */
    public static final String[] FIVE_ELEVEN_TITLE = { "任二", "任三", "任四", "任五", "任六", "任七", "任八", "前一直选", "前二直选", "前二组选", "前三直选", "前三组选" };

    /**
     * Lottery id taken from the "id" extra; loadUrl builds a chart address only for "211" and
     * "2101", and getData sends it as the request "type".
     */
    private String licenseId = "";

    private MatchHeaderView mHeader;
    private FiveElevenModeSelectView mModeView;
    private FiveElevenSelectionView mSelectionView;

    private WebView mWebView;

    private Timer mRefreshTimer;
    private TimerTask mRefreshTimerTask;

    /**
     * Issue seen on the previous poll, kept so the next reply can tell whether the issue has
     * changed; it is empty until the first successful reply.
     */
    private String issue = "";
    private String mStopDate = "";

    /**
     * Currently selected mode index; it comes from the "mode" extra and changes whenever
     * onActionChanged runs.
     */
    private int myAction = 0;

    /**
     * Starts this screen with the extras that onCreate reads: "id" for the lottery and "mode" for
     * the starting play mode.
     */
    public static void action_main(Context context, String licenseId, int mode) {
        Intent intent = new Intent(context, FiveOutOfElevenChartActivity.class);
        intent.putExtra("id", licenseId);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * Schedules a fresh task with no initial delay and a 60-second period. The task posts getData
     * to the UI thread, because the Timer runs it on its own background thread.
     */
    private void startRefreshTimer() {
        mRefreshTimerTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        getData(licenseId);
                    }
                });
            }

        };
        mRefreshTimer.schedule(mRefreshTimerTask, 0, 60 * 1000);
    }

    /**
     * Called from onPause. It stops only the current task and leaves mRefreshTimer alive, so the
     * next onResume can schedule a new task on the same Timer.
     */
    private void cancelRefreshTimer() {
        if (mRefreshTimerTask != null) {
            mRefreshTimerTask.cancel();
        }
    }

    /**
     * Cancelling the Timer itself is final: it can take no further tasks. That is why this runs
     * only from onDestroy.
     */
    private void destroyRefreshTimer() {
        if (null != mRefreshTimerTask) {
            mRefreshTimerTask.cancel();
        }
        mRefreshTimer.cancel();
    }

    /**
     * Modes 0 to 6 (any-two through any-eight) share one auto-change chart page. Modes 7 to 11
     * each have their own direct-election or group-election page. The gameType query value repeats
     * the lottery id.
     */
    public void loadUrl(int mode) {
        String url = "";
        switch (mode) {
            case 0://任二
            case 1://任三
            case 2://任四
            case 3://任五
            case 4://任六
            case 5://任七
            case 6://任八
                // Each case builds an address only for ids "211" and "2101"; for any other id the
                // url keeps its initial value when it reaches loadUrl.
                if(licenseId.equals("211")){
                    url = Constant.getDomainHost() + "/elTofive/autoChange_2.jhtml?gameType=211";
                }else if(licenseId.equals("2101")){
                    url = Constant.getDomainHost() + "/elTofive/autoChange_2.jhtml?gameType=2101";
                }

                break;

            case 7:

                if(licenseId.equals("211")){
                    url = Constant.getDomainHost() + "/elTofive/direactElection_1.jhtml?gameType=211";
                }else if(licenseId.equals("2101")){
                    url = Constant.getDomainHost() + "/elTofive/direactElection_1.jhtml?gameType=2101";
                }

                break;

            case 8:

                if(licenseId.equals("211")){
                    url = Constant.getDomainHost() + "/elTofive/direactElection_2.jhtml?gameType=211";
                }else if(licenseId.equals("2101")){
                    url = Constant.getDomainHost() + "/elTofive/direactElection_2.jhtml?gameType=2101";
                }
                break;
            case 9:
                if(licenseId.equals("211")){
                    url = Constant.getDomainHost() + "/elTofive/groupElection_1.jhtml?gameType=211";
                }else if(licenseId.equals("2101")){
                    url = Constant.getDomainHost() + "/elTofive/groupElection_1.jhtml?gameType=2101";
                }
                break;
            case 10:

                if(licenseId.equals("211")){
                    url = Constant.getDomainHost() + "/elTofive/direactElection_3.jhtml?gameType=211";
                }else if(licenseId.equals("2101")){
                    url = Constant.getDomainHost() + "/elTofive/direactElection_3.jhtml?gameType=2101";
                }
                break;
            case 11:

                if(licenseId.equals("211")){
                    url = Constant.getDomainHost() + "/elTofive/groupElection_2.jhtml?gameType=211";
                }else if(licenseId.equals("2101")){
                    url = Constant.getDomainHost() + "/elTofive/groupElection_2.jhtml?gameType=2101";
                }
                break;
        }
        mWebView.loadUrl(url);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_fiveeleven_chart);
        // The Timer is created before the id check, so it exists even when the screen finishes at
        // once. onDestroy then calls destroyRefreshTimer, which uses mRefreshTimer without a null
        // check.
        mRefreshTimer = new Timer();
        licenseId = getIntent().getStringExtra("id");
        // A missing or empty id closes the screen; the early return skips view setup and the first
        // page load.
        if (licenseId == null || licenseId.length() == 0) {
            finish();
            Notice.show("licenseId 无效");
            return;
        }
        // With no "mode" extra the screen starts at index 3, which is 任五 in FIVE_ELEVEN_MODES.
        myAction = getIntent().getIntExtra("mode", 3);
        initViews();
        addListener();
        loadUrl(myAction);
    }

    private void initViews() {
        mHeader = (MatchHeaderView) findViewById(R.id.id_header);
        // myAction must already be read from the intent here, since it selects the title and the
        // highlighted drop-down item.
        mHeader.setTitle(FIVE_ELEVEN_TITLE[myAction]);
        mHeader.hideRight();
        mHeader.setActionListener(this);
        mModeView = new FiveElevenModeSelectView(context);
        mModeView.hideDantuo();
        mModeView.setItems(FIVE_ELEVEN_MODES, myAction);
        mModeView.setActionListener(this);

        mWebView = (WebView) findViewById(R.id.id_web);


        // JavaScript and DOM storage are turned on for the chart pages. Page loads bypass the HTTP
        // cache, while an 8 MB application cache is set to the media cache directory.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        settings.setLoadWithOverviewMode(true);//概览方式
        settings.setDomStorageEnabled(true);//启用dom
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);//缓存大小
        String appCachePath = FileUtil.getMediaCachePath(context);
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);//可以读取文件缓存
        settings.setAppCacheEnabled(true);//缓存打开

        mSelectionView = (FiveElevenSelectionView) findViewById(R.id.id_selection);
        mSelectionView.setMode(myAction);
        mSelectionView.setLicenseId(licenseId);
    }

    private void addListener() {

    }

    @Override
    public void onResume() {
        // Each resume starts a new poll that fires immediately, so the issue and stop time refresh
        // as soon as the screen returns.
        startRefreshTimer();
        refreshScreen();
        super.onResume();
    }

    @Override
    protected void onPause() {
        cancelRefreshTimer();
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    private void clearData() {

    }

    private void refreshScreen() {


    }

    @Override
    public void onDestroy() {
        // Clears the locally stored buy list under the key "11xuan5" when the screen is destroyed,
        // then shuts down the polling timer.
        LocalConfig.delBuyList("11xuan5");
        destroyRefreshTimer();
        super.onDestroy();
    }

    @Override
    public void shaken() {
        return;
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    @Override
    public void onAction(Object owner, int action) {
        // Header events open or close the mode list, or leave the screen. Events from the mode
        // list are either its dismiss signal or the index of the chosen mode.
        if (owner == mHeader) {// 标题
            if (action == MatchHeaderView.ACTION_EXPAND) {
                mModeView.show();
            } else if (action == MatchHeaderView.ACTION_RETRACT) {
                mModeView.dismiss();
            } else if (action == MatchHeaderView.ACTION_BACK) {
                finish();
            }
        } else if (owner == mModeView) {// 模式下拉框
            if (action == FiveElevenModeSelectView.ACTION_DISMISS) {
                // ACTION_DISMISS from the mode list toggles the header arrow. Choosing the mode already
                // shown reloads nothing.
                mHeader.expandOrRetract();
            } else if (action != myAction) {
                onActionChanged(action);
            }
        }
    }

    /**
     * 启动新的模式页面
     *
     * @param action
     */
    private void onActionChanged(int action) {
        // Updates the mode, then the title, the selection view and the page together, so all three
        // always show the same mode.
        myAction = action;
        mHeader.setTitle(FIVE_ELEVEN_TITLE[myAction]);
        mSelectionView.setMode(myAction);
        loadUrl(myAction);
    }

    /**
     * Shows a progress dialog and posts the lottery id to /lottery/lottery_match. Both the success
     * and the failure callbacks hide the dialog again. A "state" of "0" means data, "200" forces a
     * new login, "404" means no sale and closes the page, and anything else is toasted.
     */
    public void getData(String licenseId) {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", licenseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(this, "/lottery/lottery_match", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                hideProgressDialog();
                if (response != null) {
                    if (response.get("state").toString().equals("0")) {
                        String data = response.get("data").toString();
                        Map<String, Object> data_map = converter.convertStringToMap(data);
                        // A null issue becomes an empty string. The selection view's issue is
                        // updated only when the value is non-empty.
                        String s_curIssue = data_map.get("issue") == null ? "" : String.valueOf(data_map.get("issue"));
                        // 如果期次无效
                        if (s_curIssue == null || s_curIssue.length() <= 0) {
                            s_curIssue = "";
                        } else {
                            mSelectionView.setInfo(s_curIssue, null);
                        }
                        // String.valueOf turns a missing stopDate into the text "null", which is
                        // four characters long and so falls into the empty branch. Longer values
                        // lose their first five characters and everything from the last colon,
                        // which drops the seconds.
                        String s_stop_date = String.valueOf(data_map.get("stopDate")); // 需要具体到分，去掉秒。
                        if (s_stop_date == null || s_stop_date.length() <= 5) {
                            mStopDate = "";
                        } else {
                            mStopDate = s_stop_date.substring(5, s_stop_date.lastIndexOf(":"));
                        }
                        mSelectionView.setInfo(null, mStopDate);
                        String s_lastIssue = issue;
                        issue = s_curIssue;

                        // 期次变化，只有旧期次有效才进行比较。
                        if (s_lastIssue != null && s_lastIssue.length() > 0 && !s_lastIssue.equals(issue)) {
                            Notice.show("期次已更新为" + issue);
                        }
                    } else if (response.get("state").toString().equals("200")) {
                        myToast(response.get("message").toString());
                        // State "200" drops the stored token and opens the login screen; this
                        // screen stays open underneath.
                        Config.delToken();
                        LoginNewActivity.action_main(FiveOutOfElevenChartActivity.this);
                    } else if (response.get("state").toString().equals("404")) {
                        String msg = response.get("message").toString();
                        // An empty message for state "404" falls back to a "not on sale now" text.
                        // The dialog cannot be cancelled, and its button closes the page.
                        if (msg == null || msg.length() == 0) {
                            msg = "当前不在销售时间";
                        }
                        new PopupDialog(context).setTitle(R.string.tips).setMessage(msg).setCancelable(false).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {// 关闭本页面
                                finish();
                            }
                        }).show();
                    } else {
                        myToast(response.get("message").toString());
                    }

                }


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Replies are converted into a map before onSuccess or onFailure receives them, so
                // those callbacks read "state", "message" and "data" as map keys.
                return converter.convertReply(rawJsonData);
            }
        });
    }

    /**
     * n组合m
     *
     * @param n
     * @param m
     * @return
     */
    public int combination(int n, int m) {
        // Returns 0 when fewer than m items are available, for example combination(2, 3).
        if (n < m) {
            return 0;
        }
        int numerator = 1;// n*(n-1)*...*(n-m+1)
        int m_factorial = 1;// m!
        // The loop runs m times and counts n and m down together, so numerator becomes
        // n(n-1)…(n-m+1) and m_factorial becomes m!. For combination(5, 2): numerator is 5·4 = 20,
        // m_factorial is 2·1 = 2, and the result is 10.
        for (int i = m; i >= 1; i--) {
            numerator *= n;
            m_factorial *= m;
            n--;
            m--;
        }
        return numerator / m_factorial;
    }

    /**
     * Sorts in place into ascending order. Each position i is compared with every later position
     * and takes the smaller value, so after pass i it holds the smallest value left.
     */
    public void bubbleSort(int[] array) {
        int arrayLength = array.length;
        for (int i = 0; i < arrayLength - 1; i++) {
            for (int j = i + 1; j < arrayLength; j++) {
                if (array[i] > array[j]) {
                    int nTemp = array[i];
                    array[i] = array[j];
                    array[j] = nTemp;
                }
            }
        }
    }

    /**
     * 无重复随机数
     *
     * @param no_amount 需要得到无重复随机数的长度
     * @return
     */
    public ArrayList<String> getRandom(int no_amount) {
        Random rand = new Random();//产生随机数
        ArrayList<String> list = new ArrayList<String>();
        // Draws repeatedly and keeps only values not already in the list, so the result holds
        // no_amount distinct numbers in the order they were drawn.
        while (list.size() < no_amount) {
            // The remainder of nextInt() by 11 lies in -10..10. Its absolute value is 0..10, and
            // adding 1 gives a number from 1 to 11.
            Integer rd = new Integer(Math.abs(rand.nextInt() % 11) + 1);
            // Pads single digits to two characters, so 7 becomes "07" and 11 stays "11".
            // Duplicates are then checked against these padded strings.
            String string_num = rd < 10 ? ("0" + rd) : ("" + rd);
            if (!list.contains(string_num)) {
                list.add(string_num);
            }
        }
        return list;
    }

}
