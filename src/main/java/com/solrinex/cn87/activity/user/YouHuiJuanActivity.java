/*
 * Shows the user's coupon list fetched from "/coupon/list" and, when opened with a non-empty type,
 * lets the user pick one available coupon for the pending bet. The static action_main methods
 * store the type and bet amount in static fields before starting the activity, so the caller must
 * go through them for the request to carry those values. onResume posts a request with them,
 * replaces mData with the returned "data" list and refreshes MyListAdapter. Picking a coupon saves
 * its id, amount and list position through Config and closes the screen. The adapter reads that
 * saved position back to mark the chosen row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */

public class YouHuiJuanActivity extends BaseActivity {

	private ImageView mYouHuiJuan;
	private TextView mNo;
	private ListView mLv;
	/**
	 * Static so action_main can set it before the activity instance exists; it keeps its value
	 * across launches until the next action_main call overwrites it.
	 */
	private static String mType;
	private static String mMoney;
	/**
	 * Only the four-argument action_main sets this; the three-argument one leaves whatever value
	 * an earlier call stored.
	 */
	private static boolean isClick;
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private View mNull;
	private MyListAdapter mAdapter;
	/**
	 * Overwritten in getView with each row's "isAvalible" value, so it holds the value of the last
	 * row drawn.
	 */
	private String isAvailable = "";
	private HeaderView header;

	/**
	 * Type and money reach the activity through the static fields rather than Intent extras, and
	 * getData reads them again on every resume.
	 */
	public static void action_main(Context context, String type, String money) {
		Intent intent = new Intent(context, YouHuiJuanActivity.class);
		mType = type;
		mMoney = money;
		context.startActivity(intent);
	}
	
