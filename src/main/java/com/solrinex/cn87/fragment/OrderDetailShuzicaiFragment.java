/*
 * Shows one lottery order on screen. onCreate takes the orderId argument and getOrderSummary
 * fetches the summary; its licenseId decides which layout section initView shows and how the bet
 * is drawn. Number games put the first bet entry into mTvBetDetail, then getLotteryWinningResult
 * fetches the draw, fills the ball views and calls handleShuZiCai to color the matching numbers.
 * Ids 171 and 174 are drawn through parseCTZC, 227 and 228 list their entries with MyAdapter and
 * page rows through getMatchOrderDetail into MyAdapter2, and 172 splits its picks into the shared
 * lists two, three and four, which twenty MyAdapter3 lists read at offsets of 14. Cancelling goes
 * through a confirm dialog and then cancelorder.
 */
package com.solrinex.cn87.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataOrder;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.MyListView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.widget.pull.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initViews registers this fragment as the click listener for the fetch-more label and for the
 * cancel button; onClick tells the two apart by object identity.
 */
public class OrderDetailShuzicaiFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * These header fields are filled by getOrderSummary. mTvOrderTitle is read back later by
	 * handleFiveEleven to find the play type, so the title must be set before the draw result
	 * arrives.
	 */
	private TextView mTvOrderTitle;
	private TextView mTvOrderId;
	private TextView mTvOrderPayTime;
	private TextView mTvOrderBetMoney;
	private TextView mTvOrderBonus;
	private TextView mTvOrderStatus;
	/**
	 * Holds the bet text. getOrderSummary writes plain text here, and the handle* methods read it
	 * back, add color spans and write it again, so this view's text is the shared input between
	 * the summary request and the draw request.
	 */
	private TextView mTvBetDetail;

	private TextView mTvBetMultiple;
	private TextView mTvBetZhu;
	private TextView mTvBetZhuijia;
	/**
	 * Only the 172 section uses these two: mTvZhu gets the bet count followed by 注, and mTvBei
	 * gets the multiple followed by 倍.
	 */
	private TextView mTvZhu;
	private TextView mTvBei;
	/**
	 * The coupon label and amount are shown only when the summary's couponId is not -1.
	 */
	private TextView mTvCoupon;
	private TextView mTvCouponMoney;
	/**
	 * List of bet entries for licenses 227 and 228, fed by MyAdapter over the shared first list.
	 */
	private MyListView mListMatchOrderDetail;
	/**
	 * Extra lists of the 172 section. For a bet of N rows the summary makes lists 002 up to N
	 * visible, for N up to 20, and each one gets a MyAdapter3 that starts 14 picks further into
	 * the list three.
	 */
	private MyListView mListMatchOrderDetail002;
	private MyListView mListMatchOrderDetail003;
	private MyListView mListMatchOrderDetail004;
	private MyListView mListMatchOrderDetail005;
	private MyListView mListMatchOrderDetail006;
	private MyListView mListMatchOrderDetail007;
	private MyListView mListMatchOrderDetail008;
	private MyListView mListMatchOrderDetail009;

	private MyListView mListMatchOrderDetail010;
	private MyListView mListMatchOrderDetail011;
	private MyListView mListMatchOrderDetail012;
	private MyListView mListMatchOrderDetail013;
	private MyListView mListMatchOrderDetail014;
	private MyListView mListMatchOrderDetail015;
	private MyListView mListMatchOrderDetail016;
	private MyListView mListMatchOrderDetail017;

	private MyListView mListMatchOrderDetail018;
	private MyListView mListMatchOrderDetail019;
	private MyListView mListMatchOrderDetail020;
	/**
	 * First list of the 172 section. It always gets the MyAdapter3 with offset 0, and its
	 * visibility is never changed here.
	 */
	private MyListView mListMatchOrderDetail3;

	/**
	 * Fourteen ball views, gathered into tvListY for draws whose balls text contains no '-'.
	 */
	private TextView tv_detail_ball_show_01;
	private TextView tv_detail_ball_show_02;
	private TextView tv_detail_ball_show_03;
	private TextView tv_detail_ball_show_04;
	private TextView tv_detail_ball_show_05;
	private TextView tv_detail_ball_show_06;
	private TextView tv_detail_ball_show_07;
	private TextView tv_detail_ball_show_08;
	private TextView tv_detail_ball_show_09;
	private TextView tv_detail_ball_show_10;
	private TextView tv_detail_ball_show_11;
	private TextView tv_detail_ball_show_12;
	private TextView tv_detail_ball_show_13;
	private TextView tv_detail_ball_show_14;
	/**
	 * Four detail sections. initView shows at most one of 01, 02 and 04 for a licenseId, and shows
	 * 03 only together with 01.
	 */
	private LinearLayout linearlayoutOrderinfo01;
	private LinearLayout linearlayoutOrderinfo02;
	private LinearLayout linearlayoutOrderinfo03;
	private LinearLayout linearlayoutOrderinfo04;

	/**
	 * Eight ball views, gathered into tvList for draws whose numbers are separated by '-'.
	 */
	private TextView tv_lottery_result_1;
	private TextView tv_lottery_result_2;
	private TextView tv_lottery_result_3;
	private TextView tv_lottery_result_4;
	private TextView tv_lottery_result_5;
	private TextView tv_lottery_result_6;
	private TextView tv_lottery_result_7;
	private TextView tv_lottery_result_8;
	private String orderId;
	/**
	 * Page to request next from /user/order_details. It starts at 1, and onClick raises it before
	 * each further request.
	 */
	private int pageNumber = 1;
	/**
	 * Page size sent with each request. A page that returns exactly 20 rows makes the fetch-more
	 * label visible.
	 */
	private final int pageSize = 20;
	/**
	 * List and adapter for the paged order rows. mAdapter2 stays null until the first page
	 * arrives; after that, new pages are appended to it.
	 */
	private MyListView lvOrderInfoPlan02;
	private MyAdapter2 mAdapter2;

	/**
	 * Tappable label that loads the next page. It is hidden while that request runs.
	 */
	private TextView fetchMore;
	/**
	 * Additional-bet row, shown only for licenseId 188.
	 */
	private LinearLayout llIfAdditional;
	/**
	 * Shown with the text 暂未开奖 when the draw list comes back empty.
	 */
	private TextView tvIfLottery;

	/**
	 * licenseId of the order, parsed from the summary response. It stays 0 until that response
	 * arrives.
	 */
	private int licenseId;

	/**
	 * Ball views in layout order. resultSet colors and fills them by index, so their order sets
	 * which balls come out red and which blue.
	 */
	private ArrayList<TextView> tvList = new ArrayList<TextView>();
	/**
	 * Ball views for the other result layout, filled by resultSetY.
	 */
	ArrayList<TextView> tvListY = new ArrayList<TextView>();
	/**
	 * getLotteryWinningResult makes one of these containers visible depending on the balls format:
	 * ll_round for draws separated by '-', and ll_roundY otherwise.
	 */
	private LinearLayout ll_round;
	private LinearLayout ll_roundY;
	private HeaderView header;

	/**
	 * The cancel row is shown only by the 172 summary, and only when cancellationOrderOpen is 1.
	 * initView and the cancel response hide it.
	 */
	private Button cancelOrder;
	private LinearLayout llcancelOrder;

	private DataOrder mDataOrder;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Adapters kept in fields for 227/228 and for the first 172 list; the other nineteen 172
	 * adapters exist only as locals.
	 */
	private MyAdapter mListMatchOrderDetailAdapter;
	private MyAdapter3 mListMatchOrderDetailAdapter3;
	/**
	 * Header above the 227/228 list. Its wording depends on whether lotteryType is in the range
	 * 200 to 299.
	 */
	private TextView textviewOrderinfoVs;
	/**
	 * Shown in place of the 227/228 list when the order has a single entry of one character.
	 */
	private TextView mOrderCopyEmpty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo);
		// Reads orderId from the arguments, so the fragment has to be created with a Bundle that
		// holds this key.
		orderId = getArguments().getString("orderId");
		addListener();
		// Without an order id no request is sent, and every section stays as the layout defines
		// it.
		if (null != orderId && orderId.length() > 0) {
			getOrderSummary(orderId);
			// initView(0) matches no license branch, so it hides all four sections and the cancel
			// row. The summary handler calls initView again later with the real licenseId.
			initView(0);
		}

	}

	@Override
	public void initViews() {
		// Looks up every view and registers the click listeners. All other methods use these
		// fields, so this has to run before any response handler touches them.
		ll_round = (LinearLayout) findViewById(R.id.ll_round);
		ll_roundY = (LinearLayout) findViewById(R.id.ll_round_y);
		header = (HeaderView) findViewById(R.id.id_header);
		header.setTitle(R.string.order_detail);

		mTvOrderTitle = (TextView) findViewById(R.id.textview_orderinfo_01);
		mTvOrderId = (TextView) findViewById(R.id.textview_orderinfo_02);

		mTvOrderPayTime = (TextView) findViewById(R.id.textview_orderinfo_03);
		mTvOrderBetMoney = (TextView) findViewById(R.id.textview_orderinfo_04);
		mTvOrderStatus = (TextView) findViewById(R.id.textview_orderinfo_05);
		mTvOrderBonus = (TextView) findViewById(R.id.textview_orderinfo_06);
		mTvBetDetail = (TextView) findViewById(R.id.textview_orderinfo_07);
		mTvBetMultiple = (TextView) findViewById(R.id.textview_orderinfo_08);
		mTvBetZhu = (TextView) findViewById(R.id.textview_orderinfo_09);
		mTvBetZhuijia = (TextView) findViewById(R.id.textview_orderinfo_10);
		mTvZhu = (TextView) findViewById(R.id.textview_orderinfo_11);
		mTvBei = (TextView) findViewById(R.id.textview_orderinfo_12);

		// 优惠
		mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
		mTvCouponMoney = (TextView) findViewById(R.id.tv_coupon_money);

		// tv_detail_ball_show
		tv_detail_ball_show_01 = (TextView) findViewById(R.id.tv_detail_result_01);
		tv_detail_ball_show_02 = (TextView) findViewById(R.id.tv_detail_result_02);
		tv_detail_ball_show_03 = (TextView) findViewById(R.id.tv_detail_result_03);
		tv_detail_ball_show_04 = (TextView) findViewById(R.id.tv_detail_result_04);
		tv_detail_ball_show_05 = (TextView) findViewById(R.id.tv_detail_result_05);
		tv_detail_ball_show_06 = (TextView) findViewById(R.id.tv_detail_result_06);
		tv_detail_ball_show_07 = (TextView) findViewById(R.id.tv_detail_result_07);
		tv_detail_ball_show_08 = (TextView) findViewById(R.id.tv_detail_result_08);
		tv_detail_ball_show_09 = (TextView) findViewById(R.id.tv_detail_result_09);
		tv_detail_ball_show_10 = (TextView) findViewById(R.id.tv_detail_result_10);
		tv_detail_ball_show_11 = (TextView) findViewById(R.id.tv_detail_result_11);
		tv_detail_ball_show_12 = (TextView) findViewById(R.id.tv_detail_result_12);
		tv_detail_ball_show_13 = (TextView) findViewById(R.id.tv_detail_result_13);
		tv_detail_ball_show_14 = (TextView) findViewById(R.id.tv_detail_result_14);

		textviewOrderinfoVs = (TextView) findViewById(R.id.textview_orderinfo_vs);
		linearlayoutOrderinfo01 = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_01);
		linearlayoutOrderinfo02 = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_02);
		linearlayoutOrderinfo03 = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_03);
		linearlayoutOrderinfo04 = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_04);

		tv_lottery_result_1 = (TextView) findViewById(R.id.tv_lottery_result_1);
		tv_lottery_result_2 = (TextView) findViewById(R.id.tv_lottery_result_2);
		tv_lottery_result_3 = (TextView) findViewById(R.id.tv_lottery_result_3);
		tv_lottery_result_4 = (TextView) findViewById(R.id.tv_lottery_result_4);
		tv_lottery_result_5 = (TextView) findViewById(R.id.tv_lottery_result_5);
		tv_lottery_result_6 = (TextView) findViewById(R.id.tv_lottery_result_6);
		tv_lottery_result_7 = (TextView) findViewById(R.id.tv_lottery_result_7);
		tv_lottery_result_8 = (TextView) findViewById(R.id.tv_lottery_result_8);

		mListMatchOrderDetail = (MyListView) findViewById(R.id.lv_orderinfo);
		mListMatchOrderDetail3 = (MyListView) findViewById(R.id.lv_orderinfo_001);

		mListMatchOrderDetail002 = (MyListView) findViewById(R.id.lv_orderinfo_002);
		mListMatchOrderDetail003 = (MyListView) findViewById(R.id.lv_orderinfo_003);
		mListMatchOrderDetail004 = (MyListView) findViewById(R.id.lv_orderinfo_004);
		mListMatchOrderDetail005 = (MyListView) findViewById(R.id.lv_orderinfo_005);
		mListMatchOrderDetail006 = (MyListView) findViewById(R.id.lv_orderinfo_006);
		mListMatchOrderDetail007 = (MyListView) findViewById(R.id.lv_orderinfo_007);
		mListMatchOrderDetail008 = (MyListView) findViewById(R.id.lv_orderinfo_008);
		mListMatchOrderDetail009 = (MyListView) findViewById(R.id.lv_orderinfo_009);

		mListMatchOrderDetail010 = (MyListView) findViewById(R.id.lv_orderinfo_010);
		mListMatchOrderDetail011 = (MyListView) findViewById(R.id.lv_orderinfo_011);
		mListMatchOrderDetail012 = (MyListView) findViewById(R.id.lv_orderinfo_012);
		mListMatchOrderDetail013 = (MyListView) findViewById(R.id.lv_orderinfo_013);
		mListMatchOrderDetail014 = (MyListView) findViewById(R.id.lv_orderinfo_014);
		mListMatchOrderDetail015 = (MyListView) findViewById(R.id.lv_orderinfo_015);
		mListMatchOrderDetail016 = (MyListView) findViewById(R.id.lv_orderinfo_016);
		mListMatchOrderDetail017 = (MyListView) findViewById(R.id.lv_orderinfo_017);

		mListMatchOrderDetail018 = (MyListView) findViewById(R.id.lv_orderinfo_018);
		mListMatchOrderDetail019 = (MyListView) findViewById(R.id.lv_orderinfo_019);
		mListMatchOrderDetail020 = (MyListView) findViewById(R.id.lv_orderinfo_020);
		mOrderCopyEmpty = (TextView) findViewById(R.id.id_order_empty);

		lvOrderInfoPlan02 = (MyListView) findViewById(R.id.lv_orderinfo_02);
		fetchMore = (TextView) findViewById(R.id.id_fetch_more);

		cancelOrder = (Button) findViewById(R.id.button_cancel_order1);
		llcancelOrder = (LinearLayout) findViewById(R.id.id_ll_cancel_roder1);

		cancelOrder.setOnClickListener(this);

		fetchMore.setOnClickListener(this);

		llIfAdditional = (LinearLayout) findViewById(R.id.ll_ifadditional);
		tvIfLottery = (TextView) findViewById(R.id.tv_if_lottery);

		// Removes dividers from the 227/228 list only.
		mListMatchOrderDetail.setDivider(null);

		// Order matters here: resultSet colors by index, so the first views receive the red
		// front-area balls and the later ones the blue balls.
		tvList.add(tv_lottery_result_1);
		tvList.add(tv_lottery_result_2);
		tvList.add(tv_lottery_result_3);
		tvList.add(tv_lottery_result_4);
		tvList.add(tv_lottery_result_5);
		tvList.add(tv_lottery_result_6);
		tvList.add(tv_lottery_result_7);
		tvList.add(tv_lottery_result_8);

		tvListY.add(tv_detail_ball_show_01);
		tvListY.add(tv_detail_ball_show_02);
		tvListY.add(tv_detail_ball_show_03);
		tvListY.add(tv_detail_ball_show_04);
		tvListY.add(tv_detail_ball_show_05);
		tvListY.add(tv_detail_ball_show_06);
		tvListY.add(tv_detail_ball_show_07);
		tvListY.add(tv_detail_ball_show_08);
		tvListY.add(tv_detail_ball_show_09);
		tvListY.add(tv_detail_ball_show_10);
		tvListY.add(tv_detail_ball_show_11);
		tvListY.add(tv_detail_ball_show_12);
		tvListY.add(tv_detail_ball_show_13);
		tvListY.add(tv_detail_ball_show_14);
	}

	@Override
	public void onClick( View v ) {
		// Moves to the next page before requesting it. The label stays hidden until
		// getMatchOrderDetail's handler sees a full page again.
		if (v == fetchMore) {
			pageNumber = pageNumber + 1;
			getMatchOrderDetail(orderId);
			fetchMore.setVisibility(View.GONE);
			showProgressDialog();
		}

		// Asks for confirmation first. Only the confirm listener calls cancelorder; the
		// cancel-side listener is empty.
		if (v == cancelOrder) {
			new PopupDialog(getActivityContext()).setTitle(R.string.cancelOrder).setCancelOrder().setCancelButtonEnabled().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					cancelorder();
				}
			}).setOnCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {

				}
			}).setButtonText("取消", "确定").show();
		}
	}

	/**
	 * Sends betId to /selfCancellation. On status 1 it shows the server message, hides the cancel
	 * row, sets the status to 自主撤单 and logs an analytics event. On any other status it shows the
	 * message and also hides the row, so the user cannot retry from this screen.
	 */
	private void cancelorder() {// 撤单
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("betId", orderId);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(getContext(), "/selfCancellation", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			public void onFailure( int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse ) {
				Notice.show(R.string.connect_failure);
			}

			@Override
			public void onSuccess( int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> map ) {
				if (map != null) {
					if (map.get("status").toString().equals("1")) {
						Notice.show(map.get("message").toString());
						llcancelOrder.setVisibility(View.GONE);
						mTvOrderStatus.setText("自主撤单");
						// The app's share type is compared as a string. The values 7, 8 and 9 each
						// pick one reason text for the event name, which also carries the order
						// number; any other value logs nothing.
						if (cn87App.instance().getmShareType().equals("7")) {
							MobclickAgent.onEvent(getContext(), "订单号" + orderId + "撤单原因：下错单了，重新下单");
						}
						else if (cn87App.instance().getmShareType().equals("8")) {
							MobclickAgent.onEvent(getContext(), "订单号" + orderId + "撤单原因：不想买了");
						}
						else if (cn87App.instance().getmShareType().equals("9")) {
							MobclickAgent.onEvent(getContext(), "订单号" + orderId + "撤单原因：其他");
						}

					}
					else {
						Notice.show(map.get("message").toString());
						llcancelOrder.setVisibility(View.GONE);
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse( String rawJsonData, boolean isFailure ) throws Throwable {
				// Turns the raw reply into a map with converter.convertStringToMap before the
				// success or failure callback receives it.
				return converter.convertStringToMap(rawJsonData);
			}
		});
	}

	/**
	 * Builds the display text of a match-pick bet and colors red the picks that equal the result.
	 * Only the characters 3, 1 and 0 are copied, and an entry containing # becomes #. Entries are
	 * separated by commas, and bonusCode[i], when given, is the result for the entry at index i of
	 * each row. Black covers the whole text, and red spans are laid over each matching pick.
	 */
	private SpannableString parseCTZC( String code, String[] bonusCode ) {
		String str = "";
		String redIndex = "";

		// With ':' present, the code is one row of prefixed entries. Each prefix up to its ':' is
		// dropped, and a '`' stops reading that entry.
		if (code.contains(":")) {// 单场
			String[] entries = code.split(",");

			// Each entry gets a comma in front of it, so after the loop str starts with one extra
			// comma, which is removed further down.
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].contains("#")) {
					str = str + ",#";
					continue;
				}
				else {
					str = str + ",";
				}
				// Keeps only the text after the entry's first ':'.
				entries[i] = entries[i].substring(entries[i].indexOf(':') + 1, entries[i].length());

				for (int k = 0; k < entries[i].length(); k++) {
					if (entries[i].charAt(k) == '3') {
						str = str + "3";
						if (bonusCode != null && bonusCode[i].equals("3")) {
							// Records str.length() right after the pick is appended. That is the
							// pick's 1-based position in a text that still has its leading comma;
							// subtracting 2 later gives its 0-based index in the returned text.
							redIndex = redIndex + str.length() + ",";
						}
						continue;
					}
					else if (entries[i].charAt(k) == '1') {
						str = str + "1";
						if (bonusCode != null && bonusCode[i].equals("1")) {
							redIndex = redIndex + str.length() + ",";
						}
						continue;
					}
					else if (entries[i].charAt(k) == '0') {
						str = str + "0";
						if (bonusCode != null && bonusCode[i].equals("0")) {
							redIndex = redIndex + str.length() + ",";
						}
						continue;
					}
					else if (entries[i].charAt(k) == '`') {// 单场净胜球
						// Looks at the character after '`': a 0 adds (胆). In either case the rest
						// of the entry is skipped.
						if (entries[i].charAt(k + 1) == '0') {
							str = str + "(胆)";
						}
						break;
					}
				}

			}
			// Drops the leading comma that the first entry added.
			str = str.substring(1);
		}
		else {
			// Without ':', rows are separated by ';' and each row is read the same way, but with
			// no prefix stripping and no (胆) marker.
			String[] rows = code.split(";");// 复式

			for (int j = 0; j < rows.length; j++) {
				String[] entries = rows[j].split(",");

				for (int i = 0; i < entries.length; i++) {
					if (entries[i].contains("#")) {
						str = str + ",#";
						continue;
					}
					else {
						str = str + ",";
					}

					for (int k = 0; k < entries[i].length(); k++) {
						if (entries[i].charAt(k) == '3') {
							str = str + "3";
							if (bonusCode != null && bonusCode[i].equals("3")) {
								redIndex = redIndex + str.length() + ",";
							}
							continue;
						}
						else if (entries[i].charAt(k) == '1') {
							str = str + "1";
							if (bonusCode != null && bonusCode[i].equals("1")) {
								redIndex = redIndex + str.length() + ",";
							}
							continue;
						}
						else if (entries[i].charAt(k) == '0') {
							str = str + "0";
							if (bonusCode != null && bonusCode[i].equals("0")) {
								redIndex = redIndex + str.length() + ",";
							}
							continue;
						}
					}
				}
				// Marks the end of a row so rows can be turned into lines below.
				str = str + "*";
			}
			// Removes the leading comma and the final '*', then turns each '*,' between rows into
			// ' \n'. Both are two characters long, so the recorded positions stay valid. Example:
			// code 3,10;1,3 with bonusCode {3,0} builds ,3,10*,1,3* with redIndex 2,5, and returns
			// 3,10 \n1,3 with red at 0 and 3.
			str = str.substring(1, str.length() - 1).replace("*,", " \n");
		}

		SpannableString ss = new SpannableString(str);

		// Every character starts black; the red spans set afterwards override that color on the
		// matched picks.
		ForegroundColorSpan span = new ForegroundColorSpan(getActivityContext().getResources().getColor(R.color.black));
		ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (bonusCode != null) {
			if (redIndex.length() > 0) {

				String[] redIndexTemp = redIndex.split(",");

				for (int i = 0; i < redIndexTemp.length; i++) {

					// Turns the stored 1-based position in the comma-prefixed text into a 0-based
					// index in the returned text.
					int now = Integer.parseInt(redIndexTemp[i]) - 2;

					span = new ForegroundColorSpan(getActivityContext().getResources().getColor(R.color.red));
					ss.setSpan(span, now, now + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}

			}
		}

		return ss;
	}

	/**
	 * Colors the numbers in the bet text that match the draw text numberTemp, for the number games
	 * only. An empty draw or an empty bet text does nothing. A licenseId outside these games, such
	 * as 171 or 172, matches no branch and leaves the text unchanged.
	 */
	public void handleShuZiCai( int licenseId, String numberTemp ) {

		if (numberTemp == null || numberTemp.length() == 0) {
			return;
		}

		// The bet text comes from the view, not from the response, so getOrderSummary must have
		// set it first; it already has line breaks in place of ';'.
		String code = mTvBetDetail.getText().toString();
		if (null == code || code.length() == 0) {
			return;
		}
		// && binds tighter than ||, so this covers 210 to 218 inclusive, plus 2100, 2101 and 2102.
		if (licenseId >= 210 && licenseId <= 218 || licenseId == 2100 || licenseId == 2101 || licenseId == 2102) {
			// 11-5
			handleFiveEleven(numberTemp, code);
		}
		else if (licenseId == 188) {
			// 大乐透
			handleDaletou(numberTemp, code);
		}
		else if (licenseId == 164) {
			// 排列五
			handlePailiewu(numberTemp, code);
		}
		else if (licenseId == 163) {
			// 排列三
			handlePailiesan(numberTemp, code);
		}
		else if (licenseId == 165) {
			// 七星彩
			handleQixingcai(numberTemp, code);
		}
	}

	// 七星彩
	public void handleQixingcai( String arrCode, String code ) {
		String[] codea = arrCode.split("-");
		String num = "";
		if (codea.length == 7) {
			// 取出组号
			for (int i = 0, k = 0; i < code.length(); i++) {
				if (code.charAt(i) >= '0' && code.charAt(i) <= '9') {
					// Each digit is compared on its own, so a column with several picks, such as
					// 23, is checked one digit at a time.
					String temp = code.substring(i, i + 1);
					if (temp.equals(codea[k])) {
						num = num + i + ",";
					}
				}
				else if (code.charAt(i) == '|') {
					k++;
					// A seventh '|' on a single line ends the scan of the whole text, not only of
					// that line.
					if (k >= 7) {
						break;
					}
				}
				else if (code.charAt(i) == '\n') {
					k = 0;
				}
			}
			// Colors a fresh SpannableString built from the plain text: black for everything, then
			// red one character wide at each recorded index.
			SpannableString ss = new SpannableString(code);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.black));
			ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (num.length() > 0) {
				String[] numNB = num.split(",");
				for (int i = 0; i < numNB.length; i++) {
					int now = Integer.parseInt(numNB[i]);

					span = new ForegroundColorSpan(getResources().getColor(R.color.red));
					ss.setSpan(span, now, now + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			mTvBetDetail.setText(ss);
		}
	}

	// 排列三
	public void handlePailiesan( String arrCode, String code ) {
		// Expects three draw digits. If the bet text has a '|' after its first character, digits
		// are compared column by column. Otherwise a digit turns red when it equals any of the
		// three drawn digits, wherever it stands. Example: with draw 1-2-3, text 321 marks all
		// three digits, and text 3|2|1 marks only the 2.
		String[] codea = arrCode.split("-");
		String num = "";
		if (codea.length == 3) {
			// 取出组号
			boolean isFuShi = false;// 是否按位比对
			// The choice is made once for the whole text, so every line is read the same way. A
			// '|' at index 0 does not count.
			if (code.indexOf('|') > 0) {// 直选部分
				isFuShi = true;
			}

			for (int i = 0, k = 0; i < code.length(); i++) {
				if (code.charAt(i) >= '0' && code.charAt(i) <= '9') {
					String temp = code.substring(i, i + 1);
					if (isFuShi) {
						if (temp.equals(codea[k])) {
							num = num + i + ",";
						}
					}
					else {
						for (int j = 0; j < codea.length; j++) {
							if (temp.equals(codea[j])) {
								num = num + i + ",";
								break;
							}
						}
					}

				}
				else if (code.charAt(i) == '|') {
					k++;
					// A third '|' on one line stops the scan of the whole text.
					if (k >= 3) {
						break;
					}
				}
				else if (code.charAt(i) == '\n') {
					k = 0;
				}
			}
			SpannableString ss = new SpannableString(code);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.black));
			ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (num.length() > 0) {
				String[] numNB = num.split(",");
				for (int i = 0; i < numNB.length; i++) {
					int now = Integer.parseInt(numNB[i]);

					span = new ForegroundColorSpan(getResources().getColor(R.color.red));
					ss.setSpan(span, now, now + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			mTvBetDetail.setText(ss);
		}
	}

	// 排列五
	public void handlePailiewu( String arrCode, String code ) {
		// Uses the same column rule as the seven-digit game, but with five draw digits; a fifth
		// '|' on one line ends the scan.
		String[] codea = arrCode.split("-");
		String num = "";
		if (codea.length == 5) {
			// 取出组号
			for (int i = 0, k = 0; i < code.length(); i++) {
				if (code.charAt(i) >= '0' && code.charAt(i) <= '9') {
					String temp = code.substring(i, i + 1);
					if (temp.equals(codea[k])) {
						num = num + i + ",";
					}
				}
				else if (code.charAt(i) == '|') {
					k++;
					if (k >= 5) {
						break;
					}
				}
				else if (code.charAt(i) == '\n') {
					k = 0;
				}
			}
			SpannableString ss = new SpannableString(code);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.black));
			ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (num.length() > 0) {
				String[] numNB = num.split(",");
				for (int i = 0; i < numNB.length; i++) {
					int now = Integer.parseInt(numNB[i]);

					span = new ForegroundColorSpan(getResources().getColor(R.color.red));
					ss.setSpan(span, now, now + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			mTvBetDetail.setText(ss);
		}
	}

	// 11-5
	public void handleFiveEleven( String arrCode, String code ) {
		// Numbers here are two characters wide, so each match records where a pair starts and
		// colors two characters. The draw must have five parts separated by '-'. The play type is
		// read from the order title: a 任N or 任选N title, for N from two to eight, marks pairs found
		// anywhere in the draw. Other titles use one of the rules below, and a title matching none
		// of them leaves the whole text black.
		String[] codea = arrCode.split("-");
		String num = "";
		if (codea.length == 5) {
			// Reads the title that getOrderSummary set. An empty title returns before anything
			// changes.
			String title = mTvOrderTitle.getText().toString();
			if (null == title || title.length() == 0) {
				return;
			}
			if( !title.contains( "任二" ) && !title.contains( "任三" ) && !title.contains( "任四" ) && !title.contains( "任五" ) && !title.contains( "任六" ) && !title.contains( "任七" ) && !title.contains( "任八" )
					&& !title.contains( "任选二" ) && !title.contains( "任选三" ) && !title.contains( "任选四" ) && !title.contains( "任选五" ) && !title.contains( "任选六" ) && !title.contains( "任选七" ) && !title.contains( "任选八" ) ) {
				if( title.contains( "任一" ) ) {
					// 任一 marks only pairs equal to the first drawn number. The bound i + 1 <
					// length keeps substring(i, i + 2) inside the text.
					for( int i = 0; i + 1 < code.length(); i++ ) {
						if( code.charAt( i ) >= '0' && code.charAt( i ) <= '9' ) {
							String temp = code.substring( i, i + 2 );
							if( codea[ 0 ].equals( temp ) ) {
								num = num + i + ",";
							}
						}
					}
				} else if( title.contains( "前二直选" ) ) {
					int k = 0;
					for( int i = 0; i + 1 < code.length(); i++ ) {
						if( code.charAt( i ) >= '0' && code.charAt( i ) <= '9' ) {
							String temp = code.substring( i, i + 2 );
							if( k == 0 && codea[ 0 ].equals( temp ) ) {
								num = num + i + ",";
							} else if( k == 1 && codea[ 1 ].equals( temp ) ) {
								num = num + i + ",";
							}
	
						} else if( code.charAt( i ) == '|' ) {
							k++;
						} else if( code.charAt( i ) == '\n' ) {
							k = 0;
						}
					}
				} else if( title.contains( "前三直选" ) ) {
					// 前三直选 adds a third column, compared with the third drawn number.
					int k = 0;
					for( int i = 0; i + 1 < code.length(); i++ ) {
						if( code.charAt( i ) >= '0' && code.charAt( i ) <= '9' ) {
							String temp = code.substring( i, i + 2 );
							if( k == 0 && codea[ 0 ].equals( temp ) ) {
								num = num + i + ",";
							} else if( k == 1 && codea[ 1 ].equals( temp ) ) {
								num = num + i + ",";
							} else if( k == 2 && codea[ 2 ].equals( temp ) ) {
								num = num + i + ",";
							}
	
						} else if( code.charAt( i ) == '|' ) {
							k++;
						} else if( code.charAt( i ) == '\n' ) {
							k = 0;
						}
					}
				} else if( title.contains( "前二组选" ) || title.contains( "前二胆拖" ) ) {
					// 组选 and 胆拖 ignore columns: any pair equal to one of the first two drawn
					// numbers is marked.
					for( int i = 0; i + 1 < code.length(); i++ ) {
						if( code.charAt( i ) >= '0' && code.charAt( i ) <= '9' ) {
							String temp = code.substring( i, i + 2 );
							if( codea[ 0 ].equals( temp ) || codea[ 1 ].equals( temp ) ) {
								num = num + i + ",";
							}
						}
	
					}
				} else if( title.contains( "前三组选" ) || title.contains( "前三胆拖" ) ) {
					// Same rule as above, using the first three drawn numbers.
					for( int i = 0; i + 1 < code.length(); i++ ) {
						if( code.charAt( i ) >= '0' && code.charAt( i ) <= '9' ) {
							String temp = code.substring( i, i + 2 );
							if( codea[ 0 ].equals( temp ) || codea[ 1 ].equals( temp ) || codea[ 2 ].equals( temp ) ) {
								num = num + i + ",";
							}						
	
						}
					}
				}
			} else {
				// For 任N plays a pair is marked when it appears as a substring of the whole draw
				// text, so all five drawn numbers count.
				for( int i = 0; i + 1 < code.length(); i++ ) {
					if( code.charAt( i ) >= '0' && code.charAt( i ) <= '9' ) {
						String temp = code.substring( i, i + 2 );
						if( arrCode.contains( temp ) ) {
							num = num + i + ",";
						}
					}
				}
			}
			SpannableString ss = new SpannableString(code);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.black));
			ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (num.length() > 0) {
				String[] numNB = num.split(",");
				for (int i = 0; i < numNB.length; i++) {
					int now = Integer.parseInt(numNB[i]);

					span = new ForegroundColorSpan(getResources().getColor(R.color.red));
					// Each mark is two characters wide, to match the two-digit numbers.
					ss.setSpan(span, now, now + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			mTvBetDetail.setText(ss);

		}
	}

	// 大乐透
	public void handleDaletou( String arrCode, String code ) {
		// The draw has the form front|back: five parts separated by '-' before the '|' and two
		// after it. Any other shape leaves the text plain. Numbers before a '+' on a line are
		// compared with the front draw and marked red; numbers after it are compared with the back
		// draw and marked blue. A line break switches back to the front. Example: 01 05 12 20
		// 33+02 09 with draw 05-12-18-22-30|02-11 marks 05 and 12 red and 02 blue.
		String[] lr = arrCode.split("\\|");
		String numL = "";
		String numR = "";
		if (lr[0].length() > 0 && lr[1].length() > 0) {
			String[] codeL = lr[0].split("-");
			String[] codeR = lr[1].split("-");
			if (codeL.length == 5 && codeR.length == 2) {
				boolean printL = false;
				// Both characters must be digits, so a single digit next to a space or a '+' is
				// not read as a number.
				for (int i = 0; i + 1 < code.length(); i++) {
					if (code.charAt(i) >= '0' && code.charAt(i) <= '9'
							&& (code.charAt(i + 1)) >= '0' && (code.charAt(i + 1)) <= '9') {
						String temp = code.substring(i, i + 2);
						if (printL) {
							for (int j = 0; j < codeR.length; j++) {
								if (temp.equals(codeR[j])) {
									numR = numR + i + ",";
								}
							}
						}
						else {
							for (int j = 0; j < codeL.length; j++) {
								if (temp.equals(codeL[j])) {
									numL = numL + i + ",";
								}
							}
						}

					}
					else if (code.charAt(i) == '+') {
						printL = true;
					}
					else if (code.charAt(i) == '\n') {
						printL = false;
					}
				}
				SpannableString ss = new SpannableString(code);
				ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.black));
				ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Front and back marks are kept in separate lists so they can get different
				// colors, red and blue.
				if (numL.length() > 0) {
					String[] numNB = numL.split(",");
					for (int i = 0; i < numNB.length; i++) {
						int now = Integer.parseInt(numNB[i]);

						span = new ForegroundColorSpan(getResources().getColor(R.color.red));
						ss.setSpan(span, now, now + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				if (numR.length() > 0) {
					String[] numNB = numR.split(",");
					for (int i = 0; i < numNB.length; i++) {
						int now = Integer.parseInt(numNB[i]);

						span = new ForegroundColorSpan(getResources().getColor(R.color.blue));
						ss.setSpan(span, now, now + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				mTvBetDetail.setText(ss);
			}
		}
	}

	/**
	 * Writes the label for a ticket status into tv and returns a class: 1 for statuses 1 and 2; 2
	 * for won, meaning 7, 10, or 8 with a bonus above 0; 3 for 8 with no bonus; and 0 for
	 * everything else. Only class 2 is colored red. A status missing from the switch leaves the
	 * label empty and returns 0. Example: status 8 with bonus 12.5 shows 已中奖 in red and returns 2.
	 */
	public int statusToString( TextView tv, int status, double bonus ) {
		int isPrize = 0;

		String statusString = "";

		switch (status) {
			case -1://异常状态
				statusString += "异常状态";
				break;

			case 1:
				statusString += "待出票";
				isPrize = 1;
				break;
			case 2:
				statusString += "待出票";
				isPrize = 1;
				break;
			case 3:
				statusString += "错票";
				break;
			case 4:
				statusString += "逾期";
				break;
			case 5:
				statusString += "作废";
				break;
			case 6:
				statusString += "等待开奖";
				break;
			case 7:
				statusString += "已中奖";
				isPrize = 2;
				break;
			case 8:
				if (bonus > 0) {
					statusString += "已中奖";
					isPrize = 2;
				}
				else {
					statusString += "未中奖";
					isPrize = 3;
				}
				break;
			case 9:
				statusString += "等待开奖";
				break;
			case 10:
				statusString += "已中奖";
				isPrize = 2;
				break;
		}

		if (isPrize == 1) {// 待出票
			tv.setText(statusString);
			tv.setTextColor(getResources().getColor(R.color.text_sub_title));
		}
		else if (isPrize == 2) {// 中奖
			tv.setText(statusString);
			tv.setTextColor(getResources().getColor(R.color.text_red));
		}
		else {
			tv.setText(statusString);
			tv.setTextColor(getResources().getColor(R.color.text_sub_title));
		}

		return isPrize;
	}

	/**
	 * Loads the order summary from /user/agent_details and builds the screen from it. Both handler
	 * paths close the progress dialog opened here. Status 0 fills the common header and then runs
	 * one block per license family. Status 200 clears the token and opens login. Any other status
	 * only shows the server message.
	 */
	public void getOrderSummary( String orderId ) {
		showProgressDialog();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderId", orderId);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.post(getActivityContext(), "/user/agent_details", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure( int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse ) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess( int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response ) {
				hideProgressDialog();
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();

						// data is parsed a second time from its text.
						Map<String, Object> map0 = converter.convertStringToMap(data);

						// String.valueOf turns a missing key into the text null instead of
						// throwing.
						mTvOrderTitle.setText(String.valueOf(map0.get("orderTitle")));
						mTvOrderId.setText(String.valueOf(map0.get("orderId")));
						// betTime becomes empty when it is missing, so the blank check below skips
						// formatting it.
						String betTime = map0.get("betTime") == null ? "" : String.valueOf(map0.get("betTime"));
						String couponId = String.valueOf(map0.get("couponId"));// 优惠券id
						String couponAmount = String.valueOf(map0.get("couponAmount"));// 优惠券金额

						// -1 means no coupon, so both coupon views are hidden; otherwise they show
						// the amount followed by 元.
						if (couponId.equals("-1")) {

							mTvCoupon.setVisibility(View.GONE);
							mTvCouponMoney.setVisibility(View.GONE);

						}
						else {
							mTvCoupon.setVisibility(View.VISIBLE);
							mTvCouponMoney.setVisibility(View.VISIBLE);

							mTvCoupon.setText("优惠券抵扣: ");
							mTvCouponMoney.setText(couponAmount + "元");
						}

						if (!StringUtil.isBlank(betTime)) {
							// betTime is parsed as a long and passed to DateUtils.format; text
							// that is not a number would throw here.
							mTvOrderPayTime.setText(DateUtils.format(Long.parseLong(betTime)));
						}

						mTvOrderBetMoney.setText(String.valueOf(map0.get("betAmount")) + "元");

						String strbonus = String.valueOf(map0.get("bonus"));

						// BigDecimal.toPlainString writes the amount without an exponent (for
						// example 1.5E+3 becomes 1500) before it is shown and parsed as a double.
						BigDecimal bd = new BigDecimal(strbonus);
						strbonus = bd.toPlainString();

						mTvOrderBonus.setText(strbonus + "元");
						double bo = Double.parseDouble(strbonus);

						// A zero bonus is shown in black, and any other amount in red.
						if (bo == 0) {
							mTvOrderBonus.setTextColor(getResources().getColor(R.color.text_black));
						}
						else {
							mTvOrderBonus.setTextColor(getResources().getColor(R.color.red));
						}
						MyLog.d("SHUZICAI", String.valueOf(map0.get("status")));

						String cancelStatus = String.valueOf(map0.get("cancellationOfOrderFrom"));
						// A cancellation flag of 1 overrides the ticket status label.
						if (cancelStatus.equals("1")) {
							mTvOrderStatus.setText("自主撤单");
						}
						else {
							// status is parsed with Integer.parseInt, so it must arrive as a whole
							// number; the bonus decides between won and lost for status 8.
							statusToString(mTvOrderStatus, Integer.parseInt(String.valueOf(map0.get("status"))), bo);
						}

						// The parsed licenseId is stored in the field and drives every branch
						// below. A value that is not a number throws before any section is shown.
						licenseId = Integer.parseInt(String.valueOf(map0.get("licenseId")));

						// Shows the section for this license before filling it.
						initView(licenseId);

						// 数字彩显示投注内容、倍数和注数
						if (licenseId == 188/* 大乐透 */
								|| licenseId == 165/* 七星彩 */
								|| licenseId == 163/* 排列三 */
								|| licenseId == 164/* 排列五 */
								|| licenseId >= 210 && licenseId <= 218/* 11-5 */
								|| licenseId == 2100 || licenseId == 2101 || licenseId == 2102) {
							try {
								// Only the first bet entry is used. Each ';' becomes a line break,
								// so the handle* methods can reset their column counters on each
								// line.
								JSONArray jsonArray = new JSONArray(String.valueOf(map0.get("betEntries")));
								if (jsonArray.length() > 0) {
									String bet = jsonArray.get(0).toString();
									String str = bet.replaceAll(";", "\n");
									mTvBetDetail.setText(str);
								}
							}
							catch (JSONException e) {
								e.printStackTrace();
							}

							mTvBetMultiple.setText(String.valueOf(map0.get("multiple")));
							// The bet count is the amount divided by the multiple and by the unit
							// price, cut to an int. Example: betAmount 12, multiple 3 and
							// wagePrice 2 give 2.
							mTvBetZhu.setText((int) (Double.parseDouble(String.valueOf(map0.get("betAmount"))) / Integer.parseInt(String.valueOf(map0.get("multiple"))) / Double.parseDouble(String.valueOf(map0.get("wagePrice")))) + "");
							// An rq of 1 shows 是; anything else shows 否.
							mTvBetZhuijia.setText(String.valueOf(map0.get("rq")).equals("1") ? "是" : "否");

							if (licenseId == 188) {
								llIfAdditional.setVisibility(View.VISIBLE);
							}
							// This has to come after mTvBetDetail is set, because the draw handler
							// colors that text through handleShuZiCai.
							getLotteryWinningResult(licenseId, String.valueOf(map0.get("issue")));
						}
						// For 227 and 228, every bet entry is appended to the shared list first,
						// which MyAdapter renders row by row.
						if (licenseId == 227 || licenseId == 228) {

							try {
								JSONArray jsonArray = new JSONArray(String.valueOf(map0.get("betEntries")));
								for (int i = 0; i < jsonArray.length(); i++) {
									String bet = jsonArray.get(i).toString();
									first.add(bet);
								}
							}
							catch (JSONException e) {
								e.printStackTrace();
							}
							String type = String.valueOf(map0.get("lotteryType"));
							// 北单
							boolean t = false;
							// A lotteryType from 200 to 299 sets t. That flips the header text and
							// makes MyAdapter show code[2] before code[1].
							if (Integer.parseInt(type) >= 200 && Integer.parseInt(type) < 300) {
								t = true;
							}
							textviewOrderinfoVs.setText(t ? "客队 对 主队" : "主队 对 客队");
							mListMatchOrderDetailAdapter = new MyAdapter(first, t);

							mListMatchOrderDetail.setAdapter(mListMatchOrderDetailAdapter);

							// A single entry of one character counts as no detail: the empty note
							// replaces the list, and no page is requested.
							if ((first.size() == 1) && (first.get(0)).length() == 1) {
								mOrderCopyEmpty.setVisibility(View.VISIBLE);
								mListMatchOrderDetail.setVisibility(View.GONE);
							}
							else {
								// Otherwise the first page of rows is requested with the orderId
								// from the response and the current pageNumber.
								getMatchOrderDetail(String.valueOf(map0.get("orderId")));
							}
						}

						// 171 and 174 render the bet through parseCTZC. The result colors picks
						// only when bonusCode splits into exactly 14 items.
						if (licenseId == 171 || licenseId == 174) {

							try {
								JSONArray jsonArray = new JSONArray(String.valueOf(map0.get("betEntries")));
								String bonusCode = String.valueOf(map0.get("bonusCode"));
								String[] result = bonusCode.split(",");

								if (jsonArray.length() > 0) {
									String bet = jsonArray.get(0).toString();

									// Each result item is cut to its last character, which
									// parseCTZC compares with the picks 3, 1 and 0. With any other
									// count parseCTZC gets null, and nothing turns red.
									if (result.length == 14) {
										for (int i = 0; i < result.length; i++) {
											// 取最后一位
											result[i] = result[i].substring(result[i].length() - 1);
										}

										SpannableString ss = parseCTZC(bet, result);
										mTvBetDetail.setText(ss);
									}
									else {
										SpannableString ss = parseCTZC(bet, null);
										mTvBetDetail.setText(ss);
									}
								}
							}
							catch (JSONException e) {
								e.printStackTrace();
							}
							// The additional-bet row is hidden for these games.
							llIfAdditional.setVisibility(View.GONE);

							mTvBetMultiple.setText(String.valueOf(map0.get("multiple")));
							mTvBetZhu.setText((int) (Double.parseDouble(String.valueOf(map0.get("betAmount"))) / Integer.parseInt(String.valueOf(map0.get("multiple"))) / Double.parseDouble(String.valueOf(map0.get("wagePrice")))) + "");

							// The draw is still fetched; for these ids handleShuZiCai changes
							// nothing, so only the ball views are filled.
							getLotteryWinningResult(licenseId, String.valueOf(map0.get("issue")));
						}
						// 中场胜负
						if (licenseId == 172) {
							// The cancel row appears only when cancellationOrderOpen is 1.
							String cancelOrderOpen = String.valueOf(map0.get("cancellationOrderOpen"));
							if (cancelOrderOpen.equals("1")) {
								llcancelOrder.setVisibility(View.VISIBLE);
							}
							else {
								llcancelOrder.setVisibility(View.GONE);
							}
							try {
								JSONArray jsonArray = new JSONArray(String.valueOf(map0.get("betEntries")));

								// schedules is cast to String, so it must arrive as text. Its
								// comma-separated items go into two, one item per match row.
								String schedules = (String) map0.get("schedules");
								if (null != schedules && schedules.length() > 0) {
									String[] scheduleArray = schedules.split(",");

									for (int cc = 0; cc < scheduleArray.length; cc++) {
										String schedule = scheduleArray[cc];
										two.add(schedule);
									}
								}

								// A missing bonusCode becomes the text null, which splits into one
								// item and so takes the branch without results.
								String bonusCode = String.valueOf(map0.get("bonusCode"));
								String[] result = null;
								if (!TextUtils.isEmpty(bonusCode)) {
									result = bonusCode.split(",");

								}
								if (jsonArray.length() > 0) {
									String bet = jsonArray.get(0).toString();

									if (null != result && result.length == 14) {

										for (int i = 0; i < result.length; i++) {
											// 取最后一位

											result[i] = result[i].substring(result[i].length() - 1);
											// four collects the 14 result characters in match
											// order; MyAdapter3 reads them by row position.
											four.add(result[i]);
										}
										// String.valueOf on the SpannableString keeps only its
										// text. Each line becomes one setNumber row, and every
										// comma-separated pick is appended to three, so with 14
										// entries per row the picks of row r start at index 14 ×
										// r.
										String betText = String.valueOf(parseCTZC(bet, null));
										String[] setNumber = betText.split("\n");
										for (int cc = 0; cc < setNumber.length; cc++) {

											String[] times = setNumber[cc].split(",");
											for (int i = 0; i < times.length; i++) {
												three.add(times[i]);
											}

										}

										// Lists 002 up to the row count are shown, one for each
										// extra bet row. Beyond 20 rows there is no further list.
										// Example: 3 rows show lists 002 and 003.
										if (setNumber.length == 2) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 3) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 4) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 5) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 6) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 7) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 8) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 9) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 10) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 11) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 12) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 13) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											mListMatchOrderDetail013.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 14) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											mListMatchOrderDetail013.setVisibility(View.VISIBLE);
											mListMatchOrderDetail014.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 15) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											mListMatchOrderDetail013.setVisibility(View.VISIBLE);
											mListMatchOrderDetail014.setVisibility(View.VISIBLE);
											mListMatchOrderDetail015.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 16) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											mListMatchOrderDetail013.setVisibility(View.VISIBLE);
											mListMatchOrderDetail014.setVisibility(View.VISIBLE);
											mListMatchOrderDetail015.setVisibility(View.VISIBLE);
											mListMatchOrderDetail016.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 17) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											mListMatchOrderDetail013.setVisibility(View.VISIBLE);
											mListMatchOrderDetail014.setVisibility(View.VISIBLE);
											mListMatchOrderDetail015.setVisibility(View.VISIBLE);
											mListMatchOrderDetail016.setVisibility(View.VISIBLE);
											mListMatchOrderDetail017.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 18) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											mListMatchOrderDetail013.setVisibility(View.VISIBLE);
											mListMatchOrderDetail014.setVisibility(View.VISIBLE);
											mListMatchOrderDetail015.setVisibility(View.VISIBLE);
											mListMatchOrderDetail016.setVisibility(View.VISIBLE);
											mListMatchOrderDetail017.setVisibility(View.VISIBLE);
											mListMatchOrderDetail018.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 19) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											mListMatchOrderDetail013.setVisibility(View.VISIBLE);
											mListMatchOrderDetail014.setVisibility(View.VISIBLE);
											mListMatchOrderDetail015.setVisibility(View.VISIBLE);
											mListMatchOrderDetail016.setVisibility(View.VISIBLE);
											mListMatchOrderDetail017.setVisibility(View.VISIBLE);
											mListMatchOrderDetail018.setVisibility(View.VISIBLE);
											mListMatchOrderDetail019.setVisibility(View.VISIBLE);
										}
										if (setNumber.length == 20) {
											mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											mListMatchOrderDetail013.setVisibility(View.VISIBLE);
											mListMatchOrderDetail014.setVisibility(View.VISIBLE);
											mListMatchOrderDetail015.setVisibility(View.VISIBLE);
											mListMatchOrderDetail016.setVisibility(View.VISIBLE);
											mListMatchOrderDetail017.setVisibility(View.VISIBLE);
											mListMatchOrderDetail018.setVisibility(View.VISIBLE);
											mListMatchOrderDetail019.setVisibility(View.VISIBLE);
											mListMatchOrderDetail020.setVisibility(View.VISIBLE);
										}
									}
									else {
										// Without a 14-item result, four stays empty, so
										// MyAdapter3 shows no result column text and colors
										// nothing.
										String betText = String.valueOf(parseCTZC(bet, null));
										if (!TextUtils.isEmpty(betText)) {
											String[] setNumber = betText.split("\n");
											for (int cc = 0; cc < setNumber.length; cc++) {

												String[] times = setNumber[cc].split(",");
												for (int i = 0; i < times.length; i++) {
													three.add(times[i]);
												}

											}
											// Same visibility ladder as above, checked in a
											// different order; each count still shows exactly the
											// lists 002 through that count.
											if (setNumber.length == 5) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
											}

											if (setNumber.length == 2) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 3) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 4) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 6) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 7) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 8) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 9) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 10) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 11) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 12) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 13) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
												mListMatchOrderDetail013.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 14) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
												mListMatchOrderDetail013.setVisibility(View.VISIBLE);
												mListMatchOrderDetail014.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 15) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
												mListMatchOrderDetail013.setVisibility(View.VISIBLE);
												mListMatchOrderDetail014.setVisibility(View.VISIBLE);
												mListMatchOrderDetail015.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 16) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
												mListMatchOrderDetail013.setVisibility(View.VISIBLE);
												mListMatchOrderDetail014.setVisibility(View.VISIBLE);
												mListMatchOrderDetail015.setVisibility(View.VISIBLE);
												mListMatchOrderDetail016.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 17) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
												mListMatchOrderDetail013.setVisibility(View.VISIBLE);
												mListMatchOrderDetail014.setVisibility(View.VISIBLE);
												mListMatchOrderDetail015.setVisibility(View.VISIBLE);
												mListMatchOrderDetail016.setVisibility(View.VISIBLE);
												mListMatchOrderDetail017.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 18) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
												mListMatchOrderDetail013.setVisibility(View.VISIBLE);
												mListMatchOrderDetail014.setVisibility(View.VISIBLE);
												mListMatchOrderDetail015.setVisibility(View.VISIBLE);
												mListMatchOrderDetail016.setVisibility(View.VISIBLE);
												mListMatchOrderDetail017.setVisibility(View.VISIBLE);
												mListMatchOrderDetail018.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 19) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
												mListMatchOrderDetail013.setVisibility(View.VISIBLE);
												mListMatchOrderDetail014.setVisibility(View.VISIBLE);
												mListMatchOrderDetail015.setVisibility(View.VISIBLE);
												mListMatchOrderDetail016.setVisibility(View.VISIBLE);
												mListMatchOrderDetail017.setVisibility(View.VISIBLE);
												mListMatchOrderDetail018.setVisibility(View.VISIBLE);
												mListMatchOrderDetail019.setVisibility(View.VISIBLE);
											}
											if (setNumber.length == 20) {
												mListMatchOrderDetail002.setVisibility(View.VISIBLE);
												mListMatchOrderDetail003.setVisibility(View.VISIBLE);
												mListMatchOrderDetail004.setVisibility(View.VISIBLE);
												mListMatchOrderDetail005.setVisibility(View.VISIBLE);
												mListMatchOrderDetail006.setVisibility(View.VISIBLE);
												mListMatchOrderDetail007.setVisibility(View.VISIBLE);
												mListMatchOrderDetail008.setVisibility(View.VISIBLE);
												mListMatchOrderDetail009.setVisibility(View.VISIBLE);
												mListMatchOrderDetail010.setVisibility(View.VISIBLE);
												mListMatchOrderDetail011.setVisibility(View.VISIBLE);
												mListMatchOrderDetail012.setVisibility(View.VISIBLE);
												mListMatchOrderDetail013.setVisibility(View.VISIBLE);
												mListMatchOrderDetail014.setVisibility(View.VISIBLE);
												mListMatchOrderDetail015.setVisibility(View.VISIBLE);
												mListMatchOrderDetail016.setVisibility(View.VISIBLE);
												mListMatchOrderDetail017.setVisibility(View.VISIBLE);
												mListMatchOrderDetail018.setVisibility(View.VISIBLE);
												mListMatchOrderDetail019.setVisibility(View.VISIBLE);
												mListMatchOrderDetail020.setVisibility(View.VISIBLE);
											}
										}

									}

								}
							}
							catch (JSONException e) {
								e.printStackTrace();
							}
							llIfAdditional.setVisibility(View.GONE);

							// Each adapter reads picks from three starting at its offset: 0 for
							// the first list, then 14 more for each list, up to 266 for the
							// twentieth. All of them share two and four, so every list shows the
							// same schedules and results.
							mListMatchOrderDetailAdapter3 = new MyAdapter3(two, three, four, 0);

							MyAdapter3 mListMatchOrderDetailAdapter31 = new MyAdapter3(two, three, four, 14);
							MyAdapter3 mListMatchOrderDetailAdapter32 = new MyAdapter3(two, three, four, 28);
							MyAdapter3 mListMatchOrderDetailAdapter33 = new MyAdapter3(two, three, four, 42);
							MyAdapter3 mListMatchOrderDetailAdapter34 = new MyAdapter3(two, three, four, 56);
							MyAdapter3 mListMatchOrderDetailAdapter35 = new MyAdapter3(two, three, four, 70);
							MyAdapter3 mListMatchOrderDetailAdapter36 = new MyAdapter3(two, three, four, 84);
							MyAdapter3 mListMatchOrderDetailAdapter37 = new MyAdapter3(two, three, four, 98);
							MyAdapter3 mListMatchOrderDetailAdapter38 = new MyAdapter3(two, three, four, 112);
							MyAdapter3 mListMatchOrderDetailAdapter39 = new MyAdapter3(two, three, four, 126);
							MyAdapter3 mListMatchOrderDetailAdapter310 = new MyAdapter3(two, three, four, 140);
							MyAdapter3 mListMatchOrderDetailAdapter311 = new MyAdapter3(two, three, four, 154);
							MyAdapter3 mListMatchOrderDetailAdapter312 = new MyAdapter3(two, three, four, 168);
							MyAdapter3 mListMatchOrderDetailAdapter313 = new MyAdapter3(two, three, four, 182);
							MyAdapter3 mListMatchOrderDetailAdapter314 = new MyAdapter3(two, three, four, 196);
							MyAdapter3 mListMatchOrderDetailAdapter315 = new MyAdapter3(two, three, four, 210);
							MyAdapter3 mListMatchOrderDetailAdapter316 = new MyAdapter3(two, three, four, 224);
							MyAdapter3 mListMatchOrderDetailAdapter317 = new MyAdapter3(two, three, four, 238);
							MyAdapter3 mListMatchOrderDetailAdapter318 = new MyAdapter3(two, three, four, 252);
							MyAdapter3 mListMatchOrderDetailAdapter319 = new MyAdapter3(two, three, four, 266);

							mListMatchOrderDetail3.setAdapter(mListMatchOrderDetailAdapter3);
							mListMatchOrderDetail002.setAdapter(mListMatchOrderDetailAdapter31);
							mListMatchOrderDetail003.setAdapter(mListMatchOrderDetailAdapter32);
							mListMatchOrderDetail004.setAdapter(mListMatchOrderDetailAdapter33);
							mListMatchOrderDetail005.setAdapter(mListMatchOrderDetailAdapter34);
							mListMatchOrderDetail006.setAdapter(mListMatchOrderDetailAdapter35);
							mListMatchOrderDetail007.setAdapter(mListMatchOrderDetailAdapter36);
							mListMatchOrderDetail008.setAdapter(mListMatchOrderDetailAdapter37);
							mListMatchOrderDetail009.setAdapter(mListMatchOrderDetailAdapter38);
							mListMatchOrderDetail010.setAdapter(mListMatchOrderDetailAdapter39);
							mListMatchOrderDetail011.setAdapter(mListMatchOrderDetailAdapter310);
							mListMatchOrderDetail012.setAdapter(mListMatchOrderDetailAdapter311);
							mListMatchOrderDetail013.setAdapter(mListMatchOrderDetailAdapter312);
							mListMatchOrderDetail014.setAdapter(mListMatchOrderDetailAdapter313);
							mListMatchOrderDetail015.setAdapter(mListMatchOrderDetailAdapter314);
							mListMatchOrderDetail016.setAdapter(mListMatchOrderDetailAdapter315);
							mListMatchOrderDetail017.setAdapter(mListMatchOrderDetailAdapter316);
							mListMatchOrderDetail018.setAdapter(mListMatchOrderDetailAdapter317);
							mListMatchOrderDetail019.setAdapter(mListMatchOrderDetailAdapter318);
							mListMatchOrderDetail020.setAdapter(mListMatchOrderDetailAdapter319);
							// Concatenating the Object directly keeps a missing multiple as the
							// text null.
							mTvBei.setText(map0.get("multiple") + "倍");
							mTvZhu.setText((int) (Double.parseDouble(String.valueOf(map0.get("betAmount"))) / Integer.parseInt(String.valueOf(map0.get("multiple"))) / Double.parseDouble(String.valueOf(map0.get("wagePrice")))) + "注");
							getLotteryWinningResult(licenseId, String.valueOf(map0.get("issue")));
						}// 中场胜负

					}
					else if (response.get("status").toString().equals("200")) {
						myToast(response.get("message").toString());
						Config.delToken();
						LoginNewActivity.action_main(getActivityContext());
					}
					else {
						myToast(response.get("message").toString());
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse( String rawJsonData, boolean isFailure ) throws Throwable {
				// Escaped JSON inside string fields is decoded in place; onSuccess reads it again.
				return converter.convertReply(rawJsonData);
			}
		});
	}

	/**
	 * Row data filled by getOrderSummary and read by the adapters. first holds the 227/228 bet
	 * entries, two the 172 schedules, three the 172 picks flattened across rows, and four the 14
	 * result characters. These lists are only ever appended to.
	 */
	private ArrayList<String> first = new ArrayList<String>();
	private ArrayList<String> two = new ArrayList<String>();
	private ArrayList<String> three = new ArrayList<String>();
	private ArrayList<String> four = new ArrayList<String>();

	/**
	 * Fetches the draw for this license and issue from /lottery/lottery_number and shows it. This
	 * reply carries its result code under the key state, not status. An empty data list shows
	 * 暂未开奖; otherwise only the first item's balls text is used.
	 */
	private void getLotteryWinningResult( final int licenseId, String issue ) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("type", licenseId);
			jsonObject.put("issue", issue);
			// num is sent as an empty string.
			jsonObject.put("num", "");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.post(getActivityContext(), "/lottery/lottery_number", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure( int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse ) {
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess( int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response ) {

				if (response != null) {

					if (response.get("state").toString().equals("0")) {
						// data must be a list of maps by the time convertReply has run, or this
						// cast fails.
						ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) response.get("data");

						if (list.size() > 0) {
							String nums = String.valueOf(list.get(0).get("balls"));
							int index = nums.indexOf("-");
							// A balls text without '-' is read as comma-separated items split on
							// ::, keeping the part after it. An item without :: leaves its slot
							// null. Example: a::3,b::1 gives 3 and 1.
							if (index == -1) {
								// 北单
								ll_roundY.setVisibility(View.VISIBLE);
								String[] pairs = nums.split(",");
								String[] numbers = new String[pairs.length];
								for (int i = 0; i < pairs.length; i++) {
									String[] split = pairs[i].split("::");
									if (split.length >= 2) {
										numbers[i] = split[1];
									}

								}
								// Shows nothing when there are more than 14 numbers.
								resultSetY(numbers, tvListY);

							}
							else {
								ll_round.setVisibility(View.VISIBLE);
								// 开奖号码
								handleShuZiCai(licenseId, nums);
								// handleShuZiCai receives the draw with its '|' still in place,
								// which handleDaletou needs. For the ball views '|' becomes '-',
								// so front and back numbers split alike. Example:
								// 03-11-19-25-34|02-07 gives seven numbers, five red and two blue
								// for 188.
								String[] numbers = nums.replace("|", "-").split("-");

								if (licenseId == 188) {// 大乐透
									resultSet(numbers, tvList, 5);
								}
								else {
									// Other licenses color all eight views red, since tvList holds
									// exactly eight.
									resultSet(numbers, tvList, 8);
								}
							}

						}
						else {
							tvIfLottery.setVisibility(View.VISIBLE);
							tvIfLottery.setText("暂未开奖");
						}
					}
					else {
						myToast(response.get("message").toString());
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse( String rawJsonData, boolean isFailure ) throws Throwable {
				// A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
				// place.
				return converter.convertReply(rawJsonData);
			}
		});
	}

	/**
	 * 获取订单详情
	 * 
	 * @param orderId -订单号
	 */
	private void getMatchOrderDetail( String orderId ) {
		// Requests one page of bet rows with the current pageNumber and pageSize. The first
		// successful page creates MyAdapter2, and later pages are appended in the order their
		// responses arrive.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("orderId", orderId);
			jsonObject.put("pageNo", pageNumber);
			jsonObject.put("pageSize", pageSize);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.post(getActivityContext(), "/user/order_details", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			public void onFailure( int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse ) {
				myToast(R.string.connect_failure);
				hideProgressDialog();
			}

			@Override
			public void onSuccess( int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response ) {

				if (response != null) {
					// It needs both a 0 status and a data value that is not blank; otherwise the
					// server message is shown.
					if (response.get("status").toString().equals("0") && !StringUtil.isBlank(String.valueOf(response.get("data")))) {
						ArrayList<Map<String, Object>> rows = (ArrayList<Map<String, Object>>) response.get("data");

						if (null != rows) {
							// mAdapter2 is created once; later pages, including those loaded by
							// fetch-more, go through appendData.
							if (null == mAdapter2) {
								mAdapter2 = new MyAdapter2(rows);
								lvOrderInfoPlan02.setAdapter(mAdapter2);
							}
							else {
								mAdapter2.appendData(rows);
							}
							// A full page of 20 rows means more may follow, so the fetch-more
							// label is shown; a shorter page hides it. The literal 20 matches
							// pageSize.
							if (rows.size() == 20) {
								fetchMore.setVisibility(View.VISIBLE);
							}
							else {
								fetchMore.setVisibility(View.GONE);
							}
						}
					} else {
						myToast(response.get("message").toString());
					}
					// The dialog is closed only when a response map exists.
					hideProgressDialog();
				}
			}

			@Override
			protected Map<String, Object> parseResponse( String rawJsonData, boolean isFailure ) throws Throwable {
				return converter.convertReply(rawJsonData);
			}
		});
	}

	/**
	 * Shows one detail section per license family: 01 with 03 for the number games and 171/174, 02
	 * for 227/228, 04 for 172, and none for other ids such as 0. The 172 branch is the only one
	 * that leaves the cancel row unchanged, so the summary can set it there.
	 */
	private void initView( int licenseId ) {

		// 数字彩和足彩显示投注内容、倍数和注数
		if (licenseId == 188/* 大乐透 */
				|| licenseId == 165/* 七星彩 */
				|| licenseId == 163/* 排列三 */
				|| licenseId == 164/* 排列五 */
				|| licenseId == 171
				|| licenseId == 174
				|| licenseId >= 210 && licenseId <= 218/* 11选5 */
				|| licenseId == 2100 || licenseId == 2101 || licenseId == 2102) {
			// Only 188 shows the additional-bet row here; other ids leave it as it was.
			if (licenseId == 188/* 大乐透 */) {
				llIfAdditional.setVisibility(View.VISIBLE);
			}

			linearlayoutOrderinfo01.setVisibility(View.VISIBLE);
			linearlayoutOrderinfo02.setVisibility(View.GONE);
			linearlayoutOrderinfo04.setVisibility(View.GONE);
			llcancelOrder.setVisibility(View.GONE);
			linearlayoutOrderinfo03.setVisibility(View.VISIBLE);

		}
		else if (licenseId == 227 || licenseId == 228) {
			linearlayoutOrderinfo01.setVisibility(View.GONE);
			linearlayoutOrderinfo02.setVisibility(View.VISIBLE);
			linearlayoutOrderinfo04.setVisibility(View.GONE);
			llcancelOrder.setVisibility(View.GONE);
			linearlayoutOrderinfo03.setVisibility(View.GONE);
		}
		else if (licenseId == 172)// 中场胜负
		{
			linearlayoutOrderinfo04.setVisibility(View.VISIBLE);
			linearlayoutOrderinfo01.setVisibility(View.GONE);
			linearlayoutOrderinfo02.setVisibility(View.GONE);
			linearlayoutOrderinfo03.setVisibility(View.GONE);
		}
		else {
			linearlayoutOrderinfo04.setVisibility(View.GONE);
			llcancelOrder.setVisibility(View.GONE);
			linearlayoutOrderinfo01.setVisibility(View.GONE);
			linearlayoutOrderinfo02.setVisibility(View.GONE);
			linearlayoutOrderinfo03.setVisibility(View.GONE);
		}

	}

	/**
	 * Puts the numbers into the first number.length views and shows them at 14sp on a red ball. If
	 * there are more numbers than views, nothing changes.
	 */
	private void resultSetY( String[] number, ArrayList<TextView> tv ) {
		if (tv.size() >= number.length) {
			for (int j = 0; j < number.length; j++) {
				tv.get(j).setText(number[j]);
				tv.get(j).setVisibility(View.VISIBLE);
				tv.get(j).setTextSize(14.0f);

				tv.get(j).setBackgroundResource(R.drawable.icon_ball_red);

			}
		}

	}

	/**
	 * When the numbers fit, every view first gets a background: red for an index below count, blue
	 * after it. Then the first number.length views get their text and become visible. Views past
	 * the numbers keep their new color, and their text and visibility are left as they were.
	 */
	private void resultSet( String[] number, ArrayList<TextView> tv, int count ) {
		if (tv.size() >= number.length) {

			for (int i = 0; i < tv.size(); i++) {
				if (i < count) {
					tv.get(i).setBackgroundResource(R.drawable.icon_ball_red);
				}
				else {
					tv.get(i).setBackgroundResource(R.drawable.icon_ball_blue);
				}

			}
			for (int j = 0; j < number.length; j++) {
				tv.get(j).setText(number[j]);
				tv.get(j).setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause under the same page name, so the two names
		// have to match.
		MobclickAgent.onPageStart("传统彩订单详情");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("传统彩订单详情");

	}

	@Override
	protected String getClassName() {
		// Returns the runtime class name, which for a subclass differs from this class's name.
		return getClass().getName();
	}

	/**
	 * Adapter for the paged rows from /user/order_details. Each row is a map holding playType,
	 * doState, bonusmoney, betCode and betMult.
	 */
	private class MyAdapter2 extends BaseAdapter {
		private ArrayList<Map<String, Object>> list;

		public MyAdapter2( ArrayList<Map<String, Object>> list ) {
			// The field is still null inside the constructor, so the given list is always adopted
			// as it is.
			if ((this.list == null) || (this.list.size() == 0)) {
				this.list = list;
			}
			else {
				for (Map<String, Object> item : list) {
					this.list.add(item);
				}
			}
		}

		public void appendData( ArrayList<Map<String, Object>> list ) {
			// When the held list is empty it is replaced by the new page. Otherwise the new rows
			// are added to the held list, which is the list object of the first page.
			if ((this.list == null) || (this.list.size() == 0)) {
				this.list = list;
			}
			else {
				for (Map<String, Object> item : list) {
					this.list.add(item);
				}
			}

			// Redraws the list after rows are added.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem( int position ) {
			return list.get(position);
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_orderinfo_list2, null);
				holder = new ViewHolder();
				holder.tvOrderInfoXh = (TextView) convertView.findViewById(R.id.tv_orderinfo_numb);
				holder.tvOrderInfoCc = (TextView) convertView.findViewById(R.id.tv_orderinfo_cc);
				holder.tvOrderInfoGgfs = (TextView) convertView.findViewById(R.id.tv_orderinfo_ggfs);
				holder.tvOrderInfoBt = (TextView) convertView.findViewById(R.id.tv_orderinfo_bt);
				holder.tvOrderInfoZjje = (TextView) convertView.findViewById(R.id.tv_orderinfo_zjje);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// playType is split on '-', and its second part is the pass type. Example: x-3c1 gives
			// 3串1, and x-1c1 gives 单关. With no '-' the pass text stays empty.
			String[] split = String.valueOf(list.get(position).get("playType")).split("-");
			String pass = "";
			if (split != null && split.length >= 2) {
				pass = split[1];
			}
			// 玩法
			if (pass.equals("1c1")) {
				pass = "单关";
			}
			else {
				pass = pass.replace("c", "串").replace("C", "串");
			}

			String lotteryCode = "";
			// doState must be an integer. State 5 shows the bonus amount followed by 元; other
			// states show the hpStatus text.
			int res = Integer.parseInt(String.valueOf(list.get(position).get("doState")));

			if (res == 5) {
				lotteryCode = list.get(position).get("bonusmoney") + "元";
			}
			else {
				lotteryCode = hpStatus(res);
			}

			// The row number is 1-based.
			holder.tvOrderInfoXh.setText((position + 1) + "");
			// <br/> markers are removed from the bet code.
			holder.tvOrderInfoCc.setText(String.valueOf(list.get(position).get("betCode")).replace("<br/>", ""));
			holder.tvOrderInfoGgfs.setText(pass);
			holder.tvOrderInfoZjje.setText(lotteryCode);
			holder.tvOrderInfoZjje.setTextColor(getResources().getColor(R.color.red));

			holder.tvOrderInfoBt.setText(String.valueOf(list.get(position).get("betMult")));

			return convertView;
		}

		/**
		 * Maps a row state to its label: -1, 1 and 2 not issued; 0 and 100 cancelled; 3 issued; 4
		 * lost; 5 won; 10 overdue; any other state gives an empty label.
		 */
		private String hpStatus( int status ) {
			String tag = "";

			switch (status) {
				case -1:
				case 1:
				case 2:
					tag = "未出票";
					break;
				case 0:
				case 100:
					tag = "已撤单";
					break;
				case 3:
					tag = "已出票";
					break;
				case 4:
					tag = "未中奖";
					break;
				case 5:
					tag = "中奖";
					break;
				case 10:
					tag = "已逾期";
					break;
			}

			return tag;
		}

		private class ViewHolder {
			public TextView tvOrderInfoXh;
			public TextView tvOrderInfoCc;
			public TextView tvOrderInfoGgfs;
			public TextView tvOrderInfoZjje;
			public TextView tvOrderInfoBt;
		}
	}

	/**
	 * Adapter for one 14-row list of the 172 section. count is the offset into three where this
	 * list's picks begin, while two and four are indexed by row position alone.
	 */
	class MyAdapter3 extends BaseAdapter {
		private ArrayList<String> three = new ArrayList<String>();
		private ArrayList<String> two = new ArrayList<String>();
		private ArrayList<String> four = new ArrayList<String>();// 彩果
		/**
		 * An offset, not a row count; getCount ignores it.
		 */
		private final int count;

		public MyAdapter3( ArrayList<String> two, ArrayList<String> three, ArrayList<String> four, int count ) {
			this.three = three;
			this.two = two;
			this.four = four;
			this.count = count;
		}

		@Override
		public int getCount() {
			// Always 14 rows. A row without a schedule or pick leaves that column blank.
			return 14;
		}

		@Override
		public Object getItem( int position ) {
			// Returns an item of the fragment's first list, not of the lists shown here.
			return first.get(position);
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_orderinfo_list3, null);
				holder = new ViewHolder();
				holder.tvItemCC = (TextView) convertView.findViewById(R.id.tv_item_changci3);
				holder.tvItemTzx = (TextView) convertView.findViewById(R.id.tv_item_touzhuxiang3);
				// 主队vs客队
				holder.tvItemAgainst3 = (TextView) convertView.findViewById(R.id.tv_item_against3);
				holder.tvItemCG3 = (TextView) convertView.findViewById(R.id.tv_item_caiguo3);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Picks past the end of three, or rows of a list beyond the bet's rows, show an empty
			// pick. Example: the third list, with offset 28, shows three[33] at position 5.
			String betItem = count + position < this.three.size() ? this.three.get(count + position) : "";
			String betText = betItem;
			String schedule = position < this.two.size() ? this.two.get(position) : null;

			holder.tvItemCC.setText((position + 1) + "");

			if (betText != null && betText.length() > 0) {
				holder.tvItemTzx.setText(betText);
			}

			if (schedule != null && schedule.length() > 0) {
				holder.tvItemAgainst3.setText(schedule);
			}

			// getOrderSummary fills four with either 14 items or none, so this either shows the
			// result for this match or clears the column.
			if (this.four != null && this.four.size() > 1) {
				String f = this.four.get(position);
				holder.tvItemCG3.setText(f);
			}
			else {
				holder.tvItemCG3.setText("");
			}

			// Picks equal to this match's result character turn red. The pick is split on spaces,
			// and j counts within each piece but is used as an index into the whole text. Picks
			// from parseCTZC carry at most a trailing space, so the first piece's indexes match
			// the whole text. Example: result 1 and pick 31 color index 1.
			if (position < this.four.size()) {
				SpannableString ss = new SpannableString(betItem);
				String[] num = betItem.split(" ");
				for (int i = 0; i < num.length; i++) {
					String str = num[i].trim();
					if (str == null || "".equals(str)) {
						continue;
					}
					for (int j = 0; j < str.length(); j++) {

						String symbol = String.valueOf(str.charAt(j));
						if (symbol.equals("0") && symbol.equals(this.four.get(position))) {
							// 填充颜色
							ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						else if (symbol.equals("1") && symbol.equals(this.four.get(position))) {
							ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						else if (symbol.equals("3") && symbol.equals(this.four.get(position))) {
							ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}

				holder.tvItemTzx.setText(ss);
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView tvItemCC; // 场次
			private TextView tvItemTzx;
			private TextView tvItemAgainst3; // 对阵
			private TextView tvItemCG3; // 彩果
		}
	}

	/**
	 * Adapter for the 227/228 bet entries held in first. Each entry is split on '|' and needs at
	 * least seven fields: match number, the two sides, pick, banker text, full-time and half-time.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<String> fList = new ArrayList<String>();
		private boolean flag;

		public MyAdapter( ArrayList<String> first, boolean flag ) {
			this.fList = first;
			this.flag = flag;
		}

		@Override
		public int getCount() {
			return fList.size();
		}

		@Override
		public Object getItem( int position ) {
			return first.get(position);
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_orderinfo_list, null);
				holder = new ViewHolder();
				holder.tvItemCC = (TextView) convertView.findViewById(R.id.tv_item_changci);
				holder.tvItemBC = (TextView) convertView.findViewById(R.id.tv_item_banchang);
				holder.tvItemQC = (TextView) convertView.findViewById(R.id.tv_item_quanchang);
				holder.tvItemD = (TextView) convertView.findViewById(R.id.tv_item_dan);
				holder.tvItemTzx = (TextView) convertView.findViewById(R.id.tv_item_touzhuxiang);
				// 主队vs客队
				holder.tvItemAgainst = (TextView) convertView.findViewById(R.id.tv_item_against);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
		
			String[] code = fList.get(position).toString().split("\\|");

			if (code != null && code.length > 0) {
				holder.tvItemCC.setText(code[0]);
				// flag puts code[2] above code[1], matching the swapped header that
				// getOrderSummary sets.
				holder.tvItemAgainst.setText(flag ? code[2] + "\nVS\n" + code[1] : code[1] + "\nVS\n" + code[2]);
				// Field 6 fills the half-time column and field 5 the full-time column; each stays
				// blank when StringUtil.isBlank says so.
				holder.tvItemBC.setText(StringUtil.isBlank(code[6]) ? "" : code[6]);
				holder.tvItemQC.setText(StringUtil.isBlank(code[5]) ? "" : code[5]);
				holder.tvItemTzx.setText(code[3]);
				// An empty banker field shows X.
				boolean b = code[4] != null && !code[4].equals("");
				if (b) {
					holder.tvItemD.setText(code[4]);
				}
				else {
					holder.tvItemD.setText("X");
				}
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView tvItemCC; // 场次
			private TextView tvItemBC; // 半场
			private TextView tvItemQC; // 全场
			private TextView tvItemD; // 胆
			private TextView tvItemTzx;
			private TextView tvItemAgainst; // 对阵
		}
	}

}
