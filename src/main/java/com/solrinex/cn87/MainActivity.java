/*
 * Hosts a bottom tab bar where each visible tab shows one fragment in a shared container. On
 * creation it decides which of five tabs are visible, from an intent list or saved switches. It
 * then builds parallel lists of icons, labels and fragments for the visible tabs, inflates one
 * footer item per visible tab and selects the start tab. Selecting a tab hides every created
 * fragment, then shows or lazily creates the chosen one, tagged by its visible position so a
 * recreated activity can find it again. It also registers a winning-reminder listener, requests
 * storage permission, checks for updates and routes the back key through an overlay, the fragment
 * and web history before exiting.
 */
package com.solrinex.cn87;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.bifenfragment.BiFenFragment;
import com.solrinex.cn87.business.bean.DataWinningReminder;
import com.solrinex.cn87.cailiao.ConversationMainFragment;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.gendanhemaifragment.GendanHemaiFragment;
import com.solrinex.cn87.mainFragment.MainFragmentNew;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.mainFragment.model.CheckVersionModel;
import com.solrinex.cn87.mainFragment.utils.ActivityUtils;
import com.solrinex.cn87.mainFragment.utils.OpenApkUtils;
import com.solrinex.cn87.mainFragment.view.MainFragmentOldHeaderView;
import com.solrinex.cn87.minefragment.MineFragment;
import com.solrinex.cn87.service.DownLoadService;
import com.solrinex.cn87.utils.BaseLoginUtil;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DensityUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StatusUtils;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.CouponFalses;
import com.solrinex.cn87.view.CouponTrue;
import com.solrinex.cn87.view.WinningView;
import com.solrinex.cn87.widget.GuideView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every footer tab item, which initViews registers.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final String TAG = "MAIN_ACTIVITY";
	// 选中的tab显示的fragment及图标和文本
	private List<BaseFragment> mSelectedFragment;
	/**
	 * Holds two entries per visible tab, normal then selected, so visible tab i uses indices 2i
	 * and 2i+1. The source array mTabIcon holds five normal icons followed by five selected ones,
	 * so tab i's selected icon is at i + 5.
	 */
	private List<Integer> mSelectedTabIcon;
	private List<String> mSelectedTabText;
	// tabbar 图标与文本
	final int[] mTabIcon = new int[] { R.drawable.icon_tab_01,R.drawable.icon_tab_05, R.drawable.icon_tab_02,R.drawable.icon_tab_03, R.drawable.icon_tab_04,
			R.drawable.icon_tab_01_selected,R.drawable.icon_tab_05_selected,R.drawable.icon_tab_02_selected,R.drawable.icon_tab_03_selected,
			R.drawable.icon_tab_04_selected
	};
	/**
	 * Indexed by absolute tab id 0–4, the same as mTabStatus and the first half of mTabIcon.
	 */
	final String[] mTabText = new String[] { "首页", "比分","跟单·合买", "消息", "我的" };
	// 判断各 tab 是否显示
	private boolean[] mTabStatus = new boolean[] { true, true, true, true,true };
	/**
	 * Number of visible tabs; bounds every loop over the selected lists and the footer children.
	 */
	private int mSelectedTabCount = 0;
	// fragment 管理器
	private FragmentManager mFragmentManager;
	// tabbar 等组件所在 view
	private LinearLayout mTabFooter;
	// 中奖提示信息
	private WinningView mWinningView;
	private ActionListener mWinningReminderListener;
	private IntentFilter mIntentFilter;
	/**
	 * Read from the "index" extra and used as the start tab; it is a visible position, not an
	 * absolute tab id.
	 */
	private int index;
	private Bundle bundle;

	/**
	 * The index is passed unchanged to setTabSelection, so it must be a position among the visible
	 * tabs, within 0 to mSelectedTabCount - 1.
	 */
	public static void action_main(Context context,int index) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}
	public static void action_main(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP finishes any activities above an existing instance of this activity in the
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	/**
	 * Kept static rather than as an intent extra; onNewIntent reads it and clears it, so the home
	 * refresh happens once per call.
	 */
	private static String isLoginOrRegister;
	public static void action_main(Context context,String loginOrRegister) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		isLoginOrRegister = loginOrRegister;
		MyLog.d("MainActivity", "isLoginOrRegister:"+isLoginOrRegister);
		context.startActivity(intent);
	}

	/**
	 * Translates a visible position to an absolute tab id through arraySelectPosition, then
	 * creates that tab's fragment. For example, with the score tab hidden, position 1 maps to id 2
	 * and yields GendanHemaiFragment.
	 */
	private BaseFragment indexToFragment(int index) {
		BaseFragment fragment = null;

		switch (arraySelectPosition.get(index)) {
			case 0:
				fragment = new MainFragmentNew();
				break;
			case 1:
				fragment = new BiFenFragment();
				break;
			case 2:
				fragment = new GendanHemaiFragment();
				break;
			case 3:
				fragment = new ConversationMainFragment();
				break;
			case 4:
				fragment = new MineFragment();
				break;
		}

		return fragment;
	}

	// 选中的tab
	private int mCurTab;


	// 保存index的位置
	private SparseArray<Integer>arraySelectPosition=new SparseArray<Integer>();

	/**
	 * Must run after mFragmentManager is assigned and initStatus has set mTabStatus, and before
	 * initViews, which inflates mSelectedTabCount footer items.
	 */
	private void initTabSelection() {
		this.mSelectedTabCount = 0;
		this.mSelectedTabText = new ArrayList<String>();
		this.mSelectedTabIcon = new ArrayList<Integer>();
		this.mSelectedFragment = new ArrayList<BaseFragment>();
		// Resetting everything first keeps repeated calls from stacking entries onto the old
		// lists.
		this.arraySelectPosition.clear();

		// Advances only on visible tabs, so it equals the visible position and matches the "" +
		// tab tag that setTabSelection gives to new fragments.
		int trueIndex = 0;

		for (int i = 0; i < mTabStatus.length; i++) {
			if (mTabStatus[i]) {
				// Key is the visible position and value is the absolute id. For example, statuses
				// {T,F,T,T,T} give 0→0, 1→2, 2→3 and 3→4.
				arraySelectPosition.append(mSelectedTabCount, i);
				++this.mSelectedTabCount;
				this.mSelectedTabIcon.add(mTabIcon[i]);
				this.mSelectedTabIcon.add(mTabIcon[mTabStatus.length + i]);
				this.mSelectedTabText.add(mTabText[i]);

				// 首次加载时 reload 保存的fragment
				Fragment fragment = mFragmentManager.findFragmentByTag(""
						+ trueIndex);

				// After system recreation the fragment manager still holds the fragments added
				// earlier. Reusing them keeps a second copy from being added to the container.
				if (fragment != null) {
					mSelectedFragment.add((BaseFragment) fragment);
					MyLog.d(TAG, "restoreFragment " + trueIndex);
				} else {
					// The null placeholder keeps the list aligned with visible positions;
					// setTabSelection creates the fragment on first use.
					mSelectedFragment.add(null); // 其他地方使用是 indexToFragment
				}

				++trueIndex;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyLog.d("时间检测", "1111:" + System.currentTimeMillis()/100);
		setContentView(R.layout.sliding_center_frame);
		Intent intent = getIntent();
		// Without extras, index stays 0 and the home tab is selected; getInt also returns 0 when
		// the key is absent.
		bundle=getIntent().getExtras();
		if (bundle!=null){
			index = bundle.getInt("index");
			mCurTab=index;
		}
		// Each "tabControl" entry equal to "0" marks the tab at that position as visible.
		ArrayList<String> list = getIntent().getStringArrayListExtra(
				"tabControl");
		// 设置各 tab 显示状态
		initStatus(list);
		// 初始化 fragment 管理器
		mFragmentManager = getSupportFragmentManager();
		// 初始化各 fragment
		initTabSelection();
		// 初始化界面
		initViews();
		// 选择传入的 tab，默认首页
		setTabSelection(mCurTab);

		/* 中奖查询通知 */
		// 接收中奖查询通知
		mWinningReminderListener = new ActionListener() {
			@Override
			public void onAction(Object sender, int action) {
				// A null sender is ignored; any other sender must be a DataWinningReminder or the
				// cast throws.
				if (sender != null)
					showWinning((DataWinningReminder) sender);
			}
		};

		cn87App.instance().setWinningReminderListener(mWinningReminderListener);

		// 下载广播的过滤器
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.cn87.lottery.download");
		checkPermissions();
		checkNewVersion();

		// Passes the intent's actKey and actUrl extras to ActivityUtils; either may be null.
		ActivityUtils.initActivity(this, intent.getStringExtra(ACT_KEY), intent.getStringExtra(ACT_URL));

		MyLog.d(TAG, "onCreate");
	}

	/**
	 * A non-empty list must have at most five entries. Entries it does not cover keep their
	 * current value, which starts as true.
	 */
	private void initStatus(ArrayList<String> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// String字符串转成boolean
				mTabStatus[i] = list.get(i).equals("0");
			}
		} else {

			/*
			 * 处理defauly 数据 首页默认展示 比分，跟单，消息 数据默认0 代表展示
			 */
			mTabStatus[0] = true;
			// A missing switch defaults to "0", so the tab shows; in this branch home and mine are
			// always visible.
			mTabStatus[1] = Config.getString("scoreSwitch", "0").equals("0");
			mTabStatus[2] = Config.getString("followSwitch", "0").equals("0");
			mTabStatus[3] = Config.getString("messageSwitch","0").equals("0");

			mTabStatus[4] = true;

		}
	}

	/**
	 * Posts an empty JSON body. Only a response with status "0" and a non-empty data list shows
	 * the CouponTrue dialog. Failures are silently ignored.
	 */
	private void getCouponData() {
		JSONObject jsonObject = new JSONObject();
		HttpUtil.post(context, "/coupon/firstShow", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, String rawJsonData,
										  Map<String, Object> errorResponse) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String rawJsonResponse, Map<String, Object> response) {
						if (response != null
								&& response.get("status").toString().equals("0")) {
							ArrayList<Map<String, Object>> mData = (ArrayList<Map<String, Object>>) response
									.get("data");
							if (mData != null && mData.size() > 0) {
								// The click handler reads youhuijuan and youhuijuanMoney at click
								// time, so it sees whatever values they hold then.
								new CouponTrue(context).setData(mData)
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {

												YouHuiJuanActivity.action_main(context,youhuijuan,youhuijuanMoney);
											}
										}).show();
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

	/**
	 * Start empty and are forwarded unchanged when the coupon dialog is clicked.
	 */
	private String youhuijuan="";
	private String youhuijuanMoney="";
	private void getCoupon() {
		// Shows the sign-up coupon prompt only to users who are not logged in; logged-in users see
		// nothing.
		if (!(BaseLoginUtil.checkLogin(context))) {
			new CouponFalses(context)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MyWebView
									.action_main_coupon(context,
											"http://wap.lottery-site.example/newUserPay/newuserActivity.html",
											true, "新人注册送大礼", false);
						}
					}).show();
		}
	}

	private void checkPermissions() {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Requests read and write storage together with request code 1 whenever write access is
		// not yet granted.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
		}
	}

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected String getClassName() {
		return getClass().getName();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MyLog.d("MainActivity", "isLoginOrRegister:"+isLoginOrRegister);
		// Acts only when action_main(Context, String) set a non-empty value. It refreshes the
		// fragment at visible position 0, which must be a created MainFragmentNew or the cast or
		// call fails.
		if (!TextUtils.isEmpty(isLoginOrRegister)){
			if (isLoginOrRegister.equals("0")){
			}
			// Cleared before the refresh so a later new intent does not repeat it.
			isLoginOrRegister = "";
			((MainFragmentNew) (mSelectedFragment.get(0))).refreshKaishouStatus();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyLog.d("时间检测", "7777:" + System.currentTimeMillis());
		MyLog.d(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLog.d(TAG, "onDestroy");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MyLog.d(TAG, "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		MyLog.d(TAG, "onRestoreInstanceState");
	}

	public void initViews() {
		mWinningView = (WinningView) findViewById(R.id.id_winning);

		mTabFooter = (LinearLayout) findViewById(R.id.id_tab_footer);

		for (int i = 0; i < this.mSelectedTabCount; ++i) {
			// Inflating with a root attaches the new item to the footer, so child i is the item
			// just added, provided the footer starts with no children.
			getLayoutInflater().inflate(R.layout.tab_item, mTabFooter);
			View tab = mTabFooter.getChildAt(i);
			// The tag stores the visible position, which onClick reads back to pick the tab.
			tab.setTag(i);
			tab.setOnClickListener(this);
		}
	}


	/**
	 * The tab parameter is a visible position. Every existing fragment is hidden, then the target
	 * is shown or created, and the tab bar, the fragment's selection hook and the guides are
	 * updated.
	 */
	public void setTabSelection(int tab) {
		this.mCurTab = tab;

		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		// 隐藏其他项，判空，预防某些 fragment 没有被 new 情况的再创建
		for (int i = 0; i < this.mSelectedTabCount; i++) {
			// The target is hidden here too when it exists; the show call below then overrides
			// that within the same transaction.
			if (mSelectedFragment.get(i) != null)
				transaction.hide(mSelectedFragment.get(i));
		}

		// Creates the fragment the first time, tagged with the visible position so
		// initTabSelection can restore it after recreation.
		if (mSelectedFragment.get(tab) == null) {
			BaseFragment fragment = indexToFragment(tab);
			currentFragment = fragment;
			mSelectedFragment.set(tab, fragment); // indexToFragment 创建的
			transaction.add(R.id.center_frame, fragment, "" + tab);
		} else {
			currentFragment = mSelectedFragment.get(tab);
			transaction.show(mSelectedFragment.get(tab));
		}

		transaction.commit();

		// 更新 tabbar
		setTabbarView(tab);
		// 让各 frament 有机会做选中响应
		getCurrentFragment(tab).onTabSelected(context);

		if (currentFragment instanceof GendanHemaiFragment) {
			((GendanHemaiFragment) currentFragment).forceChangeTab();
			MyLog.d("MainActiivty","执行了currentFragment instanceof  GendanHemaiFragment");
			// Posting defers the guide to a later pass of the main looper, after the pending
			// transaction has run and the fragment's views exist.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					startGuide(((GendanHemaiFragment) currentFragment).getGendan().getTv_gendan());
				}
			});
		}

		if (currentFragment != null) {
			if (currentFragment instanceof MainFragmentNew) {
				MainFragmentOldHeaderView headView = ((MainFragmentNew) currentFragment).getId_header();
				if (headView != null) {

					// Uses the saved station name and URL for the home header title when present,
					// otherwise the default title.
					if (!TextUtils.isEmpty(Config.getStation())) {
						((MainFragmentNew) currentFragment).getId_header().setTitleText(Config.getStation(),Config.getStationUrl());
					} else {
						((MainFragmentNew) currentFragment).getId_header().setTitleTextDefault();
					}

				}
			}
		}
	}

	/**
	 * 选中 tab id 所在的位置（隐藏的 tab 不切换）
	 */
	public void setTabSelectionById(int id) {
		// Takes an absolute tab id and finds its visible position. A hidden tab gives a negative
		// index, and the selection is left unchanged.
		int position = arraySelectPosition.indexOfValue(id);
		if (position >= 0)
			setTabSelection(arraySelectPosition.keyAt(position));
	}

	/**
	 * 获取当前tab所对应的fragment
	 */
	private BaseFragment getCurrentFragment(int index) {
		return mSelectedFragment.get(index);
	}

	/**
	 * 设置 tabbar 显示效果
	 */
	private void setTabbarView(int tab) {
		// Item i uses icon index (selected ? 1 : 0) + 2i. For example, with tab 2 selected, item 2
		// takes index 5 and the other items take 2i.
		for (int i = 0; i < this.mSelectedTabCount; i++) {
			boolean isSelected = false;
			if(tab == i){
				isSelected = true;
			}
			View item = mTabFooter.getChildAt(i);
			ImageView image = (ImageView) item.findViewById(R.id.id_icon);
			TextView tv = (TextView) item.findViewById(R.id.id_text);

			image.setImageResource(mSelectedTabIcon
					.get((isSelected ? 1 : 0) + i * 2));

			tv.setText(mSelectedTabText.get(i));
			tv.setTextColor(context.getResources().getColor(isSelected?R.color.text_red:R.color.text_sub_title));
		}
	}

	/**
	 * 显示中奖信息
	 */
	public void showWinning(DataWinningReminder data) {
		mWinningView.setData(data);
		mWinningView.show();
	}

	/**
	 * Set on each setTabSelection and read by the back-key handling and the guide methods.
	 */
	private BaseFragment currentFragment;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rst = false;
		// Handles only the first ACTION_DOWN of the back key; repeats, key-ups and other keys go
		// to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

			// Handled in priority order: close the winning overlay, let the fragment consume the
			// key, step back in the score web view, then exit.
			if (mWinningView.getVisibility() == View.VISIBLE) {
				mWinningView.setVisibility(View.GONE);
				rst = true;

			} else if (getCurrentFragment(mCurTab).onBackPressed()) {

				rst = true;

			} else if (currentFragment != null && currentFragment instanceof BiFenFragment) {

				WebView webview = ((BiFenFragment) currentFragment).getWebView();

				// Goes back only while there is history and the page is not the domain's
				// /index.jhtml; at that page, back exits the app.
				if (webview.canGoBack() && !webview.getUrl().equals(Constant.getDomainHost() + "/index.jhtml")) {
					webview.goBack();
					rst = true;
				} else {
					rst = true;
					cn87App.instance().exitApp();

				}
			} else {
				rst = true;
				cn87App.instance().exitApp();
			}
		} else {
			rst = super.dispatchKeyEvent(event);
		}
		return rst;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Within 604,800,000 ms (7×24×60×60×1000, seven days) of the last check, it only re-prompts
	 * when a stored downloaded code exceeds the installed version. Otherwise it records the time
	 * and asks the server.
	 */
	private void checkNewVersion() {
		MyLog.d("checkNewVersion", "======" + Config.getAppLocalPath());
		long preTime = Config.getCheckVersion();
		long currentTime = System.currentTimeMillis();
		if(currentTime - preTime <= 7*24*60*60*1000){
			int saveCode = Config.getLocalAppCode();
			if(saveCode > Utility.getAppVersion(this)){
				MyLog.d("checkNewVersion", "code:" + "2233333");
				initDialog(Config.getString("undateNotice","版本更新"));
			}
		}else{
			// Saved before the request is made, so even a failed request delays the next server
			// check by seven days.
			Config.saveCheckVersion(currentTime);

			CheckVersionModel model = new CheckVersionModel();

			model.setCallBackListener(new BaseModel.CallBackListener<String>() {

				@Override
				public void success(String message) {

					try {
						MyLog.d("checkNewVersion", "message:" + message);
						JSONObject object = new JSONObject(message);
						if(object.getString("status").equals("0")){ //成功
							JSONObject data = object.getJSONObject("data");

							final String content = data.getString("content");
							// Stored so the offline branch above can show the same notice text in
							// later prompts.
							Config.saveString("undateNotice",content);
							final String downurl = data.getString("downurl");
							final int code = data.getInt("vercode");

							final int saveCode = Config.getLocalAppCode();
							MyLog.d("checkNewVersion", "saveCode:" + saveCode);
							MyLog.d("checkNewVersion", "code:" + code);
							// The version decision runs only after storage permission is granted.
							// Denial does nothing.
							requestPermission(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
									new PermissionHandler() {
										@Override
										public void onGranted() {
											// For example, with installed version 10 and stored
											// code 12, a server code of 13 starts DownLoadService,
											// while a server code of 12 shows the install dialog.
											if(code > saveCode){
												//下载最新版本
												if(code > Utility.getAppVersion(MainActivity.this)){
													MyLog.d("checkNewVersion", "code:" + "111111");
													Intent service = new Intent(MainActivity.this, DownLoadService.class);
													service.putExtra("downloadurl", downurl);
													service.putExtra("remark", content);
													service.putExtra("code", code);


													startService(service);
												}
											}else{
												MyLog.d("checkNewVersion", "code:" + "222");
												//已经下载过最新版本了
												if(saveCode > Utility.getAppVersion(MainActivity.this)){
													MyLog.d("checkNewVersion", "code:" + "2233333");
													initDialog(content);
												}
											}
										}

										@Override
										public void onDenied() {

										}

										@Override
										public boolean onNeverAsk() {
											return false;
										}
									});

						}
					} catch (JSONException e) {
						// Malformed JSON or missing fields end the check with only a stack trace
						// and no prompt.
						e.printStackTrace();
					}
				}

				@Override
				public void failed(String message) {

				}
			});

			model.checkVersion(this);
		}
	}




	/**
	 * Prompts only when the APK at the saved local path exists. Otherwise it resets the stored
	 * code to the installed version, so later checks stop prompting until the stored code is
	 * raised again.
	 */
	private void initDialog(String message) {
		final String path = Config.getAppLocalPath();
		final File file = new File(path);
		if (file.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle("版本更新");
			builder.setMessage(message);
			builder.setPositiveButton("立即更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//安装软件
							MainActivity.this.install(file);
						}
					});
			builder.setNegativeButton("以后再说",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}else{
			//说明本地没有这个apk文件
			Config.saveLocalAppCode(Utility.getAppVersion(this)); // 重置local提示code
		}


}

