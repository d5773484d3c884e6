/*
 * Form for setting up following another user's orders. It shows the name passed in the intent and
 * keeps the id. The form has four numeric fields and a two-option selector managed by Caizhong.
 * Submitting parses and checks the fields, then shows a confirmation popup whose button opens the
 * payment result screen. complete handles HemaiCreate responses: status 2 offers a top-up and
 * other failures show the server message.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bo.HemaiCreate;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class GendanAddActivity extends BaseActivity implements View.OnClickListener {

	private TextView mName;
	private EditText mMaxMoney;
	private EditText mTimes;
	private EditText mDuration;
	private EditText mTotalMoney;
	private Button mSubmit;

	private String mUserName;
	private long mUserId ;

	private Caizhong mCaizhong;


	/**
	 * The name is shown at the top of the form; the id is read into mUserId.
	 */
	public static void action_main(Context context, String name,long id) {
		Intent intent = new Intent(context, GendanAddActivity.class);
		intent.putExtra("NAME", name);
		intent.putExtra("ID", id);
		context.startActivity(intent);
	}

	private void initView() {
		HeaderView headerView = (HeaderView) findViewById(R.id.id_header);
		headerView.showRightIcon(R.drawable.icon_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://help.example/hemai/explain.html";
				MyWebView.action_main(context, url, true, "定制跟单说明", false);
			}
		});
		mName = (TextView) findViewById(R.id.id_follow);

		mName.setText(mUserName);

		// Caizhong looks up its views in its constructor, so it must be built after
		// setContentView.
		mCaizhong = new Caizhong();

		mMaxMoney = (EditText) findViewById(R.id.id_rengou);
		mTimes = (EditText) findViewById(R.id.id_times);
		mDuration= (EditText) findViewById(R.id.id_duration);
		mTotalMoney = (EditText) findViewById(R.id.id_min_value);


		mSubmit = (Button) findViewById(R.id.id_submit);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gendan_add);
		mUserName = getIntent().getStringExtra("NAME");
		// A missing ID extra gives 0.
		mUserId = getIntent().getLongExtra("ID", 0);
		initView();
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
	@Override
	public void complete(Object owner, Object data, int status) {
		// The progress dialog is hidden for every outcome before the status is examined.
		hideProgressDialog();
		if (status == NET_SUCCESS) {
			if (owner == HemaiCreate.getInstance()) {
			}
		} else if (status == NET_FAIL) {
			Notice.show(R.string.network_failed);
		} else {
			if (owner == HemaiCreate.getInstance()) {
				// 余额不足
				if (data != null && ((Base)data).getStatus() == 2) {
					new PopupDialog(context).setTitle(context.getString(R.string.error)).setMessage(((Base)data).getMessage()).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TopUpActivity.action_main(context);
						}
					}).show();
				} else if (data != null) {
					Notice.show(((Base)data).getMessage());
				}
			}
		}
	}


	@Override
	public void onClick(View view) {
		if (view == mSubmit) {
			// Each field is parsed only when non-empty, and text that fails to parse keeps the
			// default. The first three default to 0, so an empty or invalid entry triggers their
			// prompt. The total defaults to -1, so an empty or invalid total passes and only an
			// explicit 0 is rejected; for example, "abc" gives -1 and passes. The checks run in
			// order and show one message at a time.
			int moneyDan = 0;
			int times = 0;
			int duration = 0;
			int moneyAll = -1;
			if (mMaxMoney.getText().toString().length() > 0) {
				try {
					moneyDan = Integer.parseInt(mMaxMoney.getText().toString());
				} catch (Exception e) {
				}
			}
			if (mTimes.getText().toString().length() > 0) {
				try {
					times = Integer.parseInt(mTimes.getText().toString());
				} catch (Exception e) {
				}
			}
			if (mDuration.getText().toString().length() > 0) {
				try {
					duration = Integer.parseInt(mDuration.getText().toString());
				} catch (Exception e) {
				}
			}

			if (mTotalMoney.getText().toString().length() > 0) {
				try {
					moneyAll = Integer.parseInt(mTotalMoney.getText().toString());
				} catch (Exception e) {
				}
			}
			if (moneyDan == 0) {
				Notice.show("请输入 每单认购金额");
			} else if (times == 0) {
				Notice.show("请输入 复制次数");
			} else if (duration == 0) {
				Notice.show("请输入 定制时效");
			} else if (moneyAll == 0) {
				Notice.show("发单人方案金额需大于0");
			} else {
				int portion = 100;
				// The frozen amount and remaining balance are wrapped by StringUtil.addHtmlRedFlag
				// and rendered through Html.fromHtml. The confirm button passes the portion to the
				// payment result screen as a string.
				String tips = "本次将从您的账户中冻结" + StringUtil.addHtmlRedFlag("" + portion) + "元\n冻结后可用余额为" + StringUtil.addHtmlRedFlag("" + 200) + "元";
				new PopupDialog(context).setMessage(Html.fromHtml(tips)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						OrderPayResultActivity.action_main_gendan_follow(context,"" + portion);
					}
				}).show();
			}
		}
	}

	/**
	 * Single-choice selector over two text views. Each view's tag holds its position, and the
	 * selected view is drawn red with white text while the other is white with title-colored text.
	 */
	public class Caizhong implements View.OnClickListener {
		private List<TextView> mCaizhong;
		private int current = 0;

		public Caizhong() {
			mCaizhong = new ArrayList<TextView>();

			TextView football = (TextView) GendanAddActivity.this.findViewById(R.id.id_football);
			TextView basketball = (TextView) GendanAddActivity.this.findViewById(R.id.id_basketball);

			mCaizhong.add(football);
			mCaizhong.add(basketball);

			football.setOnClickListener(this);
			basketball.setOnClickListener(this);

			football.setTag(0);
			basketball.setTag(1);

			current = 0;
			handleSelection(current);
		}

		private void handleSelection(int pos) {
			for (int i = 0 ; i < mCaizhong.size() ; i++) {
				if (i == pos) {
					mCaizhong.get(i).setBackgroundColor(getResources().getColor(R.color.block_red));
					mCaizhong.get(i).setTextColor(getResources().getColor(R.color.white));
				} else {
					mCaizhong.get(i).setBackgroundColor(getResources().getColor(R.color.white));
					mCaizhong.get(i).setTextColor(getResources().getColor(R.color.text_title));
				}
			}
		}

		@Override
		public void onClick(View v) {
			// The tag was set as an Integer in the constructor, which is why this cast succeeds.
			int pos = (Integer) v.getTag();
			current = pos;
			handleSelection(pos);
		}

		/**
		 * Returns the selected position, 0 or 1, starting at 0.
		 */
		public int getBaomi() {
			return current;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
