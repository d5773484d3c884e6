/*
 * Lets the user complete real-name verification with a name and an ID-card number, and shows the
 * verified state once the server reports it. Each onResume calls getData, which posts to
 * /user/auth. A single record that counts as verified and has a name and card fills the masked
 * fields and relabels Submit as a back button. An unverified single record, or any other record
 * count, calls moreData, which loads /account/authlist. That list either auto-submits its only
 * entry or shows a list whose tapped row fills the edit fields. A successful Submit calls onResume
 * again so the status is read anew, and mNeedCheck marks that this refresh follows a fresh
 * submission.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号实名认证界面
 */
public class AccountCertificationActivity extends BaseActivity implements View.OnClickListener {

	private HeaderView header;
	private EditText edittextAuthName, edittextAuthIdcard;

	private Button buttonAuthSubmit;
	private MyListAdapter mAdapter;
	private ListView mLv;
	private TextView mTvPhone;
	/**
	 * Static, so the number the three-argument action_main stores before the activity exists can
	 * still be read in initViews. The one-argument launcher leaves any earlier value in place.
	 */
	private static String phone = "";
	private static int mainToSettingRequestCode = 1;
	private String nameNew;
	private String cardNew;
	/**
	 * Set true only after a successful Submit. The verified branch of getData then refreshes the
	 * user and stores the true name. It is cleared after each status-0 reply from /user/auth or
	 * /account/authlist.
	 */
	private boolean mNeedCheck = false;
	/**
	 * Static, and reset from the "requestCode" extra in initViews, with -1 when the extra is
	 * absent. Only the value 4 makes leaving this screen call setResult(RESULT_OK).
	 */
	private static int SHIMING = -1;
	private int mSettingToMainResultCode = 2;
	private Button buttonNew;
	private LinearLayout mLlMore;
	private ImageView mSucIcon;
	private LinearLayout mLlCertification;
	/**
	 * -1 means no row is ticked. A list tap sets it, and the adapter compares each row position
	 * against it.
	 */
	private int mCheckPosition = -1;
	/**
	 * Holds the rows the adapter draws, and is replaced by each successful moreData reply. The
	 * local variable of the same name in getData does not touch it.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	public static void action_main(Context context) {
		Intent intent = new Intent(context, AccountCertificationActivity.class);
		context.startActivity(intent);
	}

	/**
	 * requestCode travels as an intent extra and becomes SHIMING, but the number is kept in the
	 * static phone and not in the intent.
	 */
	public static void action_main(Context context, int requestCode, String number) {
		Intent intent = new Intent(context, AccountCertificationActivity.class);
		intent.putExtra("requestCode", requestCode);
		phone = number;
		context.startActivity(intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		MobclickAgent.onEvent(context,"lottery_Authentication_display");
		initViews();
		addListener();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, and also when Submit's success handler calls onResume directly, so
		// the status is fetched again each time.
		getData();
		super.onResume();
	}

	public void initViews() {
		header = (HeaderView) findViewById(R.id.id_header);
		header.setTitle(R.string.auth);
		edittextAuthName = (EditText) findViewById(R.id.editview_name);
		edittextAuthIdcard = (EditText) findViewById(R.id.editview_number);
		buttonAuthSubmit = (Button) findViewById(R.id.button_next);
		buttonNew = (Button) findViewById(R.id.button_next_new);
		mSucIcon = (ImageView) findViewById(R.id.icon_suc);
		mLlMore = (LinearLayout) findViewById(R.id.ll_auth_more);
		mLlCertification = (LinearLayout) findViewById(R.id.ll_certificaion);
		mTvPhone = (TextView) findViewById(R.id.tv_number);
		mLv = (ListView) findViewById(R.id.lv);
		SHIMING = getIntent().getIntExtra("requestCode", -1);
		mTvPhone.setText(phone);
		if (null == mAdapter) {
			mAdapter = new MyListAdapter();
			mLv.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		// Copies the tapped entry into both edit fields, because Submit reads the fields and not
		// the list. mCheckPosition decides which row shows the tick in getView.
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				mAdapter.setChecked(position);
				mCheckPosition = position;
				nameNew = String.valueOf(data.get(position).get("numberName"));
				cardNew = String.valueOf(data.get(position).get("numberCard"));
				edittextAuthIdcard.setText(cardNew);
				edittextAuthName.setText(nameNew);
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	public void addListener() {
		buttonAuthSubmit.setOnClickListener(this);
		buttonNew.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The launching intent itself, extras included, is returned as the result data.
		if (SHIMING == 4) {
			Intent in = getIntent();
			setResult(RESULT_OK, in);
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == buttonAuthSubmit) {
			// The same button serves both purposes. getData relabels it "返回" once verification is
			// confirmed, so the label decides between leaving and validating.
			if (buttonAuthSubmit.getText().toString().equals("返回")) {
				if (SHIMING == 4) {
					Intent in = getIntent();
					setResult(RESULT_OK, in);
				}
				finish();
			} else if (StringUtil.isBlank(edittextAuthName.getText().toString())) {
				myToast("请输入真实姓名");
				return;
			} else if (!edittextAuthName.getText().toString().matches("^[·一-龥]+$")) {
				myToast("输入的姓名不符合规范");
				return;
			} else if (StringUtil.isBlank(edittextAuthIdcard.getText().toString())) {
				myToast("请输入身份证号");
				return;
			} else {
				Submit();
			}
		}
		// The list-mode button skips field validation and sends whatever the last row tap copied
		// into the fields.
		if (v == buttonNew) {
			Submit();
		}
	}

	// 实名认证提交
	public void Submit() {

		// Sends the current field text as userCard and userName to /user/verify. The progress
		// dialog is hidden in both the success and failure callbacks.
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("userCard", edittextAuthIdcard.getText().toString());
			jsonObject.put("userName", edittextAuthName.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(this, "/user/verify", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				hideProgressDialog();
				if (null != response) {
					if ((response.get("status").toString()).equals("0")) {
						// Re-runs getData to read the new state, then switches from the list
						// layout back to the single form. getData's reply arrives in a later
						// callback, so mNeedCheck is already true when that reply reads it.
						onResume();
						mLlMore.setVisibility(View.GONE);
						mLlCertification.setVisibility(View.VISIBLE);
						buttonAuthSubmit.setVisibility(View.VISIBLE);
						buttonNew.setVisibility(View.GONE);

						mNeedCheck = true;
					} else {
						myToast(response.get("message").toString());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
								  Map<String, Object> errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}
		});
	}

	// 实名认证
	public void getData() {
		// Posts an empty JSON body, so the server decides which user's records come back.
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		HttpUtil.post(this, "/user/auth", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
				// place.
				return converter.convertReply(rawJsonData);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				hideProgressDialog();
				if (null != response) {
					if ((response.get("status").toString()).equals("0")) {
						ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) response.get("data");
						// Exactly one record decides the state here. Zero or several records go to
						// the selection list. An authFlag that is blank, "1" or "-1" means not
						// authenticated. A missing key arrives as the text "null" through
						// String.valueOf.
						if (data.size() == 1){
							boolean isAuth = true;
							if (StringUtil.isBlank(String.valueOf(data.get(0).get("authFlag")))
									|| String.valueOf(data.get(0).get("authFlag")).equals("1")
									|| String.valueOf(data.get(0).get("authFlag")).equals("-1")) {
								isAuth = false;
								moreData();
							}
							// A "-1" flag also shows a re-verification notice, after moreData has
							// already been started above.
							if (!isAuth && "-1".equals(String.valueOf(data.get(0).get("authFlag")))) {
								Notice.show("因系统升级，请重新进行实名认证");
							}
							if (!isAuth && "0".equals(String.valueOf(data.get(0).get("authFlag"))) || isAuth && !StringUtil.isBlank(String.valueOf(data.get(0).get("numberName"))) && !StringUtil.isBlank(String.valueOf(data.get(0).get("numberCard")))) {
								String name = String.valueOf(data.get(0).get("numberName"));
								String card = String.valueOf(data.get(0).get("numberCard"));
								// Worked example: the name "甲乙丙" has length 3 and becomes "**丙",
								// and the card "123456789012345678" becomes thirteen stars plus
								// "5678". A one-character name, or a card of four characters or
								// fewer, is shown unmasked.
								if (name.length() > 1 ){
									name = "**" + name.substring(name.length() - 1);
								}
								if (card.length() > 4){
									card = "*************" + card.substring(card.length() - 4);
								}
								edittextAuthName.setText(name);
								edittextAuthIdcard.setText(card);
								// Disabled so the masked values cannot be edited.
								edittextAuthName.setEnabled(false);
								edittextAuthIdcard.setEnabled(false);
								mSucIcon.setImageResource(R.drawable.icon_certification_new_red);
								buttonAuthSubmit.setText("返回");
								Config.setAuthflag(true);
								MobclickAgent.onEvent(context, "lottery_Authentication_success");
								if (mNeedCheck) {
										User.getInstance().request();
										// Stores the unmasked name from the record, not the masked
										// text now in the field.
										Config.setTrueName(String.valueOf(data.get(0).get("numberName")));
								}
							}
						}else{
							moreData();
						}
						// Cleared after every status-0 reply, so later resumes do not repeat the
						// user refresh.
						mNeedCheck = false;
					} else if (response.get("status").toString().equals("200")) {
						// Status "200" shows the message, deletes the stored token and opens the
						// login screen.
						myToast(response.get("message").toString());
						Config.delToken();
						LoginNewActivity.action_main(context);
					} else {
						myToast(response.get("message").toString());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
								  Map<String, Object> errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}
		});
	}

	/**
	 * Uses postNew rather than post and shows no progress dialog. Its reply replaces the data
	 * field shared with the adapter.
	 */
	public void moreData() {
		JSONObject jsonObject = new JSONObject();
		HttpUtil.postNew(this, "/account/authlist", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {

				if (null != response) {
					if ((response.get("status").toString()).equals("0")) {
						data = (ArrayList<Map<String, Object>>) response.get("data");
						// A single entry is copied into the fields and submitted without asking
						// the user. When Submit succeeds, onResume runs getData again.
						if (data.size() == 1){
							edittextAuthName.setText(String.valueOf(data.get(0).get("numberName")));
							edittextAuthIdcard.setText(String.valueOf(data.get(0).get("numberCard")));
							Submit();
						}else if (data.size() > 0 && data!= null) {
							// With several entries the form is hidden and the selectable list is
							// shown. An empty list changes nothing on screen.
							mLlMore.setVisibility(View.VISIBLE);
							mLlCertification.setVisibility(View.GONE);
							buttonAuthSubmit.setVisibility(View.GONE);
							buttonNew.setVisibility(View.VISIBLE);
							mSucIcon.setImageResource(R.drawable.icon_auth_new);
							mAdapter.notifyDataSetChanged();
						}
						// Cleared here as well. A Submit started just above sets it again only
						// when its own reply succeeds.
						mNeedCheck = false;
					} else {
						myToast(response.get("message").toString());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);
			}
		});
	}

	/**
	 * Row count and contents come from the outer data field, and the tick follows mCheckPosition.
	 */
	class MyListAdapter extends BaseAdapter{
		private ArrayList<Map<String, Object>> dataShop;
		private int check = 0;
		public void setChecked(int position){
			check = position;
		}
		@Override
		public int getCount() {
			// Reads the outer field, so the new list from moreData appears once
			// notifyDataSetChanged runs. A null list gives zero rows.
			return data == null ? 0 : data. size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position,  View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Inflates and caches the row views only for a new view. A recycled view reuses its
			// holder from the tag.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_choise_auth, null);
				holder = new ViewHolder();
				holder.mTvname = (TextView) view.findViewById(R.id.item_tv_name);
				holder.mTvnumber = (TextView) view.findViewById(R.id.item_tv_number);
				holder.mIvTrue = (ImageView) view.findViewById(R.id.item_id_true);
				view.setTag(holder);
			} else {
				holder = (AccountCertificationActivity.MyListAdapter.ViewHolder) view.getTag();
			}
			// String.valueOf turns a missing key into the text "null" rather than an empty row.
			holder.mTvname.setText(String.valueOf(data.get(position).get("numberName")));
			holder.mTvnumber.setText(String.valueOf(data.get(position).get("numberCard")));
			if (position == mCheckPosition){
				holder.mIvTrue.setVisibility(View.VISIBLE);
			}else{
				holder.mIvTrue.setVisibility(View.GONE);
			}
			return view;
		}

		class ViewHolder{
			TextView mTvname;
			TextView mTvnumber;
			ImageView mIvTrue;
		}
	}
	@Override
	protected String getClassName() {
		return getClass().getName();
	}

}
