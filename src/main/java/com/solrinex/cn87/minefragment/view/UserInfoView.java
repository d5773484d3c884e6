/*
 * Shows the user header of the user page (avatar, ID, nickname, balance and phone number) and
 * handles taps on the avatar, top-up, withdraw and settings controls. setData fills these views
 * from a UserInforeBean, saves the real name into Config, and works out authstate and phoneState
 * by the same rules as UserIconView. onClick passes those states to the fragment's jump methods.
 * isChangeUser compares the displayed phone number with the one stored in Config, so its answer
 * depends on what setData put into tv_phonenumber.
 */
package com.solrinex.cn87.minefragment.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.SettingActivity;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.minefragment.MineFragment;
import com.solrinex.cn87.minefragment.bean.UserInforeBean;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

public class UserInfoView extends RelativeLayout implements View.OnClickListener {

	private TextView id_name,// 用户id
			id_nickname, tv_yue, tv_phonenumber;

	private Button button_account_topup, button_account_drawmoney;
	private RelativeLayout rl_setting;
	private CircularImage id_avatar;// 照片

	private MineFragment fragment;
	private UserInforeBean bean;
	private boolean authstate = false;
	private boolean phoneState = false;

	public UserInfoView(Context context) {
		this(context, null);
	}

	public UserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Returns the ID text as displayed, which includes the "ID:" prefix once setData has set it.
	 */
	public String getUserId() {
		return id_name.getText().toString().trim();
	}

	public void setData(MineFragment fragment, UserInforeBean bean) {
		this.fragment = fragment;
		this.bean = bean;

		// headicon is appended as-is to the server's address. The same string is passed to
		// SettingActivity below.
		String iconurl = Constant.getUrl() + bean.headicon;
		MyLog.d("UserInfoView", "iconurl:" + iconurl);
		FileDB.getInstance().setAvatar(id_avatar, iconurl, Config.getRcId(),
				true);
		// reserved1 is shown as the balance, and string concatenation turns a null value into the
		// text null.
		tv_yue.setText("¥ " + bean.reserved1);
		id_nickname.setText("昵称:" + Config.getNickname());
		// Only a non-blank name overwrites the stored true name, so a reply without one keeps the
		// earlier value.
		if (!StringUtil.isBlank(bean.numberName)) {
			Config.setTrueName(bean.numberName);
		}
		String numberUsernaeme = bean.numberUsernaeme;
		// When numberUsernaeme is empty, the ID text keeps whatever it showed before.
		if (!TextUtils.isEmpty(numberUsernaeme)) {
			id_name.setText("ID:"
					+ numberUsernaeme);
		}

		// The nickname line shows only when numberUsernaeme is present and differs from the stored
		// nickname. INVISIBLE still keeps its space in the layout.
		if (!TextUtils.isEmpty(bean.numberUsernaeme)
				&& !bean.numberUsernaeme.equals(Config.getNickname())) {
			id_nickname.setVisibility(View.VISIBLE);
		} else {
			id_nickname.setVisibility(View.INVISIBLE);
		}
		String number = bean.mobile;
		// Falls back to the phone name stored in Config when the bean has no mobile. isChangeUser
		// later reads this text.
		if (TextUtils.isEmpty(number)) {
			tv_phonenumber.setText(Config.readUserPhoneName());
		} else {
			tv_phonenumber.setText(number);
		}

		// Same rule as UserIconView: a blank authFlag means verified only with both name and card
		// present; otherwise a parsed 0 means verified.
		if (StringUtil.isBlank(bean.authFlag)) {
			if (!StringUtil.isBlank(bean.numberName)
					&& !StringUtil.isBlank(bean.numberCard))
				authstate = true;
			else
				authstate = false;
		} else {
			int authFlag = Integer.parseInt(bean.authFlag);
			if (authFlag == 0) {
				authstate = true;
			} else {
				authstate = false;
			}
		}

		if (StringUtil.isBlank(bean.mobile) && StringUtil.isBlank(bean.phone))
			phoneState = false;
		else
			phoneState = true;
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_mine_userinfo_view, this, true);

		id_avatar = (CircularImage) view.findViewById(R.id.id_avatar);
		id_avatar.setOnClickListener(this);
		id_name = (TextView) view.findViewById(R.id.id_name);
		id_nickname = (TextView) view.findViewById(R.id.id_nickname);
		tv_phonenumber = (TextView) view.findViewById(R.id.tv_phonenumber);
		rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
		rl_setting.setOnClickListener(this);
		tv_yue = (TextView) view.findViewById(R.id.tv_yue);
		button_account_topup = (Button) view
				.findViewById(R.id.button_account_topup);
		button_account_topup.setOnClickListener(this);
		button_account_drawmoney = (Button) view
				.findViewById(R.id.button_account_drawmoney);
		button_account_drawmoney.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (!Config.getIsLogin()) {
			LoginNewActivity.action_main(fragment.getActivity());
			return;
		}

		// Taps do nothing until setData has supplied a bean.
		if (bean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.id_avatar:// 头像

			fragment.photoClick();
			break;
		case R.id.button_account_topup:// 充值

			fragment.jumpChongZhi(phoneState, authstate);

			break;
		case R.id.button_account_drawmoney:// 提款

			// A drawSwitch of "1" blocks withdrawal; any other value goes on to the fragment.
			if (bean.drawSwitch.equals("1")) {
				// 功能被关闭了，显示提示关闭信息
				showCloseNotice();
				return;
			}
			fragment.jumpTikuan(phoneState, authstate);
			break;
		case R.id.rl_setting:// 设置

			if (bean.userInfoSwitch.equals("1")) {
				// 功能被关闭了，显示提示关闭信息
				showCloseNotice();
				return;
			}

			MobclickAgent.onEvent(getContext(), "mine_allButton_click", "设置");
			String number = bean.mobile;
			// The avatar URL is built the same way as in setData, and 5 is passed through as
			// given.
			SettingActivity.action_main(fragment.getActivity(),
					Constant.getUrl() + bean.headicon, number,
					Config.readUserName(), phoneState, authstate, 5);

			break;

		default:
			break;
		}
	}

	private void showCloseNotice() {
		Toast toast = Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.function_close), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Decodes the file on the calling thread. decodeFile returns null when the file cannot be
	 * decoded, and that null goes straight to setImageBitmap.
	 */
	public void updateIcon(String mDstPhotoPath) {
		id_avatar.setImageBitmap(BitmapFactory.decodeFile(mDstPhotoPath));
	}

	/**
	 * Changes only the text; the visibility stays as setData left it.
	 */
	public void updateNickName(String nickName) {
		id_nickname.setText(nickName);
	}

	/**
	 * 将当前显示的手机号与本地缓存的手机号进行比较，判断是否跟之前的用户是同一个用户
	 */
	public boolean isChangeUser() {
		// If either side is empty the result counts as a changed user, so it is true whenever no
		// phone is stored or none is displayed.
		return TextUtils.isEmpty(Config.readUserPhoneName())
				|| TextUtils.isEmpty(tv_phonenumber.getText().toString())
				|| !Config.readUserPhoneName().equals(
						tv_phonenumber.getText().toString());
	}
}
