/*
 * Shows one number-lottery betting page, set up from its "title" argument as 直选, 组三, 组六, 排列五 or
 * 七星彩, with rows of balls 0 to 9. The adapter reports the bet count, which drives the price label
 * and the confirm button. Confirming encodes the chosen numbers into a string, stores it in
 * LocalConfig under the page key and opens ConfirmBettingActivity with that key. Each resume
 * fetches the current issue and deadline, and confirming does nothing until an issue is loaded.
 * Shaking the device fills in a random selection, and for the three 排列三 plays only the page
 * currently shown in the host ViewPager reacts.
 */
package com.solrinex.cn87.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.ConfirmBettingActivity;
import com.solrinex.cn87.activity.PaiLieSanActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.adapter.NumLotteryAdapter;
import com.solrinex.cn87.base.ShakeBaseFragment;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.LocalConfig;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NumLotteryFragment extends ShakeBaseFragment {
    private NumLotteryAdapter mAdapter;

    /**
     * Ball labels "0" to "9", added in initViews and handed to the adapter.
     */
    private ArrayList<String> ballsList = new ArrayList<>();//摇奖球
    /**
     * Passed unchanged to NumLotteryAdapter together with the title.
     */
    private String[] numbPlw = new String[]{"0", "1", "2", "13", "11", "22", "12", "5", "2", "3"};//排列五号码

    /**
     * Number of ball rows: 3 for 直选, 1 for 组三 and 组六, 5 for 排列五 and 7 for 七星彩; it stays 0 for any
     * other title.
     */
    private int line = 0;//行数

    /**
     * Sent as the type field to /lottery/lottery_match to fetch the issue for this game.
     */
    private String licenseId = "";
    private String title = "";
    /**
     * Stays blank until getData succeeds, and while blank the confirm button does nothing.
     */
    private String issue = "";//期号
    private String mStopDate = "";//封盘时间

    /**
     * Names this page's bet string in LocalConfig and picks the random-pick rule in
     * getMachineSelection; the entry is deleted in onDestroy.
     */
    private String key = "";//注单储存
    /**
     * Two per bet, recomputed on each selection change.
     */
    private int currBetMoney = 0;

    private HeaderView header;
    private LinearLayout llClean;
    private Button btn_sure;
    private ListView listView;
    private TextView tvLotteryMoney;

    private TextView tvQixingcaiDate;
    private TextView tvQixingcaiTime;
    private TextView tvQixingcaiChoose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_num);
        initAdapter();
    }

    @Override
    public void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        llClean = (LinearLayout) findViewById(R.id.ll_daletou_clean);
        btn_sure = (Button) findViewById(R.id.btn_daletou_sure);
        listView = (ListView) findViewById(R.id.listview_qixingcai);
        tvLotteryMoney = (TextView) findViewById(R.id.tv_lottery_money);
        // Kept disabled, with salmon text, until the adapter reports at least one bet.
        btn_sure.setEnabled(false);
        btn_sure.setTextColor(getResources().getColor(R.color.salmon));
        for (int i = 0; i <= 9; i++) {
            ballsList.add("" + i);
        }

        // The head view is added as a list header so the issue, deadline and rule text scroll with
        // the balls.
        View headView = getActivityContext().getLayoutInflater().inflate(R.layout.activity_lottery_head, null);
        listView.addHeaderView(headView);
        tvQixingcaiDate = (TextView) headView.findViewById(R.id.tv_qixingcai_date);
        tvQixingcaiTime = (TextView) headView.findViewById(R.id.tv_qixingcai_time);
        tvQixingcaiChoose = (TextView) headView.findViewById(R.id.tv_qixingcai_choose);

        // The title picks the license, row count, storage key, header visibility and rule text. An
        // unmatched title leaves licenseId and key empty and line at 0.
        title = getArguments().getString("title");
        header.setTitle(title);
        if (title.equals("直选")) {
            licenseId = Constant.license_pls;
            line = 3;
            key = "pls_zhixuan";
            header.setVisibility(View.GONE);
            tvQixingcaiChoose.setText(Constant.rule_pls_zx);
        } else if (title.equals("组三")) {
            licenseId = Constant.license_pls;
            line = 1;
            key = "pls_zusan";
            header.setVisibility(View.GONE);
            tvQixingcaiChoose.setText(Constant.rule_pls_zs);
        } else if (title.equals("组六")) {
            licenseId = Constant.license_pls;
            line = 1;
            key = "pls_zuliu";
            header.setVisibility(View.GONE);
            tvQixingcaiChoose.setText(Constant.rule_pls_zl);
        }else if (title.equals("排列五")) {
            licenseId = Constant.license_plw;
            line = 5;
            key = "plw";
            header.setVisibility(View.VISIBLE);
            tvQixingcaiChoose.setText(Constant.rule_plw);
        } else if (title.equals("七星彩")) {
            licenseId = Constant.license_qxc;
            line = 7;
            key = "qxc";
            header.setVisibility(View.VISIBLE);
            tvQixingcaiChoose.setText(Constant.rule_qxc);
        }

    }

    @Override
    public void addListener() {
        llClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.cleanSelectedAllList();
                mAdapter.refreshScreen();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is checked on the money total, so 10,000 bets (20,000) pass and 10,001
                // bets (20,002) are refused.
                if (currBetMoney > 20000) {
                    myToast("单注投注额不能超￥20000元！");
                } else {
                    if (mAdapter != null && !StringUtil.isBlank(issue)) {
                        ArrayList<ArrayList<String>> selLine = mAdapter.getselectedAllList();

                        // Each row's numbers are sorted ascending and joined with commas, and the
                        // rows are joined with "|"; for example, rows ["3","1"] and ["5"] give
                        // "1,3|5".
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < selLine.size(); i++) {
                            ArrayList<String> selList = selLine.get(i);
                            int[] val = new int[selList.size()];

                            for (int j = 0; j < selList.size(); j++) {
                                val[j] = Integer.parseInt(selList.get(j));
                            }
                            //号码排序
                            bubbleSort(val);
                            for (int k = 0; k < val.length; k++) {
                                buffer.append("" + val[k]);
                                if (k < val.length - 1) {
                                    buffer.append(",");
                                }
                            }
                            if (i < selLine.size() - 1) {
                                buffer.append("|");
                            }
                        }
                        // The string is stored under key, and only the key is passed to
                        // ConfirmBettingActivity.
                        LocalConfig.insert(key, buffer.toString());

                        Intent intent = new Intent(getActivityContext(), ConfirmBettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("issue", issue);
                        bundle.putString("stopDate", mStopDate);
                        bundle.putString("title", title);
                        bundle.putString("key", key);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        // The selection is cleared after the confirm screen has been started.
                        mAdapter.cleanSelectedAllList();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the bet string this page stored under key.
        LocalConfig.delBuyList(key);
        super.onDestroy();
    }

    private void initAdapter() {
        // The adapter is built from ballsList, line, numbPlw and title, so those must be set
        // before this runs; a later call only re-registers the listener.
        if (mAdapter == null) {
            mAdapter = new NumLotteryAdapter(getActivityContext(), ballsList, line, numbPlw, title);
            listView.setAdapter(mAdapter);
        }
        mAdapter.setOnSelectedChangedListener(new NumLotteryAdapter.OnSelectedChangedListener() {
            @Override
            public void OnSelectedChanged(int betnum) {
                // For example, 3 bets give currBetMoney 6 and the label "共3注 6元", and the button
                // turns white and enabled; 0 bets disable it again.
                currBetMoney = betnum * 2;
                tvLotteryMoney.setText("共" + betnum + "注 " + currBetMoney + "元");
                if (betnum > 0) {
                    btn_sure.setEnabled(true);
                    btn_sure.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_sure.setEnabled(false);
                    btn_sure.setTextColor(getResources().getColor(R.color.salmon));
                }
            }
        });
    }

    /**
     * Fetches the open issue for licenseId. State "0" fills issue and mStopDate, state "200" drops
     * the saved token and opens the login screen, and any other state shows the message.
     */
    public void getData(final String licenseId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",licenseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(getActivityContext(), "/lottery/lottery_match", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        hideProgressDialog();
                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          Map<String, Object> response) {
                        hideProgressDialog();
                        if (response != null) {
                            if (response.get("state").toString().equals("0")) {
                                String s = response.get("data").toString();
                                Map<String, Object> result = converter.convertStringToMap(s);
                                tvQixingcaiDate.setText("第" + result.get("issue") + "期  ");
                                String stopDate = String.valueOf(result.get("stopDate"));
                                // Drops the first five characters and everything from the last
                                // colon on. A value shaped "YYYY-MM-DD hh:mm:ss" becomes "MM-DD
                                // hh:mm". A string with no colon after position 5 makes substring
                                // throw.
                                tvQixingcaiTime.setText(stopDate.substring(5, stopDate.lastIndexOf(":")) + "截止");
                                issue = String.valueOf(result.get("issue"));
                                mStopDate = stopDate.substring(5, stopDate.lastIndexOf(":")) + "截止";
                            } else if(response.get("state").toString().equals("200")) {
                                myToast(response.get("message").toString());
                                Config.delToken();
                                LoginNewActivity.action_main(getActivityContext());
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData,
                                                                boolean isFailure) throws Throwable {
                        // An object sent as an escaped string, such as "data":"{\"a\":1}", is
                        // decoded in place.
                        return converter.convertReply(rawJsonData);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the issue and deadline are refreshed each time the page comes
        // back.
        getData(licenseId);
        super.onResume();
        if (mAdapter != null) {
            mAdapter.refreshScreen();
        }
        MobclickAgent.onPageStart(title);
    }

    /**
     * 冒泡排序
     */
    public void bubbleSort(int[] arr) {
        // Compares each position i with every later j and swaps when arr[i] is larger, so after
        // pass i the smallest remaining value sits at i. For example, [3,1,2] becomes [1,3,2]
        // after i=0 and [1,2,3] after i=1.
        int n = arr.length;
        int temp;
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {//注意j的边界，为了防止数组越界
                if (arr[i] > arr[j]) {
                    temp = arr[i];
                    arr[i] = arr[j];
                    arr[j] = temp;
                }

            }
        }

    }

    private ArrayList<ArrayList<String>> getMachineSelection(String gameKey) {
        int gamerule;//号码个数
        boolean isRepeat = true;//是否可重复
        ArrayList<String> templine = new ArrayList<>();
        ArrayList<ArrayList<String>> allList = new ArrayList<>();
        // Sets how many digits to draw for each key; 组三 (2) and 组六 (3) need distinct digits, and
        // an unknown key draws none and returns an empty list.
        if (gameKey.equals("plw")) {
            gamerule = 5;
        } else if (gameKey.equals("qxc")) {
            gamerule = 7;
        }else if(gameKey.equals("pls_zhixuan")){
            gamerule = 3;
        }else if(gameKey.equals("pls_zusan")){
            gamerule = 2;
            isRepeat = false;
        }else if(gameKey.equals("pls_zuliu")){
            gamerule = 3;
            isRepeat = false;
        }else {
            gamerule = 0;
        }
        Random rand = new Random();
        for (int i = 0; i < gamerule; i++) {
            //生成随机号码
            int randomInt = Math.abs(rand.nextInt() % 10);
            //判断是否重复
            while (!isRepeat && templine.contains("" + randomInt)) {
                randomInt = Math.abs(rand.nextInt() % 10);
            }
            templine.add("" + randomInt);
        }
        //添加到二级数组
        if (!isRepeat){
            allList.add(templine);
        }else {
            for (int i = 0; i < gamerule; i++) {
                ArrayList<String> randomline = new ArrayList<>();
                randomline.add(templine.get(i));
                allList.add(randomline);
            }
        }

        return allList;
    }

    @Override
    public void shaken() {
        // Vibrates for 200 ms on every shake, even on pages that then ignore it.
        vibrator.vibrate(200L);
        //摇一摇启动判断页面数据
        if (key.equals("pls_zhixuan") || key.equals("pls_zusan") || key.equals("pls_zuliu")){
            try {
                PaiLieSanActivity ac = (PaiLieSanActivity) getActivityContext();
                if (ac != null){
                    ViewPager viewPager = ac.getViewPager();
                    if (viewPager != null){
                        int currentItem = viewPager.getCurrentItem();
                        if ((currentItem == 0 && !key.equals("pls_zhixuan"))
                                ||(currentItem == 1 && !key.equals("pls_zusan"))
                                ||(currentItem == 2 && !key.equals("pls_zuliu"))){
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // If the host is not a PaiLieSanActivity, the cast failure is logged and the shake
                // is still applied to this page.
                MyLog.e("NumLotteryFragment", e);
            }
        }

        ArrayList<ArrayList<String>> machineSelection = getMachineSelection(key);
        if (machineSelection != null) {
            // Replaces the whole current selection with the random one and redraws the list.
            mAdapter.setSelectedAllList(machineSelection);
            mAdapter.refreshScreen();
        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
