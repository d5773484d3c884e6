/*
 * Lets the user look up users by name: the text in the search box is posted to the search
 * endpoint, and the matches fill a list whose rows show an avatar and the name with the typed text
 * highlighted. Recent search terms come from a history endpoint at start and again after each
 * search whose status is "0". Each term becomes a tappable tag in the flow layout that runs that
 * search again. mData is the one list shared by the network callback and MyAdapter, so results are
 * swapped in place and the adapter is then notified. Any edit hides the result list and shows the
 * history until a new search succeeds.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Liushi;
import com.solrinex.cn87.view.Notice;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private HeaderView header;
	private EditText mEdText;
	private ImageView mClose;
	private TextView mSearch;
	private LinearLayout mHistory;
	private ListView mLv;

	/**
	 * Rows of the current search result. getdata clears and refills this list in place, and the
	 * adapter built over this same list sees the changes.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	private MyAdapter mAdapter;
	/**
	 * Text of the box just before the latest edit, recorded by beforeTextChanged.
	 */
	public String mPreviousStr = "";
	private Liushi flowView;
	/**
	 * Parsed history entries; the searchName value of each entry becomes one tag.
	 */
	private List<Map<String, String>> dataArray;
	private ArrayList<String> names;
	/**
	 * Set in getView to the ruId of the row drawn last.
	 */
	private String ruId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_search);
		initView();
	}

	/**
	 * Builds one history tag with the flag background and 10-pixel margins on each side, wires its
	 * click through initEvents and appends it to the flow layout, so tags appear in the order they
	 * are added.
	 */
	private void addTextView(String str) {
		TextView view = new TextView(this);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		view.setLayoutParams(params);
		view.setBackgroundResource(R.drawable.flag);
		view.setText(str);
		view.setTextColor(getResources().getColor(R.color.shadow));
		view.setTextSize(16);
		initEvents(view);
		flowView.addView(view);
	}

	/**
	 * A tap copies the tag's text into the search box and calls getdata directly, without the
	 * name-format check the search button applies. Setting the text also fires the TextWatcher,
	 * which hides the list until the response arrives.
	 */
	private void initEvents(final TextView tv) {

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String history = tv.getText().toString();
				mEdText.setText(history);
				getdata();
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Binds the views, focuses the search box, installs the text watcher, creates the adapter over
	 * mData and requests the history tags.
	 */
	private void initView() {
		header = (HeaderView) findViewById(R.id.id_header);
		header.setTitle("查找");
		mEdText = (EditText) findViewById(R.id.id_et_name);
		mClose = (ImageView) findViewById(R.id.id_icon_close);
		mSearch = (TextView) findViewById(R.id.id_search);
		mHistory = (LinearLayout) findViewById(R.id.id_history);
		mLv = (ListView) findViewById(R.id.id_lv);
		flowView = (Liushi) findViewById(R.id.id_flowlayout);

		// 搜索编辑框获取焦点
		mEdText.setFocusable(true);
		mEdText.setFocusableInTouchMode(true);
		mEdText.requestFocus();

		mEdText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mPreviousStr = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = mEdText.getText().toString();
				// Any edit, including clearing the box, hides the old results and brings back the
				// history until the next search completes.
				mLv.setVisibility(View.GONE);
				mHistory.setVisibility(View.VISIBLE);

				// The clear icon shows only while the box holds text: typing one character shows
				// it, and deleting back to empty hides it again.
				if (name == null || name.length() == 0 || name.equals("")) {
					mClose.setVisibility(View.GONE);
				} else {
					mClose.setVisibility(View.VISIBLE);
				}
				mAdapter.notifyDataSetChanged();
			}
		});

		// The adapter is created only once and wraps mData itself, so later changes to mData show
		// up after notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new MyAdapter(mData, context);
			mLv.setAdapter(mAdapter);
		}

		mClose.setOnClickListener(this);
		mSearch.setOnClickListener(this);

		getHistory();

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is a map from the response data. Its ruId is turned to text and parsed
				// with Long.valueOf, so it must render as a plain whole number before the user
				// page is opened.
				ListView listview = (ListView) parent;
				Map<String, Object> item = (Map<String, Object>) listview
						.getItemAtPosition(position);
				UserCenterActivity.action_main(context,
						(Long.valueOf(String.valueOf(item.get("ruId")))));

			}

		});

	}

	/**
	 * Adapter over the list passed in, which is mData. The context argument is not stored; getView
	 * uses the activity's context field.
	 */
	class MyAdapter extends BaseAdapter {
		private final ArrayList<Map<String, Object>> list;

		public MyAdapter(ArrayList<Map<String, Object>> mData, Context context) {
			super();
			this.list = mData;

		}

		@Override
		public int getCount() {
			// A null list shows zero rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			// A recycled row keeps its holder in its tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_search, null);
				holder = new ViewHolder();
				holder.avatar = (ImageView) view.findViewById(R.id.id_avatar);
				holder.search = (ImageView) view
						.findViewById(R.id.id_item_search);
				holder.name = (TextView) view.findViewById(R.id.id_item_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			String ruIcon = String.valueOf(list.get(position).get("ruIcon"));
			// Glide loads the icon cropped to a circle and shows the default avatar until the
			// image arrives.
			Glide.with(context).load(ruIcon)
					.placeholder(R.drawable.icon_avatar_default)
					.transform(new GlideCircleTransform(context))
					.into(holder.avatar);

			String ruName = String.valueOf(list.get(position).get("ruName"));
			ruId = String.valueOf(list.get(position).get("ruId"));
			// Highlighting compares against the live text of the box, not the text that was
			// searched. For example, if the name contains the box text, StringUtil.makeString
			// colours that part; if the text has since changed to something not in the name, the
			// plain name stays. An empty box matches every name, since contains("") is true.
			String etName = mEdText.getText().toString();
			holder.name.setText(ruName);
			if (ruName.contains(etName)) {

				holder.name.setText(StringUtil.makeString(SearchActivity.this,
						ruName, etName, R.color.text_title, R.color.text_red));

			}

			return view;

		}

		class ViewHolder {
			TextView name;
			ImageView avatar, search;
		}

	}

	/**
	 * Handles the close icon and the search button, the views registered with this listener in
	 * initView.
	 */
	@Override
	public void onClick(View v) {
		if (v == header) {
			finish();
		}
		if (v == mClose) {
			// Clearing the text also runs the TextWatcher, which shows the history again.
			mEdText.setText("");
			mClose.setVisibility(View.GONE);
		}
		if (v == mSearch) {
			String name = mEdText.getText().toString();
			// An empty box only shows a prompt and the history; no request is sent.
			if (name == null || name.length() == 0 || name.equals("")) {
				Notice.show("请输入您要查找的名字");
				mLv.setVisibility(View.GONE);
				mHistory.setVisibility(View.VISIBLE);
			} else {
				// The name must be at least one character, and every character must be the middle
				// dot or fall in the range 一 to 龥; anything else is rejected with a notice.
				if (mEdText.getText().toString()
						.matches("^[·一-龥]+$")) {
					getdata();
					//搜索时自动执行隐藏键盘的方法
					InputMethodManager imm = (InputMethodManager)getSystemService
					          (Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0); 

				} else {
					Notice.show("您输入的名称不符合规范");
				}
			}

		}

	}

	/**
	 * Posts the box text as searchName to the search endpoint. On status "0", the data array
	 * replaces mData, and either the list or the history is shown depending on whether anything
	 * matched; the history is then fetched again. Other statuses show the server message, and a
	 * null response does nothing.
	 */
	public void getdata() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("searchName", mEdText.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(this, "/followOrder/searchRuInfo", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String rawJsonData,
							Map<String, Object> errorResponse) {
						// On a network failure, any progress dialog is hidden and a
						// connection-failure toast is shown.
						hideProgressDialog();
						myToast(R.string.connect_failure);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, Map<String, Object> response) {

						if (response != null) {
							if (response.get("status").toString().equals("0")) {
								// Clearing first makes each response replace the previous results
								// instead of adding to them.
								if (mData != null)
									mData.clear();
								// The cast assumes that converter turned the data array into an
								// ArrayList of maps.
								mData.addAll((ArrayList<Map<String, Object>>) response
										.get("data"));

								// With no matches, a toast is shown and the history stays visible
								// instead of an empty list.
								if (mData.size() == 0) {
									myToast("暂无该发单用户");
									mLv.setVisibility(View.GONE);
									mHistory.setVisibility(View.VISIBLE);
								} else {
									if (mAdapter != null) {
										mAdapter.notifyDataSetChanged();
										mLv.setVisibility(View.VISIBLE);
										mHistory.setVisibility(View.GONE);

									}
								}
								getHistory();
							} else {
								myToast(response.get("message").toString());
							}
						}

					}

					@Override
					protected Map<String, Object> parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						// Runs for both success and failure bodies, turning the raw JSON into the
						// map through the inherited converter.
						return converter.convertStringToMap(rawJsonData);
					}

				});
	}

	/**
	 * Posts an empty JSON body to the history endpoint. On status "0", the existing tags are
	 * removed and one tag is added for each entry in the data.
	 */
	public void getHistory() {
		final JSONObject jsonObject = new JSONObject();
		HttpUtil.postNew(this, "/followOrder/searchRuHistory", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String rawJsonData,
							Map<String, Object> errorResponse) {
						hideProgressDialog();
						myToast(R.string.connect_failure);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, Map<String, Object> response) {

						if (response != null) {
							if (response.get("status").toString().equals("0")) {
								// The data value is turned back into text and parsed again by
								// Gson, so its text form must be valid JSON for a list of objects
								// with string values.
								String data = response.get("data").toString();
								Gson gson = new Gson();
								if (flowView != null) {
									// Removing the old tags first keeps them from being
									// duplicated, because getHistory runs again after each search.
									flowView.removeAllViews();
								}
								dataArray = gson
										.fromJson(
												data,
												new TypeToken<List<Map<String, String>>>() {
												}.getType());
								for (int i = 0; i < dataArray.size(); i++) {
									addTextView(dataArray.get(i).get(
											"searchName"));
								}

							} else {
								myToast(response.get("message").toString());
							}
						}

					}

					@Override
					protected Map<String, Object> parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						return converter.convertStringToMap(rawJsonData);
					}

				});

	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

}
