/*
 * Runs the betting screen for one lottery with two modes: plain picks (at least 5 front numbers
 * from 01–35 and 2 back numbers from 01–12) and banker/drag picks. Four grids share two number
 * lists, and each grid has its own list of selected strings. Every tap toggles a number, applies
 * the current mode's rules, notifies the grid's adapter and calls onSelectedChanged to recompute
 * the bet count, the price and whether the confirm button is enabled. onResume fetches the current
 * issue and stop time. Confirming turns the picks into a sorted text line, stores it under a mode
 * key, opens the confirm screen with that key and clears the picks.
 */
package com.solrinex.cn87.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.adapter.BlueBallAdapter;
import com.solrinex.cn87.adapter.RedBallAdapter;
import com.solrinex.cn87.base.ShakeBaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.LocalConfig;
import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.ModeSelectView;
import com.solrinex.cn87.view.MyGridView;
import com.solrinex.cn87.widget.spinner.DropDownSpinner;
import com.solrinex.cn87.widget.spinner.RankTabsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 大乐透</p>
 */

public class DaLeTouActivity extends ShakeBaseActivity implements View.OnClickListener, ActionListener {
    /**
     * Title bar; its expand, retract and back events arrive in onAction.
     */
    private MatchHeaderView mHeader;

    // 普通投注和胆拖投注 模式选择
    private ModeSelectView mModeView;
    /**
     * Index 0 is plain mode and index 1 is banker/drag mode. The array is indexed by myAction and
     * by the action codes 0 and 1 from the mode list, so the order must match.
     */
    private static final String[] DALETOU_MODES = new String[]{
            "大乐透普通", "大乐透胆拖",
    };
    private TextView tvDaletouDate, TvDaletouTime;// 投注日期时间
    private ImageView mShake;
    /**
     * Hint labels above the grids. dltPutong and dltTuodan rewrite their texts when the mode
     * changes.
     */
    private TextView tvTextRed, tvTextRedTwo, tvTextBlue, tvTextBlueTwo;
    private TextView tvDaletouMoney;// 显示金额
    /**
     * In banker/drag mode, taps here are banker picks. In plain mode these are the only two grids
     * whose picks count.
     */
    private MyGridView mRedGrid, mBlueGrid;// 红球蓝球gridview
    /**
     * Drag picks; onSelectedChanged and onClick read them only in banker/drag mode.
     */
    private MyGridView mRedGridTwo, mBlueGridTwo;// 前区红球拖码蓝球拖码

    /**
     * Fill the front or back area at random, with the count taken from the matching spinner.
     */
    private Button btnDaletouPausered, btnDaletouPauseblue;
    private Button btnDaletouSure;
    private LinearLayout llDaletouClean;
    /**
     * Spinners for how many numbers the random buttons draw; their items come from redFiveList and
     * blueTwoList.
     */
    private DropDownSpinner etDaletouFive, etDaletouTwo;

    private LinearLayout llTextRedTwo, llTextBlueTwo;
    private LinearLayout llPauseFive, llPauseTwo;

    private RankTabsAdapter bankNameAdapterRed, bankNameAdapterBlue;
    private RedBallAdapter mRedAdapter, mRedAdapterTwo;
    private BlueBallAdapter mBlueAdapter, mBlueAdapterTwo;
    /**
     * Holds "5" to "18" (14 entries) and "2" to "12" (11 entries), filled in initViews. The loops
     * there write exactly 14 and 11 slots, so the sizes and bounds must change together.
     */
    private String[] redFiveList = new String[14];
    private String[] blueTwoList = new String[11];
    /**
     * Ball labels "01"–"35" and "01"–"12", built in initAdapter. A grid click position indexes
     * these, and both grids of an area share one list.
     */
    private ArrayList<String> redBalllist = new ArrayList<String>();
    private ArrayList<String> blueBalllist = new ArrayList<String>();
    /**
     * Picked labels, two-digit strings as in redBalllist or blueBalllist. The plain and banker
     * lists (no suffix) feed mRedGrid and mBlueGrid; the Two lists feed the drag grids.
     */
    private ArrayList<String> selectedRedList = new ArrayList<String>();
    private ArrayList<String> selectedBlueList = new ArrayList<String>();
    private ArrayList<String> selectedRedListTwo = new ArrayList<String>();
    private ArrayList<String> selectedBlueListTwo = new ArrayList<String>();

