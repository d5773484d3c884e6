/*
 * Shows a list of identity entries for the user to pick one for real-name verification, ticking
 * the row last tapped. The adapter is built from the data field, which is still null when
 * initViews runs, so getCount falls back to eight rows. Every row shows the same fixed name and
 * masked number. A row tap records its position in mCheckPosition, and the button shows a prompt
 * when no row has been chosen. Submit posts an empty body to /account/authlist and shows the
 * server's message when the status is not "0".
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class AccountCertificationNewActivity extends BaseActivity implements View.OnClickListener {

	private HeaderView header;

	private Button buttonAuthSubmitNew;
	private ArrayList<Map<String, Object>> data;
	private MyListAdapter mAdapter;
	private ListView mLv;
	private TextView mNumber;
	/**
	 * -1 until a row is tapped. getView ticks only the row whose position equals it.
	 */
	private int mCheckPosition = -1;


	public static void action_main(Context context) {
		Intent intent = new Intent(context, AccountCertificationNewActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_new);

		initViews();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		header = (HeaderView) findViewById(R.id.id_header);
		buttonAuthSubmitNew = (Button) findViewById(R.id.button_next_new);
		mNumber = (TextView) findViewById(R.id.tv_number);
		mLv = (ListView) findViewById(R.id.lv);
		if (null == mAdapter) {
			// The adapter keeps this reference in a final field, so a later assignment to data
			// would not reach it.
			mAdapter = new MyListAdapter(data);
			mLv.setAdapter(mAdapter);
		}
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				mAdapter.setChecked(position);
				mCheckPosition = position;
				// The redraw hides the previous tick and shows the new one, because getView reads
				// mCheckPosition for every visible row.
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	public void addListener() {
		buttonAuthSubmitNew.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == buttonAuthSubmitNew) {
			// -1 means nothing is selected, so the user is asked to choose an identity entry. Any
			// other position leads to no action here.
			if (mCheckPosition == -1) {
				myToast("请选择您要实名认证的身份证信息");
			}
		}

	}

	// 提交
	public void Submit() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		// A reply with status "0" produces no visible change. Any other status shows the server's
		// message.
		HttpUtil.post(this, "/account/authlist", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				hideProgressDialog();
				if (null != response) {
					if (!(response.get("status").toString()).equals("0")) {
						myToast(response.get("message").toString());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}
		});
	}

	@Override
	protected String getClassName() {
		return getClass().getName();
	}

	class MyListAdapter extends BaseAdapter {
		private int check = 0;

		public void setChecked(int position) {
			check = position;
		}

		private final ArrayList<Map<String, Object>> dataShop;

		public MyListAdapter(ArrayList<Map<String, Object>> data) {
			dataShop = data;
		}

		@Override
		public int getCount() {
			// Gives eight rows when no list was passed in, otherwise one row per entry.
			return dataShop == null ? 8 : dataShop. size();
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
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_choise_auth, null);
				holder = new ViewHolder();
				holder.mTvname = (TextView) view.findViewById(R.id.item_tv_name);
				holder.mTvnumber = (TextView) view.findViewById(R.id.item_tv_number);
				holder.mIvTrue = (ImageView) view.findViewById(R.id.item_id_true);
				view.setTag(holder);
			} else {
				holder = (AccountCertificationNewActivity.MyListAdapter.ViewHolder) view.getTag();
			}
			// Each row gets the same text whatever its position. Only the tick differs between
			// rows.
			holder.mTvname.setText("张三");
			holder.mTvnumber.setText("1123*******12333");
			if (position == mCheckPosition) {
				holder.mIvTrue.setVisibility(View.VISIBLE);
			} else {
				holder.mIvTrue.setVisibility(View.GONE);
			}
			return view;
		}

		class ViewHolder {
			TextView mTvname;
			TextView mTvnumber;
			ImageView mIvTrue;
		}
	}
}
