/*
 * Drives a betting screen for an 11-ball lottery: the player picks balls 01 to 11 in one, two or
 * three grid rows according to a play mode, sees the bet count and cost, and sends a bet code on
 * to a confirmation screen. The mode index myAction picks entries from the parallel label, title
 * and description arrays. It also decides the row layout in onActionChanged, the bet count in
 * onSelectedChanged, the code format in onClick and the random pick in getMachineSelection. Three
 * selection lists are shared by the row click handlers and the grid adapters, which read them
 * live, so edits are followed by notifyDataSetChanged and onSelectedChanged. While the screen is
 * resumed, a timer posts getData to the UI thread every minute, and the server state it stores
 * decides whether a bet may be confirmed.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.ShakeBaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.LocalConfig;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.FiveElevenModeSelectView;
import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.MyGridView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupTopMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the confirm and clear controls, and ActionListener for events
 * from both the header and the mode selector, which onAction tells apart by owner.
 */
public class FiveOutOfElevenActivity extends ShakeBaseActivity implements OnClickListener, ActionListener {
    private MatchHeaderView mHeader;
    private FiveElevenModeSelectView mModeView;
    private View mLineOneSection;
    private View mLineTwoSection;
    private View mLineThreeSection;
    private MyGridView mLineOne;
    private MyGridView mLineTwo;
    private MyGridView mLineThree;
    private ImageView mShake;
    private TextView tvIssue;
    private TextView tvTime;
    private TextView tvDescription;
    private TextView tvLineOne;
    private TextView tvLineTwo;
    private BallAdapter mAdapterOne;
    private BallAdapter mAdapterTwo;
    private BallAdapter mAdapterThree;
    /**
     * The eleven labels "01" to "11", filled once in initAdapter and shared by all three adapters;
     * a grid position maps to a ball through this list.
     */
    private ArrayList<String> ballList = new ArrayList<String>();
    private TextView mLineOneRule;
    private TextView mLineTwoRule;
    /**
     * Most balls allowed in row one; -1 means no cap. Only the banker modes set it, to one less
     * than the balls a bet needs, e.g. mode 13 gives 13 % 12 % 7 + 1 = 2.
     */
    private int mLineOneLimit = -1;
    /**
     * Selections per row, as zero-padded labels. The adapters hold references to these exact
     * lists, so they are cleared and refilled but never replaced. The click handlers keep a ball
     * in at most one row at a time.
     */
    private ArrayList<String> selectedLineOne = new ArrayList<String>();
    private ArrayList<String> selectedLineTwo = new ArrayList<String>();
    private ArrayList<String> selectedLineThree = new ArrayList<String>();
    private TextView tvDaletouMoney;
    private Button btnDaletouSure;
    LinearLayout llDaletouClean;
    private String licenseId = "";
    private String issue = "";
    private String issueo = "";
    /**
     * Last state and message from the match request; a bet is only passed on while the state is
     * "0", and "200" sends the user to log in.
     */
    private String mStatus;
    private String mMessage;
    /**
     * Cut-off text shown beside the issue and forwarded to the confirmation screen.
     */
    private String mStopDate = "";
    /**
     * Bet code from the launching intent, rows split by "|" and balls by ","; null when none was
     * given.
     */
    private String mBetCode = "";
    /**
     * Current mode index, 0 to 20, into the parallel label, title and description arrays; 12 and
     * above are banker-and-drag modes.
     */
    private int myAction = 0;
    /**
     * Cost of the current selection, 2 per bet.
     */
    private int currBetMoney = 0;
    private String mtvDescription = "";

    /**
     * Rule text for the drag row in every banker mode.
     */
    private static final String FIVE_ELEVEN_TUO_RULE = "至少选1个，最多10个";
    /**
     * Labels for the mode picker. Entries 12 to 20 repeat earlier labels, so a label check such as
     * the 前二组选 test in getMachineSelection matches both a plain mode and its banker variant.
     */
    private static final String[] FIVE_ELEVEN_MODES = new String[]{"任二", "任三", "任四", "任五", "任六", "任七", "任八", "前一直选", "前二直选",
            "前二组选", "前三直选", "前三组选", "任二", "任三", "任四", "任五", "任六", "任七", "任八", "前二组选", "前三组选"};

    /**
     * Header titles, also sent as the bet type to the confirmation screen; same indexes as the
     * labels.
     */
    private static final String[] FIVE_ELEVEN_TITLE = new String[]{"任二", "任三", "任四", "任五", "任六", "任七", "任八", "前一直选", "前二直选",
            "前二组选", "前三直选", "前三组选", "任二胆拖", "任三胆拖", "任四胆拖", "任五胆拖", "任六胆拖", "任七胆拖", "任八胆拖", "前二组选胆拖", "前三组选胆拖"};

