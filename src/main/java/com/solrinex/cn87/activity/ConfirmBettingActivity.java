/*
 * Shows the bets saved under the intent's "key", totals their bet counts and cost per lottery
 * title, and submits them as a single bet, a chase over several issues (11选5 only) or a group buy.
 * onCreate reads the extras and calls getType to set view visibility, then refreshData to price
 * the bets, then getData to load coupons. The multiple and issue listeners, machine picks, entry
 * deletes and coupon changes all feed refreshData. refreshData writes the fields that later drive
 * submission: betCode, onceMoney, totalBetnum1 and the "共N注 M元" strings that Submit and
 * hemaiSubmit parse.
 */
package com.solrinex.cn87.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.base.ShakeBaseActivity;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.SubmitAssistant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.LocalConfig;
import com.solrinex.cn87.utils.Logger;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PlusMinusView;
import com.solrinex.cn87.view.PopupDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBettingActivity extends ShakeBaseActivity implements View.OnClickListener {

	/**
	 * Kept within 1..10000 by the mTimesView listener; Submit and hemaiSubmit read the view value
	 * rather than this field.
	 */
	public int multiple = 1;// 认购倍数
	/**
	 * Number of issues to chase, kept within 1..161 by the mTimesViewRight listener; a value above
	 * 1 sends 11选5 bets through the chase branch of Submit.
	 */
	public int issuenum = 1;// 追号期数
	/**
	 * Counter changed by the period add and reduce buttons and shown in tvConfirmbetPeriodnumb; it
	 * is not used in any price calculation.
	 */
	public int j = 0;
	private HeaderView header;
	private TextView tvConfirmbetDate; // 截止时间
	private TextView tvConfirmbetIssue; // 当前期次
	private LinearLayout mLlCoupon;//代金券布局
	private TextView mTvCouponmoney;//代金券金额
	private TextView mTvCoupon;//优惠券
	private ImageView mShake;
	private Button btnConfirmbetManualbetting; // 手动选号
	private Button btnConfirmbetMachine; // 机选
	private ListView lvConfirmbet; // 选号结果
	private PlusMinusView mTimesView;// 倍数
	private PlusMinusView mTimesViewRight;// 期数
	private LinearLayout mLlTimesViewRight;// 期数
	private ResuAdapter mAdapter;
	private Button btnConfirmbetPeriodreduce; // 减期数
	private TextView tvConfirmbetPeriodnumb; // 投注期数
	private Button btnConfirmbetPeriodadd; // 加期数
	private CheckBox cbConfirmbetAddbet; // 是否加注
	private TextView tvConfirmbetMoney; // 投注金额
	private Button btnConfirmbetTicket; // 确认出票
	private LinearLayout LlConfirmbetMachine;
	private TextView mHemai;//合买
	
	private RelativeLayout llZhuihaoContent;//什么是追号的布局
	private ImageView mIconZhuihaoTrue;//中奖停止追号选中图标
	private ImageView mIconZhuihaoFalse;//中奖停止追号未选中图标
	private TextView tvZhuihaoStop;//中奖停止追号文字
	private ImageView mIconZhuihaoContent;//指向什么是追号的图标
	private Button btnConfirmbetZhuihao;//智能追号
	private LinearLayout mllZhuihaoZhuBei;//追号注倍布局
	private TextView tvConfirmbetMoneyZhui;//追号投注金额
	private TextView tvConfirmbetZhui;//投注倍数

	private Bundle bundle;
	private String issue;
	/**
	 * Parsed as an int in Submit and compared with the two-digit suffix of an issue; once the
	 * suffix passes it, the chase moves to the next date.
	 */
	private String issueo = "";
	private String title;
	/**
	 * Entries separated by ";", read again from LocalConfig on every refreshData, so deletes and
	 * machine picks appear without a restart.
	 */
	private String betCode = "";
	/**
	 * Set by the ResuAdapter constructor; Submit reads its length to tell whether more than one
	 * entry is present.
	 */
	private String[] mresuBallsList;
	/**
	 * Holds text in the form "共N注 M元" with the amount before any coupon; Submit takes M from the
	 * text after '注' up to '元'.
	 */
	private String tvConfirmbetMoneySubmit;//提交时投注金额
	/**
	 * 2 per bet, or 3 when the add-on checkbox is checked; set again on every refreshData.
	 */
	private int onceMoney = 2;
	/**
	 * Same "共N注 M元" form as tvConfirmbetMoneySubmit; hemaiSubmit parses M with Long.parseLong,
	 * which works because the amount is an int product.
	 */
	private String hemaiMoney;
	private String licenseIdFiveEleven;
	private String licenseId = "";
	private String mStopDate = "";
	private String typeFiveEleven;
	private String mtvDescription;
	/**
	 * Amount after the coupon, kept as a string, such as "14.5"; getData sends it as betAmount.
	 */
	private String firstMoney;
	private String couponId;
	/**
	 * Raw value from the coupon reply; only "0" shows the coupon row. It is null until getData
	 * succeeds.
	 */
	private String couponSwitch;//代金券开关 0可用
	/**
	 * Gross amount (onceMoney × bets × multiple) before the coupon is taken off; passed to the
	 * coupon picker.
	 */
	private int mCouponMoney;
	/**
	 * Set false in onCreate when the 11选5 type contains "胆拖"; the multi-entry chase block in
	 * Submit only applies while this is true.
	 */
	private boolean danTuo = true;// 11选5胆拖玩法时为false

	private PopupDialog mPopupDialog;// 追号说明弹框
	private SubmitAssistant mSubmitAssistant;

	/**
	 * Every coupon in the last reply; mDataCouponTrue keeps the ones whose isAvalible is not "-1".
	 */
	private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();
	/**
	 * Bet count total for 11选5 only. It gates the chase button, which needs exactly 1, and is sent
	 * as the bet count of a chase.
	 */
	private int totalBetnum1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmbetting);
		
		//清除优惠券
		Config.saveCouponId("");
		Config.saveCouponMoney("");

		// initView has to run before the bundle is read, because getType and the setText calls
		// below use the views it looks up.
		initView();
		addListener();

		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			issue = bundle.getString("issue"); // 期次
			issueo = bundle.getString("issueo");
			title = bundle.getString("title"); // 彩种玩法标题
			licenseIdFiveEleven = bundle.getString("licenseId", ""); // 11选5Id
			typeFiveEleven = bundle.getString("type", ""); // 11选5玩法
			// Called here for its side effect on view visibility; the returned id is ignored.
			getType();

			mStopDate = bundle.getString("stopDate"); // 11选5标题时间
			mtvDescription = bundle.getString("tvDescription");

			tvConfirmbetDate.setText(mStopDate);
			tvConfirmbetIssue.setText("第" + issue + "期  ");
			// typeFiveEleven defaults to "" when the extra is missing, so contains does not fail.
			if (typeFiveEleven.contains("胆拖")) {
				danTuo = false;
			}
		}
		// refreshData must run before getData so that firstMoney holds the bet amount sent as
		// betAmount in the coupon query.
		refreshData();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs again on return from the coupon picker, so the pay amount reflects the coupon it
		// saved in Config.
		refreshData();
		
		// A chosen coupon is shown as a negative amount, such as "-5"; with no coupon the label is
		// blank.
		if (Config.readCouponMoney().equals("") || Config.readCouponMoney() == null) {
			mTvCouponmoney.setText("");
		}else {
			mTvCouponmoney.setText("-" + Config.readCouponMoney());
		}
		// Read on every resume so Submit sends the coupon picked most recently.
		couponId = Config.readCouponId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Config.setPosition(-1);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		header = (HeaderView) findViewById(R.id.id_header);
		header.setTitle(R.string.confirm_bet);
		tvConfirmbetDate = (TextView) findViewById(R.id.tv_confirmbet_date); // 截止时间
		
		mLlCoupon = (LinearLayout) findViewById(R.id.id_ll_coupon);
		mTvCouponmoney = (TextView) findViewById(R.id.id_tv_coupon_money);
		mTvCoupon = (TextView) findViewById(R.id.id_tv_coupon);
		mTvCouponmoney.setText("");
		
		tvConfirmbetIssue = (TextView) findViewById(R.id.tv_confirmbet_issue); // 当前期次
		mShake = (ImageView) findViewById(R.id.id_shake);
		btnConfirmbetManualbetting = (Button) findViewById(R.id.btn_confirmbet_manualbetting); // 手动选号
		btnConfirmbetMachine = (Button) findViewById(R.id.btn_confirmbet_machine); // 机选
		lvConfirmbet = (ListView) findViewById(R.id.lv_confirmbet); // 选号结果
		mTimesView = (PlusMinusView) findViewById(R.id.id_plus_minus);
		mTimesViewRight = (PlusMinusView) findViewById(R.id.id_plus_minus_right);
		mLlTimesViewRight = (LinearLayout) findViewById(R.id.id_right_part);
		// Both steppers use the same mode; only their limits differ, and these are set in the
		// listeners below.
		mTimesView.setMode(PlusMinusView.MODE_ZHU);
		mTimesViewRight.setMode(PlusMinusView.MODE_ZHU);
		mTimesView.setValue(multiple);
		mTimesViewRight.setValue(issuenum);
		// Clamps the multiple: 0 becomes 1; 12000 becomes 10000 with a notice. Every path stores
		// the value in multiple and re-prices through refreshData.
		mTimesView.setActionListener(new ActionListener() {
			public void onAction(Object owner, int action) {
				int value = mTimesView.getValue();
				if (value == 0) {
					mTimesView.setValue(1L);
					multiple = 1;
					refreshData();
				} else if (value > 10000) {
					mTimesView.setValue(10000L);
					Notice.show("最大倍数为10000倍");
					multiple = 10000;
					refreshData();
				} else {
					multiple = value;
					refreshData();
				}
			}
		});
		// Clamps the issue count to 1..161 and re-prices. Changing it always shows the chase
		// explanation row.
		mTimesViewRight.setActionListener(new ActionListener() {
			
			@Override
			public void onAction(Object owner, int action) {
				int value = mTimesViewRight.getValue();
				if (value == 0) {
					mTimesViewRight.setValue(1L);
					issuenum = 1;
					llZhuihaoContent.setVisibility(View.VISIBLE);
					refreshData();
				} else if (value > 161) {
					mTimesViewRight.setValue(161L);
					Notice.show("最大期数161期");
					issuenum = 161;
					llZhuihaoContent.setVisibility(View.VISIBLE);
					refreshData();
				} else {
					issuenum = value;
					llZhuihaoContent.setVisibility(View.VISIBLE);
					refreshData();
				}
				// Coupons are offered only for a single issue: the row is shown when the entered
				// value is 1 and the server switch is "0", and hidden otherwise.
				if (value == 1 && "0".equals(couponSwitch)) {
					mLlCoupon.setVisibility(View.VISIBLE);
				}else {
					mLlCoupon.setVisibility(View.GONE);
				}
			}
		});
		btnConfirmbetPeriodreduce = (Button) findViewById(R.id.btn_confirmbet_periodreduce); // 减期数
		tvConfirmbetPeriodnumb = (TextView) findViewById(R.id.tv_confirmbet_periodnumb); // 投注期数
		btnConfirmbetPeriodadd = (Button) findViewById(R.id.btn_confirmbet_periodadd); // 加期数
		cbConfirmbetAddbet = (CheckBox) findViewById(R.id.cb_confirmbet_addbet); // 是否加注
		tvConfirmbetMoney = (TextView) findViewById(R.id.tv_confirmbet_money); // 投注金额
		btnConfirmbetTicket = (Button) findViewById(R.id.btn_confirmbet_ticket); // 确认出票
		LlConfirmbetMachine = (LinearLayout) findViewById(R.id.ll_confirmbet_machine);
		mHemai = (TextView) findViewById(R.id.id_hemai);
		llZhuihaoContent = (RelativeLayout) findViewById(R.id.id_ll_zhuihao_content);
		mIconZhuihaoTrue = (ImageView) findViewById(R.id.icon_zhuihao_true);
		mIconZhuihaoFalse = (ImageView) findViewById(R.id.icon_zhuihao_false);
		tvZhuihaoStop = (TextView) findViewById(R.id.tv_zhuihao_stop);
		mIconZhuihaoContent = (ImageView) findViewById(R.id.icon_zhuihao_content);
		btnConfirmbetZhuihao = (Button) findViewById(R.id.btn_confirmbet_zhuihao);
		mllZhuihaoZhuBei = (LinearLayout) findViewById(R.id.ll_zhuihao_zhu_bei);
		tvConfirmbetMoneyZhui = (TextView) findViewById(R.id.tv_confirmbet_money_zhui);
		tvConfirmbetZhui = (TextView) findViewById(R.id.tv_confirmbet_zhui);
	}

	/**
	 * 监听
	 */
	private void addListener() {
		btnConfirmbetManualbetting.setOnClickListener(this);
		btnConfirmbetMachine.setOnClickListener(this);
		btnConfirmbetPeriodreduce.setOnClickListener(this);
		btnConfirmbetPeriodadd.setOnClickListener(this);
		btnConfirmbetTicket.setOnClickListener(this);
		mIconZhuihaoContent.setOnClickListener(this);
		btnConfirmbetZhuihao.setOnClickListener(this);
		mLlCoupon.setOnClickListener(this);
		// 加追复选框改变逻辑
		cbConfirmbetAddbet.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbConfirmbetAddbet.setTextColor(getResources().getColor(R.color.text_red));
				} else {
					cbConfirmbetAddbet.setTextColor(getResources().getColor(R.color.text_gray));
				}
			}
		});
		
		// onceMoney depends on the checkbox, so toggling it also re-prices the list.
		cbConfirmbetAddbet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cbConfirmbetAddbet.setTextColor(getResources().getColor(isChecked ? R.color.text_red : R.color.text_gray));
				refreshData();
			}
		});
		
		// The two icons act as one toggle with exactly one visible; Submit sends stop = 1 while
		// mIconZhuihaoTrue is visible.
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
		mHemai.setOnClickListener(this);
	}

	/**
	 * Re-reads the stored bets, rebuilds the list and works out the bet count and every money
	 * label from title, onceMoney, multiple, issuenum and any saved coupon. With no bundle, or a
	 * blank betCode, every label keeps its old value.
	 */
	@SuppressLint("SetTextI18n")
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		if (null != bundle) {
			// 加注复选框影响加注总金额
			betCode = LocalConfig.readBuyList(bundle.getString("key")); // 读取投注号码并显示
			// For example, 3 bets at multiple 2 cost 3×2×2=12 without the add-on and 3×3×2=18 with
			// it.
			if (cbConfirmbetAddbet.isChecked()) { // 是否加注
				onceMoney = 3;
			} else {
				onceMoney = 2;
			}
			if (!StringUtil.isBlank(betCode)) {
				// A new adapter is built each time; its constructor also replaces mresuBallsList,
				// which Submit relies on.
				mAdapter = new ResuAdapter(ConfirmBettingActivity.this, betCode.split(";"));
				lvConfirmbet.setAdapter(mAdapter);

				String[] strCode = betCode.split(";");

				int totalBetnum = 0;
				for (int i = 0; i < strCode.length; i++) {
					String result = strCode[i];

					// Each title has its own bet-count rule, and a title not listed adds 0 bets.
					if (title.equals("大乐透普通")) {
						String[] code = result.split("\\+"); // 将红球和篮球分开
						// 注数 = C(r,5)*C(b,2)，r为红球个数，b为篮球个数
						int red_ball = code[0].split(",").length;
						int blue_ball = code[1].split(",").length;
						// C(r,5)×C(b,2): 6 red and 3 blue give 6×3 = 18 bets.
						totalBetnum += combination(red_ball, 5) * combination(blue_ball, 2);
					} else if (title.equals("大乐透胆拖")) {
						totalBetnum += getDltBetnum(result);
					} else if (title.equals("直选") || title.equals("排列五") || title.equals("七星彩")) {
						// Positions are split by "|" and numbers by ","; the count is the product
						// over positions, so "1,2|3|4,5" gives 2×1×2 = 4.
						int betnum = 1;
						String[] code = result.split("\\|"); // 将数字以|分开
						for (int j = 0; j < code.length; j++) {
							int numlength = code[j].split(",").length;
							betnum *= numlength;
						}
						totalBetnum += betnum;
					} else if (title.equals("组三")) {
						// Ordered pairs of distinct digits: 3 digits give 3×2 = 6 bets.
						totalBetnum += arrange(result.split(",").length, 2);
					} else if (title.equals("组六")) {
						// Unordered triples: 4 digits give C(4,3) = 4 bets.
						totalBetnum += combination(result.split(",").length, 3);
					} else if (title.equals("11选5")) {
						int count = getFiveElevenCount(result, typeFiveEleven);
						totalBetnum += count;
						// Written after every 11选5 entry, so it ends as the total of all entries.
						totalBetnum1 = totalBetnum;
					}

				}
				// Gross amount before any coupon.
				mCouponMoney = onceMoney * totalBetnum * multiple;
				double payAmount;
				// A saved coupon amount switches to the discounted price.
				if (!Config.readCouponMoney().equals("") && Config.readCouponMoney() != null) {
					double d = Double.parseDouble(Config.readCouponMoney());
					// A coupon worth as much as the bet or more makes the pay amount 0, not
					// negative.
					if ( mCouponMoney <= d) {
						payAmount = 0;
					}else {
						// Recomputes the gross amount when the add-on checkbox is visible;
						// onceMoney was already set from the same checkbox above.
						if (cbConfirmbetAddbet.getVisibility() == View.VISIBLE) {
							if (cbConfirmbetAddbet.isChecked()) { // 是否加注
								onceMoney = 3;
							} else {
								onceMoney = 2;
							}
							mCouponMoney = onceMoney * totalBetnum * multiple;
						}
						// BigDecimal keeps the subtraction exact: a 20 bet with a 5.5 coupon gives
						// "14.5".
						BigDecimal betAmount = new BigDecimal(mCouponMoney);//投注金额
						BigDecimal couponAmount = new BigDecimal(Config.readCouponMoney());//优惠券金额
						String string = betAmount.subtract(couponAmount).toString();
						payAmount = Double.parseDouble(string);//betAmount - couponAmount;
					}
				}else {
					// With no coupon the pay amount equals the gross amount.
					payAmount = onceMoney * totalBetnum * multiple;
				}
				tvConfirmbetMoney.setText("共" + totalBetnum + "注 " + payAmount + "元");
				firstMoney = String.valueOf(payAmount);
				// Always the gross amount; the coupon is sent on submit as couponId, not taken off
				// this text.
				tvConfirmbetMoneySubmit = "共" + totalBetnum + "注 " + onceMoney * totalBetnum * multiple + "元";
				// One issue shows the discounted pay amount; several issues show gross × issues,
				// e.g. 3 bets × 2 × multiple 1 × 5 issues = 30.
				if (issuenum == 1) {
					tvConfirmbetMoneyZhui.setText(issuenum * payAmount + "元");//追号投注金额
				}else {
					tvConfirmbetMoneyZhui.setText(onceMoney * totalBetnum * multiple * issuenum + "元");//追号投注金额
				}
				hemaiMoney = "共" + totalBetnum + "注 " + onceMoney * totalBetnum * multiple + "元";
				tvConfirmbetZhui.setText(totalBetnum + "注" + multiple + "倍" + issuenum + "期");//投注倍数
			}
		}
	}

	/**
	 * Counts the 11选5 bets in one entry. The entry's format picks the rule: "|" for positional,
	 * "(dan)tuo" for dan-tuo, otherwise a plain list. Empty input, or any exception, leaves the
	 * result at 0.
	 */
	private int getFiveElevenCount(String data, String type) {
		int result = 0;
		try {
			if (data == null || data.length() <= 0) {
				return result;
			}

			// 投注的玩法中有“|”的是复式投注
			if (data.contains("|")) {
				// Positional: the product of the number counts per position, so "01,02|03" gives
				// 2×1 = 2; with a single segment it returns 0.
				String[] lines = data.split("\\|");
				if (lines == null || lines.length <= 1) {
					return result;
				}

				result = 1;
				for (String s : lines) {
					result *= s.split(",").length;
				}
			} else if (data.contains("(")) {// 11选5玩法中有“()”的是胆拖投注
				// Dan-tuo: the dan numbers are inside "()" and the tuo numbers follow ")". For
				// "(01)02,03,04" with 任三胆拖, need is 3 and the result is C(3, 3−1) = 3.
				int danLength = 0;
				int tuoLength = 0;
				int need = 0;
				try {
					String[] temp = data.substring(data.indexOf("(") + 1, data.indexOf(")")).split(",");
					danLength = temp.length; // 胆码的长度
					String[] tempTuo = data.substring(data.indexOf(")") + 1).split(",");
					tuoLength = tempTuo.length;// 拖码的长度
				} catch (Exception e) {
				}
				if (danLength != 0 && tuoLength != 0) {
					// 确定总共需要组合的数值
					if (type.equals("任二胆拖")) {
						need = 2;
					} else if (type.equals("任三胆拖")) {
						need = 3;
					} else if (type.equals("任四胆拖")) {
						need = 4;
					} else if (type.equals("任五胆拖")) {
						need = 5;
					} else if (type.equals("任六胆拖")) {
						need = 6;
					} else if (type.equals("任七胆拖")) {
						need = 7;
					} else if (type.equals("任八胆拖")) {
						need = 8;
					} else if (type.equals("前二组选胆拖")) {
						need = 2;
					} else if (type.equals("前三组选胆拖")) {
						need = 3;
					}
				} else {
					result = 0;
				}

				// 胆拖注数 = C(拖码个数, 需要组合的个数 - 胆码个数)
				result = combination(tuoLength, need - danLength);

			} else {
				// 单式投注
				int num = 0;
				// Plain list: C(length, num), so 任五 with 6 numbers gives 6. A type not listed
				// keeps num 0 and C(n,0) gives 1.
				int length = data.split(",").length;
				if (type.equals("任二")) {
					num = 2;
				} else if (type.equals("任三")) {
					num = 3;
				} else if (type.equals("任四")) {
					num = 4;
				} else if (type.equals("任五")) {
					num = 5;
				} else if (type.equals("任六")) {
					num = 6;
				} else if (type.equals("任七")) {
					num = 7;
				} else if (type.equals("任八")) {
					num = 8;
				} else if (type.equals("前一直选")) {
					num = 1;
				} else if (type.equals("前二组选")) {
					num = 2;
				} else if (type.equals("前三组选")) {
					num = 3;
				}

				result = combination(length, num);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		// The period buttons only move the j counter and its label; issuenum is driven by
		// mTimesViewRight.
		if (v == btnConfirmbetPeriodreduce) {
			if (!tvConfirmbetPeriodnumb.getText().equals("0")) {
				j--;
				tvConfirmbetPeriodnumb.setText(j + "");
			}
		} else if (v == btnConfirmbetPeriodadd) {
			j++;
			tvConfirmbetPeriodnumb.setText(j + "");
		} else if (v == btnConfirmbetManualbetting) {
			this.finish();

		} else if (v == btnConfirmbetMachine) { // 机选
			// A machine pick adds one random entry under the same key and re-prices, keeping the
			// existing entries.
			String value = "";
			if (title.equals("大乐透普通")) {
				value = getMachineSelectionRed() + "+" + getMachineSelectionBlue();
			} else if (title.equals("11选5")) {
				try {
					value = getMachineFiveEleven(typeFiveEleven);
				} catch (Exception e) {
				}
			} else {
				value = getMachineSelection(bundle.getString("key"));
			}
			// Stored under the same key that refreshData reads, so the new entry appears in the
			// list.
			LocalConfig.insert(bundle.getString("key"), value);
			refreshData();

		} else if (v == btnConfirmbetTicket) { // 确认出票
			// 11选5 first fetches the current issue from the server, because the issue may have
			// rolled over; getFiveElevenData calls Submit when it is done.
			if (title.equals("11选5")) {
				getFiveElevenData(licenseIdFiveEleven); // 11选5详情
			} else {
				Submit();
			}
		} else if (v == mHemai) {// 合买
			hemaiSubmit();
		} else if (v == mIconZhuihaoContent) {
			zhuihaoDetails();
		} else if (v == mLlCoupon) {
			// Choosing a coupon needs a login. The picker gets type "11" and the gross amount, so
			// it can judge which coupons apply.
			if (!Config.getIsLogin()) {
				LoginNewActivity.action_main(context);
			}else {
				YouHuiJuanActivity.action_main(context, "11", String.valueOf(mCouponMoney), true);
			}
		} else if (v == btnConfirmbetZhuihao) {
			// The chase screen opens only when the whole selection totals exactly one bet; it
			// receives the issue, stop date, multiple, issue count and unit price, and reads the
			// code from key "11xuan5".
			if (totalBetnum1 == 1) {
				//进入追号界面
				Intent intent = new Intent(context, ChaseNumberActivity.class);
				String zhuText = totalBetnum1 + "注";
				Bundle bundle = new Bundle();
				bundle.putString("issue", issue);//期次
				bundle.putString("issueo", issueo);
				bundle.putString("stopDate", mStopDate);//截止时间
				bundle.putString("title", "11选5");//标题
				bundle.putInt("issuenum", issuenum);//追号期数
				bundle.putInt("multiple", multiple);//选号倍数
				bundle.putInt("onceMoney", onceMoney);//单注金额
				bundle.putString("key", "11xuan5");//betcode数据内容的标识
				bundle.putString("licenseId", licenseIdFiveEleven);
				bundle.putString("tvDescription", mtvDescription);
				bundle.putString("zhu", String.valueOf(zhuText));//注数
				bundle.putString("type", typeFiveEleven);//选号方式
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				Notice.show("您的选号包含多笔投注，暂时无法进行智能追号。");
			}
		}
	}

	/**
	 * 显示追号详情
	 */
	private void zhuihaoDetails() {
        // Builds a dialog explaining chasing; its button only dismisses it.
        mPopupDialog = new PopupDialog(context)
                .setTitle(R.string.zhuihao)
                .setMessage(R.string.zhuihaoContent)
                .setZhuihaoDetails()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupDialog.isDismiss();
                    }
                })
                .show();
	}

	/**
	 * 获取11选5具体的期次信息, 如果期次刷新，提醒用户是否重新投注
	 */
	public void getFiveElevenData(String licenseId) {

		// Posts the lottery id as "type". On state "0" it updates the issue and stop time and then
		// submits, asking first if the issue changed. A failure or any other state only hides the
		// progress dialog and shows a message.
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", licenseId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// parseResponse converts the raw reply to a map before onSuccess or onFailure receives it.
		HttpUtil.post(this, "/lottery/lottery_match", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			/**
			 * 请求失败时的回调方法
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}

			/**
			 * 请求成功时的回调方法
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				hideProgressDialog();
				if (null != response) {
					// response.get("state") must be non-null here, because toString is called on
					// it directly.
					if (response.get("state").toString().equals("0")) {
						String data = response.get("data").toString();
						Map<String, Object> map = converter.convertStringToMap(data);
						// 如果是刷新的期次，弹框提示,修改数据
						String lastIssue = issue;
						// A missing issue becomes "", and Submit then refuses it as a wrong issue.
						issue = map.get("issue") == null ? "" : String.valueOf(map.get("issue"));
						String stopDate = (String.valueOf(map.get("stopDate")));
						// Cuts from index 5 to the last ':' and appends "截止", so "yyyy-MM-dd
						// HH:mm:ss" shows as "MM-dd HH:mm截止".
						if (stopDate != null && stopDate.length() > 5) {
							stopDate = stopDate.substring(5, stopDate.lastIndexOf(":")) + "截止";
						}
						tvConfirmbetDate.setText(stopDate);
						tvConfirmbetIssue.setText("第" + issue + "期" + "  ");
						// Asks only when there was an earlier non-empty issue that differs; the
						// dialog's button submits and its cancel button leaves the bet unsent.
						if (lastIssue != null && lastIssue.length() > 0 && !lastIssue.equals(issue)) {
							new PopupDialog(ConfirmBettingActivity.this).setTitle(R.string.tips).setMessage("期次已更新为 \n第" + issue + "期\n是否继续？")
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Submit();
										}
									}).setCancelButtonEnabled().show();
						} else {
							Submit();
						}
					} else if (response.get("state").toString().equals("200")) {
						// State "200" clears the token and opens login.
						myToast(response.get("message").toString());
						Config.delToken();
						LoginNewActivity.action_main(ConfirmBettingActivity.this);
					} else if (response.get("state").toString().equals("404")) {
						// State "404" uses a default message when the server's is empty, and the
						// non-cancelable dialog leads only to the main screen.
						String msg = response.get("message").toString();
						if (msg == null || msg.length() == 0) {
							msg = "当前不在销售时间";
						}
						new PopupDialog(context).setTitle(R.string.tips).setMessage(msg).setCancelable(false).
								setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MainActivity.action_main(context);
									}
								}).show();
					} else {
						myToast(response.get("message").toString());
					}
				}
			}

			/**
			 * 用于格式化JSON
			 */
			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// An object sent as an escaped string, such as "data":"{\"a\":1}", is decoded in
				// place.
				return converter.convertReply(rawJsonData);
			}
		});
	}

	/**
	 * 投注
	 */
	public void Submit() {
		// Both guards stop before any request: no bets, or no issue, only shows a toast.
		if (StringUtil.isBlank(betCode)) {
			myToast("请选号投注！");
			return;
		}

		if (StringUtil.isBlank(issue)) {
			myToast("当前期次错误！");
			return;
		}
		// A new SubmitAssistant is made on every submit.
		mSubmitAssistant = new SubmitAssistant(context);
		// Shadows the field and reads the stepper, which the listener keeps within 1..10000.
		int multiple = mTimesView.getValue();
		int isAdd = 0; // 是否加注

		if (cbConfirmbetAddbet.isChecked()) {
			isAdd = 1;
		}
		// 11选5 with several entries and several issues, when not dan-tuo, is stopped here with a
		// notice; the same case with one issue goes through the normal path.
		if (title.equals("11选5") && mresuBallsList.length > 1 && issuenum > 1 && danTuo) {
			Notice.show("您的选号包含多笔投注，暂时无法进行智能追号。");
		} else {
			MobclickAgent.onEvent(context, "lottery_bet_submit");
			// Any 11选5 chase of more than one issue is sent as a list of issues with a multiple
			// for each.
			if (title.equals("11选5") && issuenum > 1) {
				// The chase label is "N元", so the text before '元' is the total for all issues,
				// e.g. "30".
				String money = tvConfirmbetMoneyZhui.getText().toString();
				money = money.substring(0, money.indexOf('元'));
				double payMoney = 0;
				try {
					payMoney = Double.parseDouble(money);
				} catch (Exception e) {
				}
				int stop = 0;
				// 1 while the "stop chasing after a win" icon is selected.
				if (mIconZhuihaoTrue.getVisibility() == View.VISIBLE) {
					stop = 1;
				}

				// An empty issueo leaves the day's last sequence number at 0.
				int issueoInt = 0;
				if (!TextUtils.isEmpty(issueo)) {
					issueoInt = Integer.parseInt(issueo);
				}

				StringBuilder issueStr = new StringBuilder();
				StringBuilder multipleStr = new StringBuilder();
				String allIssues;
				String issuesDesc;
				String multDesc;
				
				// The last two characters of an issue are its sequence within the day and the rest
				// is its date part, which must be six digits to parse below.
				String issueTmpIntStr = issue.substring(issue.length() - 2, issue.length());
				int issueInt = Integer.parseInt(issueTmpIntStr);
				
				// 期次的日期部分
				String issueDateStr = issue.substring(0, issue.length() - 2);
				// Offset from issueInt for the current issue; it is reset to 0 when the date rolls
				// over.
				int j = 0;
				for (int i = 0; i < issuenum; i++) {

					// 超过当天最后一期时日期加一天
					if (issueInt + j > issueoInt) {
						
						// Dashes are inserted at 2 and 5 so the six-digit date part matches
						// "yy-MM-dd".
						StringBuilder sb = new StringBuilder(issueDateStr);
						sb.insert(2, "-");
						sb.insert(5, "-");
						
						// Trace with issueo "84", an issue ending "83" and 3 issues: 83 and 84
						// keep the date, then 85 > 84 rolls it over and gives sequence 01 on the
						// next date.
						SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
						try {
							Date date = sdf.parse(sb.toString());
							
							Calendar rightNow = Calendar.getInstance();
							rightNow.setTime(date);
							// The Calendar handles month and year ends; the result is formatted
							// back and its dashes removed.
							rightNow.add(Calendar.DAY_OF_YEAR, 1);// 日期加1天
							Date nextDay = rightNow.getTime();
							String reStr = sdf.format(nextDay);
							issueDateStr = reStr.replace("-", "");
							
							// After a rollover the sequence restarts at 1; if parsing fails the
							// date and counters stay as they were.
							j = 0;
							issueInt = 1;
						} catch (ParseException e) {
							e.printStackTrace();
							System.out.println(e.getMessage());
						}
						
					}
					// Sequences below 10 are padded so every issue keeps the two-digit suffix.
					if ((issueInt + j) < 10) {
						
						issueStr.append(issueDateStr + "0" + String.valueOf(issueInt + j)+",");
					} else {
						
						issueStr.append(issueDateStr + String.valueOf(issueInt + j)+",");
					}
					// The same multiple is used for every issue, so this list has as many items as
					// issueStr.
					multipleStr.append(String.valueOf(multiple)+",");
					j++;
				}
				allIssues = String.valueOf(issuenum);
				issuesDesc = issueStr.toString();
				// Drops the trailing comma; issuenum is at least 2 on this path, so the string is
				// not empty.
				issuesDesc = issuesDesc.substring(0, issuesDesc.length() - 1);
				multDesc = multipleStr.toString();
				multDesc = multDesc.substring(0, multDesc.length() - 1);
					// Sent with the chase play code, not the getType id, and with totalBetnum1 as
					// the bet count.
					mSubmitAssistant.submitChaseNumber(licenseIdFiveEleven, betCode, Integer.parseInt(getChaseFiveElevenCodeType()), totalBetnum1,
							payMoney , allIssues, issuesDesc, multDesc, stop);

			} else {
				// Single-issue path: takes the gross amount from the "共N注 M元" text that
				// refreshData built.
				String money = tvConfirmbetMoneySubmit;
				// The +2 skips '注' and the space after it: "共3注 6元" yields "6". A parse failure
				// sends 0.
				money = money.substring(money.indexOf('注') + 2, money.indexOf('元'));
				double payMoney = 0;
				try {
					payMoney = Double.parseDouble(money);
				} catch (Exception e) {
				}

				// The getType call also reapplies view visibility; the coupon id read in onResume
				// goes with the bet.
				mSubmitAssistant.submit(betCode, isAdd, issue, multiple, getType(), null, payMoney, couponId);
				Logger.d("HttpUtil", "post:" + betCode + " isAdd:" + isAdd + " issue:" + issue + " multiple:" + multiple + " type:" + getType());
			}
		}
	}

	/**
	 * 合买
	 */
	public void hemaiSubmit() {
		// Builds group-buy parameters and hands them over through the app-wide cache, which
		// HemaiActivity reads after it starts; nothing is posted from here.
		if (StringUtil.isBlank(betCode)) {
			myToast("请选号投注！");
			return;
		}

		if (StringUtil.isBlank(issue)) {
			myToast("当前期次错误！");
			return;
		}
		mSubmitAssistant = new SubmitAssistant(context);
		int multiple = mTimesView.getValue();
		int isAdd = 0; // 是否加注
		if (cbConfirmbetAddbet.isChecked()) {
			isAdd = 1;
		}
		Logger.d("HttpUtil", "post:" + betCode + " isAdd:" + isAdd + " issue:" + issue + " multiple:" + multiple + " type:" + getType());
		// Built from the same code, add-on flag, issue, multiple and type id as a normal bet, then
		// amended below.
		HemaiParam hp = mSubmitAssistant.getHemaiParamShuzicai(betCode, isAdd, issue, multiple, getType());
		String money = hemaiMoney;
		money = money.substring(money.indexOf('注') + 2, money.indexOf('元'));
		// Whole-number gross amount parsed from hemaiMoney, e.g. "共2注 4元" gives 4.
		hp.setMoney(Long.parseLong(money));
		hp.setTitle(title + " 合买");
		hp.setSubType(getHemaiType() + "");
		hp.setLicenseId(getHemaiLicenseId());
		cn87App.instance().getMatchParamCache().setHemaiParam(hp);
		HemaiActivity.action_main(context);
	}

	/**
	 * 获取11选5玩法ID
	 * 
	 * @param licenseId 彩种
	 * @param type 玩法
	 * @return
	 */
	private int getFiveElevenType(String licenseId, String type) {
		// Maps the play name to a base id, or 0 if the name is unknown, then adds an offset for
		// the licenseId. "210" and any id not listed add nothing, so 任三 under "211" gives 1003 +
		// 100 = 1103.
		int typeValue = 0;

		if (type.equals("任二")) {
			typeValue = 1001;
		} else if (type.equals("任三")) {
			typeValue = 1003;
		} else if (type.equals("任四")) {
			typeValue = 1005;
		} else if (type.equals("任五")) {
			typeValue = 1007;
		} else if (type.equals("任六")) {
			typeValue = 1009;
		} else if (type.equals("任七")) {
			typeValue = 1011;
		} else if (type.equals("任八")) {
			typeValue = 1013;
		} else if (type.equals("前一直选")) {
			typeValue = 1000;
		} else if (type.equals("前二直选")) {
			typeValue = 1015;
		} else if (type.equals("前二组选")) {
			typeValue = 1016;
		} else if (type.equals("前三直选")) {
			typeValue = 1018;
		} else if (type.equals("前三组选")) {
			typeValue = 1019;
		} else if (type.equals("任二胆拖")) {
			typeValue = 1002;
		} else if (type.equals("任三胆拖")) {
			typeValue = 1004;
		} else if (type.equals("任四胆拖")) {
			typeValue = 1006;
		} else if (type.equals("任五胆拖")) {
			typeValue = 1008;
		} else if (type.equals("任六胆拖")) {
			typeValue = 1010;
		} else if (type.equals("任七胆拖")) {
			typeValue = 1012;
		} else if (type.equals("任八胆拖")) {
			typeValue = 1014;
		} else if (type.equals("前二组选胆拖")) {
			typeValue = 1017;
		} else if (type.equals("前三组选胆拖")) {
			typeValue = 1020;
		}
		if (!licenseId.equals("210")) {
			if (licenseId.equals("211")) {
				typeValue += 100;
			} else if (licenseId.equals("212")) {
				typeValue += 700;
			} else if (licenseId.equals("213")) {
				typeValue += 800;
			} else if (licenseId.equals("214")) {
				typeValue += 900;
			} else if (licenseId.equals("215")) {
				typeValue += 1000;
			} else if (licenseId.equals("216")) {
				typeValue += 500;
			} else if (licenseId.equals("217")) {
				typeValue += 600;
			} else if (licenseId.equals("218")) {
				typeValue += 1100;
			} else if (licenseId.equals("2100")) {
				typeValue += 1200;
			} else if (licenseId.equals("2101")) {
				typeValue += 1300;
			} else if (licenseId.equals("2102")) {
				typeValue += 1400;
			}
		}

		return typeValue;
	}

	/**
	 * 获取彩票玩法id
	 * 
	 * @return
	 */
	private int getType() {
		// Returns the play id for the title and sets which views show, so every caller also
		// refreshes the layout. A title not listed returns 0 and changes nothing.
		int type = 0;
		if (title.equals("大乐透普通")) {
			type = 300;
			cbConfirmbetAddbet.setVisibility(View.VISIBLE);
			mHemai.setVisibility(View.VISIBLE);
		} else if (title.equals("大乐透胆拖")) {
			type = 301;
			mShake.setVisibility(View.GONE);
			LlConfirmbetMachine.setVisibility(View.GONE);// 大乐透胆拖不能机选
			cbConfirmbetAddbet.setVisibility(View.VISIBLE);
			mHemai.setVisibility(View.VISIBLE);
		} else if (title.equals("直选")) {
			type = 500;
			mHemai.setVisibility(View.VISIBLE);
		} else if (title.equals("组三")) {
			type = 503;
			mHemai.setVisibility(View.VISIBLE);
		} else if (title.equals("组六")) {
			type = 506;
			mHemai.setVisibility(View.VISIBLE);
		} else if (title.equals("排列五")) {
			type = 700;
			mHemai.setVisibility(View.VISIBLE);
		} else if (title.equals("七星彩")) {
			type = 800;
			mHemai.setVisibility(View.VISIBLE);
		} else if (title.equals("11选5")) {
			// The 11选5 id depends on both licenseId and type, through getFiveElevenType.
			type = getFiveElevenType(licenseIdFiveEleven, typeFiveEleven);
			if (typeFiveEleven.endsWith("胆拖")) {
				LlConfirmbetMachine.setVisibility(View.GONE);// 11选5胆拖不能机选
				mShake.setVisibility(View.GONE);
			}
			// 11选5 hides group buy and the single money line and shows the chase panel, the chase
			// button and the issue stepper.
			mHemai.setVisibility(View.GONE);
			mllZhuihaoZhuBei.setVisibility(View.VISIBLE);
			tvConfirmbetMoney.setVisibility(View.GONE);
			btnConfirmbetZhuihao.setVisibility(View.VISIBLE);
			mLlTimesViewRight.setVisibility(View.VISIBLE);
		}
		return type;
	}

	/**
	 * 获取合买类型
	 * 
	 * @return
	 */
	private int getHemaiType() {
		// Sub-type sent with a group buy; 直选, 11选5 and any title not listed all give 0.
		int type = 0;
		if (title.equals("大乐透普通")) {
			type = 1;
		} else if (title.equals("大乐透胆拖")) {
			type = 2;
		} else if (title.equals("直选")) {
			type = 0;
		} else if (title.equals("组三")) {
			type = 3;
		} else if (title.equals("组六")) {
			type = 6;
		} else if (title.equals("排列五")) {
			type = 1;
		} else if (title.equals("七星彩")) {
			type = 1;
		} else if (title.equals("11选5")) {
		}
		return type;
	}

	/**
	 * 获取合买彩种ID
	 * 
	 * @return
	 */
	private int getHemaiLicenseId() {
		// Lottery id sent with a group buy; 11选5 and any title not listed give 0.
		int type = 0;
		if (title.equals("大乐透普通")) {
			type = 188;
		} else if (title.equals("大乐透胆拖")) {
			type = 188;
		} else if (title.equals("直选")) {
			type = 163;
		} else if (title.equals("组三")) {
			type = 163;
		} else if (title.equals("组六")) {
			type = 163;
		} else if (title.equals("排列五")) {
			type = 164;
		} else if (title.equals("七星彩")) {
			type = 165;
		} else if (title.equals("11选5")) {
		}
		return type;
	}

	/**
	 * 获取大乐透胆拖注数
	 * 
	 * @param result 选择的投注数
	 * @return
	 */
	private int getDltBetnum(String result) {
		// Splits front and back zones on "+", then each zone on ")" into its dan part and tuo
		// part.
		String[] prozoneArray = result.split("\\+")[0].split("\\)");
		String[] backArray = result.split("\\+")[1].split("\\)");
		// substring(1) drops the first character of each part; only the number of comma-separated
		// items is used.
		int reddan = prozoneArray[0].substring(1).split(",").length;
		int redtuo = prozoneArray[1].substring(1).split(",").length;
		int bluedan = 0;
		int bluetuo = 0;
		// A back zone with no ")" has no dan numbers, so all its numbers count as tuo.
		if (backArray.length > 1) {
			bluedan = backArray[0].substring(1).split(",").length;
			bluetuo = backArray[1].substring(1).split(",").length;
		} else {
			bluetuo = backArray[0].split(",").length;
		}
		// Each zone is C(tuo, needed − dan): 2 red dan with 5 tuo give C(5,3) = 10, and 3 blue tuo
		// with no dan give C(3,2) = 3, for 30 bets in all.
		int redbetnum = combination(redtuo, 5 - reddan);
		int bluebetnum = combination(bluetuo, 2 - bluedan);
		return redbetnum * bluebetnum;
	}

	// 组合算法
	public int combination(int n, int m) {
		// C(n,m) = product of m falling factors of n divided by m!. For C(5,2), k = 5×4 = 20 and j
		// = 2×1 = 2, giving 10. It returns 0 when n < m and 1 when m is 0.
		if (n < m) {
			return 0;
		} else {
			int k = 1, j = 1;
			for (int i = m; i >= 1; i--) {
				k *= n;
				j *= m;
				n--;
				m--;
			}
			return k / j;
		}
	}

	// 排列算法
	public int arrange(int n, int m) {
		// P(n,m) as m falling factors of n: P(4,2) = 4×3 = 12. It returns 0 when n < m.
		if (n < m) {
			return 0;
		} else {
			int k = 1;
			for (int i = m; i >= 1; i--) {
				k *= n;
				n--;
			}
			return k;
		}
	}

	/**
	 * 11选5机选随机一定数目1-11的个数
	 * 
	 * @param count 几个数
	 * @return
	 */
	public ArrayList<String> getRandomFiveEleven(int count) {
		// Draws until count distinct values from 1..11 are collected, as two-digit strings
		// "01".."11", in draw order. count must not exceed 11, since only 11 distinct values
		// exist.
		Random rand = new Random();
		ArrayList<String> ret = new ArrayList<String>();

		while (ret.size() < count) {
			// Math.abs of the remainder gives 0..10, so adding 1 gives 1..11.
			Integer result = new Integer(Math.abs(rand.nextInt() % 11) + 1);
			String str;
			if (result.intValue() < 10) {
				str = "0" + result;
			} else {
				str = result.toString() + "";
			}
			if (!ret.contains(str)) {
				ret.add(str);
			}
		}
		return ret;

	}

	/**
	 * 数组由小到大排序（对于11选5及其胆拖）
	 * 
	 * @param numbers 将要被排序的数组
	 */
	public void bubbleSort(int[] numbers) {

		// Sorts in place, ascending, by comparing each slot with every later slot and swapping
		// when out of order.
		int size = numbers.length;
		for (int i = 0; i < size - 1; i++) {
			for (int j = i + 1; j < size; j++) {
				if (numbers[i] > numbers[j]) {
					int temp = numbers[i];
					numbers[i] = numbers[j];
					numbers[j] = temp;
				}
			}
		}

	}

	/**
	 * 获取11选5的机选数字，直选用|分隔，其余用,分隔
	 * 
	 * @param type
	 * @return
	 */
	private String getMachineFiveEleven(String type) {

		// 直选 types keep draw order joined by "|" because position matters. Other types are sorted,
		// zero-padded and joined by ",". For a type not listed, number is 0, result stays empty
		// and the final substring throws; both callers catch it.
		String result = "";
		Random rand = new Random();
		int number = 0;// 机选多少个数据
		// Values are distinct, so a 直选 pick never repeats a number across positions.
		if (type.equals("前二直选")) {
			ArrayList<String> temp = getRandomFiveEleven(2);
			result += temp.get(0) + "|" + temp.get(1);
		} else if (type.equals("前三直选")) {
			ArrayList<String> temp = getRandomFiveEleven(3);
			result += temp.get(0) + "|" + temp.get(1) + "|" + temp.get(2);
		} else {
			if (type.equals("前一直选")) {
				number = 1;
			} else if (type.equals("前二组选")) {
				number = 2;
			} else if (type.equals("前三组选")) {
				number = 3;
			} else if (type.equals("任二")) {
				number = 2;
			} else if (type.equals("任三")) {
				number = 3;
			} else if (type.equals("任四")) {
				number = 4;
			} else if (type.equals("任五")) {
				number = 5;
			} else if (type.equals("任六")) {
				number = 6;
			} else if (type.equals("任七")) {
				number = 7;
			} else if (type.equals("任八")) {
				number = 8;
			}
			// Drawn as strings, then parsed to ints so bubbleSort can order them numerically.
			ArrayList<String> temp = getRandomFiveEleven(number);
			// 将String类型转为int类型
			int[] a = new int[temp.size()];
			for (int j = 0; j < temp.size(); j++) {
				a[j] = Integer.parseInt(temp.get(j));
			}
			bubbleSort(a);// 数组中的数字由小到大排序
			for (int k = 0; k < a.length; k++) {
				result += (a[k] < 10 ? "0" : "") + a[k] + (",");
			}
			// Removes the trailing comma added after the last number.
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	private String getChaseFiveElevenCodeType() {
		// Play code used only for chase submission; each dan-tuo type shares the code of its plain
		// type, and an unknown type gives "0".
		int number = 0;// 追号玩法编号
		if (typeFiveEleven.equals("前一直选")) {
			number = 1;
		} else if (typeFiveEleven.equals("前二直选")) {
			number = 9;
		} else if (typeFiveEleven.equals("前二组选") || typeFiveEleven.equals("前二组选胆拖")) {
			number = 10;
		} else if (typeFiveEleven.equals("前三直选")) {
			number = 11;
		} else if (typeFiveEleven.equals("前三组选") || typeFiveEleven.equals("前三组选胆拖")) {
			number = 12;
		} else if (typeFiveEleven.equals("任二") || typeFiveEleven.equals("任二胆拖")) {
			number = 2;
		} else if (typeFiveEleven.equals("任三") || typeFiveEleven.equals("任三胆拖")) {
			number = 3;
		} else if (typeFiveEleven.equals("任四") || typeFiveEleven.equals("任四胆拖")) {
			number = 4;
		} else if (typeFiveEleven.equals("任五") || typeFiveEleven.equals("任五胆拖")) {
			number = 5;
		} else if (typeFiveEleven.equals("任六") || typeFiveEleven.equals("任六胆拖")) {
			number = 6;
		} else if (typeFiveEleven.equals("任七") || typeFiveEleven.equals("任七胆拖")) {
			number = 7;
		} else if (typeFiveEleven.equals("任八") || typeFiveEleven.equals("任八胆拖")) {
			number = 8;
		}

		return String.valueOf(number);
	}

	/**
	 * 获取随机号码
	 * 
	 * @param key
	 * @return
	 */
	private String getMachineSelection(String key) {
		// The key sets the digit count and separator. "|" keys allow repeated digits per position;
		// "," keys draw distinct digits and sort them. An unknown key gives an empty string.
		int number = 0; // 需要随机的个数
		String divider = "|";
		// Keys: plw 5 positions, qxc 7, pls_zhixuan 3, pls_zusan 2 distinct, pls_zuliu 3 distinct.
		if (key.equals("plw")) {
			number = 5;
		} else if (key.equals("qxc")) {
			number = 7;
		} else if (key.equals("pls_zhixuan")) {
			number = 3;
		} else if (key.equals("pls_zusan")) {
			number = 2;
			divider = ",";
		} else if (key.equals("pls_zuliu")) {
			number = 3;
			divider = ",";
		}
		String sb = "";
		Random rand = new Random();
		// Each digit is in 0..9, and a separator goes between digits but not after the last.
		for (int i = 0; i < number; i++) {
			Integer result = Math.abs(rand.nextInt() % 10);// 0-9的随机数号码
			// Digits are one character, so contains is enough to reject a repeat while picking for
			// "," keys.
			while (divider.equals(",") && sb.contains("" + result)) {
				result = Math.abs(rand.nextInt() % 10);// 0-9的随机数号码
			}
			sb += result;
			if (i < number - 1) {
				sb += divider;
			}

		}

		// 机选出来的结果排序
		if (divider.equals(",")) {
			// Bubble sort of the distinct digits, so "7,1,3" is rebuilt as "1,3,7"; any failure is
			// logged and sb is returned as drawn.
			try {
				String[] item = sb.split(",");
				if (item != null && item.length > 0) {
					int[] itemInt = new int[item.length];
					for (int j = 0; j < item.length; j++) {
						itemInt[j] = Integer.parseInt(item[j]);
					}
					int length = item.length;
					int j = 0;
					// Each pass moves the largest remaining value to the end, so the last j slots
					// are already in place.
					while (j < length - 1) {
						for (int i = 0; i < length - 1 - j; i++) {
							if (itemInt[i] > itemInt[i + 1]) {
								int temp = itemInt[i];
								itemInt[i] = itemInt[i + 1];
								itemInt[i + 1] = temp;
							}
						}
						j++;
					}
					sb = "";
					for (int i = 0; i < length; i++) {
						sb += itemInt[i];
						if (i < length - 1) {
							sb += ",";
						}
					}
				}
			} catch (Exception e) {
				MyLog.e("ConfirmBettingActivity", e);
			}
		}
		return sb;
	}

	/**
	 * 大乐透机选红球
	 * 
	 * @return
	 */
	private String getMachineSelectionRed() {
		// Five distinct red numbers from 1..35, sorted ascending and zero-padded, e.g.
		// "03,11,18,24,35".
		ArrayList<Integer> selectedRedList = new ArrayList<Integer>();
		Random rand = new Random();
		// Duplicates are discarded, so the loop ends only with five different numbers.
		while (selectedRedList.size() < 5) {
			Integer result = new Integer(Math.abs(rand.nextInt() % 35) + 1);
			if (!selectedRedList.contains(result)) {
				selectedRedList.add(result);
			}
		}
		// 给随机出的号码从小到大排列
		for (int j = 0; j < (4); j++) {
			// Bubble sort over the five items: four passes, each one comparing a shorter prefix.
			for (int i = 0; i < (4 - j); i++) {
				if (selectedRedList.get(i) > selectedRedList.get(i + 1)) {
					int temp = selectedRedList.get(i);
					selectedRedList.set(i, selectedRedList.get(i + 1));
					selectedRedList.set(i + 1, temp);
				}
			}
		}

		String sb = "";
		for (int i = 0; i < selectedRedList.size(); i++) {
			if (selectedRedList.get(i) < 10) {
				sb = sb + "0" + String.valueOf(selectedRedList.get(i)) + ",";
			} else {
				sb = sb + String.valueOf(selectedRedList.get(i)) + ",";
			}
		}
		// Strips the trailing comma.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * 大乐透机选蓝球
	 * 
	 * @return
	 */
	private String getMachineSelectionBlue() {
		// Two distinct blue numbers from 1..12; a single swap is enough to order two items.
		ArrayList<Integer> selectedBlueList = new ArrayList<Integer>();
		Random rand = new Random();
		while (selectedBlueList.size() < 2) {
			Integer result = new Integer(Math.abs(rand.nextInt() % 12) + 1);
			if (!selectedBlueList.contains(result)) {
				selectedBlueList.add(result);
			}
		}
		// 给随机出的号码从小到大排列
		if (selectedBlueList.get(0) > selectedBlueList.get(1)) {
			// Swaps so the smaller number comes first.
			int temp = selectedBlueList.get(1);
			selectedBlueList.set(1, selectedBlueList.get(0));
			selectedBlueList.set(0, temp);
		}
		String sb = "";
		for (int i = 0; i < selectedBlueList.size(); i++) {
			if (selectedBlueList.get(i) < 10) {
				sb = sb + "0" + String.valueOf(selectedBlueList.get(i)) + ",";
			} else {
				sb = sb + String.valueOf(selectedBlueList.get(i)) + ",";
			}
		}
		return sb.substring(0, sb.length() - 1);
	}

	@Override
	public void shaken() {
		// getType runs first so the shake icon's visibility is current; shaking does nothing where
		// machine pick is hidden, as in the dan-tuo plays.
		int type = getType();
		// 晃一晃机选
		if (mShake.getVisibility() == View.VISIBLE) {
			// Vibrates for 200 ms and then adds a random entry, the same as the machine-pick
			// button.
			vibrator.vibrate(200);
			String value = "";
			if (type == 300) {
				value = getMachineSelectionRed() + "+" + getMachineSelectionBlue();
			} else if (title.equals("11选5")) {
				try {
					value = getMachineFiveEleven(typeFiveEleven);
				} catch (Exception e) {
				}
			} else {
				value = getMachineSelection(bundle.getString("key"));
			}
			// Stored under the bundle key that refreshData reads.
			LocalConfig.insert(bundle.getString("key"), value);
			refreshData();
		}
	}

	/**
	 * 查询代金券
	 */
	private void getData() {
		// Asks for coupons of type "11" that fit the current pay amount, taken from firstMoney.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("betAmount", firstMoney);
			jsonObject.put("type", "11");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This reply uses "status" as its success key, where the issue query uses "state".
		HttpUtil.post(context, "/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			/**
			 * 请求失败时的回调方法
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);

			}

			/**
			 * 请求成功时的回调方法
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				if (null != response) {
					// Only status "0" updates the coupon UI; other replies change nothing.
					if (response.get("status").toString().equals("0")) {
						String controlInfo = response.get("controlInfo").toString();
						Map<String, Object> map = converter.convertStringToMap(controlInfo);
						// String.valueOf turns a missing switch into "null", which hides the row.
						couponSwitch = String.valueOf(map.get("couponSwitch"));//优惠券开关 0可用
						if (couponSwitch.equals("0")) {
							mLlCoupon.setVisibility(View.VISIBLE);
						}else {
							mLlCoupon.setVisibility(View.GONE);
						}
						
						// Both lists are cleared first, so repeated calls do not pile up coupons.
						mDataCoupon.clear();
						mDataCouponTrue.clear();
						mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
						for (int i = 0; i < mDataCoupon.size(); i++) {
							// A coupon counts as usable unless isAvalible is "-1".
							if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) {
								mDataCouponTrue.add(mDataCoupon.get(i));
								// Shows the usable count, e.g. "可用优惠券3张" with the number
								// highlighted, only while no coupon amount is displayed; otherwise
								// the label stays "优惠券".
								if (mDataCouponTrue.size() > 0 && mTvCouponmoney.getText().toString().equals("")) {
									String temp = "可用优惠券" + mDataCouponTrue.size() + "张";
									mTvCoupon.setText(StringUtil.makeString(ConfirmBettingActivity.this.context, temp, String.valueOf(mDataCouponTrue.size()), R.color.text_title, R.color.text_red));
								}else {
									mTvCoupon.setText("优惠券");
								}
								
							}
						}
					}
				}
			}

			/**
			 * 用于格式化JSON
			 */
			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return converter.convertReply(rawJsonData);
			}
		});
	}

	
	/**
	 * List adapter over the bet entries; it shows them newest first and works out each entry's
	 * count and cost with the same rules as refreshData.
	 */
	class ResuAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		/**
		 * Writes the outer activity's mresuBallsList, so building an adapter also updates what
		 * Submit reads.
		 */
		public ResuAdapter(Context context, String[] resuBallsList) {
			mresuBallsList = resuBallsList;
			inflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return mresuBallsList.length;
		}

		public Object getItem(int position) {
			return mresuBallsList[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.item_bettingresult_list, null);
				holder = new ViewHolder();

				holder.ibItembetresDel = (ImageButton) view.findViewById(R.id.ib_itembetres_del);
				holder.tvItembetRes = (TextView) view.findViewById(R.id.tv_itembet_res);
				holder.tvItembetresMoney = (TextView) view.findViewById(R.id.tv_itembetres_money);
				holder.tvItembetresType = (TextView) view.findViewById(R.id.tv_itembetres_type);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Display position 0 maps to the last stored entry: with 3 entries, position 0 shows
			// index 2.
			String result = mresuBallsList[mresuBallsList.length - 1 - position];
			if (title.equals("大乐透普通") || title.equals("大乐透胆拖")) {
				String displayText = result.replace("+", " ");
				SpannableStringBuilder build = new SpannableStringBuilder(displayText);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
				// Red covers the front zone up to the first space, which stands in for "+".
				build.setSpan(redSpan, 0, displayText.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// replace swaps one character for one, so result.length() equals displayText.length()
				// and the blue span runs to the end.
				build.setSpan(blueSpan, displayText.indexOf(" ") + 1, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Other titles show the entry text as stored.
				holder.tvItembetRes.setText(build);
			} else {
				holder.tvItembetRes.setText(result);
			}

			// The type label and bet count are worked out per entry; any title not listed keeps 1
			// bet and an empty label.
			String type = "";
			int betnum = 1;
			if (title.equals("大乐透普通")) {
				type = "单式投注";
				String[] code = result.split("\\+"); // 将红球和篮球分开
				// 注数 = C(r,5)*C(b,2)，r为红球个数，b为篮球个数
				int red_ball = code[0].split(",").length;
				int blue_ball = code[1].split(",").length;
				betnum = combination(red_ball, 5) * combination(blue_ball, 2);

				// More than 5 red or 2 blue makes the entry compound, e.g. 6 red + 2 blue = 6
				// bets.
				if (red_ball > 5 || blue_ball > 2) {
					type = "复式投注";
				}
			} else if (title.equals("大乐透胆拖")) {
				type = "胆拖投注";
				betnum = getDltBetnum(result);
			} else if (title.equals("直选") || title.equals("排列五") || title.equals("七星彩")) {
				type = "直选单式";
				String[] code = result.split("\\|"); // 将数字以|分开
				for (int i = 0; i < code.length; i++) {
					int numlength = code[i].split(",").length;
					betnum *= numlength;
					if (numlength > 1) {
						type = "直选复式";
					}
				}
			} else if (title.equals("组三")) {
				type = "组三复式";
				String[] code = result.split(",");
				betnum = arrange(code.length, 2);
			} else if (title.equals("组六")) {
				type = "组六普投";
				String[] code = result.split(",");
				betnum = combination(code.length, 3);
			} else if (title.equals("11选5")) {
				type = typeFiveEleven;
				betnum = getFiveElevenCount(result, type);
			}

			holder.tvItembetresType.setText(type);
			// Per-entry cost uses the current onceMoney and multiple, e.g. "4注8元" at 2 per bet and
			// multiple 1.
			holder.tvItembetresMoney.setText(betnum + "注" + onceMoney * betnum * multiple + "元");

			holder.ibItembetresDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting converts the display position back to the stored index and
					// re-prices; the last remaining entry cannot be deleted.
					if (bundle != null) {
						if (getCount() > 1) {
							// Uses the same reversed index as display, so the entry deleted is the
							// one shown in this row.
							LocalConfig.delete(bundle.getString("key"), mresuBallsList.length - 1 - position);
							ConfirmBettingActivity.this.refreshData();
						} else {
							myToast("留一注吧！");
						}
					}
				}
			});

			return view;
		}

		/**
		 * Caches the row's views so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			private ImageButton ibItembetresDel;
			private TextView tvItembetRes;
			private TextView tvItembetresMoney;
			private TextView tvItembetresType;
		}
	}

	/**
	 * Returns the runtime class name, so a subclass would report its own name.
	 */
	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

}
