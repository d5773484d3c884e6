/*
 * Builds and submits a multi-period chase plan for one selected bet. onCreate reads the bet, draw
 * and prize details from the intent extras. reviceChase then picks, for each period, a multiple
 * that meets the target in mTvWinMoney, and stores the multiples in positionBetList and the
 * running costs in positionList, which the inner Adapter shows as rows. Editing a row's multiple
 * sets revicechase to false and calls reviceChaseBet, which recomputes costs from the stored
 * multiples and writes the worst rate or profit back into mTvWinMoney. The revise dialog sets
 * revicechase back to true and reruns reviceChase. The confirm button first fetches the current
 * draw through getFiveElevenData and only then calls Submit, which expands the start issue into an
 * issue list and hands it to SubmitAssistant together with the multiples.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.comm.SubmitAssistant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.LocalConfig;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.ChaseNumberDialog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PlusMinusView;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.widget.ActionListenerChase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the details icon and the revise, numbers and confirm
 * buttons; onClick tells them apart by comparing view identity.
 */
public class ChaseNumberActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout llZhuihaoContent;
    private ImageView mIconZhuihaoTrue;
    private ImageView mIconZhuihaoFalse;
    private TextView tvZhuihaoStop;
    private ImageView mIconZhuihaoContent;
    private EditText mEditIssue;
    private TextView mTvWinMoney;
    private Button mBtnRevise;
    private ListView mListView;
    private TextView mMoneyNum;
    private String mtvDescription;
    private Button mBtnCathecticNumber;
    private Button mBtnSure;

    private TextView tvConfirmbetDate;
    private TextView tvConfirmbetIssue;
    private String issue;
    private String zhu;
    /**
     * Cost of one bet at multiple 1. The default of 2 is replaced by the "onceMoney" extra
     * whenever extras exist; a period costs onceMoney times its multiple.
     */
    private int onceMoney = 2;

    private String key;
    private String number;
    public int multiple = 1;
    /**
     * Starting multiple for every period in reviceChase. It is 1 until the revise dialog supplies
     * another value.
     */
    public int betDailog = 1;

    private String licenseIdFiveEleven;
    private String betCode = "";
    private String typeFiveEleven;
    private String money;
    private TextView tvIssueShu;
    private Adapter mAdapter;

    private HeaderView header;

    private ActionListener mListener;
    private PopupDialog mPopupDialog;
    private ChaseNumberDialog mChaseNumberDialog;
    public PlusMinusView mChaseNumber11;

    /**
     * Prize for one bet at multiple 1, derived from the description in onCreate. A period's profit
     * is its multiple times bonus1 minus the cumulative cost up to that period.
     */
    private int bonus1;
    private int winRate;
    private Bundle bundle;
    public int j = 0;
    private int totalBetnum1 = 1;
    private String licenseId = "";
    private String title;
    static String mPreviousStr="";
    public static final int ACTION_INPUT = 1;
    private String bonus;
    public String issueo = "";
    private SubmitAssistant mSubmitAssistant;
    private ActionListenerChase mListenerChase;
    /**
     * While true, reviceChase derives the multiples from the target text. Row edits set it to
     * false, and the revise dialog sets it back to true.
     */
    private boolean revicechase = true;

    /**
     * Number of chase periods. It is the adapter's row count and the loop bound in Submit,
     * reviceChase and reviceChaseBet, and reviceChase lowers it when a target cannot be reached.
     */
    private int data = 10;
    /**
     * Cumulative cost up to and including each period, indexed by period; the adapter and the
     * total label read it by row index.
     */
    ArrayList<Integer> positionList = new ArrayList<>();
    /**
     * Multiple per period, written by reviceChase and by row edits, and read by the rows,
     * reviceChaseBet and Submit.
     */
    ArrayList<Integer> positionBetList = new ArrayList<>();
    /**
     * Per-period profits, inserted by reviceChaseBet and used to find the lowest profit.
     */
    ArrayList<Integer> positionWinList = new ArrayList<>();
    /**
     * Per-period rates in percent, inserted by reviceChaseBet and used to find the lowest rate.
     */
    ArrayList<Integer> positionRateList = new ArrayList<>();
    /**
     * Running minimum in reviceChaseBet. It is reset to 10000 after each full pass and on every
     * row edit.
     */
    private int zuidiValue;
    private String winRateText;

    /**
     * Cumulative cost of the row currently being bound in getView.
     */
    private int getViewTempAccount = 0;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chase_number);

        initView();
        addListener();

        // Without extras, issue, description and bonus1 stay unset and refreshData builds nothing.
        bundle = getIntent().getExtras();
        if(bundle != null){
            issue = bundle.getString("issue");
            issueo = bundle.getString("issueo");
            title = bundle.getString("title");
            zhu = bundle.getString("zhu");
            onceMoney = bundle.getInt("onceMoney");
            multiple = bundle.getInt("multiple");
            mtvDescription = bundle.getString("tvDescription");
            // The same key is read again in refreshData into betCode, so both hold the stored
            // selection.
            number = LocalConfig.readBuyList(bundle.getString("key"));
            licenseIdFiveEleven = bundle.getString("licenseId",""); //彩种id
            typeFiveEleven = bundle.getString("type","");
            tvConfirmbetDate.setText(bundle.getString("stopDate"));
            tvConfirmbetIssue.setText("第"+issue+"期  ");

            // The checks run in order: 65 if the text mentions 前两位号码, else 1170 if it contains
            // 990, else the integer between the first 金 and the first 元. For example, "奖金540元"
            // gives 540, and parseInt throws when that span is not a plain number.
            if(mtvDescription.contains("前两位号码")){
                bonus1 = 65;
            }else {
                if(mtvDescription.contains("990")){
                    bonus1 = 1170;
                }else {
                    bonus = mtvDescription.substring(mtvDescription.indexOf("金")+1,mtvDescription.indexOf("元"));
                    bonus1 = Integer.parseInt(bonus);
                }
            }
        }
        // The box shows the default of 10 periods before the first plan is built.
        mEditIssue.setText(String.valueOf(data));
        refreshData();

    }

    private void initView(){
        header = (HeaderView)findViewById(R.id.id_header);
        header.setTitle("智能追号");

        tvConfirmbetDate = (TextView)findViewById(R.id.tv_confirmbet_date);
        tvConfirmbetIssue = (TextView)findViewById(R.id.tv_confirmbet_issue);

        llZhuihaoContent = (RelativeLayout) findViewById(R.id.id_ll_zhuihao_content);
        mIconZhuihaoTrue = (ImageView) findViewById(R.id.icon_zhuihao_true);
        mIconZhuihaoFalse = (ImageView)findViewById(R.id.icon_zhuihao_false);
        tvZhuihaoStop = (TextView)findViewById(R.id.tv_zhuihao_stop);
        mIconZhuihaoContent = (ImageView)findViewById(R.id.icon_zhuihao_content);
        mEditIssue = (EditText)findViewById(R.id.id_edit);
        mTvWinMoney = (TextView)findViewById(R.id.tv_win_money);
        mBtnRevise = (Button)findViewById(R.id.btn_revise);
        mListView = (ListView) findViewById(R.id.lv_chase_number);
        mBtnCathecticNumber = (Button) findViewById(R.id.btn_cathectic_number);
        tvIssueShu = (TextView) findViewById(R.id.tv_chase_issue);
        mMoneyNum = (TextView)findViewById(R.id.tv_chase_money);
        mBtnSure = (Button)findViewById(R.id.btn_sure);

        tvIssueShu.setText("追"+data+"期");
        // The period box cannot be focused or typed into, so the count changes only through the
        // revise dialog or when reviceChase cuts a plan short.
        mEditIssue.setFocusable(false);
        mEditIssue.setFocusableInTouchMode(false);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * Stores the listener and returns this activity so calls can be chained.
     */
    public ChaseNumberActivity setActionListener(ActionListener listener){
        mListener = listener;
        return ChaseNumberActivity.this;
    }

    /**
     * 添加监听事件
     */
    private void addListener(){
        mIconZhuihaoContent.setOnClickListener(this);
        mBtnRevise.setOnClickListener(this);
        mBtnCathecticNumber.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        // The two icons work as one toggle: clicking one hides it and shows the other. Submit
        // sends isAdd = 1 when the "true" icon is the visible one.
        mIconZhuihaoTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIconZhuihaoTrue.setVisibility(View.GONE);
                mIconZhuihaoFalse.setVisibility(View.VISIBLE);
            }
        });
        mIconZhuihaoFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIconZhuihaoTrue.setVisibility(View.VISIBLE);
                mIconZhuihaoFalse.setVisibility(View.GONE);
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void refreshData(){

        // The adapter is created before reviceChase because reviceChase ends by notifying
        // mAdapter, and getView needs positionList to be filled.
        if(bundle != null){
            betCode = LocalConfig.readBuyList(bundle.getString("key"));
            mAdapter = new Adapter(ChaseNumberActivity.this);
            mListView.setAdapter(mAdapter);
        reviceChase();
        }
    }


    /**
     * 监听点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v == mIconZhuihaoContent){
            zhuihaoDetails();
        } else if(v == mBtnRevise){
            reviceChaseNumber();
        } else if(v == mBtnCathecticNumber){
            numberDetails();
        } else if(v == mBtnSure){
            // Confirm does not submit directly: it first refreshes the current issue from the
            // server, and the response decides whether Submit runs.
            getFiveElevenData(licenseIdFiveEleven);
        }
    }

    private void reviceChaseNumber(){
        // The current target text is passed to the dialog as its starting value.
        String text = mTvWinMoney.getText().toString();
        mChaseNumberDialog = new ChaseNumberDialog(context).setCancelButtonEnabled().
                            setReviseChaseNumber(text).setOnClickListener(new ChaseNumberDialog.PriorityListener() {
                @Override
                public void refreshPriorityUI(int periodCount,int startMultiple,String targetText) {
                    // Returning to target mode makes reviceChase recompute every multiple, which
                    // discards any per-row edits.
                    revicechase = true;

                    mEditIssue.setText(periodCount + "");
                    // periodCount is the new period count and startMultiple the starting
                    // multiple. A non-null targetText replaces the target text parsed by
                    // reviceChase.
                    data = periodCount;
                    tvIssueShu.setText("追"+periodCount+"期");
                    betDailog = startMultiple;

                    if(targetText != null){
                        mTvWinMoney.setText(targetText);
                    }
                    reviceChase();

                }
            }).setButtonText("取消", "生成方案").show();
    }

    /**
     * Shows the stored numbers, play type and zhu in a popup that the button dismisses.
     */
    private void numberDetails() {
        mPopupDialog = new PopupDialog(context).setTitle(R.string.chasenumber).
                setChaseNumber(number,typeFiveEleven,zhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupDialog.isDismiss();
            }
        }).show();

    }

    /**
     * Shows the fixed chase explanation text in a popup that the button dismisses.
     */
    private void zhuihaoDetails() {
        mPopupDialog = new PopupDialog(context).setTitle(R.string.zhuihao).
                setMessage(R.string.zhuihaoContent).setZhuihaoDetails().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupDialog.isDismiss();
            }
        }).show();
    }

    /**
     * 获取期次和截止时间
     * @param licenseId
     */
    public void getFiveElevenData(String licenseId){
        // The progress dialog shown here is hidden in both the failure and the success callback.
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("type",licenseId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        HttpUtil.post(ChaseNumberActivity.this,"/lottery/lottery_match",jsonObject,new BaseJsonHttpResponseHandler<Map<String,Object>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String rawJsonData, Map<String, Object> errorResponse) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                hideProgressDialog();

                if(response != null){
                    if (response.get("state").toString().equals("0")) { //成功
                        String data = response.get("data").toString();
                        Map<String,Object> map = converter.convertStringToMap(data);
                        // The previously known issue is kept so that a change of draw can be
                        // detected after the server reply.
                        String lastIssue = ChaseNumberActivity.this.issue;
                        ChaseNumberActivity.this.issue = map.get("issue") == null ? "" : String.valueOf(map.get("issue"));
                        String stopDate = String.valueOf(map.get("stopDate"));

                        // Drops the first five characters and everything from the last colon on,
                        // then appends 截止. For example, "yyyy-MM-dd HH:mm:ss" becomes "MM-dd
                        // HH:mm截止".
                        if (stopDate != null && stopDate.length() > 5){
                            stopDate = stopDate.substring(5,stopDate.lastIndexOf(":"))+"截止";
                        }
                        tvConfirmbetDate.setText(stopDate);
                        tvConfirmbetIssue.setText("第"+ChaseNumberActivity.this.issue+"期  ");

                        // With no earlier issue, or an unchanged one, Submit runs at once.
                        // Otherwise the user must confirm the new issue in a popup before Submit
                        // runs.
                        if(lastIssue== null || lastIssue.length() == 0 || lastIssue.equals(ChaseNumberActivity.this.issue)){
                            Submit();
                        }else {
                            new PopupDialog(ChaseNumberActivity.this).setTitle(R.string.tips).setMessage("期次已更新为 \n"+"第"+ ChaseNumberActivity.this.issue+"期\n是否继续？").
                                    setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Submit();
                                        }
                                    }).setCancelButtonEnabled().show();
                        }
                    } else if (response.get("state").toString().equals("200")) { //重新登录
                        // For this state the stored token is deleted before the login screen
                        // opens.
                        myToast(response.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(ChaseNumberActivity.this);
                    } else if(response.get("state").toString().equals("404")){
                        // An empty message falls back to a default text. The popup cannot be
                        // cancelled, so its button, which opens MainActivity, is the only way on;
                        // any other state only hides the progress dialog.
                        String msg = response.get("message").toString();
                        if (msg==null || msg.length()==0) {
                            msg = "当前不在销售时间";
                        }
                        new PopupDialog(context).setTitle(R.string.tips).
                                setMessage(msg).setCancelable(false).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MainActivity.action_main(context);
                            }
                        }).show();
                    }
                }


            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An object sent as an escaped string, such as "data":"{\"a\":1}", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }
        });
    }

    public void Submit(){
        // Each precondition shows a toast and returns early, so nothing is sent without a
        // selection, an issue and at least one period.
        if (StringUtil.isBlank(betCode)) {
            myToast("请选号投注！");
            return;
        }

        if (StringUtil.isBlank(issue)) {
            myToast("当前期次错误！");
            return;
        }
        if (data <= 0) {
            myToast("无法完成您的追号方案");
            return;
        }
        mSubmitAssistant = new SubmitAssistant(context);
        int isAdd;
        // isAdd is derived from the toggle icons set up in addListener.
        if(mIconZhuihaoTrue.getVisibility() == View.VISIBLE){
            isAdd = 1;
        }else {
            isAdd = 0;
        }

        // The total comes from the label getView writes as "共X元". For example, "共120元" gives 120;
        // if parsing fails, payMoney stays 0.
        money = mMoneyNum.getText().toString();
        money = money.substring(money.indexOf('共')+1,money.indexOf('元'));
        double payMoney = 0;
        try{
            payMoney = Double.parseDouble(money);
        }catch (Exception e){
        }
        // issueo is the day's last draw number, compared with the two-digit sequence at the end
        // of the issue.
        int lastIssueInt = Integer.parseInt(issueo);
        StringBuilder issueStr = new StringBuilder();
        StringBuilder multipleStr = new StringBuilder();

        // The issue is split into a date prefix (all but the last two characters) and a two-digit
        // sequence number.
        String issueTmpIntStr = issue.substring(issue.length()-2,issue.length());
        int issueInt = Integer.parseInt(issueTmpIntStr);

        String issueDateStr = issue.substring(0,issue.length()-2);

        int j = 0;
        // Builds one issue per period. Passing issueo rolls the prefix over to the next day and
        // restarts the sequence at 1: with prefix D, start sequence 83, issueo 84 and 3 periods,
        // the result is D83, D84, then the next day's prefix followed by 01.
        for(int i = 0;i < data;i++){
            if(issueInt + j > lastIssueInt){
                StringBuilder sb = new StringBuilder(issueDateStr);
                // The prefix is read as yyMMdd. Inserting dashes at positions 2 and 5 gives
                // yy-MM-dd for SimpleDateFormat, and the dashes are stripped again after one day
                // is added.
                sb.insert(2,"-");
                sb.insert(5,"-");
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
                try {
                    Date date = sdf.parse(sb.toString());
                    Calendar rightNow = Calendar.getInstance();
                    rightNow.setTime(date);
                    rightNow.add(Calendar.DAY_OF_YEAR,1);
                    Date nextDay = rightNow.getTime();
                    String reStr = sdf.format(nextDay);

                    issueDateStr = reStr.replace("-","");
                    j = 0;
                    issueInt = 1;
                }catch (ParseException e){
                    // If parsing fails, the prefix, j and issueInt are left unchanged, so the
                    // sequence keeps climbing past issueo.
                    e.printStackTrace();
                    System.out.println(e.getMessage());
                }
            }
                // Sequence numbers below 10 are zero-padded so every issue keeps two trailing
                // digits.
                if(issueInt + j < 10){
                    issueStr.append(issueDateStr+"0"+String.valueOf(issueInt+j)+",");
                }else {
                    issueStr.append(issueDateStr+String.valueOf(issueInt+j)+",");
                }

                    // Reads the multiple for period i, so positionBetList must hold at least data
                    // entries.
                    multipleStr.append(String.valueOf(positionBetList.get(i))+",");

            j ++;
        }

        // Both lists were built with a trailing comma, which is cut off here; data is at least 1
        // at this point, so neither string is empty.
        String allIssues = String.valueOf(data);
        String issuesDesc = issueStr.toString();
        issuesDesc = issuesDesc.substring(0, issuesDesc.length() - 1);
        String multDesc = multipleStr.toString();
        multDesc = multDesc.substring(0, multDesc.length() - 1);

        // totalBetnum1 keeps its initial value of 1, since nothing in this class assigns it again.
        mSubmitAssistant.submitChaseNumber(licenseIdFiveEleven,betCode, Integer.parseInt(getChaseFiveElevenCodeType()),totalBetnum1,payMoney,allIssues,issuesDesc,multDesc,isAdd);
    }

    //获取追号玩法类型码
    private String getChaseFiveElevenCodeType(){
        // Maps the play name to the numeric code sent with the order. For example, 任五 gives 5 and
        // 前二组选 gives 10; any unlisted name, including the default "", gives 0.
        int number = 0;
        if (typeFiveEleven.equals("前一直选")){
            number = 1;
        } else if(typeFiveEleven.equals("前二直选")){
            number = 9;
        } else if(typeFiveEleven.equals("前二组选")){
            number = 10;
        } else if(typeFiveEleven.equals("前三直选")){
            number = 11;
        } else if(typeFiveEleven.equals("前三组选")){
            number = 12;
        } else if(typeFiveEleven.equals("任二")){
            number = 2;
        } else if(typeFiveEleven.equals("任三")){
            number = 3;
        } else if(typeFiveEleven.equals("任四")){
            number = 4;
        } else if(typeFiveEleven.equals("任五")){
            number = 5;
        } else if(typeFiveEleven.equals("任六")){
            number = 6;
        } else if(typeFiveEleven.equals("任七")){
            number = 7;
        } else if(typeFiveEleven.equals("任八")){
            number = 8;
        }
        return String.valueOf(number);
    }


    /**
     * For each period, starts at betDailog and raises the multiple one step at a time until the
     * period meets the target parsed from mTvWinMoney. It records the multiple in positionBetList
     * and the cumulative cost in positionList, then refreshes the rows.
     */
    public void reviceChase(){
        positionBetList.clear();
        positionList.clear();
        int tempAccount = 0;
        for (int i = 0;i < data;i ++){
            // The cost carries over between periods, so later periods need higher multiples to
            // keep the same rate or profit.
            tempAccount += onceMoney*betDailog;
            int n ;
            int m;
            n = betDailog*bonus1 - tempAccount;
            m = tempAccount;
            // Profit n and cost m are computed at the starting multiple, and the rate is truncated
            // to a whole percent; winRateText keeps the last period's value.
            winRate = (int)(100.0*n/m);
            int roundedRate = Math.round(winRate);
            winRateText = roundedRate+"%";
            if(revicechase){
                String text = mTvWinMoney.getText().toString();
                // Rate target, parsed between 率 and %. Example with bonus1 65, onceMoney 2, a
                // prior cost of 60 and a target of 50: the period starts at cost 62, profit 3 and
                // rate 4%. Raising the multiple to 2 gives cost 64, profit 66 and rate 103%, so 2
                // is stored.
                if(text.contains("%")){
                    String rateText = text.substring(text.indexOf("率")+1,text.indexOf("%"));
                    int targetRate = Integer.parseInt(rateText);
                    int valuebet = betDailog;
                    // The multiple rises by one until the rate reaches the target. Each step adds
                    // onceMoney to the running cost. That cost carries into
                    // later periods.
                    while (targetRate > Math.round(winRate = (int)(100.0*n/m))){
                        // A multiple above 10001 is never tried. Reaching that point ends the plan
                        // at period i, shows a popup and stops the search for this period.
                        if(valuebet <= 10000){
                            valuebet ++;
                            tempAccount += onceMoney;
                            n = valuebet*bonus1 - tempAccount;
                            m = tempAccount;
                        }else {
                            // Setting data to i also ends the outer loop after this pass, and the
                            // adapter then shows only the first i rows.
                            data = i;
                            mEditIssue.setText(i + "");
                            tvIssueShu.setText("追"+i+"期");
                            mPopupDialog = new PopupDialog(context).setTitle(R.string.tips)
                                    .setMessage(R.string.revicechasetishi)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mPopupDialog.isDismiss();
                                        }
                                    }).show();
                            break;
                        }
                    }
                    // Every period that has a target gets exactly one entry; text with neither %
                    // nor 元 adds nothing to either list.
                    positionBetList.add(valuebet);
                    positionList.add(i,tempAccount);
                }
                // Profit target, parsed between the first 利 and 元. Example with bonus1 65,
                // onceMoney 2 and a target of 100: the first period starts at profit 63, and
                // multiple 2 gives cost 4 and profit 126, so 2 is stored.
                if(text.contains("元")){
                    int targetWinMoney = Integer.parseInt(text.substring(text.indexOf("利")+1,text.indexOf("元")));
                    int valuebet = betDailog;
                    while (targetWinMoney > n){
                        if(valuebet <= 10000){
                            valuebet ++;
                            tempAccount += onceMoney;
                            n = valuebet*bonus1 - tempAccount;
                        }else {
                            data = i;
                            mEditIssue.setText(i + "");
                            tvIssueShu.setText("追"+i+"期");
                            mPopupDialog = new PopupDialog(context).setTitle(R.string.tips)
                                    .setMessage(R.string.revicechasetishi)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mPopupDialog.isDismiss();
                                        }
                                    }).show();
                            break;
                        }
                    }
                    positionBetList.add(valuebet);
                    positionList.add(i,tempAccount);
                }
            }
                // When the very first period already fails, the plan is empty and a notice says it
                // cannot be built.
                if( data == i){
                    if( i == 0){
                        Notice.show("无法完成您的追号方案");
                    }
                }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Recomputes costs, profits and rates from the multiples already in positionBetList. It then
     * writes the lowest rate or profit over all periods back into mTvWinMoney, using the same
     * format reviceChase later parses.
     */
    public void reviceChaseBet(){
        positionList.clear();
        int tempAccount = 0;
        int m;
        int n;
        String text = mTvWinMoney.getText().toString();
        for(int j = 0;j < data;j ++){
             // Costs accumulate in the same way as in reviceChase, but with each period's own
             // stored multiple.
             tempAccount += onceMoney * positionBetList.get(j);
            positionList.add(j,tempAccount);
            n = positionBetList.get(j)*bonus1 - tempAccount;
            positionWinList.add(j,n);
            m = tempAccount;
            winRate = (n*100/m);
            int roundedRate = Math.round(winRate);
            positionRateList.add(j,roundedRate);
            // The kind of figure follows the current text: a % selects the rate, anything else
            // selects the profit.
            if(text.contains("%")) {
                if(j == 0){
                    zuidiValue = positionRateList.get(0);
                }
                if(zuidiValue > positionRateList.get(j)){
                    zuidiValue = positionRateList.get(j);
                }
                if (j == data - 1) {
                    // Written as 率 followed by a number and %, which the rate branch of
                    // reviceChase can parse again.
                    mTvWinMoney.setText("全程最低盈利率" + zuidiValue + "%");
                    zuidiValue = 10000;
                }
            }else {
                if(j == 0){
                    zuidiValue = positionWinList.get(0);
                }
                if(zuidiValue > positionWinList.get(j)){
                    zuidiValue = positionWinList.get(j);
                }
                if (j == data - 1) {
                    // Written as 利 followed by a number and 元, which the profit branch of
                    // reviceChase can parse again.
                    mTvWinMoney.setText("全程最低盈利" + zuidiValue + "元");
                    zuidiValue = 10000;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getClassName() {
        return ChaseNumberActivity.this.getClass().getName();
    }

    /**
     * Renders one row per period: index, issue sequence, a multiple editor, cumulative cost,
     * profit and rate.
     */
    class Adapter extends BaseAdapter{
        private LayoutInflater inflater;
        private int rate;

        public Adapter(Context context){
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The row count follows data, so lowering data in reviceChase hides the rows beyond
            // it.
            return data;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through ViewHolder, so every field is set again on each bind, and the
         * editor's tag carries the row position into its listeners.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if(view == null){
                view = inflater.inflate(R.layout.item_chase_number,null);
                holder = new ViewHolder();
                holder.chaseNumber1 = (TextView)view.findViewById(R.id.chase_number1);
                holder.chaseNumber2 = (TextView)view.findViewById(R.id.chase_number2);
                holder.chaseNumber4 = (TextView) view.findViewById(R.id.chase_number4);
                holder.chaseNumber3 = (PlusMinusView)view.findViewById(R.id.chase_number3);
                holder.chaseNumber5 = (TextView) view.findViewById(R.id.chase_number5);
                holder.chaseNumber6 = (TextView) view.findViewById(R.id.chase_number6);

                view.setTag(holder);
            }else {
                holder = (ViewHolder)view.getTag();
            }
            holder.chaseNumber3.setTag(position);
            holder.chaseNumber1.setText(position+1+"");
            // Shows the issue's sequence number plus the row offset, wrapping past issueo's last
            // two digits. For example, with a start sequence of 83 and issueo 84, rows 0, 1 and 2
            // show 83, 84 and 1.
            if(issue.length() > 6){
            int issueNumber = Integer.parseInt(issue);
            int lastIssueNumber = Integer.parseInt(issueo);
                int n = data;
                int m;
                m = n+issueNumber;
                if(m <= lastIssueNumber){
                    holder.chaseNumber2.setText(Integer.parseInt(issue.substring(issue.length()-2))+position+"");
                }else{
                    if((Integer.parseInt(issue.substring(issue.length()-2))+position) <= Integer.parseInt(issueo.substring(issueo.length()-2))){
                        holder.chaseNumber2.setText(Integer.parseInt(issue.substring(issue.length()-2)) +position+"");
                    }else {
                        n =(Integer.parseInt(issue.substring(issue.length()-2))+position) - Integer.parseInt(issueo.substring(issueo.length()-2));
                        holder.chaseNumber2.setText(n+"");
                    }
                }
            }

            holder.chaseNumber3.setEditSmall();
            holder.chaseNumber3.setMode(PlusMinusView.MODE_ZHU);

            // Rows beyond the stored multiples keep the editor's previous value.
            if(position < positionBetList.size()){
                holder.chaseNumber3.setValue(positionBetList.get(position));
                holder.chaseNumber6.setText(winRateText+"");
            }
            final ViewHolder finalHolder = holder;
            holder.chaseNumber3.setActionListenerChase(new ActionListenerChase() {

                public int i;
                @Override
                public void onAction(Object owner,final int action) {
                    // Values are clamped to the range 1 to 10000, and the value stored afterwards
                    // is read back from the editor after the clamp.
                    int betmultiple = finalHolder.chaseNumber3.getValue();
                    if(betmultiple > 10000){
                        finalHolder.chaseNumber3.setValue(10000);
                        Notice.show("最大倍数为10000倍");
                    }
                    if(betmultiple == 0){
                        finalHolder.chaseNumber3.setValue(1);
                    }
                    // A manual edit switches to per-row mode, so the multiple at this row is
                    // replaced and only costs, profits and the summary text are recomputed.
                    revicechase = false;
                    zuidiValue = 10000;
                    getViewTempAccount = 0;
                    i = (int)finalHolder.chaseNumber3.getTag();
                    positionBetList.remove(i);
                    positionBetList.add(i,finalHolder.chaseNumber3.getValue());
                        reviceChaseBet();
                }
            });
            holder.chaseNumber3.setActionListener(new ActionListener() {
                public int i;
                @Override
                public void onAction(Object owner, int action) {
                        int betmultiple = finalHolder.chaseNumber3.getValue();
                        if(betmultiple > 10000){
                            finalHolder.chaseNumber3.setValue(10000);
                            Notice.show("最大倍数为10000倍");
                        }
                        if(betmultiple == 0){
                            finalHolder.chaseNumber3.setValue(1);
                        }
                        // ACTION_INPUT does not trigger a recompute from this listener.
                        if (action != PlusMinusView.ACTION_INPUT) {
                            revicechase = false;
                            zuidiValue = 10000;
                            getViewTempAccount = 0;
                            i = (int)finalHolder.chaseNumber3.getTag();
                            positionBetList.remove(i);
                            positionBetList.add(i,finalHolder.chaseNumber3.getValue());
                            reviceChaseBet();
                        }

                }
            });

            // The row's cost comes from positionList, so that list must hold an entry for every
            // visible row.
            getViewTempAccount = positionList.get(position);
            holder.chaseNumber4.setText(getViewTempAccount+"");
            int n ;
            int m;
            n = holder.chaseNumber3.getValue() * bonus1 - getViewTempAccount;
            holder.chaseNumber5.setText(String.valueOf(n));
            // The rate is recomputed from the two texts just set: profit × 100 / cost, truncated
            // to a whole percent.
            m = Integer.parseInt(holder.chaseNumber4.getText().toString());
            n = Integer.parseInt(holder.chaseNumber5.getText().toString());
            rate = (int)(100.0*n/m);
            int roundedRate = Math.round(rate);
            holder.chaseNumber6.setText(String.valueOf(roundedRate)+"%");

            // Negative profit or rate is drawn in green; zero or above is drawn in red.
            if(rate < 0){
                holder.chaseNumber6.setTextColor(getResources().getColor(R.color.block_green));
                holder.chaseNumber5.setTextColor(getResources().getColor(R.color.block_green));
            }else {
                holder.chaseNumber6.setTextColor(getResources().getColor(R.color.text_red));
                holder.chaseNumber5.setTextColor(getResources().getColor(R.color.text_red));
            }
                if(position < data){
                    // Every bind rewrites the total label with the last period's cumulative cost;
                    // Submit parses this "共X元" text.
                    mMoneyNum.setText("共"+String.valueOf(positionList.get(data-1))+"元");
                }
            return view;
        }
        public class ViewHolder{
            private TextView chaseNumber1;
            private TextView chaseNumber2;
            private TextView chaseNumber4;
            private PlusMinusView chaseNumber3;
            private TextView chaseNumber5;
            private TextView chaseNumber6;
        }
    }
}
