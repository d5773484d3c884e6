/*
 * Shows the home screen's lottery icons in two grids: a default grid that stays visible, and a
 * "more" grid inside a container whose height is animated to open or close it. setData stores both
 * lists, builds fresh adapters, sets the toggle bar's visibility and the expand state, then
 * notifies the finish listener. Tapping an icon builds an "appSign&lottery" key, and
 * jumpActivityByKey maps that key to a screen. The isExpend flag is shared by the toggle click,
 * changeIcon and startAnimator, which read it to pick the label, the rotation and the height
 * direction, so it must be set before they run. The view must live in an Activity context, because
 * the adapters and one jump cast to Activity.
 */
package com.solrinex.cn87.mainFragment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.BasketballActivity;
import com.solrinex.cn87.activity.CTZCActivity;
import com.solrinex.cn87.activity.DaLeTouActivity;
import com.solrinex.cn87.activity.FiveOutOfElevenActivity;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.PaiLieSanActivity;
import com.solrinex.cn87.activity.PaiLieWuActivity;
import com.solrinex.cn87.activity.QiXingCaiActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.mainFragment.adapter.MainIconAdapter;
import com.solrinex.cn87.mainFragment.bean.IconItemBean;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.mainFragment.model.LotteryTypeModel;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DensityUtils;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.MyGridView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 首页玩法图标视图，包含默认显示的玩法和可展开收起的更多玩法
 */

public class MainFragmentIconView extends LinearLayout implements View.OnClickListener{
	//玩法所在的Grid
	private MyGridView gridview_default, gridview_more;
	//默认显示的Grid的适配器
	private MainIconAdapter defaultAdapter;
	//更多玩法的Grid的适配器
	private MainIconAdapter moreAdapter;
	//默认显示的玩法
	private ArrayList<IconItemBean> deftLotteryList;
	//更多玩法，在切换展开和收起时使用
	private ArrayList<IconItemBean> moreLotteryList;
	//点击后，点击条中间显示的文字，展开和收起
	private TextView tv_expend_name;
	//点击条，右侧图标，展开和收起
	private ImageView iv_expend;
	//点击切换条
	private RelativeLayout rl_change;
	//展开和收起动画使用的容器
	private LinearLayout ll_bottom;
	//是否为展开状态
	private boolean isExpend = false;
	//布局的行数
	private int line = 1;
	//高度
	private int height = DensityUtils.dp2px(getContext(), 90.0F) * line;
	//全部的玩法数目，更多玩法和默认的都算
	private int allLotteryCount;
	//底部玩法的数目
	private int bottomSize;
	//是否为第一次显示
	private boolean isFirst;
	private int topSize;
	//图标加载完成对外接口
	private IConFinishListener iConFinishListener;

	public MainFragmentIconView(Context context) {
		// Both constructors inflate through initView.
		this(context, null);
	}