    /**
     * Description shown for each mode and forwarded with the bet; same 21 indexes.
     */
    private static final String[] FIVE_ELEVEN_DESC = new String[]{"从11个号码中任选2个号码。1/5.5的中奖机会，奖金6元。",
            "从11个号码中任选3个号码。1/16.5的中奖机会，奖金19元。",
            "从11个号码中任选4个号码，1/66的中奖机会，奖金78元。",
            "从11个号码中任选5个号码，1/462的中奖机会，奖金540元。",
            "从11个号码中任选6个号码，1/77的中奖机会，奖金90元。",
            "从11个号码中任选7个号码，1/22的中奖机会，奖金26元。",
            "从11个号码中任选8个号码，1/8.25的中奖机会，奖金9元。",
            "从11个号码中任选1个号码。1/11的中奖机会，奖金13元。",
            "每行各选1个号码。1/110的中奖机会，奖金130元。",
            "从11个号码中任选2个号码，与开奖号码前两位号码一致，即中奖65元。",
            "每行各选1个号码。1/990的中奖机会，奖金1,170元。",
            "任选3个号码组成一注有效注。1/165的中奖机会，奖金195元。",
            "从11个号码中任选2个号码。1/5.5的中奖机会，奖金6元。",
            "从11个号码中任选3个号码。1/16.5的中奖机会，奖金19元。",
            "从11个号码中任选4个号码，1/66的中奖机会，奖金78元。",
            "从11个号码中任选5个号码，1/462的中奖机会，奖金540元。",
            "从11个号码中任选6个号码，1/77的中奖机会，奖金90元。",
            "从11个号码中任选7个号码，1/22的中奖机会，奖金26元。",
            "从11个号码中任选8个号码，1/8.25的中奖机会，奖金9元。",
            "从11个号码中任选2个号码，与开奖号码前两位号码一致，即中奖65元。",
            "任选3个号码组成一注有效注。1/165的中奖机会，奖金195元。"};

    /**
     * Rule text for the banker row, indexed by myAction % 12 for modes 12 to 20, hence nine
     * entries.
     */
    private static final String[] FIVE_ELEVEN_DAN_RULE = new String[]{"请选1个",
            "至少选1个，最多2个", "至少选1个，最多3个",
            "至少选1个，最多4个", "至少选1个，最多5个",
            "至少选1个，最多6个", "至少选1个，最多7个", "请选1个", "至少选1个，最多2个"};
    /**
     * One Timer for the screen's lifetime: a new task is scheduled on each resume and cancelled on
     * pause, and the timer itself is cancelled in onDestroy.
     */
    private Timer mRefreshTimer;
    private TimerTask mRefreshTimerTask;