/**
 * Checks existence again because the file can be removed between showing the dialog and the tap.
 */
private void install(File file){
	if(file.exists()){
		OpenApkUtils.openFile(file, context);
	}else{
		Toast.makeText(MainActivity.this, "安装包不存在", Toast.LENGTH_SHORT).show();
	}
}

	@Override
	public void onClick(View v) {
		// Only views with the tab item id are handled; the tag holds the visible position set in
		// initViews.
		if (v.getId() == R.id.id_tab) {
			int tab = (Integer) v.getTag();
			MyLog.d("setTabSelection","tab=="+tab);
			MyLog.d("MainActivity","tab=="+tab);
			// The visible position is mapped to the absolute id. Ids 0–2 switch at once, while 3
			// and 4 need a login and otherwise open the login screen and leave the selection
			// unchanged.
			switch (arraySelectPosition.get(tab)) {
				case 0:
				case 1:
				case 2:
					setTabSelection(tab);
					break;
				case 3:
				case 4:

					if (!(BaseLoginUtil.checkLogin(context))) {
						LoginNewActivity.action_main(context);
						MyLog.d("MainActivity","tab=1111="+tab);
					} else {
						MyLog.d("MainActivity","tab=2222="+tab);
						setTabSelection(tab);
					}

					break;

				default:
					break;
			}
		}
	}

	/**
	 * 判断给定的 tab 是否为当前选中的 tab
	 */
	public boolean isCurrent(int index) {
		return mCurTab == index;
	}

	private int mainToSettingRequestCode = 5;
	private int mSettingToMainResultCode = 5;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.d("TopUpActivity","main 里面走了："+requestCode+":"+resultCode);
		// Request code 5 returning with result code 5 sends the user back to visible position 0.
		if(requestCode == mainToSettingRequestCode && resultCode == mSettingToMainResultCode){
			setTabSelection(0);
		}

	}

	/**
	 * Intent extra keys read in onCreate and passed to ActivityUtils.initActivity.
	 */
	private static final String ACT_KEY = "actKey";