	public MainFragmentIconView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}


	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_iconview, this, true);
		gridview_default = (MyGridView) view.findViewById(R.id.gridview_default);
		gridview_default.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes deftLotteryList, the same list setData hands to this grid's
				// adapter, so taps line up with the icons shown; setData must have run first.
				IconItemBean itemBean = deftLotteryList.get(position);
				// For example, appSign 0 with lottery 227 gives "0&227".
				String key = itemBean.appSign + "&" + itemBean.lottery;
				jumpActivityByKey(key);
			}
		});
		gridview_more = (MyGridView) view.findViewById(R.id.gridview_more);
		gridview_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same lookup, this time against moreLotteryList for the lower grid.
				IconItemBean itemBean = moreLotteryList.get(position);
				String key = itemBean.appSign + "&" + itemBean.lottery;
				jumpActivityByKey(key);
			}
		});
		rl_change = (RelativeLayout) view.findViewById(R.id.rl_change);
		rl_change.setOnClickListener(this);

		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);

		tv_expend_name = (TextView) view.findViewById(R.id.tv_expend_name);

		iv_expend = (ImageView) view.findViewById(R.id.iv_expend);
	}

	/**
	 * 根据"appSign&lottery"组成的key跳转到对应玩法
	 * @param key
	 */
	private void jumpActivityByKey(String key) {
		Intent intent;
		MyLog.d("jumpActivityByKey","key:" + key);
		// Keys with no case are ignored. Most cases log an analytics event and then open a screen,
		// some passing a mode number to that screen's action_main.
		switch (key) {
			case "0&227":

				MobclickAgent.onEvent(getContext(), "竞彩足球");
				FootballActivity.action_main(getContext(), 6);
				break;
			case "0&228":
				MobclickAgent.onEvent(getContext(), "竞彩篮球");
				BasketballActivity.action_main(getContext(), 4);
				break;
			//胜负彩
			case "1&172": {
				MobclickAgent.onEvent(getContext(), "胜负彩");
				CTZCActivity.action_main(getContext(), 0);
				break;
			}
			//任选9
			case "2&172": {
				MobclickAgent.onEvent(getContext(), "任选9");
				CTZCActivity.action_main(getContext(), 1);
				break;
			}

			case "0&188":
				MobclickAgent.onEvent(getContext(), "大乐透");
				intent = new Intent(getContext(), DaLeTouActivity.class);
				getContext().startActivity(intent);
				break;

			case "8&227":
				MobclickAgent.onEvent(getContext(), "世界杯竞猜");
				// This screen needs a signed-in user; otherwise the login screen opens instead,
				// tagged "actLogin".
				if (Config.getIsLogin()) {
					cn87App.instance().setmShareType("1");
					MyWebView.action_actIndexPage(getContext(), "2");
				} else {
					LoginNewActivity.action_act(getContext(), "actLogin");
				}
				break;
			case "0&21":
				if (Config.getIsLogin()) {
					// The 11-choose-5 screen needs a type id fetched first. On success it opens
					// with that id as the "id" extra; on failure nothing opens. getLotteryType
					// takes the context cast to Activity.
					LotteryTypeModel lotteryTypeModel = new LotteryTypeModel();
					lotteryTypeModel.setCallBackListener(new BaseModel.CallBackListener<String>() {
						@Override
						public void success(String type) {
							MobclickAgent.onEvent(getContext(), "11选5");
							Intent intent = new Intent(getContext(), FiveOutOfElevenActivity.class);
							MyLog.d("跳转11选5Type", "11选5Type:" + type);
							intent.putExtra("id", type);
							getContext().startActivity(intent);
						}

						@Override
						public void failed(String s) {

						}
					});
					lotteryTypeModel.getLotteryType((Activity) getContext());
				} else {
					LoginNewActivity.action_act(getContext(), "actLogin");

				}
				break;
			case "0&165":
				MobclickAgent.onEvent(getContext(), "七星彩");
				intent = new Intent(getContext(), QiXingCaiActivity.class);
				getContext().startActivity(intent);
				break;

			case "0&163":
				MobclickAgent.onEvent(getContext(), "排列三");
				intent = new Intent(getContext(), PaiLieSanActivity.class);
				// 排列三 receives index 0 in a Bundle, while 排列五 below gets no extras.
				Bundle bundle = new Bundle();
				bundle.putInt("index", 0);
				intent.putExtras(bundle);
				getContext().startActivity(intent);
				break;
			case "0&164":
				MobclickAgent.onEvent(getContext(), "排列五");
				intent = new Intent(getContext(), PaiLieWuActivity.class);
				getContext().startActivity(intent);
				break;
			//竞彩足球单关
			case "9&227":
				MobclickAgent.onEvent(getContext(), "竞彩足球单关");
				FootballActivity.action_main(getContext(), 7);
				break;

			case "6&228":
				MobclickAgent.onEvent(getContext(), "竞篮单关");
				BasketballActivity.action_main(getContext(), 5);
				break;

		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_change:
				//如果更多玩法没有，就不处理
				if (moreLotteryList == null || moreLotteryList.size() <= 0) {
					return;
				}
				// The flag is flipped first because changeIcon and startAnimator both read it to
				// choose their direction; both use 500 ms so the arrow and the height move
				// together.
				isExpend = !isExpend;
				changeIcon(isExpend, 500);
				startAnimator(500);
				break;
		}
	}

	private void changeIcon(final boolean isExpend, int time) {

		// With isExpend true the arrow turns from 0 to 180 degrees, and with false from 180 to
		// 360, so each toggle adds half a turn.
		ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(iv_expend, "rotation", isExpend ? 0 : 180, !isExpend ? 360 : 180).setDuration(time);
		iconAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The label is set when the rotation starts, from the captured flag: "展开" when
				// true and "收起" when false.
				tv_expend_name.setText(isExpend ? "展开" : "收起");
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		iconAnimator.start();
	}



	/**
	 * 刷新适配器
	 */
	public void refreshIcon() {
		// The default adapter exists only if a non-empty list was given, so it is refreshed only
		// then.
		if (defaultAdapter != null && deftLotteryList != null && deftLotteryList.size() > 0) {
			defaultAdapter.notifyDataSetChanged();
		}
		if (moreAdapter != null) {
			moreAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 暴露公共接口，设置item
	 */
	public void setData(int allLotteryCount , ArrayList<IconItemBean> moreLotteryList,ArrayList<IconItemBean> deftLotteryList,boolean isFirst){
		// Both lists must be non-null, because their sizes are read here and below.
		MyLog.d("MainFragmentIconView","moreLotteryList:" + moreLotteryList.size());
		MyLog.d("MainFragmentIconView","deftLotteryList:" + deftLotteryList.size());
		this.allLotteryCount = allLotteryCount;
		this.moreLotteryList = moreLotteryList;
		this.deftLotteryList = deftLotteryList;
		this.isFirst = isFirst;

		setAdapter();

		bottomSize = moreLotteryList.size();
		
		// On first show the panel takes the isExpend=true state with 1 ms animations, which is
		// effectively instant; startAnimator reads bottomSize, so bottomSize must be set before
		// this call.
		if(isFirst){
			changeExpend();
		}
		// Rows of the default grid at four per row, rounded up: 9 items give 9/4 = 2, plus 1 for
		// the remainder, so 3 rows.
		if (deftLotteryList.size() % 4 == 0) {
			line = deftLotteryList.size() / 4;
		} else {
			line = deftLotteryList.size() / 4 + 1;
		}
		//回调接口
		if(iConFinishListener != null){
			// The listener fires after the adapters are bound but before the empty-list handling
			// below.
			iConFinishListener.iconFinished();
		}


		//没有更多玩法时，展开底部
		if(moreLotteryList.size() == 0) {

			if (moreAdapter != null) {
				moreAdapter.notifyDataSetChanged();
				// With an empty "more" list the flag is set to true and the 500 ms animations run,
				// which by startAnimator's rule end at height 0; if the flag is already true
				// nothing animates.
				if (!isExpend) {
					isExpend = !isExpend;
					changeIcon(isExpend, 500);
					startAnimator(500);
				}
			}
		} else {
			if (moreAdapter != null) {
				moreAdapter.notifyDataSetChanged();
			}
		}
		gridview_more.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		MyLog.d("MainFragmentIconView","dddddd  mmmm"+"MainFragmentIconView:" + isExpend);
		// The toggle bar shows only when there are more than 8 lotteries in total; for example, 8
		// hides it and 9 shows it.
		if(allLotteryCount <= 8){
			rl_change.setVisibility(GONE);
		}else {
			rl_change.setVisibility(VISIBLE);
		}
		if(deftLotteryList.size() > 0){
			defaultAdapter = new MainIconAdapter((Activity) getContext(), deftLotteryList);
			gridview_default.setAdapter(defaultAdapter);
		}
		// The "more" adapter is recreated on every call, even for an empty list, so the bottom
		// grid is always bound to the current list.
		moreAdapter = new MainIconAdapter((Activity) getContext(), moreLotteryList);
		gridview_more.setAdapter(moreAdapter);
	}

	/**
	 * 第一次进入默认展开
	 */
	private void changeExpend() {
		// The flag is set before startAnimator, which reads it for direction; the 1 ms durations
		// make the change effectively immediate.
		isExpend  = true;
		startAnimator(1);
		changeIcon(isExpend,1);
	}

	private void startAnimator(int time) {
		//从ll_bottom的LayoutParams中修改高度。
		final LayoutParams layoutParams = (LayoutParams) ll_bottom.getLayoutParams();
		// height is 90dp per row of the more grid (4 columns, rounded up), at least one row.
		// When isExpend is true the container goes from height to 0,
		// otherwise from 0 to height.
		height = DensityUtils.dp2px(getContext(), 90.0F) * Math.max(1, (bottomSize + 3) / 4);
		// For example, bottomSize 5 gives (5+3)/4 = 2 rows, which is 180dp in pixels; bottomSize 0
		// still gives one row because of the max.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(isExpend ? height : 0, !isExpend ? height : 0);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the animated value into the container's shared params object
				// and requests a layout pass so the new height takes effect.
				int currentValue = (int) animation.getAnimatedValue();
				//设置高度值。
				layoutParams.height = currentValue;
				//通知重新布局。
				gridview_more.requestLayout();
			}
		});
		valueAnimator.setDuration(time);
		valueAnimator.start();
	}

	/**
	 * 重新设置适配器，更新玩法
	 */
	public void updateIcon() {
		MyLog.d("MainFragmentIconView","调用了updateIcon:"+ isExpend);
		// Rebuilds the adapters from the lists stored by setData, without touching the expand
		// state or bottomSize.
		setAdapter();

	}

	public void setIconFinishListener(IConFinishListener iConFinishListener){
		this.iConFinishListener = iConFinishListener;
	}

	/**
	 * Callback fired by setData once the adapters are bound.
	 */
	public interface IConFinishListener{
		void iconFinished();
	}

}
