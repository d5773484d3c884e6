/*
 * Drives a screen where the user splits a bet's total amount into shares, chooses how many shares
 * to buy and to guarantee, picks a commission percent and a visibility mode, and submits the
 * result. onCreate reads the total amount from the app's cached HemaiParam. initView then attaches
 * text watchers to the share-count, buy and guarantee fields; these validate input, reset
 * neighbouring fields and recompute the amount to pay. Resets are applied through delayed posts,
 * so each reset value passes through the watchers again. mFenValid, set by the share-count
 * watcher, decides whether onClick may call submit(), which packs every field into a HemaiCreate
 * request and routes success, low balance or missing login to other screens.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.business.request.HemaiCreate;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.hemaidetail.HeMaiDetailModel;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import java.util.ArrayList;
import java.util.List;

public class HemaiActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Default commission choice. Ticheng uses it both as the percent it returns and as the 1-based
	 * position of the highlighted button, so 4 highlights the fourth of ten buttons.
	 */
	private static final int mDefaultPercent = 4;
	
	private EditText mTotalFen;	
	private EditText mDescTitle;
	private EditText mDescContent;
	private EditText mRengou;
	private EditText mBaodi;
	private TextView mTotal;
	private TextView mMeifen;
	private TextView mFenInvalid;
	private TextView mInfo;
	private TextView mSubmit;
	private TextView mBaodiSystem;	
	private Ticheng mTicheng;
	private Baomi mBaomi;
	private ImageView mCheckboxTicheng;
	private ImageView mCheckboxBaodi;
	/**
	 * False only while the share count does not split the amount evenly enough; onClick refuses to
	 * submit in that state.
	 */
	private boolean mFenValid = true;

	private HemaiParam mHemaiParam;
	/**
	 * Whole-yuan total of the scheme. Because it is static, all instances share it, and it keeps
	 * its value when onCreate sees a zero amount.
	 */
	private static int mTotalMoney;
	
	/**
	 * Starts this screen with no extras; the data it shows is read from the app-wide cache in
	 * onCreate.
	 */
	public static void action_main(Context context) {
		
		Intent intent = new Intent(context, HemaiActivity.class);
		
        context.startActivity(intent);
        
	}
	
	private void initView() {

		HeaderView headerView = (HeaderView)findViewById(R.id.id_header);		
		headerView.setTitle(mHemaiParam.getTitle());
		headerView.showRightIcon(R.drawable.icon_info, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				MyWebView.action_main(context, "http://help.example/hemai/explain.html", true, "合买说明", false);
			}
		});			
		
		mInfo = (TextView)findViewById(R.id.id_info);
		mTotal = (TextView)findViewById(R.id.id_total);

		// Passes the full text, the number part and two colours, so the amount can be drawn in a
		// second colour.
		mTotal.setText(StringUtil.makeString(context, "方案金额: "+mTotalMoney+" 元", ""+mTotalMoney, R.color.text_title, R.color.text_red));
		mMeifen = (TextView)findViewById(R.id.id_jine_fen);			// 每份		
		setFenValue(1f);
		mFenInvalid = (TextView)findViewById(R.id.id_fen_invalid);		// 份数无效
		
		mTotalFen = (EditText)findViewById(R.id.id_total_fen);		// 总份数
		// The share count starts equal to the amount, which means one yuan per share. The text is
		// set before the watcher is added, so the watcher does not fire here.
		mTotalFen.setText("" + mTotalMoney);	
		mTotalFen.setHint("" + mTotalMoney);
		mTotalFen.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}			
			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {				
			}		
			@Override
			public void afterTextChanged(Editable s) {				
				String fen = s.toString();		
				mFenValid = true;
				mFenInvalid.setVisibility(View.GONE);
				// An emptied field is treated as the default count: one yuan per share, with buy
				// and guarantee going back to 1 and 0.
				if(fen.length()==0) {
					setFenValue(1f);
					mRengou.setEnabled(true);
					mBaodi.setEnabled(true);
					modifyRengou(1);			// 自动将认购改为1份					
					modifyBaodi(0);
					calculatePay();
				} else {			
					int totalFen = mTotalMoney;
					try {
						totalFen = Integer.parseInt(fen);
					}
					catch (Exception e) {
						// Reached for text Integer.parseInt rejects, such as a number beyond int
						// range. The field is reset to the amount after a short delay, and that
						// reset text runs through this watcher again.
						Notice.show("输入的份数无效");
						modifyFen();					// 自动将总份数改为默认的份数
						modifyRengou(1);
						modifyBaodi(0);
						return;
					}
					
					if(totalFen == 0) {
						Notice.show("份数需大于0");
						modifyFen();
						modifyRengou(1);			// 同时重置认购、保底
						modifyBaodi(0);
					} else if(totalFen > mTotalMoney) {
						Notice.show("每份需大于1元");
						modifyFen();					// 自动将总份数改为默认的份数
						modifyRengou(1);
						modifyBaodi(0);
					} else {
						
						float fenValue = ((float)mTotalMoney)/((float)totalFen);
						
						// Takes the third and fourth decimal digits of the per-share value. 10 / 4
						// = 2.5 gives 25000 % 100 = 0 and is accepted, while 10 / 3 ≈ 3.3333 gives
						// 33333 % 100 = 33 and is rejected.
						int n = (int)(fenValue*10000) % 100;						
						if(n > 0) {
							// 份数无效，每份金额需要整除
							Notice.show("份数无效 每份金额需要整除");
							mFenValid = false;
							mFenInvalid.setVisibility(View.VISIBLE);
							// Shows a placeholder instead of a value, and the buy and guarantee
							// fields stay locked until a valid count is entered.
							setFenValue("#");		
							modifyRengou(1);
							modifyBaodi(0);
							mRengou.setEnabled(false);
							mBaodi.setEnabled(false);
							return;
						} else {
							mFenValid = true;
							mFenInvalid.setVisibility(View.GONE);
							mRengou.setEnabled(true);
							mBaodi.setEnabled(true);
						}
						setFenValue(fenValue);
						modifyRengou(1);			// 同时将认购自动改为1份
						modifyBaodi(0);
					}
					
					// Runs with the current buy and guarantee values. The delayed resets to 1 and
					// 0 fire their own watchers, which recompute the pay again.
					calculatePay();
				}
			}
		});
		
		mRengou = (EditText)findViewById(R.id.id_rengou);		// 认购	
		mRengou.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
				String fen = s.toString();			
				// An empty buy field leaves the shown pay unchanged; getPay counts an empty buy
				// field as 1.
				if(fen.length()==0) {
				} else {
					int rengou = 0;
					try {
						// A failed parse resets the fields and returns; the reset text is
						// validated again by this watcher.
						rengou = Integer.parseInt(fen);
					} catch (Exception e) {
						Notice.show("输入的份数无效");
						modifyRengou(1);
						modifyBaodi(0);
						return;
					}
									
					if(rengou == 0) {
						Notice.show("输入的份数需大于0");
						modifyRengou(1);			
						modifyBaodi(0);
					} else {
						
						// An empty share-count field counts as the amount itself, matching the
						// default of one yuan per share.
						String total = mTotalFen.getText().toString();
						int allFen = -1;
						if(total.length()==0) {
							allFen = mTotalMoney;
						} else {
							allFen = Integer.parseInt(total);
						}
						
						// For example, buying 12 of 10 shares is rejected and buy is reset to 1.
						if(rengou > allFen) {
							Notice.show("认购份数不可大于总份数");
							modifyRengou(1);							
							modifyBaodi(0);
						}
					}
					calculatePay();
				}
			}
		});
		
		mBaodi = (EditText)findViewById(R.id.id_baodi);			// 保底		
		mBaodi.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
				String fen = s.toString();			
				// An empty guarantee counts as 0 in getPay, so the pay is recomputed right away.
				if(fen.length()==0) {
					calculatePay();
				} else {					
					int baodi = 0;
					try {
						baodi = Integer.parseInt(fen);
					} catch (Exception e) {
						Notice.show("输入的份数无效");
						modifyBaodi(0);
						return;
					}
									
					String total = mTotalFen.getText().toString();
					int allFen = -1;
					if(total.length()==0) {
						allFen = mTotalMoney;
					} else {
						allFen = Integer.parseInt(total);
					}
					
					String rengou = mRengou.getText().toString();
					int rengouFen = -1;
					if(rengou.length()==0) {
						rengouFen = 1;
					} else {
						rengouFen = Integer.parseInt(rengou);
					}

					// Caps buy plus guarantee at the total: with 10 shares and 3 bought, a
					// guarantee of 9 is reset to 7. The calculatePay below still sees 9 until the
					// delayed reset fires this watcher again.
					if(baodi > (allFen - rengouFen)) {
						Notice.show("认购份数+保底份数不得大于总份数");							
						modifyBaodi(allFen - rengouFen);
					}									
					calculatePay();
				}
			}
		});
		
		// Starts with the default percent selected and the commission switch on.
		mTicheng = new Ticheng(mDefaultPercent);	// 提成
		mRengou = (EditText)findViewById(R.id.id_rengou);		// 认购
		mRengou.setHint("1");
		// Setting these defaults after the watchers are attached fires them, so the pay line in
		// mInfo is filled when the screen opens; mInfo must already be found at this point.
		mRengou.setText("1");
		mBaodi = (EditText)findViewById(R.id.id_baodi);			// 保底
		mBaodi.setHint("0");
		mBaodi.setText("0");
		mBaodiSystem = (TextView)findViewById(R.id.id_baodi_system);
		mBaodiSystem.setOnClickListener(this);
		// Visibility-mode selector, starting at its middle choice.
		mBaomi = new Baomi();							// 保密
		mSubmit = (TextView)findViewById(R.id.id_sure);
		mSubmit.setOnClickListener(this);
		mDescTitle = (EditText)findViewById(R.id.id_xuanyan);	
		// The hint shows the scheme title, and submit sends that title when this field is left
		// empty.
		mDescTitle.setHint(mHemaiParam.getTitle());
		mDescContent = (EditText)findViewById(R.id.id_miaoshu);	
		
	}
	
	/**
	 * Draws the per-share line with the value in a second colour; the float overload produces text
	 * such as 2.5 or 1.0.
	 */
	private void setFenValue(String v) {
		mMeifen.setText(StringUtil.makeString(context, "每份: "+v+" 元", ""+v, R.color.text_title, R.color.text_red));	// 每份		
	}
	
	private void setFenValue(float v) {
		setFenValue(""+v);
	}
	
	/**
	 * Restores the share count to the amount after 100 ms rather than inside the running watcher,
	 * then moves the cursor to the end. The new text goes through the share-count watcher again.
	 */
	private void modifyFen() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {				
			public void run() {					
				runOnUiThread (new Runnable() {						
					@Override
					public void run() {
						mTotalFen.setText("" + mTotalMoney);
						mTotalFen.setSelection(mTotalFen.getText().length());
					}
				});
			}
		}, 100);		
	}

	/**
	 * Same delayed pattern for the buy field; each call fires the buy watcher once the text is
	 * set.
	 */
	private void modifyRengou(final int value) {
		new Handler().postDelayed(new Runnable() {				
			public void run() {					
				runOnUiThread (new Runnable() {						
					@Override
					public void run() {
						mRengou.setText("" + value);						
						mRengou.setSelection(mRengou.getText().length());
					}
				});
			}
		}, 100);
	}
	
	/**
	 * Same delayed pattern for the guarantee field; each call fires the guarantee watcher once the
	 * text is set.
	 */
	private void modifyBaodi(final int value) {
		new Handler().postDelayed(new Runnable() {				
			public void run() {					
				runOnUiThread (new Runnable() {						
					@Override
					public void run() {
						mBaodi.setText("" + value);
						mBaodi.setSelection(mBaodi.getText().length());
					}
				});
			}
		}, 100);
	}
	
	/**
	 * Pay is the per-share value times the shares bought plus guaranteed, with empty fields read
	 * as the amount, 1 and 0. For example, amount 10, 5 shares, buy 1 and guarantee 2 give 10 / 5
	 * * 3 = 6.0.
	 */
	private float getPay() {
		// 总份数
		int allFen = -1;
		if(mTotalFen.getText().length() == 0) {
			allFen = mTotalMoney;
		} else {
			allFen = Integer.parseInt(mTotalFen.getText().toString());
		}
		
		// 认购份数
		int rengou = -1;
		if(mRengou.getText().length() == 0) {
			rengou = 1;
		} else {
			rengou = Integer.parseInt(mRengou.getText().toString());
		}
		
		// 保底份数
		int baodi = -1;
		if(mBaodi.getText().length() == 0) {
			baodi = 0;
		} else {
			baodi = Integer.parseInt(mBaodi.getText().toString());
		}
		
		return (float)mTotalMoney/(float)allFen * (float)(rengou + baodi);		
	}
	
	// 计算应付金额
	private void calculatePay() {
		// Recomputes from the field texts each time, so the result reflects whatever the watchers
		// last left in them.
		float pay = getPay();
		String v = "支付金额: "+pay+"元";
		mInfo.setText(StringUtil.makeString(context, v, ""+pay, R.color.white, R.color.orange));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.activity_hemai);         
        // The HemaiParam must already be in the app's match cache before this screen starts; the
        // title, amount and bet data all come from it.
        mHemaiParam = cn87App.instance().getMatchParamCache().getHemaiParam();
        // The amount is truncated to whole yuan, and a zero result leaves mTotalMoney unchanged.
        if((int)mHemaiParam.getMoney() != 0) {
        	mTotalMoney = (int)mHemaiParam.getMoney();
        }
        // initView needs both mHemaiParam and mTotalMoney, so it runs after they are read.
        initView();        
	}	
	
	/**
	 * Reads the fields with the same empty-field defaults as getPay, packs them with the cached
	 * bet data into a HemaiCreate, and sends it through HeMaiDetailModel while a progress dialog
	 * is shown.
	 */
	private void submit() {
		
		// 发起合买
		
		HemaiCreate create = new HemaiCreate();
	
		// 总份数
		int allFen = -1;
		if(mTotalFen.getText().length() == 0) {
			allFen = mTotalMoney;
		} else {
			allFen = Integer.parseInt(mTotalFen.getText().toString());
		}
		
		// 认购份数
		int rengou = -1;
		if(mRengou.getText().length() == 0) {
			rengou = 1;
		} else {
			rengou = Integer.parseInt(mRengou.getText().toString());
		}
		
		// 保底份数
		int baodi = -1;		
		if(mBaodi.getText().length() == 0) {
			baodi = 0;
		} else if(mBaodi.equals("0")) {
			baodi = 0;
		} else {
			baodi = Integer.parseInt(mBaodi.getText().toString());
		}
		
		// 提成
		int ticheng = mTicheng.getTicheng();
		
		// 保密
		int baomi = mBaomi.getBaomi();
		String title = mDescTitle.getText().toString();
		String desc = mDescContent.getText().toString();
		
		
		create.setMoney((double)mHemaiParam.getMoney());
		// An empty declaration falls back to the scheme title that is shown as its hint.
		if(title.length() <= 0) {
			title = mHemaiParam.getTitle();
		}		
		create.setTitle(title);
		create.setHemaidesc(desc);
		create.setHemaitype(mHemaiParam.getSubType());
		create.setDetail(mHemaiParam.getBetCode());			// 投注详情
		create.setLicenseId(""+mHemaiParam.getLicenseId());
		create.setEventId((long)mHemaiParam.getLicenseId());
		create.setSharenumber((long)allFen);						// 分成份数
		create.setMult((long)mHemaiParam.getMultiple());			// 方案倍数
		create.setBaodinumber((long)baodi);						// 保底份数
		create.setBuynumber((long)rengou);						// 认购份数
		create.setIsshow((long)baomi);							// 公开方式
		create.setBrokerage((double)ticheng);						// 佣金(提成)
		// Uses the license id as text when the scheme has no program description.
		String programDesc = 
				(mHemaiParam.getProgramDesc() == null || 
				mHemaiParam.getProgramDesc().length() <= 0) ?
						 (""+mHemaiParam.getLicenseId()) :
						 	mHemaiParam.getProgramDesc();
		create.setProgramDesc(programDesc);
		create.setPasstype(mHemaiParam.getBetMode());			// 投注方式
		create.setOdds("");								// 赔率
		create.setHemaipaydesc(mHemaiParam.getHemaipaydesc());
		create.setHemaisuccessdesc(mHemaiParam.getHemaisuccessdesc());
		create.setUploadstate(mHemaiParam.getUploadstate());
		create.setIsAppend(mHemaiParam.getIsAppend());
		
		HeMaiDetailModel model = new HeMaiDetailModel();
		showProgressDialog();
        model.setCallBackListener(new BaseModel.CallBackListener<String>() {
			@Override
			public void success(String data) {				
				hideProgressDialog();
				
				// The pay passed on is recomputed from the fields, which still hold the submitted
				// values.
				OrderPayResultActivity.action_main_hemai(context, ""+getPay(), data, 1);
				finish();
			}			
			@Override
			public void failed(String reason) {
				hideProgressDialog();
				// Failure reason 2 opens top-up with the pay amount, and 200 opens login; any
				// other reason only closes the dialog.
				if(reason.equals("2")) {					
					TopUpActivity.action_order(context, ""+getPay(), new ActionListener() {						
						@Override
						public void onAction(Object owner, int action) {								
						}
					});
				} else if(reason.equals("200")) {
					LoginNewActivity.action_main(HemaiActivity.this);
				}
			}
		});
        model.request(HemaiActivity.this, create);	
	}	
	
	@Override
	public void complete(Object owner, Object data, int status) {
		hideProgressDialog();
		if(status == NET_SUCCESS) {
			if(owner == com.solrinex.cn87.business.bo.HemaiCreate.getInstance()) {
			}
		} else if(status == NET_FAIL) {
			Notice.show(R.string.network_failed);
		} else {
			if(owner == com.solrinex.cn87.business.bo.HemaiCreate.getInstance()) {
				
				if((data != null) && ((Base)data).getStatus() == 2) {
					// 余额不足，跳转至充值界面
					TopUpActivity.action_order(context, ""+getPay(), new ActionListener() {						
						@Override
						public void onAction(Object owner, int action) {								
						}
					});
				} else if ((data != null) && ((Base)data).getStatus() == 200) {
					// 尚未登陆，跳转至登陆界面
					LoginNewActivity.action_main(context);
				} else if (data != null) {							
					Notice.show(((Base)data).getMessage());
				}
			}
		}
	}
	
	
	/**
	 * Commission selector over ten buttons tagged 1 to 10, where each tag is its percent; the
	 * checkbox's Boolean tag records whether commission is on.
	 */
	public class Ticheng implements OnClickListener {	
		private List<TextView> mTichengList;
		private ImageView mTichengCheck;
		private View mTichengSection;
		
		private int mPercent;
		
		public Ticheng(int defaultPercent) {	
			
			mPercent = defaultPercent;
			
			mTichengList = new ArrayList<TextView>();

			View v0 = findViewById(R.id.id_ticheng_1);
			View v1 = findViewById(R.id.id_ticheng_2);
			View v2 = findViewById(R.id.id_ticheng_3);
			View v3 = findViewById(R.id.id_ticheng_4);
			View v4 = findViewById(R.id.id_ticheng_5);
			View v5 = findViewById(R.id.id_ticheng_6);
			View v6 = findViewById(R.id.id_ticheng_7);
			View v7 = findViewById(R.id.id_ticheng_8);
			View v8 = findViewById(R.id.id_ticheng_9);
			View v9 = findViewById(R.id.id_ticheng_10);
			
			v0.setTag(1);
			v1.setTag(2);
			v2.setTag(3);
			v3.setTag(4);
			v4.setTag(5);
			v5.setTag(6);
			v6.setTag(7);
			v7.setTag(8);
			v8.setTag(9);
			v9.setTag(10);
			
			mTichengList.add((TextView)v0);
			mTichengList.add((TextView)v1);
			mTichengList.add((TextView)v2);
			mTichengList.add((TextView)v3);
			mTichengList.add((TextView)v4);
			mTichengList.add((TextView)v5);
			mTichengList.add((TextView)v6);
			mTichengList.add((TextView)v7);
			mTichengList.add((TextView)v8);
			mTichengList.add((TextView)v9);

			// 点击事件
			for(int i=0; i<mTichengList.size(); ++i) {
				mTichengList.get(i).setOnClickListener(this);
			}
			
			mTichengCheck = (ImageView)findViewById(R.id.id_check_ticheng);
			mTichengCheck.setOnClickListener(this);					
			
			mTichengSection = findViewById(R.id.id_ticheng_parent);
			
			// default isOpen
			if(mPercent > 0) {
				mTichengCheck.setTag(true);
				mTichengCheck.setImageResource(R.drawable.icon_checkbox_on);				
			} else {
				mTichengCheck.setTag(false);
				mTichengCheck.setImageResource(R.drawable.icon_checkbox_off);
			}
			// Highlights the button at position mPercent.
			handleClick(mPercent);
		}
		
		public void handleClick(int index) {
			for(int i=0; i<mTichengList.size(); ++i) {
				// Tags start at 1, so index 4 highlights list entry 3.
				if(i == index-1) {
					mTichengList.get(i).setBackgroundColor(getResources().getColor(R.color.block_red));
					mTichengList.get(i).setTextColor(getResources().getColor(R.color.white));
				} else {
					mTichengList.get(i).setBackgroundColor(getResources().getColor(R.color.white));
					mTichengList.get(i).setTextColor(getResources().getColor(R.color.text_title));
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			if(v == mTichengCheck) {
				// 更新选中图片
				boolean isOpen = (Boolean)mTichengCheck.getTag();
				if(isOpen) {
					// close
					mTichengCheck.setImageResource(R.drawable.icon_checkbox_off);
					mTichengSection.setVisibility(View.GONE);
				} else {
					// open
					mTichengCheck.setImageResource(R.drawable.icon_checkbox_on);
					mTichengSection.setVisibility(View.VISIBLE);
				}
				// getTicheng reads the tag, not the image, so the tag must be flipped together
				// with the image.
				mTichengCheck.setTag(!isOpen);
			} else {
				// Any other click comes from one of the ten buttons, whose tag is the percent.
				mPercent = (Integer)v.getTag();
				handleClick(mPercent);
			}
		}
		
		/**
		 * Returns 0 while the switch is off, whatever button was last picked.
		 */
		public int getTicheng() {
			boolean isOpen = (Boolean)mTichengCheck.getTag();
			return isOpen ? mPercent : 0;
		}
	}
	
	/**
	 * Three-way visibility selector tagged 0 to 2, starting at 1; the chosen tag is sent as the
	 * request's isshow value.
	 */
	public class Baomi implements OnClickListener {
		private int current;
		private List<TextView> mBaomi;
		
		public Baomi() {
			current = 1;
			mBaomi = new ArrayList<TextView>();
			
			TextView v0 = (TextView)findViewById(R.id.id_gongkai_open);
			TextView v1 = (TextView)findViewById(R.id.id_gongkai_follow);
			TextView v2 = (TextView)findViewById(R.id.id_gongkai_after);
			
			mBaomi.add(v0);
			mBaomi.add(v1);
			mBaomi.add(v2);
			
			v0.setOnClickListener(this);
			v1.setOnClickListener(this);
			v2.setOnClickListener(this);
			
			v0.setTag(0);
			v1.setTag(1);
			v2.setTag(2);		
			
			current = 1;
			handleSelection(current);
		}		
		
		/**
		 * Unlike Ticheng, the index here is 0-based and matches the tag directly.
		 */
		private void handleSelection(int index) {
			for(int i=0; i<mBaomi.size(); ++i) {
				if(i == index) {
					mBaomi.get(i).setBackgroundColor(getResources().getColor(R.color.block_red));
					mBaomi.get(i).setTextColor(getResources().getColor(R.color.white));
				} else {
					mBaomi.get(i).setBackgroundColor(getResources().getColor(R.color.white));
					mBaomi.get(i).setTextColor(getResources().getColor(R.color.text_title));
				}
			}			
		}
		
		@Override
		public void onClick(View v) {
			int index = (Integer)v.getTag();
			current = index;		
			handleSelection(index);
		}
		
		public int getBaomi() {			
			return current;
		}
	}

	
	@Override
	public void onClick(View v) {		
		if(v == mSubmit) {
			// Submission is refused while the share count fails the divisibility check.
			if(mFenValid) {
				submit();
			} else {
				Notice.show("份数无效，请先调整份数后再试");
			}
		} else if(v == mBaodiSystem) {
			// 总份数
			String total = mTotalFen.getText().toString();
			int allFen = -1;
			if(total.length()==0) {
				allFen = mTotalMoney;
			} else {
				allFen = Integer.parseInt(total);
			}
			
			// 认购份数
			int rengou = -1;
			
			String rengouText = mRengou.getText().toString();
			if(rengouText.length() == 0) {
				rengou = 1;
			} else {
				rengou = Integer.parseInt(rengouText);
			}
			
			// 保底等于总份数-认购份数
			mBaodi.setText(""+(allFen - rengou));
			
			if(mBaodi.length() == 0) {
				submit();
			}
		}
	}
	
	@Override
	protected String getClassName() {
		// Reports the runtime class name to BaseActivity.
		return getClass().getName();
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
