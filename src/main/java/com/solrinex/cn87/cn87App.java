package com.solrinex.cn87;

import android.app.Application;
import android.content.Context;

import com.solrinex.cn87.base.ActivityMng;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataAct;
import com.solrinex.cn87.business.bean.DataWinningReminder;
import com.solrinex.cn87.business.bo.Contact;
import com.solrinex.cn87.business.bo.WinningReminder;
import com.solrinex.cn87.business.dao.Cache;
import com.solrinex.cn87.match.utils.MatchParamCache;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The application. It gives Config its context before anything reads it, and holds what the
 * screens share: the activity list from /activity/config1 (entry 0 and entry 1 are the two
 * campaigns), the betting parameters handed between screens, the contact cache, and the type of
 * the last share.
 */
public class cn87App extends Application {

	public static cn87App mInstance = null;
	public static Context mContext = null;

	private List<DataAct> mDataAct;
	private MatchParamCache mMatchParamCache;
	private String mShareType = "";
	private ActionListener mWinningReminderListener;

	public static cn87App instance() {
		return mInstance;
	}

	public static cn87App getApplication() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mContext = getApplicationContext();
		Config.setContext(mContext);
		RongIM.init(this);
		mMatchParamCache = new MatchParamCache();
	}

	/**
	 * Finishes every screen that is still open.
	 */
	public void exitApp() {
		ActivityMng.getActivityMng().finishAllActivity();
	}

	public MatchParamCache getMatchParamCache() {
		return mMatchParamCache;
	}

	public Cache getCache() {
		return Cache.getInstance();
	}

	/**
	 * Connects the chat service with the token stored at login (Config "rc_token"), and syncs the
	 * shop's contacts into the local table (/chat/friendlist) that the chat entries read.
	 */
	public void initRongCloudSettings(RongIMClient.ConnectCallback callback) {
		Contact.getInstance().request();
		RongIM.connect(Config.getRcToken(), callback);
	}

	/**
	 * Asks the server whether the user has a new win; a reply with one is passed to listener as
	 * the sender (a DataWinningReminder).
	 */
	public void setWinningReminderListener(ActionListener listener) {
		mWinningReminderListener = listener;
		if (listener == null) {
			return;
		}
		WinningReminder.getInstance().setListener(new Pipe() {
			@Override
			public void complete(Object owner, Object data, int code) {
				if (code != NET_SUCCESS || mWinningReminderListener == null) {
					return;
				}
				DataWinningReminder reminder = ((com.solrinex.cn87.business.response.WinningReminder) data).getData();
				if (reminder != null) {
					mWinningReminderListener.onAction(reminder, code);
				}
			}
		});
		WinningReminder.getInstance().request();
	}

	/* 活动列表 */

	public void setDataAct(List<DataAct> data) {
		mDataAct = data;
	}

	private DataAct getAct(int i) {
		if (mDataAct == null || i < 0 || i >= mDataAct.size()) {
			return null;
		}
		return mDataAct.get(i);
	}

	/**
	 * The page of activity i with the user's parameters; index is the flag the page expects
	 * ("2" for the first activity's page, "3" for the second's). "" without such an activity.
	 */
	public String getActUrl(String index, int i) {
		DataAct act = getAct(i);
		if (act == null || act.getIndexUrl() == null) {
			return "";
		}
		return act.getIndexUrl() + HttpUtil.generateActParameter(index);
	}

	public String getActName(int i) {
		DataAct act = getAct(i);
		return act == null || act.getActname() == null ? "" : act.getActname();
	}

	public String getActId(int i) {
		DataAct act = getAct(i);
		return act == null || act.getActId() == null ? "" : act.getActId();
	}

	/**
	 * 1 when activity i may be shared.
	 */
	public int getActShare(int i) {
		DataAct act = getAct(i);
		return act == null ? 0 : act.getIsShare();
	}

	/**
	 * The kind of activity i: 1 a turntable page, 2 a single-match page; 0 without one.
	 */
	public int getAtype(int i) {
		DataAct act = getAct(i);
		return act == null ? 0 : act.getaType();
	}

	/**
	 * Activity i exists and its status is 0 (running).
	 */
	public boolean getisActEnabled(int i) {
		DataAct act = getAct(i);
		return act != null && act.getStatus() == 0;
	}

	/**
	 * The image shown for activity i, or null.
	 */
	public String getFloatUrl(int i) {
		DataAct act = getAct(i);
		return act == null ? null : act.getBigImg();
	}

	/* 分享类型 */

	public void setmShareType(String shareType) {
		mShareType = shareType;
	}

	/**
	 * Never null; "" until a screen sets it.
	 */
	public String getmShareType() {
		return mShareType;
	}
}
