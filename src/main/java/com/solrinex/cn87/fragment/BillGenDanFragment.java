/*
 * Lists the users who followed a recommended bet, identified by the betId fragment argument.
 * getCode posts betId with a fixed page to /recommended/launchOrderPeople and decodes the reply's
 * data string into a map. It then replaces mData with that map's list, which MyListAdapter reads
 * directly. Each row shows the nickname, bet price, payAmount and reserved2, plus a status text
 * mapped from reserved1. onResume and onPause bracket the page for MobclickAgent analytics.
 */
package com.solrinex.cn87.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.utils.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BillGenDanFragment extends BaseFragment implements Pipe,
        View.OnClickListener{
	private TextView mNames;
	private TextView mMoney;
	private TextView mBonus;
	private TextView mCommission;
	private TextView mStatus;
	private ListView mListView;
    private int pagSize = 10;//每页显示的数据的条目个数
    private int pagNo = 1;
	private MyListAdapter mAdapter;
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
	private ActionListener mActionListener;
	private String mShopId;
    private String betId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bill_gendan);

        // With no arguments, betId stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            betId = bundle.getString("betId");
        }
	}

	@Override
	public void initViews() {
		mNames = (TextView) findViewById(R.id.tv_name);
		mMoney = (TextView) findViewById(R.id.tv_money);
		mBonus = (TextView) findViewById(R.id.tv_bonus);
		mCommission = (TextView) findViewById(R.id.tv_commission);
		mStatus = (TextView) findViewById(R.id.tv_status);
		mListView = (ListView) findViewById(R.id.id_list);
		mAdapter = new MyListAdapter(mData);
		mListView.setAdapter(mAdapter);
        // Both initViews and addListener call getCode. Each successful call replaces the rows in
        // mData.
        getCode();
	}

	@Override
	public void addListener() {
        getCode();
	}

    /**
     * Requests page pagNo with pagSize rows. Results replace the earlier rows, and pagNo is never
     * changed in this class.
     */
    public void getCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token field is always sent empty.
            jsonObject.put("token", "");
            // If betId is null, org.json's put removes the key, so the request then carries no
            // recommended field.
            jsonObject.put("recommended", betId);
            jsonObject.put("pageSize", pagSize);
            jsonObject.put("pageNo", pagNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply's data field is a JSON string, and onSuccess parses it a second time.
        HttpUtil.postNew(getActivityContext(), "/recommended/launchOrderPeople", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                //string转map
                                String data = response.get("data").toString();
                                Map<String, Object> map = converter.convertStringToMap(data);
                                // The whole list is replaced, not appended to, because pagNo never
                                // moves past 1.
                                mData.clear();
                                // The rows sit under list inside the decoded data map. The cast
                                // relies on the converter turning that JSON array into a list of
                                // maps.
                                mData.addAll((ArrayList<Map<String, Object>>)map.get("list"));
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }

	class MyListAdapter extends BaseAdapter{
		private final ArrayList<Map<String, Object>> data;

		public MyListAdapter(ArrayList<Map<String, Object>> mData) {
			this.data = mData;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, giving zero rows.
			return data==null?0:data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivityContext()).inflate(
						R.layout.list_item_gendan_shu, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.tv_name_gendan);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.tv_money_gendan);
				viewHolder.bonus = (TextView) convertView
						.findViewById(R.id.tv_bonus_gendan);
				viewHolder.comm = (TextView) convertView
						.findViewById(R.id.tv_commison_gendan);
				viewHolder.status = (TextView) convertView
						.findViewById(R.id.tv_status);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each field is read through String.valueOf, so a missing key shows as the text null.
			viewHolder.name.setText(String.valueOf(data.get(position).get("usernick")));//用户昵称
			viewHolder.money.setText(String.valueOf(data.get(position).get("betPrice")));//投注金额
            viewHolder.bonus.setText(String.valueOf(data.get(position).get("payAmount")));//可得奖金
            viewHolder.comm.setText(String.valueOf(data.get(position).get("reserved2")));//预计返佣
            // Only the values "0", "1" and "3" set a status text. Any other value shows an empty
            // status.
            String  status =String.valueOf (data.get(position).get("reserved1"));
            // Clearing first matters because convertView may be recycled from another row; without
            // it, an unmatched code would keep that row's old status.
            viewHolder.status.setText("");
            if (status.equals("0")){
                viewHolder.status.setText("未结算");
            }
            if (status.equals("1")){
                viewHolder.status.setText("已结算");
            }
            if (status.equals("3")){
                viewHolder.status.setText("未兑奖");
            }

			return convertView;
		}
		class ViewHolder
		{
			TextView name;
			TextView money;
			TextView bonus;
			TextView comm;
			TextView status;
		}

		}
	public void setActionListener(ActionListener actionListener) {
		this.mActionListener = actionListener;
	}

	public void setShopId(String shopid) {
		this.mShopId = shopid;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so that the analytics
		// pair the two calls.
		MobclickAgent.onPageStart("发单跟单人数");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发单跟单人数");
	}

	@Override
    protected String getClassName() {
		return getClass().getName();
	}

	@Override
	public void onClick(View v) {

	}

}