    /**
     * Counts used by the random buttons. They start at 5 and 2, the first spinner entries, and
     * change only when a spinner item is clicked.
     */
    private int redNumber = 5, blueNumber = 2;
    /**
     * Sent as the "type" field of the issue request in getData.
     */
    private String licenseId = "188";
    /**
     * Both stay empty until getData succeeds. They are forwarded to the confirm screen as "issue"
     * and "stopDate".
     */
    private String issue = "";// 期号
    private String mStopDate = "";
    private int myAction = 0;// 0:代表普通投注，1代表胆拖投注
    /**
     * Set only by onSelectedChanged, at 2 yuan per bet, and read by onClick for the 20000 cap.
     */
    private int currBetMoney = 0;// 投注金额（元）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_daletou);
        // Logs a display event for this game to the analytics library.
        MobclickAgent.onEvent(context, "analyze_game_display","大乐透");
        // Must be set before initViews, which reads it for the title and the shake icon.
        myAction = 0;
        initViews();
        addListener();
        // Adapters are built last, but before onResume, whose refreshScreen call needs all four.
        initAdapter();
    }

    private void initViews() {
        mHeader = (MatchHeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(DALETOU_MODES[myAction]);
        mHeader.hideRight();
        mHeader.setActionListener(this);

        // The mode list is built in code rather than taken from the layout. setItems marks entry
        // 0, plain mode, as the initial choice.
        mModeView = new ModeSelectView(context);
        mModeView.setItems(DALETOU_MODES, 0);
        mModeView.setActionListener(this);

        tvDaletouDate = (TextView) findViewById(R.id.tv_daletou_date);
        TvDaletouTime = (TextView) findViewById(R.id.tv_daletou_time);
        mShake = (ImageView) findViewById(R.id.id_shake);

        tvTextRed = (TextView) findViewById(R.id.tv_textred);
        tvTextRedTwo = (TextView) findViewById(R.id.tv_textred_two);
        tvTextBlue = (TextView) findViewById(R.id.tv_textblue);
        tvTextBlueTwo = (TextView) findViewById(R.id.tv_textblue_two);
        llTextRedTwo = (LinearLayout) findViewById(R.id.ll_textred_two);
        llTextBlueTwo = (LinearLayout) findViewById(R.id.ll_textblue_two);

        llPauseFive = (LinearLayout) findViewById(R.id.ll_pause_five);
        llPauseTwo = (LinearLayout) findViewById(R.id.ll_pause_two);
        etDaletouFive = (DropDownSpinner) findViewById(R.id.et_daletou_five);
        etDaletouTwo = (DropDownSpinner) findViewById(R.id.et_daletou_two);

        btnDaletouPausered = (Button) findViewById(R.id.btn_daletou_pausered);
        btnDaletouPauseblue = (Button) findViewById(R.id.btn_daletou_pauseblue);

        llDaletouClean = (LinearLayout) findViewById(R.id.ll_daletou_clean);
        // 默认显示
        tvDaletouMoney = (TextView) findViewById(R.id.tv_daletou_money);
        btnDaletouSure = (Button) findViewById(R.id.btn_daletou_sure);
        // The button starts disabled and salmon-coloured. onSelectedChanged enables it and turns
        // it white only while there is at least one bet.
        btnDaletouSure.setEnabled(false);
        btnDaletouSure.setTextColor(getResources().getColor(R.color.salmon));

        mRedGrid = (MyGridView) findViewById(R.id.Gridview_red);
        mBlueGrid = (MyGridView) findViewById(R.id.GridView_blue);
        mRedGridTwo = (MyGridView) findViewById(R.id.GridView_red_two);
        mBlueGridTwo = (MyGridView) findViewById(R.id.GridView_blue_two);

        etDaletouFive.setDropDownBackgroundResource(R.drawable.spinner_tab_dropdown_bg);
        etDaletouTwo.setDropDownBackgroundResource(R.drawable.spinner_tab_dropdown_bg);
        etDaletouFive.setDropDownHeight(500);
        etDaletouTwo.setDropDownHeight(300);

        tvTextRed.setText("请至少选择5个前区号码");
        tvTextBlue.setText("请至少选择2个后区号码");

        // k=5 lands in slot 0 and k=18 in slot 13, so spinner position p means p+5 front numbers.
        // The same offset of 2 applies to the back list.
        for (int k = 5; k < 19; k++) {
            redFiveList[k - 5] = k + "";
        }
        for (int m = 2; m < 13; m++) {
            blueTwoList[m - 2] = m + "";
        }
        // Both adapters are null on first creation, so each is built and attached once.
        if (bankNameAdapterRed == null) {
            bankNameAdapterRed = new RankTabsAdapter(this, 0, redFiveList);
            etDaletouFive.setAdapter(bankNameAdapterRed);
        }

        if (bankNameAdapterBlue == null) {
            bankNameAdapterBlue = new RankTabsAdapter(this, 0, blueTwoList);
            etDaletouTwo.setAdapter(bankNameAdapterBlue);
        }

        // The shake icon is shown only in plain mode, because shaken() acts only when myAction is
        // 0.
        if (myAction == 0) {
            mShake.setVisibility(View.VISIBLE);
        } else {
            mShake.setVisibility(View.GONE);
        }
    }

    private void addListener() {
        // 大乐透前区号码随机选
        btnDaletouPausered.setOnClickListener(this);
        // 大乐透后区号码随机选
        btnDaletouPauseblue.setOnClickListener(this);
        // 确认下注
        btnDaletouSure.setOnClickListener(this);
        // 重置选号
        llDaletouClean.setOnClickListener(this);

        // 选择前区机选号码个数
        etDaletouFive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Parses the picked label. For example, position 3 is "8", so the next random
                // front fill draws 8 numbers.
                redNumber = Integer.parseInt(redFiveList[position]);
            }
        });

        // 选择后区机选号码个数
        etDaletouTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                blueNumber = Integer.parseInt(blueTwoList[position]);
            }
        });

        // 点击前区号码
        mRedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid position maps to a label, e.g. position 0 is "01". The label is added
                // if absent and removed if present.
                String nameRed = redBalllist.get(position);

                List<String> listRed01 = new ArrayList<String>();
                if (selectedRedList.contains(nameRed)) {
                    selectedRedList.remove(nameRed);
                } else {
                    selectedRedList.add(nameRed);
                }

                // Only banker/drag mode limits banker picks or checks them against drag picks.
                // Plain mode accepts any number of front picks.
                if (myAction == 1) {
                    if (selectedRedList != null) {
                        for (String s : selectedRedList) {
                            listRed01.add(s);
                        }
                    }
                    // If any drag number also sits among the bankers after the toggle, the tapped
                    // number is taken back out. The handler then returns before notifying the
                    // adapter or recomputing the total.
                    if (selectedRedListTwo != null) {
                        for (String s : selectedRedListTwo) {
                            if (listRed01.contains(s)) {
                                selectedRedList.remove(nameRed);
                                myToast("前区拖码已经存在号码" + redBalllist.get(position));
                                return;
                            }
                        }
                    }

                    // A fifth banker is taken back out. Unlike the clash case, control falls
                    // through, so the grid and total still refresh.
                    if (selectedRedList.size() > 4) {
                        selectedRedList.remove(nameRed);
                        myToast("前区最多选择4个胆码");
                    }
                }
                mRedAdapter.notifyDataSetChanged();
                onSelectedChanged();
            }
        });

        // 点击前区拖码
        mRedGridTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same toggle as the banker grid, but there is no upper limit on drag picks, and
                // the clash check runs in both modes.
                String nameRedTwo = redBalllist.get(position);

                List<String> listRed02 = new ArrayList<String>();
                if (selectedRedListTwo.contains(nameRedTwo)) {
                    selectedRedListTwo.remove(nameRedTwo);
                } else {
                    selectedRedListTwo.add(nameRedTwo);
                }

                if (selectedRedListTwo != null) {
                    for (String s : selectedRedListTwo) {
                        listRed02.add(s);
                    }
                }
                // On a clash the tapped drag number is removed, but there is no return, so the
                // adapter and total below still update. The toast fires once for each banker found
                // in the snapshot.
                if (selectedRedList != null) {
                    for (String s : selectedRedList) {
                        if (listRed02.contains(s)) {
                            selectedRedListTwo.remove(nameRedTwo);
                            myToast("前区胆码已经存在号码" + redBalllist.get(position));
                        }
                    }
                }
                mRedAdapterTwo.notifyDataSetChanged();
                onSelectedChanged();
            }
        });

        // 点击蓝球胆码
        mBlueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String nameBlue = blueBalllist.get(position);

                // The blue handlers repeat the red pattern for the back area. Here the banker
                // limit is 1, and going over it returns early without a refresh.
                List<String> listBlue01 = new ArrayList<String>();
                if (selectedBlueList.contains(nameBlue)) {
                    selectedBlueList.remove(nameBlue);
                } else {
                    selectedBlueList.add(nameBlue);
                }

                if (myAction == 1) {
                    if (selectedBlueList != null) {
                        for (String s : selectedBlueList) {
                            listBlue01.add(s);
                        }
                    }
                    if (selectedBlueListTwo != null) {
                        for (String s : selectedBlueListTwo) {
                            if (listBlue01.contains(s)) {
                                selectedBlueList.remove(nameBlue);
                                myToast("后区拖码已经存在号码" + blueBalllist.get(position));
                                return;
                            }
                        }
                    }

                    // A second back banker is removed at once, so selectedBlueList holds at most
                    // one entry in this mode.
                    if (selectedBlueList.size() > 1) {
                        selectedBlueList.remove(nameBlue);
                        myToast("后区最多选择1个胆码");
                        return;
                    }
                }
                mBlueAdapter.notifyDataSetChanged();
                onSelectedChanged();
            }
        });

        // 点击蓝球拖码
        mBlueGridTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Drag picks for the back area. Any back number already picked as a banker is
                // refused here.
                String nameBlue = blueBalllist.get(position);

                List<String> listBlue02 = new ArrayList<String>();
                if (selectedBlueListTwo.contains(nameBlue)) {
                    selectedBlueListTwo.remove(nameBlue);
                } else {
                    selectedBlueListTwo.add(nameBlue);
                }

                if (selectedBlueListTwo != null) {
                    for (String s : selectedBlueListTwo) {
                        listBlue02.add(s);
                    }
                }
                if (selectedBlueList != null) {
                    for (String s : selectedBlueList) {
                        if (listBlue02.contains(s)) {
                            selectedBlueListTwo.remove(nameBlue);
                            myToast("后区胆码已经存在号码" + blueBalllist.get(position));
                        }
                    }
                }

                mBlueAdapterTwo.notifyDataSetChanged();
                onSelectedChanged();
            }
        });
    }

    // 号码改变触发
    private void onSelectedChanged() {
        // Computes the bet count from the current lists, then the price and the button state.
        // Every path that changes a selection ends here.
        int betnum = 0;
        if (myAction == 0) {
            // Plain mode counts every 5-of-front times 2-of-back combination. For example, 6 front
            // and 3 back picks give C(6,5)*C(3,2) = 6*3 = 18 bets, or 36 yuan.
            if (selectedBlueList.size() >= 2 && selectedRedList.size() >= 5) {
                // 前区选5个，后区选2个
                betnum = combination(selectedRedList.size(), 5)
                        * combination(selectedBlueList.size(), 2);
            }
        } else {
            int red_dan_ball = selectedRedList.size();//前区胆码
            int red_tuo_ball = selectedRedListTwo.size();//前区拖码
            int blue_dan_ball = selectedBlueList.size();//后区胆码
            int blue_tuo_ball = selectedBlueListTwo.size();//后区拖码
            int beforeNumber = red_dan_ball + red_tuo_ball;// 前区胆码与拖码合计至少6个
            // Any broken rule gives 0 bets and a disabled button. The rules are 1–4 front bankers,
            // at least 2 front drags, at least 6 front numbers in total, at least 2 back drags and
            // at most 1 back banker.
            if (red_dan_ball < 1 || red_dan_ball > 4 || red_tuo_ball < 2
                    || beforeNumber < 6 ||blue_tuo_ball < 2 || blue_dan_ball > 1 ) {
                betnum = 0;
            } else {
                // 注数为前区拖码中选（5-胆码数）*后区拖码中选（2-胆码数）
                betnum = combination(red_tuo_ball, 5 - red_dan_ball)
                        * combination(blue_tuo_ball, 2 - blue_dan_ball);
            }
        }
        // The label shows the count and the price, e.g. "共18注 36元". The confirm button is enabled
        // and turned white only when the count is positive.
        currBetMoney = betnum * 2;
        tvDaletouMoney.setText("共" + betnum + "注 " + currBetMoney + "元");
        if (betnum > 0) {
            btnDaletouSure.setEnabled(true);
            btnDaletouSure.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnDaletouSure.setEnabled(false);
            btnDaletouSure.setTextColor(getResources().getColor(R.color.salmon));
        }
    }

    private void initAdapter() {
        // Single digits get a leading zero ("07"). The random pickers and the text built in
        // onClick use the same two-digit form, so contains() on the selected lists matches.
        for (int i = 1; i <= 35; i++) {
            if (i < 10)
                redBalllist.add("0" + i);
            else
                redBalllist.add("" + i);
        }

        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                blueBalllist.add("0" + i);
            } else {
                blueBalllist.add("" + i);
            }
        }
        // Each area's two adapters share the same labels but take different selected lists, so
        // banker and drag highlights are drawn apart.
        mRedAdapter = new RedBallAdapter(redBalllist, selectedRedList, context);
        mRedGrid.setAdapter(mRedAdapter);
        mRedAdapterTwo = new RedBallAdapter(redBalllist, selectedRedListTwo, context);
        mRedGridTwo.setAdapter(mRedAdapterTwo);
        mBlueAdapter = new BlueBallAdapter(blueBalllist, selectedBlueList, context);
        mBlueGrid.setAdapter(mBlueAdapter);
        mBlueAdapterTwo = new BlueBallAdapter(blueBalllist, selectedBlueListTwo, context);
        mBlueGridTwo.setAdapter(mBlueAdapterTwo);
    }

    @Override
    public void onResume() {
        // Fetches the issue on every resume, not just the first. refreshScreen redraws the grids,
        // which clearData, called after launching the confirm screen, does not do.
        getData(licenseId);
        refreshScreen();
        super.onResume();
    }

    public void onClick(View v) {
        if (v == btnDaletouPausered) {
            // Replaces the current front picks with redNumber random ones. The back picks stay as
            // they are.
            getMachineSelectionRed(redNumber);
        } else if (v == btnDaletouPauseblue) {
            getMachineSelectionBlue(blueNumber);
        } else if (v == btnDaletouSure) {
            // The 20000 yuan cap is checked before either mode's own checks. It uses the amount
            // last computed by onSelectedChanged.
            if (currBetMoney > 20000) {
                myToast("单注投注额不能超￥20000元！");
            } else if (myAction == 0) {
                // The count is checked again here rather than trusting the button state.
                if (selectedBlueList.size() >= 2 && selectedRedList.size() >= 5) {
                    // 把List中的元素转为string
                    StringBuffer sb = new StringBuffer();

                    // Labels are parsed to ints so they sort by value, then padded back to two
                    // digits. For example, front picks "12","03","07","21","30" and back picks
                    // "11","02" give "03,07,12,21,30+02,11".
                    int[] a = new int[selectedRedList.size()];
                    for (int j = 0; j < selectedRedList.size(); j++) {
                        a[j] = Integer.parseInt(selectedRedList.get(j));
                    }
                    bubbleSort(a);
                    // 排序后的前区号码以逗号拼接
                    for (int k = 0; k < a.length; k++) {
                        if (a[k] < 10)
                            sb.append("0" + a[k]);
                        else
                            sb.append("" + a[k]);

                        if (k < a.length - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append("+");
                    int[] b = new int[selectedBlueList.size()];
                    for (int j = 0; j < selectedBlueList.size(); j++) {
                        b[j] = Integer.parseInt(selectedBlueList.get(j));
                    }
                    bubbleSort(b);
                    for (int k = 0; k < b.length; k++) {
                        if (b[k] < 10)
                            sb.append("0" + b[k]);
                        else
                            sb.append("" + b[k]);

                        if (k < b.length - 1) {
                            sb.append(",");
                        }
                    }
                    // Only the key travels to the confirm screen in the intent; the text itself is
                    // stored in LocalConfig under that key.
                    LocalConfig.insert("dlt_putong", sb.toString());

                    Intent intent = new Intent(context, ConfirmBettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("issue", issue);
                    bundle.putString("stopDate", mStopDate);
                    bundle.putString("title", "大乐透普通");
                    bundle.putString("key", "dlt_putong");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Clears the picks after the confirm screen has been started. The grids are
                    // redrawn by refreshScreen when this screen resumes.
                    clearData();
                } else {
                    myToast("前区至少5个号，后区至少2个号");
                }
            } else if (myAction == 1) {

                // The checks run in order and only the first failing rule is shown. The upper
                // limits on bankers are already enforced by the grid handlers.
                if (selectedRedList.size() < 1) {
                    myToast("前区胆码至少选择1个,至多选择4个");
                } else if (selectedRedListTwo.size() < 2) {
                    myToast("前区至少选择2个拖码");
                } else if (selectedBlueListTwo.size() < 2) {
                    myToast("后区至少选择2个拖码");
                } else if (selectedRedList.size() + selectedRedListTwo.size() < 6) {
                    myToast("前区胆码与拖码至少选择6个");
                } else {
                    // Builds "(front bankers),front drags+(back banker),back drags". For example,
                    // bankers 05,09 with drags 01,12,20,33 and back banker 03 with drags 07,10
                    // give "(05,09),01,12,20,33+(03),07,10".
                    StringBuffer sb = new StringBuffer();

                    sb.append("(");
                    int[] a = new int[selectedRedList.size()];
                    for (int j = 0; j < selectedRedList.size(); j++) {
                        a[j] = Integer.parseInt(selectedRedList.get(j));
                    }
                    bubbleSort(a);
                    // 排序后的前区胆码以逗号拼接
                    for (int k = 0; k < a.length; k++) {
                        if (a[k] < 10)
                            sb.append("0" + a[k]);
                        else
                            sb.append("" + a[k]);

                        if (k < a.length - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append("),");
                    int[] b = new int[selectedRedListTwo.size()];
                    for (int j = 0; j < selectedRedListTwo.size(); j++) {
                        b[j] = Integer.parseInt(selectedRedListTwo.get(j));
                    }
                    bubbleSort(b);
                    for (int k = 0; k < b.length; k++) {
                        if (b[k] < 10)
                            sb.append("0" + b[k]);
                        else
                            sb.append("" + b[k]);
                        if (k < b.length - 1) {
                            sb.append(",");
                        }
                    }

                    sb.append("+");
                    // 后区胆码
                    if (selectedBlueList.size() > 0) {
                        sb.append("(");
                        int[] c = new int[selectedBlueList.size()];
                        for (int j = 0; j < selectedBlueList.size(); j++) {
                            c[j] = Integer.parseInt(selectedBlueList.get(j));
                        }
                        bubbleSort(c);
                        for (int k = 0; k < c.length; k++) {
                            if (c[k] < 10)
                                sb.append("0" + c[k]);
                            else
                                sb.append("" + c[k]);
                            if (k < c.length - 1) {
                                sb.append(",");
                            }
                        }
                        sb.append("),");
                    }
                    // 后区拖码
                    int[] d = new int[selectedBlueListTwo.size()];
                    for (int j = 0; j < selectedBlueListTwo.size(); j++) {
                        d[j] = Integer.parseInt(selectedBlueListTwo.get(j));
                    }
                    bubbleSort(d);
                    for (int k = 0; k < d.length; k++) {
                        if (d[k] < 10)
                            sb.append("0" + d[k]);
                        else
                            sb.append("" + d[k]);
                        if (k < d.length - 1) {
                            sb.append(",");
                        }
                    }

                    // Stored under the banker/drag key, which is passed on as "key" just as in
                    // plain mode.
                    LocalConfig.insert("dlt_dantuo", sb.toString());

                    Intent intent = new Intent(context, ConfirmBettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("issue", issue);
                    bundle.putString("stopDate", mStopDate);
                    bundle.putString("title", "大乐透胆拖");
                    bundle.putString("key", "dlt_dantuo");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    clearData();
                }
            }
        } else if (v == llDaletouClean) {
            // Empties all four lists, resets the total and then redraws every grid.
            clearData();
            refreshScreen();
        }
    }

    /**
     * Resets the total label and disables the button through onSelectedChanged. It does not touch
     * the adapters, so callers that need the grids redrawn follow it with refreshScreen.
     */
    private void clearData() {
        selectedBlueList.clear();
        selectedBlueListTwo.clear();
        selectedRedList.clear();
        selectedRedListTwo.clear();
        onSelectedChanged();
    }

    // 刷新操作
    private void refreshScreen() {
        // Redraws all four grids from their selected lists, whichever mode is active.
        mBlueAdapter.notifyDataSetChanged();
        mBlueAdapterTwo.notifyDataSetChanged();
        mRedAdapter.notifyDataSetChanged();
        mRedAdapterTwo.notifyDataSetChanged();
    }

    public void onDestroy() {
        // Both modes' carts go, so neither outlives the screen.
        LocalConfig.delBuyList("dlt_putong");
        LocalConfig.delBuyList("dlt_dantuo");
        super.onDestroy();
    }

    /**
     * Header actions: ACTION_EXPAND opens the mode list, ACTION_RETRACT closes it, and ACTION_BACK
     * leaves the screen. Mode list actions: ACTION_DISMISS calls expandOrRetract on the header,
     * while 0 and 1 pick the mode, which also indexes DALETOU_MODES for the title.
     */
    public void onAction(Object owner, int action) {
        if (owner == mHeader) {
            if (action == MatchHeaderView.ACTION_EXPAND) {
                // 模式选择
                mModeView.show();
            } else if (action == MatchHeaderView.ACTION_RETRACT) {
                mModeView.dismiss();
            } else if (action == MatchHeaderView.ACTION_BACK) {
                finish();
            }
        } else if (owner == mModeView) {
            if (action == ModeSelectView.ACTION_DISMISS) {
                mHeader.expandOrRetract();
            } else {
                // Choosing a mode, even the current one, clears every pick and switches the hint
                // rows through dltPutong or dltTuodan.
                if (action == 0) {
                    myAction = 0;
                    dltPutong();
                } else if (action == 1) {
                    myAction = 1;
                    dltTuodan();
                }
                // Title and shake icon follow the new mode, as they do in initViews.
                mHeader.setTitle(DALETOU_MODES[myAction]);
                if (myAction == 0) {
                    mShake.setVisibility(View.VISIBLE);
                } else {
                    mShake.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Plain mode shows the random-pick rows and hides the drag label rows.
     */
    private void dltPutong() {
        clearData();
        refreshScreen();
        llPauseFive.setVisibility(View.VISIBLE);
        llPauseTwo.setVisibility(View.VISIBLE);
        llTextBlueTwo.setVisibility(View.GONE);
        llTextRedTwo.setVisibility(View.GONE);
        tvTextRed.setText("请至少选择5个前区号码");
        tvTextBlue.setText("请至少选择2个后区号码");
    }

    /**
     * Banker/drag mode hides the random-pick rows and shows the drag label rows. The hint texts
     * give the limits enforced by the grid handlers.
     */
    private void dltTuodan() {
        clearData();
        refreshScreen();
        llPauseFive.setVisibility(View.GONE);
        llPauseTwo.setVisibility(View.GONE);
        llTextBlueTwo.setVisibility(View.VISIBLE);
        llTextRedTwo.setVisibility(View.VISIBLE);
        tvTextRed.setText("前区-胆码[选择1-4个号码]");
        tvTextRedTwo.setText("前区-拖码[至少选择2个号码]");
        tvTextBlue.setText("后区-胆码[最多选择1个号码]");
        tvTextBlueTwo.setText("后区-拖码[至少选择2个号码]");
    }

    public void getData(String licenseId) {
        // The progress dialog is hidden in both the failure and success callbacks.
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", licenseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(this, "/lottery/lottery_match", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String rawJsonData,
                                  Map<String, Object> errorResponse) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String rawJsonResponse,
                                  Map<String, Object> response) {
                hideProgressDialog();
                if (response != null) {
                    // A state of "0" carries the issue data. "200" deletes the stored token and
                    // opens the login screen. Any other state only shows the server message.
                    if (response.get("state").toString().equals("0")) {
                        String data = response.get("data").toString();
                        Map<String, Object> map = converter.convertStringToMap(data);
                        tvDaletouDate.setText("第" + map.get("issue") + "期  ");
                        String stopDate = String.valueOf(map.get("stopDate"));
                        // Keeps the text from index 5 up to, but not including, the last colon.
                        // For a value shaped like "YYYY-MM-DD hh:mm:ss" this gives "MM-DD hh:mm".
                        // The value must contain a colon after index 5, or substring throws.
                        TvDaletouTime.setText(stopDate.substring(5, stopDate.lastIndexOf(":")) + "截止");
                        issue = String.valueOf(map.get("issue"));// 期号
                        // The same trimmed text, with 截止 appended, is kept for the confirm screen.
                        mStopDate = stopDate.substring(5, stopDate.lastIndexOf(":")) + "截止";
                    } else if (response.get("state").toString().equals("200")) {
                        myToast(response.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(DaLeTouActivity.this);
                    } else {
                        myToast(response.get("message").toString());
                    }
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData,
                                                        boolean isFailure) throws Throwable {
                // The body carries the data object as an escaped JSON string, which is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }
        });
    }

    /**
     * 组合运算
     */
    public int combination(int n, int m) {
        // Returns 0 when fewer items than picks exist, and 1 when m is 0. Otherwise it multiplies
        // m falling factors of n and divides by m!. For example, C(6,5): 6*5*4*3*2=720, 720/120=6.
        // The numerator stays within int for n up to 35 and m up to 5, e.g. 35*34*33*32*31 =
        // 38955840.
        if (n < m) {
            return 0;
        } else {
            int result = 1;
            int denominator = 1;
            for (int i = m; i >= 1; i--) {
                result *= n;
                denominator *= m;
                n--;
                m--;
            }
            return result / denominator;
        }

    }

    /**
     * 号码排序
     */
    public void bubbleSort(int[] numbers) {
        // Sorts ascending in place by comparing each slot with every later slot and swapping when
        // the later one is smaller. For example, [12,3,7] becomes [3,12,7] and then [3,7,12].
        int temp;
        int size = numbers.length;
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (numbers[i] > numbers[j]) {
                    temp = numbers[i];
                    numbers[i] = numbers[j];
                    numbers[j] = temp;
                }
            }
        }
    }

    // 前区机选
    private void getMachineSelectionRed(int number) {
        // Clears the front picks first, then draws until the list holds number distinct labels;
        // repeated draws are skipped. The spinner limits number to 18, well below the 35 labels,
        // so the loop ends.
        selectedRedList.clear();
        Random rand = new Random();
        /*
         * nextInt() % N 可能为负数，Math.abs 取绝对值后为 0 到 N-1，加 1 后为 1 到 N
         */
        while (selectedRedList.size() < number) {
            int smallNum = 0;
            // Produces a value from 1 to 35. Values under 10 are padded to match the grid labels.
            Integer result = new Integer(Math.abs(rand.nextInt() % 35) + 1);
            if (result < 10) {
                smallNum = result;
                if (!selectedRedList.contains("0" + smallNum)) {
                    selectedRedList.add("0" + smallNum);
                }
            } else {
                if (!selectedRedList.contains(result.toString())) {
                    selectedRedList.add(result.toString());
                }
            }
        }
        mRedAdapter.notifyDataSetChanged();
        onSelectedChanged();
    }

    // 后区机选
    private void getMachineSelectionBlue(int number) {
        // Same scheme for the back area. The spinner caps number at 12, exactly the count of back
        // labels, so even the largest choice can be met.
        selectedBlueList.clear();

        Random rand = new Random();
        /*
         * nextInt() % N 可能为负数，Math.abs 取绝对值后为 0 到 N-1，加 1 后为 1 到 N
         */
        while (selectedBlueList.size() < number) {
            int smallNum = 0;
            Integer result = new Integer(Math.abs(rand.nextInt() % 12) + 1);
            if (result < 10) {
                smallNum = result;
                if (!selectedBlueList.contains("0" + smallNum)) {
                    selectedBlueList.add("0" + smallNum);
                }
            } else {
                if (!selectedBlueList.contains(result.toString())) {
                    selectedBlueList.add(result.toString());
                }
            }
        }
        mBlueAdapter.notifyDataSetChanged();
        onSelectedChanged();
    }

    @Override
    public void shaken() {
        // Shaking works only in plain mode. It vibrates for 200 ms and always draws 5 front and 2
        // back numbers, whatever the spinners are set to.
        if (myAction == 0) {
            vibrator.vibrate(200);
            getMachineSelectionRed(5);
            getMachineSelectionBlue(2);
        }
    }

    @Override
    protected String getClassName() {
        // Returns the runtime class name, so a subclass would report its own name.
        return this.getClass().getName();
    }
}