private static final String ACT_URL = "actUrl";
	private GuideView guideTouzhuNext;

	/**
	 * Runs only while the home fragment is current. It shows a full-size overlay image aimed at
	 * the current footer item, shifted up by the virtual key height plus 350 px, and hidden on
	 * tap.
	 */
	public void initMengCeng() {
		if (currentFragment instanceof MainFragmentNew) {

			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.mengcengbottom);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT
			);
			iv.setLayoutParams(params);
			DensityUtils.dp2px(this, 50);
			guideTouzhuNext = GuideView.Builder
					.newInstance(this)
					.setTargetView(mTabFooter.getChildAt(mCurTab))
					.setCustomGuideView(iv)
					.setGuideId("tabbottom")
					.setOffset(0, -DensityUtils.getVirtualKeyHeight(this) - 350)
					.setDirection(GuideView.Direction.BOTTOM)
					.setShape(GuideView.MyShape.CIRCULAR)
					.setBgColor(getResources().getColor(R.color.shadow))
					.setOnclickListener(new GuideView.OnClickCallback() {
						@Override
						public void onClickedGuideView() {
							guideTouzhuNext.hide();

						}
					}).build();
			guideTouzhuNext.show();
		}
	}

	private GuideView guideHemai;
	/**
	 * Shows a full-size overlay image pointing at the given text view, offset down by the status
	 * bar height minus 100 px, and hidden when tapped.
	 */
	public void startGuide(TextView textView) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.hemai_guide);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		imageView.setLayoutParams(params);
		GuideView.Builder.newInstance(this);
		guideHemai= GuideView.Builder
				.newInstance(this)
				.setTargetView(textView)
				.setGuideId("hemai_dating")
				.setCustomGuideView(imageView)
				.setOffset(0, StatusUtils.getHeight(this) - 100)
				.setDirection(GuideView.Direction.BOTTOM)
				.setShape(GuideView.MyShape.CIRCULAR)
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOnclickListener(new GuideView.OnClickCallback() {
					@Override
					public void onClickedGuideView() {
						guideHemai.hide();
					}
				}).build();
		guideHemai.show();
	}

	public void guideNext() {

		// Posted to the main looper so the overlay is built after the current work, such as a
		// pending fragment transaction, has finished.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				initMengCeng();
			}
		});

	}


}
