/*
 * Builds one labelled row per LABELS entry in code and fills the rows twice: first from the
 * locally stored values, then from the user information reply. A failed request only shows a
 * toast, so the local values stay on screen.
 */
package com.solrinex.cn87.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.minefragment.model.UserInfoModel;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.view.HeaderView;

import java.util.Map;

/**
 * 账户信息: the account's user name, ID, nickname, real name, ID card, phone and registration
 * date, read from /user/information. Name, card and phone are shown masked. The views are built
 * in code.
 */
public class AccountInfoActivity extends BaseActivity {

	/**
	 * Row order: showData builds its texts in this same order, so both must change together.
	 */
	private static final String[] LABELS = {"用户名", "用户ID", "昵称", "真实姓名", "身份证号", "手机号码", "注册时间"};

	/**
	 * One value view per label. initViews fills this array and showData writes to every entry, so
	 * showData must not run before initViews.
	 */
	private TextView[] values = new TextView[LABELS.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Rows known only from the server read 未设置 until the reply arrives.
		showData(null);
		getData();
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void initViews() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFF2F2F2);
		HeaderView header = new HeaderView(this);
		header.setTitle("账户信息");
		root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout rows = new LinearLayout(this);
		rows.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < LABELS.length; i++) {
			LinearLayout row = new LinearLayout(this);
			row.setBackgroundColor(Color.WHITE);
			row.setPadding(dp(15), dp(14), dp(15), dp(14));
			TextView label = new TextView(this);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			label.setTextColor(0xFF333333);
			label.setText(LABELS[i]);
			row.addView(label, new LinearLayout.LayoutParams(dp(100), LinearLayout.LayoutParams.WRAP_CONTENT));
			values[i] = new TextView(this);
			values[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			values[i].setTextColor(0xFF999999);
			values[i].setGravity(Gravity.RIGHT);
			// Zero width with weight 1 gives the value all the width left after the 100 dp label.
			row.addView(values[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// This 1 px gap lets the grey root background show as a line between the white rows.
			rowParams.bottomMargin = 1;
			rows.addView(row, rowParams);
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(rows);
		root.addView(scrollView);
		setContentView(root);
	}

	private void getData() {
		UserInfoModel model = new UserInfoModel();
		model.setCallBackListener(new BaseModel.CallBackListener<Map<String, Object>>() {
			@Override
			public void success(Map<String, Object> response) {
				// A null response or a missing data key changes nothing.
				Object data = response == null ? null : response.get("data");
				// data may come as an object or as a JSON string
				if (data instanceof String) {
					data = converter.convertStringToMap((String) data);
				}
				if (data instanceof Map) {
					showData((Map<?, ?>) data);
				}
			}

			@Override
			public void failed(String msg) {
				myToast(R.string.connect_failure);
			}
		});
		model.requestUserInfo(this);
	}

	private static String text(Map<?, ?> data, String key) {
		Object value = data == null ? null : data.get(key);
		// Null, a missing key and the text "null" all become "", which showData then shows as 未设置.
		return value == null || "null".equals(String.valueOf(value)) ? "" : String.valueOf(value);
	}

	/**
	 * Keeps the first keep characters and the last tail ones; the rest becomes "*".
	 */
	private static String mask(String s, int keep, int tail) {
		if (TextUtils.isEmpty(s) || s.length() <= keep + tail) {
			return s == null ? "" : s;
		}
		// Example: mask("13812345678", 3, 4) keeps "138", stars the four middle characters and
		// keeps "5678", giving "138****5678".
		StringBuilder sb = new StringBuilder(s.substring(0, keep));
		for (int i = keep; i < s.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(s.substring(s.length() - tail)).toString();
	}

	private void showData(Map<?, ?> data) {
		String mobile = text(data, "mobile");
		// The local phone is used when the reply has none, and it is the only phone shown before a
		// reply.
		if (TextUtils.isEmpty(mobile)) {
			mobile = Config.readUserPhoneName();
		}
		// A one-character real name is shown unmasked, since its length does not exceed keep +
		// tail = 1.
		String[] texts = {
				Config.readUserName(),
				text(data, "numberUsernaeme"),
				Config.getNickname(),
				mask(text(data, "numberName"), 0, 1),
				mask(text(data, "numberCard"), 0, 4),
				mask(mobile, 3, 4),
				text(data, "regdate")
		};
		for (int i = 0; i < values.length; i++) {
			values[i].setText(TextUtils.isEmpty(texts[i]) ? "未设置" : texts[i]);
		}
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