	public static void action_main(Context context, String type, String money, boolean isClick_) {
		Intent intent = new Intent(context, YouHuiJuanActivity.class);
		mType = type;
		mMoney = money;
		isClick = isClick_;
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuijuan);
		initViews();
	}

	@Override
	protected void onResume() {
		// getData runs before super.onResume. The request is asynchronous, so the list changes
		// only when the reply arrives.
		getData();
		super.onResume();
	}

	public void initViews() {

		header = (HeaderView) findViewById(R.id.id_header);
		header.setTitle("优惠券");
		mYouHuiJuan = (ImageView) findViewById(R.id.iv_youhuijuan);
		mNo = (TextView) findViewById(R.id.tv_no);
		mLv = (ListView) findViewById(R.id.lv);
		mNull = findViewById(R.id.id_null);
		mAdapter = new MyListAdapter();
		mLv.setAdapter(mAdapter);
		// Selection is enabled only when a type was passed; with a null or empty type the list can
		// only be viewed.
		if (mType != null && !mType.equals("")) {
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows whose "isAvalible" is "-1" ignore the click, so an unusable coupon is
					// never saved as the chosen one.
					if (!String.valueOf(mData.get(position).get("isAvalible")).equals("-1")) {
						mAdapter.setChecked(position);
						mAdapter.notifyDataSetChanged();
						Config.saveCouponId(String.valueOf(mData.get(position).get("couponID")));
						Config.saveCouponMoney(String.valueOf(mData.get(position).get("amount")));
						// getView reads this saved position back through Config.getPosition to
						// decide which row shows the checked icon.
						Config.setPosition(position);
						finish();
					}
				}
			});
		}

	}

	/**
	 * 获取优惠卷
	 */
	private void getData() {
		JSONObject jsonObject = new JSONObject();

		try {
			// mMoney and mType are null if action_main was never called; JSONObject.put with a
			// null value removes the key instead of storing it.
			jsonObject.put("betAmount", mMoney);
			jsonObject.put("type", mType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.post(context, "/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				if (response != null) {
					// A status of "0" means the list is in "data"; any other status shows the
					// server's "message" text and leaves the current list as it is.
					if (response.get("status").toString().equals("0")) {
						// the list is reloaded on every resume
						mData.clear();
						// The cast relies on the converter in parseResponse turning "data" into a
						// list of maps.
						mData.addAll((ArrayList<Map<String, Object>>) response.get("data"));
						mAdapter.notifyDataSetChanged();
					} else {
						myToast(response.get("message").toString());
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

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	public class MyListAdapter extends BaseAdapter {

		private int check = -1;

		@Override
		public int getCount() {
			// Also toggles the empty-state view, so the placeholder shows whenever there are no
			// rows and hides once data arrives.
			if (mData == null || mData.size() == 0) {
				mNull.setVisibility(View.VISIBLE);
				return 0;
			} else {
				mNull.setVisibility(View.GONE);
				return mData.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setChecked(int clickPosition) {
			// getView overwrites check with Config.getPosition for each available row, so the
			// position saved in Config decides which row is drawn as checked.
			check = clickPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_youhuijuan, null);
				holder = new ViewHolder();
				holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.tv_totolmoney = (TextView) convertView.findViewById(R.id.tv_totolmoney);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.tv_shoptype = (TextView) convertView.findViewById(R.id.tv_shoptype);
				holder.icon_choice = (ImageView) convertView.findViewById(R.id.icon_choice);
				holder.icon_false = (ImageView) convertView.findViewById(R.id.icon_false);
				holder.item = (LinearLayout) convertView.findViewById(R.id.item);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.id_ll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_money.setText(String.valueOf(mData.get(position).get("amount")));
			// Type "1" or "101" coupons need a minimum spend, taken from "mininum"; e.g. mininum
			// 50 shows "满50元可用". Every other type shows that any amount works.
			if (String.valueOf(mData.get(position).get("type")).toString().equals("1") || String.valueOf(mData.get(position).get("type")).toString().equals("101")) {
				holder.tv_totolmoney.setText("满" + mData.get(position).get("mininum") + "元可用");
			} else {
				holder.tv_totolmoney.setText("任意金额可用");
			}

			// usageType 11, 22 and 33 limit the coupon to normal betting, following and group
			// buying. Other values clear the text.
			if (String.valueOf(mData.get(position).get("usageType")).toString().equals("11")) {
				holder.tv_type.setText("仅限普通购彩使用");
            } else if (String.valueOf(mData.get(position).get("usageType")).toString().equals("22")) {
                holder.tv_type.setText("仅限跟单使用");
            } else if (String.valueOf(mData.get(position).get("usageType")).toString().equals("33")) {
                holder.tv_type.setText("仅限合买使用");
            } else {
                holder.tv_type.setText("");
            }
			holder.tv_phone.setText(String.valueOf(mData.get(position).get("phone")));
			holder.tv_shoptype.setText(String.valueOf(mData.get(position).get("avaResaon")));

			// startTime and endTime must be numeric strings; Long.parseLong throws on anything
			// else, including a missing value rendered as "null".
			long starttime = Long.parseLong(String.valueOf(mData.get(position).get("startTime")));
			long endtime = Long.parseLong(String.valueOf(mData.get(position).get("endTime")));
			// Only the formatted text before the first space is kept, so anything after a space is
			// dropped from the shown range.
			String start = DateUtils.format(starttime).split(" ")[0];
			String end = DateUtils.format(endtime).split(" ")[0];
			holder.tv_time.setText(start + " -- " + end);
			isAvailable = String.valueOf(mData.get(position).get("isAvalible"));

			// Unavailable coupons show only the disabled icon, whatever the saved selection.
			if (isAvailable.equals("-1")) {
				holder.icon_choice.setVisibility(View.GONE);
				holder.icon_false.setVisibility(View.VISIBLE);
			} else {
				check = Config.getPosition();
				// In selection mode every available row shows the choice icon, and only the row at
				// the saved position gets the checked drawable.
				if (mType != null && !mType.equals("")) {
					if (check == position) {
						holder.icon_choice.setVisibility(View.VISIBLE);
						holder.icon_false.setVisibility(View.GONE);
						holder.icon_choice.setImageResource(R.drawable.icon_choice_youhuijuan);
					} else {
						holder.icon_choice.setImageResource(R.drawable.icon_choice_youhuijuans);
						holder.icon_choice.setVisibility(View.VISIBLE);
						holder.icon_false.setVisibility(View.GONE);
					}
				} else {
					holder.icon_choice.setVisibility(View.GONE);
					holder.icon_false.setVisibility(View.GONE);
					// In view-only mode, tapping a row's inner layout shows a toast saying coupons
					// can be used only when placing an order.
					holder.ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myToast("下单才能使用优惠券");
						}
					});
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_money;
			TextView tv_totolmoney;
			TextView tv_type;
			TextView tv_time;
			TextView tv_phone;
			TextView tv_shoptype;
			ImageView icon_choice;
			ImageView icon_false;
			LinearLayout item;
			LinearLayout ll;
		}
	}
}