    /**
     * Runs getData at once and then every 60 seconds. The timer thread only posts to the UI
     * thread, since getData touches views and the progress dialog.
     */
    private void startRefreshTimer() {
        mRefreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getData(licenseId);
                    }
                });
            }
        };
        mRefreshTimer.schedule(mRefreshTimerTask, 0L, 60000);
    }

    /**
     * Stops only the current task, leaving the timer usable for the next startRefreshTimer.
     */
    private void cancelRefreshTimer() {
        if (mRefreshTimerTask != null) {
            mRefreshTimerTask.cancel();
        }
    }

    /**
     * Ends the timer for good; no task can be scheduled on it afterwards.
     */
    private void destroyRefreshTimer() {
        if (mRefreshTimerTask != null) {
            mRefreshTimerTask.cancel();
        }
        mRefreshTimer.cancel();
    }

    /**
     * Turns mBetCode into row selections. Example: "01,05|07" puts 01 and 05 in row one and 07 in
     * row two; empty tokens are skipped and segments past the third are ignored. The rows are
     * cleared first, and the count and grids are refreshed at the end.
     */
    public void prepareNumbersFromParam() {
        selectedLineOne.clear();
        selectedLineTwo.clear();
        selectedLineThree.clear();
        // An empty or missing code leaves all rows cleared.
        if (mBetCode == null || mBetCode.length() <= 0) {
            return;
        }
        String[] lines = mBetCode.split("\\|");
        for (int i = 0; i < lines.length; i++) {
            if (i == 0) {
                String[] num = lines[i].split(",");
                for (int j = 0; j < num.length; j++) {
                    if (num[j].length() > 0)
                        selectedLineOne.add(num[j]);
                }
            } else if (i == 1) {
                String[] num = lines[i].split(",");
                for (int j = 0; j < num.length; j++) {
                    if (num[j].length() > 0)
                        selectedLineTwo.add(num[j]);
                }
            } else if (i == 2) {
                String[] num = lines[i].split(",");
                for (int j = 0; j < num.length; j++) {
                    if (num[j].length() > 0)
                        selectedLineThree.add(num[j]);
                }
            }
        }
        onSelectedChanged();
        refreshScreen();
    }

    /**
     * Reuses the screen for a new request. The id is replaced even without a bet code; with one,
     * the mode (3 if absent) is applied first, because onActionChanged clears the rows, and then
     * the code fills them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        licenseId = intent.getStringExtra("id");
        mBetCode = intent.getStringExtra("betcode");
        if (mBetCode != null) {
            onActionChanged(intent.getIntExtra("mode", 3));
            prepareNumbersFromParam();
        }
    }

    /**
     * Reads the id, bet code and mode from the launching intent, then builds views, listeners and
     * adapters before applying the mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_fiveeleven);
        MobclickAgent.onEvent(context, "analyze_game_display", "11选5");

        // Created before the id check, so onDestroy can still cancel it when the screen closes
        // straight away.
        mRefreshTimer = new Timer();

        licenseId = getIntent().getStringExtra("id");
        // Without an id there is nothing to request, so the screen closes before any view is set
        // up.
        if (licenseId == null || licenseId.length() == 0) {
            finish();
            Notice.show("licenseId 无效");
            return;
        }
        mBetCode = getIntent().getStringExtra("betcode");
        // Mode defaults to 3 when the intent carries none.
        myAction = getIntent().getIntExtra("mode", 3);
        initViews();
        addListener();
        initAdapter();
        // onActionChanged sets up the rows for the mode and clears all selections, so it must run
        // before prepareNumbersFromParam fills them in.
        onActionChanged(myAction);
        if (mBetCode != null) {
            prepareNumbersFromParam();
        }
    }

    /**
     * Binds views and sets the first header title and description from myAction, so myAction must
     * already be read from the intent.
     */
    private void initViews() {
        mHeader = (MatchHeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(FIVE_ELEVEN_TITLE[myAction]);
        mHeader.setActionListener(this);

        // Ids 211 and 2101 get a menu with a chart entry and the chase list; other ids get only a
        // chase list link.
        if (licenseId.equals("211") || licenseId.equals("2101")) {
            mHeader.showRightIcon(R.drawable.icon_menu, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String[] value = new String[]{"走势图", "我的追号"};
                    List<String> data = Arrays.asList(value);
                    new PopupTopMenu(context, -1).setData(data).setActionListener(new ActionListener() {
                        @Override
                        public void onAction(Object owner, int action) {
                            // Item 0 opens the chart for the current mode; the other item opens
                            // the chase list.
                            if (action == 0) {
                                FiveOutOfElevenChartActivity.action_main(context, licenseId, myAction);
                            } else {
                                ChaseNumberListActivity.action_main(context, licenseId);
                            }
                        }
                    }).show();
                }
            });
        } else {
            mHeader.showRightText("我的追号", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChaseNumberListActivity.action_main(context, licenseId);
                }
            });
        }

        // The mode picker is built here and shown or dismissed through the header's actions in
        // onAction.
        mModeView = new FiveElevenModeSelectView(context);
        mModeView.setItems(FIVE_ELEVEN_MODES, myAction);
        mModeView.setActionListener(this);

        tvIssue = (TextView) findViewById(R.id.tv_issue);
        tvTime = (TextView) findViewById(R.id.tv_end_time);
        mShake = (ImageView) findViewById(R.id.id_shake);

        tvDescription = (TextView) findViewById(R.id.id_description);
        tvDescription.setText(FIVE_ELEVEN_DESC[myAction]);
        // Kept separately so the text can be forwarded to the confirmation screen.
        mtvDescription = FIVE_ELEVEN_DESC[myAction];

        tvLineOne = (TextView) findViewById(R.id.id_line_one_description);
        tvLineTwo = (TextView) findViewById(R.id.id_line_two_description);

        llDaletouClean = (LinearLayout) findViewById(R.id.ll_daletou_clean);
        tvDaletouMoney = (TextView) findViewById(R.id.tv_daletou_money);
        btnDaletouSure = (Button) findViewById(R.id.btn_daletou_sure);
        // Confirm starts disabled; onSelectedChanged enables it once the selection makes at least
        // one bet.
        btnDaletouSure.setEnabled(false);
        btnDaletouSure.setTextColor(getResources().getColor(R.color.salmon));

        mLineOneSection = findViewById(R.id.id_line_one_section);
        mLineTwoSection = findViewById(R.id.id_line_two_section);
        mLineThreeSection = findViewById(R.id.id_line_three_section);

        mLineOne = (MyGridView) findViewById(R.id.id_line_one);
        mLineTwo = (MyGridView) findViewById(R.id.id_line_two);
        mLineThree = (MyGridView) findViewById(R.id.id_line_three);

        mLineOneRule = (TextView) findViewById(R.id.id_line_one_rules);
        mLineTwoRule = (TextView) findViewById(R.id.id_line_two_rules);
    }

    private void addListener() {
        btnDaletouSure.setOnClickListener(this);
        llDaletouClean.setOnClickListener(this);
        // Row one click: toggles a ball. In banker modes a new ball is refused once the row holds
        // mLineOneLimit balls, while removing a ball is always allowed.
        mLineOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ball = ballList.get(position);
                if (mLineOneLimit > 0) {
                    if (selectedLineOne.size() >= mLineOneLimit
                            && !selectedLineOne.contains(ball)) {
                        Notice.show("胆码最多"
                                + selectedLineOne.size() + "个");
                        return;
                    }
                }
                if (selectedLineOne.contains(ball)) {
                    selectedLineOne.remove(ball);
                } else {
                    // Moving a ball into this row takes it out of whichever other row held it,
                    // keeping each ball in one row; only that row's grid needs redrawing.
                    selectedLineOne.add(ball);
                    if (selectedLineTwo.contains(ball)) {
                        selectedLineTwo.remove(ball);
                        mAdapterTwo.notifyDataSetChanged();
                    } else if (selectedLineThree.contains(ball)) {
                        selectedLineThree.remove(ball);
                        mAdapterThree.notifyDataSetChanged();
                    }
                }
                mAdapterOne.notifyDataSetChanged();
                onSelectedChanged();
            }
        });

        // Row two click: the same toggle and one-row rule as row one, but with no cap.
        mLineTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ball = ballList.get(position);
                if (selectedLineTwo.contains(ball)) {
                    selectedLineTwo.remove(ball);
                } else {
                    selectedLineTwo.add(ball);
                    if (selectedLineOne.contains(ball)) {

                        selectedLineOne.remove(ball);
                        mAdapterOne.notifyDataSetChanged();
                    } else if (selectedLineThree.contains(ball)) {
                        selectedLineThree.remove(ball);
                        mAdapterThree.notifyDataSetChanged();
                    }
                }
                mAdapterTwo.notifyDataSetChanged();
                onSelectedChanged();
            }
        });

        // Row three click: the same toggle and one-row rule; this row is only visible in 前三直选.
        mLineThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ball = ballList.get(position);
                if (selectedLineThree.contains(ball)) {
                    selectedLineThree.remove(ball);
                } else {
                    selectedLineThree.add(ball);
                    if (selectedLineOne.contains(ball)) {
                        selectedLineOne.remove(ball);
                        mAdapterOne.notifyDataSetChanged();
                    } else if (selectedLineTwo.contains(ball)) {
                        selectedLineTwo.remove(ball);
                        mAdapterTwo.notifyDataSetChanged();
                    }
                }
                mAdapterThree.notifyDataSetChanged();
                onSelectedChanged();
            }
        });
    }

    /**
     * Counts the bets the rows make for myAction, then shows count and cost and enables confirm
     * only for a positive count. Modes 0 to 6 choose myAction + 2 balls from row one, so mode 3
     * with 7 balls gives C(7,5) = 21 bets costing 42; modes 8 and 10 multiply the row sizes; 9 and
     * 11 choose 2 and 3 from row one.
     */
    private void onSelectedChanged() {
        int betnum = 0;
        if (myAction == 0) {
            betnum = combination(selectedLineOne.size(), 2);
        } else if (myAction == 1) {
            betnum = combination(selectedLineOne.size(), 3);
        } else if (myAction == 2) {
            betnum = combination(selectedLineOne.size(), 4);
        } else if (myAction == 3) {
            betnum = combination(selectedLineOne.size(), 5);
        } else if (myAction == 4) {
            betnum = combination(selectedLineOne.size(), 6);
        } else if (myAction == 5) {
            betnum = combination(selectedLineOne.size(), 7);
        } else if (myAction == 6) {
            betnum = combination(selectedLineOne.size(), 8);
        } else if (myAction == 7) {
            betnum = selectedLineOne.size();
        } else if (myAction == 8) {
            betnum = selectedLineOne.size() * selectedLineTwo.size();
        } else if (myAction == 9) {
            betnum = combination(selectedLineOne.size(), 2);
        } else if (myAction == 10) {
            betnum = selectedLineOne.size() * selectedLineTwo.size() * selectedLineThree.size();
        } else if (myAction == 11) {
            betnum = combination(selectedLineOne.size(), 3);
        } else if (myAction >= 12) {
            // Banker modes: mode % 7 + 2 is the number of balls a bet needs, 2 to 8 for modes 12
            // to 18, then 2 and 3 for 19 and 20. Each bet is all the bankers plus otherCount
            // drags; e.g. mode 13 with banker 03 and drags 01, 05, 09 gives C(3,2) = 3 bets.
            int mode = myAction % 12;
            int selectCount = mode % 7 + 2;
            int otherCount = selectCount - selectedLineOne.size();
            // No banker, or too few balls in total, makes no bet.
            if (selectedLineOne.size() <= 0 || (selectedLineOne.size() + selectedLineTwo.size()) < selectCount) {
                betnum = 0;
            } else {
                betnum = combination(selectedLineTwo.size(), otherCount);
                // A count of exactly one is shown as zero, so confirm stays disabled; e.g. mode 13
                // with banker 03 and drags 01, 05 gives C(2,2) = 1, shown as 0.
                if (betnum == 1) {
                    betnum = 0;
                }
            }
        }
        // Each bet costs 2.
        currBetMoney = betnum * 2;
        tvDaletouMoney.setText("共" + betnum + "注" + " " + currBetMoney + "元");
        if (betnum > 0) {
            btnDaletouSure.setEnabled(true);
            btnDaletouSure.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnDaletouSure.setEnabled(false);
            btnDaletouSure.setTextColor(getResources().getColor(R.color.salmon));
        }

    }

    /**
     * Fills ballList with 01 to 11 and gives each row an adapter over the same labels but its own
     * selection list. It runs once; a second call would append eleven more labels.
     */
    private void initAdapter() {
        for (int i = 1; i <= 11; i++) {
            ballList.add((i < 10 ? "0" : "") + i);
        }
        mAdapterOne = new BallAdapter(ballList, selectedLineOne, context);
        mLineOne.setAdapter(mAdapterOne);
        mAdapterTwo = new BallAdapter(ballList, selectedLineTwo, context);
        mLineTwo.setAdapter(mAdapterTwo);
        mAdapterThree = new BallAdapter(ballList, selectedLineThree, context);
        mLineThree.setAdapter(mAdapterThree);
    }

    /**
     * The timer's zero delay makes each resume fetch the issue at once; refreshScreen redraws rows
     * changed while away, such as the clear after a confirmed bet.
     */
    @Override
    public void onResume() {
        startRefreshTimer();
        refreshScreen();
        super.onResume();
    }

    /**
     * Stops periodic fetching while the screen is hidden; onResume schedules a fresh task.
     */
    @Override
    protected void onPause() {
        cancelRefreshTimer();
        super.onPause();
    }

    /**
     * Sorts the labels numerically and joins them zero-padded with commas, e.g. 07, 02, 11 gives
     * "02,07,11". The final substring drops the trailing comma, so the list must not be empty.
     */
    private String getBetCode(ArrayList<String> data) {
        String result = "";
        int[] sorted = new int[data.size()];
        for (int j = 0; j < data.size(); j++) {
            sorted[j] = Integer.parseInt(data.get(j));
        }
        bubbleSort(sorted);
        for (int k = 0; k < sorted.length; k++) {
            result += (sorted[k] < 10 ? "0" : "") + sorted[k] + ",";
        }
        return result.substring(0, result.length() - 1);
    }

    @Override
    public void onClick(View v) {
        // Confirm: a cost over 20000 is refused. Otherwise the rows become one code: mode 8 gives
        // "a|b", mode 10 "a|b|c", banker modes put the bankers in brackets before the drags, e.g.
        // "(03)01,05", and other modes use row one only.
        if (v == btnDaletouSure) {
            if (currBetMoney > 20000) {
                myToast("单注投注额不能超￥20000元！");
            } else {
                String result = "";
                if (myAction == 8) {
                    result = getBetCode(selectedLineOne);
                    result += "|";
                    result += getBetCode(selectedLineTwo);
                } else if (myAction == 10) {
                    result = getBetCode(selectedLineOne);
                    result += "|";
                    result += getBetCode(selectedLineTwo);
                    result += "|";
                    result += getBetCode(selectedLineThree);
                } else if (myAction >= 12) {
                    result = "(" + getBetCode(selectedLineOne) + ")";
                    result += getBetCode(selectedLineTwo);
                } else {
                    result = getBetCode(selectedLineOne);
                }
                // The bet only goes on when the last fetch returned state "0". The code is stored
                // under the key 11xuan5, the confirmation screen gets that key plus the issue,
                // cut-off and mode details, and the rows are then cleared.
                if (!TextUtils.isEmpty(mStatus) && mStatus.equals("0")) {
                    LocalConfig.insert("11xuan5", result);
                    Intent intent = new Intent(context, ConfirmBettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("issue", issue);
                    bundle.putString("issueo", issueo);
                    bundle.putString("stopDate", mStopDate);
                    bundle.putString("title", "11选5");
                    bundle.putString("key", "11xuan5");
                    bundle.putString("licenseId", licenseId);
                    bundle.putString("tvDescription", mtvDescription);
                    bundle.putString("type", FIVE_ELEVEN_TITLE[myAction]);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    clearData();
                } else {
                    // Otherwise the server message is shown, and state "200" also deletes the
                    // token and opens login. Before the first reply both fields are null, so the
                    // tap does nothing.
                    if (!TextUtils.isEmpty(mMessage)) {
                        myToast(mMessage);
                    }
                    if (!TextUtils.isEmpty(mStatus) && mStatus.equals("200")) {
                        Config.delToken();
                        LoginNewActivity.action_main(this);
                    }
                }
            }
        } else if (v == llDaletouClean) {
            // Clear control: empties all rows and redraws them, since clearData alone only updates
            // the count.
            clearData();
            refreshScreen();
        }
    }

    /**
     * Empties the rows and resets the count and the confirm button without redrawing the grids;
     * callers that stay on screen follow with refreshScreen.
     */
    private void clearData() {
        selectedLineOne.clear();
        selectedLineTwo.clear();
        selectedLineThree.clear();
        onSelectedChanged();
    }

    private void refreshScreen() {
        mAdapterThree.notifyDataSetChanged();
        mAdapterOne.notifyDataSetChanged();
        mAdapterTwo.notifyDataSetChanged();
    }

    /**
     * Removes the stored bet code for this game and stops the timer.
     */
    @Override
    public void onDestroy() {
        LocalConfig.delBuyList("11xuan5");
        destroyRefreshTimer();
        super.onDestroy();
    }

    /**
     * Header events open or close the mode view or leave the screen. Any other mode view action is
     * taken as a mode index, and picking the current mode again changes nothing, so the selections
     * survive.
     */
    @Override
    public void onAction(Object owner, int action) {
        if (owner == mHeader) {
            if (action == MatchHeaderView.ACTION_EXPAND) {
                mModeView.show();
            } else if (action == MatchHeaderView.ACTION_RETRACT) {
                mModeView.dismiss();
            } else if (action == MatchHeaderView.ACTION_BACK) {
                finish();
            }
        } else if (owner == mModeView) {
            // ACTION_DISMISS from the mode view toggles the header instead of choosing a mode.
            if (action == FiveElevenModeSelectView.ACTION_DISMISS) {
                mHeader.expandOrRetract();
            } else {
                if (action != myAction) {
                    onActionChanged(action);
                }
            }
        }
    }

    /**
     * Applies a mode: resets every row, label, rule and the shake icon to the single-row default,
     * then opens what the mode needs, and finally drops the stored bet code and clears all rows.
     * Callers therefore fill rows only after this.
     */
    private void onActionChanged(int action) {
        myAction = action;
        // For ids 211 and 2101 the header menu is hidden in banker modes.
        if (licenseId.equals("211") || licenseId.equals("2101")) {
            if (action >= 12) {
                mHeader.hideRight();
            } else {
                mHeader.showRight();
            }
        }
        mHeader.setTitle(FIVE_ELEVEN_TITLE[myAction]);
        tvDescription.setText(FIVE_ELEVEN_DESC[myAction]);
        mtvDescription = FIVE_ELEVEN_DESC[myAction];
        tvLineOne.setText(R.string.xuan_hao);
        tvLineTwo.setText(R.string.qian_er);
        mLineTwoSection.setVisibility(View.GONE);
        mLineThreeSection.setVisibility(View.GONE);
        mLineOneRule.setVisibility(View.GONE);
        mLineTwoRule.setVisibility(View.GONE);
        mShake.setVisibility(View.VISIBLE);
        mLineOneLimit = -1;
        // Banker modes use row one for bankers and row two for drags, and hide the shake icon, so
        // shaking does nothing. They cap bankers one below the balls a bet needs, e.g. mode 19
        // gives 7 % 7 + 1 = 1.
        if (myAction >= 12) {
            mLineOneRule.setVisibility(View.VISIBLE);
            mLineOneRule.setText(FIVE_ELEVEN_DAN_RULE[myAction % 12]);
            mLineTwoRule.setVisibility(View.VISIBLE);
            mLineTwoRule.setText(FIVE_ELEVEN_TUO_RULE);

            tvLineOne.setText("胆码");
            tvLineTwo.setText("拖码");
            mLineTwoSection.setVisibility(View.VISIBLE);
            mShake.setVisibility(View.GONE);
            mLineOneLimit = myAction % 12 % 7 + 1;
        } else if (FIVE_ELEVEN_MODES[myAction].equals("前二直选")) {
            tvLineOne.setText(R.string.qian_yi);

            mLineTwoSection.setVisibility(View.VISIBLE);
        } else if (FIVE_ELEVEN_MODES[myAction].equals("前三直选")) {
            tvLineOne.setText(R.string.qian_yi);
            mLineTwoSection.setVisibility(View.VISIBLE);
            mLineThreeSection.setVisibility(View.VISIBLE);
        }
        LocalConfig.delBuyList("11xuan5");
        clearData();
        refreshScreen();
    }

    /**
     * Asks the server for the current issue of this lottery type. On state "0" it shows the issue
     * and cut-off and keeps issue and issueo for the confirmation screen; every reply stores its
     * state and message for onClick. A failure only hides the progress dialog and keeps the
     * previous values.
     */
    public void getData(String licenseId) {
        showProgressDialog();
        MyLog.d("FiveOutOfElevenActivity", "FiveOutOfElevenActivity:" + licenseId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", licenseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(this, "/lottery/lottery_match", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                hideProgressDialog();
                if (response != null) {
                    // Concatenation turns the state into text whatever type the parser gave, and a
                    // missing state becomes "null".
                    String status = response.get("state") + "";
                    MyLog.d("FiveOutOfElevenActivity", "status:" + status);
                    mStatus = status;
                    mMessage = response.get("message").toString();
                    if (status.equals("0")) {
                        String data = response.get("data").toString();
                        Map<String, Object> tempdata = converter.convertStringToMap(data);
                        // String.valueOf turns a missing field into the text "null", not null.
                        String newIssue = String.valueOf(tempdata.get("issue"));
                        String newIssueo = String.valueOf(tempdata.get("issueo"));
                        if (newIssue != null && newIssue.length() > 0) {
                            tvIssue.setText("第" + newIssue + "期  ");
                        } else {
                            newIssue = "";
                        }
                        String stopDate = String.valueOf(tempdata.get("stopDate"));
                        // The shown cut-off drops the first five characters and everything from
                        // the last colon on, then adds 截止.
                        if (stopDate != null && stopDate.length() > 5) {
                            mStopDate = stopDate.substring(5, stopDate.lastIndexOf(":")) + "截止";
                        } else {
                            mStopDate = "";
                        }
                        tvTime.setText(mStopDate);
                        // A notice announces a new issue only when one was already known, so the
                        // first fetch after opening is silent.
                        String lastIssue = issue;
                        issue = newIssue;
                        issueo = newIssueo;
                        if (lastIssue != null && lastIssue.length() > 0 && !lastIssue.equals(issue)) {
                            Notice.show("期次已更新为" + issue);
                        }
                    } else if (!status.equals("200") && status.equals("404")) {
                        String msg = response.get("message").toString();
                        if (msg != null && msg.length() != 0) {
                        }
                    }
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("FiveOutOfElevenActivity", "rawJsonData:" + rawJsonData);
                // An object sent as an escaped string, such as "data":"{\"a\":1}", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }
        });
    }

    /**
     * C(n, m) as the product of m falling terms from n over m!, e.g. C(5,2): k = 5·4 = 20, j = 2·1
     * = 2, result 10. With n at most 11 the product stays within int; n < m gives 0 and m = 0
     * gives 1.
     */
    public int combination(int n, int m) {
        if (n < m)
            return 0;
        int k = 1;
        int j = 1;
        for (int i = m; i >= 1; i--) {
            k *= n;
            j *= m;
            n--;
            m--;
        }
        return k / j;
    }

    /**
     * Sorts ascending in place: for each position i it swaps in any later smaller value, so
     * position i ends with the smallest remaining one. E.g. 7, 2, 11 becomes 2, 7, 11 after the
     * first swap.
     */
    public void bubbleSort(int[] numbers) {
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

    /**
     * Draws distinct zero-padded labels from 01 to 11 until count are collected, retrying
     * duplicates. The absolute remainder is 0 to 10, so adding one gives 1 to 11. A count above 11
     * would never end; callers here ask for 1 to 8.
     */
    public ArrayList<String> getRandom(int count) {
        Random rand = new Random();
        ArrayList<String> ret = new ArrayList<>();
        while (ret.size() < count) {
            Integer result = new Integer(Math.abs(rand.nextInt() % 11) + 1);
            String str;
            if (result < 10) {
                str = "0" + result;
            } else {
                str = result + "";
            }
            if (!ret.contains(str)) {
                ret.add(str);
            }
        }
        return ret;
    }

    /**
     * Replaces the rows with a random pick sized for the plain mode. The direct modes take one
     * draw of distinct balls and spread it across rows, so each ball stays in one row; the others
     * put the whole draw in row one.
     */
    private void getMachineSelection() {
        selectedLineOne.clear();
        selectedLineTwo.clear();
        selectedLineThree.clear();
        Random rand = new Random();
        if (FIVE_ELEVEN_MODES[myAction].equals("前二直选")) {
            ArrayList<String> result = getRandom(2);
            selectedLineOne.add(result.get(0));
            selectedLineTwo.add(result.get(1));
            mAdapterTwo.notifyDataSetChanged();
        } else if (FIVE_ELEVEN_MODES[myAction].equals("前三直选")) {
            ArrayList<String> result = getRandom(3);
            selectedLineOne.add(result.get(0));
            selectedLineTwo.add(result.get(1));
            selectedLineThree.add(result.get(2));
            mAdapterTwo.notifyDataSetChanged();
            mAdapterThree.notifyDataSetChanged();
        } else {
            int number;
            if (FIVE_ELEVEN_MODES[myAction].equals("前一直选")) {
                number = 1;
            } else if (FIVE_ELEVEN_MODES[myAction].equals("前二组选")) {
                number = 2;
            } else if (FIVE_ELEVEN_MODES[myAction].equals("前三组选")) {
                number = 3;
            } else {
                // The remaining modes are 0 to 6, which need myAction + 2 balls; banker modes
                // never get here because their shake icon is hidden.
                number = myAction + 2;
            }
            ArrayList<String> temp = getRandom(number);
            for (String t : temp) {
                selectedLineOne.add(t);
            }
        }
        mAdapterOne.notifyDataSetChanged();
        onSelectedChanged();
    }

    @Override
    public void shaken() {
        // The icon's visibility serves as the mode check, since onActionChanged hides it for
        // banker modes.
        if (mShake.getVisibility() == View.VISIBLE) {
            vibrator.vibrate(200);
            getMachineSelection();
        }
    }

    /**
     * Draws the eleven balls of one row and marks those in its selection list. It reads the list
     * at draw time, so the activity edits the list and then calls notifyDataSetChanged.
     */
    public class BallAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<String> DataList;
        private ArrayList<String> selectedList;
        private Context context;

        public BallAdapter(ArrayList<String> mList,
                           ArrayList<String> list, Context context) {
            this.context = context;
            this.DataList = mList;
            this.selectedList = list;
            inflater = LayoutInflater.from(context);
        }

        public BallAdapter(String string, ArrayList<Integer> selectedList, Context mContext) {
        }

        @Override
        public int getCount() {
            return DataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the label; the click handlers look labels up in ballList
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Cells are reused through a holder for the text view, and both colours are set on
            // every call so a reused cell never keeps another ball's state.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ball_grid_item, null);
                viewholder = new ViewHolder();
                viewholder.text = (TextView) convertView.findViewById(R.id.Init_ball);
                viewholder.text.setBackgroundResource(R.drawable.icon_ball_red);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            if (selectedList.contains(DataList.get(position))) {
                viewholder.text.setBackgroundResource(R.drawable.icon_ball_red);
                viewholder.text.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewholder.text.setBackgroundResource(R.drawable.icon_ball_white);
                viewholder.text.setTextColor(context.getResources().getColor(R.color.red));
            }
            viewholder.text.setText(DataList.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView text;
        }

    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
