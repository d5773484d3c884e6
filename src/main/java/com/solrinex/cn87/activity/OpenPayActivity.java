/*
 * Takes a product's id, name and amount from the starting intent and lets the user pick one of
 * three payment channels. It then sends the matching request and confirms payment by watching the
 * user's balance. doCharge sends an EBaoCharge or ShouQianBa request with this activity as
 * listener. complete() answers by opening a bank web page, an Alipay page or a WeChat QR dialog.
 * Once the user signals payment, mIsChecking is set and onResume or startChecking shows a
 * countdown while each User response re-requests the balance every two seconds, until it rises
 * above the first balance seen.
 */
package com.solrinex.cn87.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataEBaoCharge;
import com.solrinex.cn87.business.bean.DataShouQianBa;
import com.solrinex.cn87.business.bo.EBaoCharge;
import com.solrinex.cn87.business.bo.ShouQianBa;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.utils.AlipayUtil;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.view.PopupWeixinDialog;
import com.solrinex.cn87.view.ProgressDialogNew;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class OpenPayActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = "OpenPayActivity";
	/*
	 * 支付方式
	 * 2: 易宝
	 * 3: 支付宝
	 * 4: 微信
	 */
	private static int mChargeType = 2;
    /**
     * Request code passed to MyWebView for the bank page; onActivityResult matches it to learn
     * whether that payment finished.
     */
    public static final int REQUEST_CODE_BANK = 0;
    public static final int REQUEST_CODE_WX = 1;
    
	private HeaderView header;
	
	private Button btnTopupSure;
	/**
	 * True while payment is being confirmed. The Alipay callback and the WeChat dialog button set
	 * it, onResume reads it, and complete() keeps polling the balance while it holds.
	 */
	private boolean mIsChecking = false;
	/**
	 * Set by onActivityResult when the bank page reports success. The following onResume clears it
	 * and starts checking without asking the user.
	 */
	private boolean mEbaoChecking = false;
	private ProgressDialogNew mCheckingDialog;
	private Handler mHandler;
	private PopupDialog mPopupDialog;
	private AlipayUtil mAlipayUtil;
	
    public final static int CHARGE_FAILED = 0;
    public final static int CHARGE_SUCCEED = 1;
    /**
     * Of these result codes, only this one is compared, against the bank page's result code.
     */
    public final static int CHARGE_EBAO_SUCCEED = 3;
	/**
	 * Length of one check in timer ticks; the timer fires once a second, so a check lasts about 25
	 * seconds.
	 */
	private static final int COUNT = 25;
    private int mCounter = 0;
    /**
     * Marks that the user already asked for a second check. When that one also times out, the
     * dialog only offers to close the screen.
     */
    private boolean mTryAgain = false;
	private Timer mTimer;
	/**
	 * Countdown dialog text; %s receives the ticks left in mCounter.
	 */
	private static final String CHARGE_CHECKING = "充值结果查询中(%s)．．．";

    /**
     * First balance returned by a User request in this activity. A later balance strictly greater
     * than it counts as paid.
     */
    private String mOriginalRemain;
    private String mProductId;
    private String mProductName;
    private Float mPayAmount;
    
	private View mChargeAlipay;
	private View mChargeWeixin;
	private View mChargeYibao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_pay);
		
		mProductId = getIntent().getStringExtra("PRODUCT_ID");
		mProductName = getIntent().getStringExtra("PRODUCT_NAME");
		// Defaults to 0 when the extra is missing; onClick then refuses to pay.
		mPayAmount = getIntent().getFloatExtra("PAY_AMOUNT", 0.0f);
		MyLog.d("SAMEBAR", "productId:" + mProductId + " mProductName" + mProductName + " mPayAmount" + mPayAmount);
		
		findViews();
		
		mCheckingDialog = new ProgressDialogNew(context);
		mHandler = new Handler();
		
		mIsChecking = false;
		mEbaoChecking = false;
		mChargeType = 3;
		// The balance before paying: the check counts a rise above it as paid.
		User.getInstance().setListener(this);
		User.getInstance().request();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Margins scale with the screen. Portrait on a 1080x1920 screen gives 1080/20 = 54 at the
		// sides and 1920/10 = 192 above and below. Landscape on 1920x1080 gives 192 at the sides,
		// 10 on top and 1080/20 = 54 below.
		int marginLeftRight = 0;
		int marginTopBottom = 0;
		View v = findViewById(R.id.id_root);
		
		int orientation = getResources().getConfiguration().orientation;
		if(Configuration.ORIENTATION_LANDSCAPE == orientation) {
			MyLog.d(TAG, "onWindowFocusChanged水平" + "screenWidth:" 
					+ DeviceInfo.getScreenWidthPixel(context) + "\n" + "screenHeight:" + DeviceInfo.getScreenHeightPixel(context));
			marginLeftRight = DeviceInfo.getScreenWidthPixel(context) / 10;
			marginTopBottom = DeviceInfo.getScreenHeightPixel(context) / 20;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)v.getLayoutParams();
			lp.setMargins(marginLeftRight, 10, marginLeftRight, marginTopBottom);
		} else {
			MyLog.d(TAG, "onWindowFocusChanged垂直");
			marginLeftRight = DeviceInfo.getScreenWidthPixel(context) / 20;
			marginTopBottom = DeviceInfo.getScreenHeightPixel(context) / 10;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)v.getLayoutParams();
			lp.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginTopBottom);
		}
		// Changing the layout params in place has no effect until a new layout pass is requested.
		v.requestLayout();
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
	    super.onConfigurationChanged(newConfig); 
 
	    MyLog.d(TAG, "onConfigurationChanged" + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "屏幕设置为：横屏" : "屏幕设置为：竖屏"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back after the Alipay page or the WeChat dialog: the user confirms payment before
		// checking starts, and "否" drops checking.
		if(mIsChecking) {
			String message = "您是否已完成充值流程？";
			new PopupDialog(context)
				.setTitle(R.string.tips)
				.setMessage(message)
				.setCancelButtonEnabled()
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startChecking();
					}
				})
				.setOnCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mIsChecking = false;
					}
				})
				.setButtonText("否", "是")
				.show();
		} else if(mEbaoChecking) {
			mEbaoChecking = false;
			mIsChecking = true;
			startChecking();
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its task no longer posts work to a destroyed activity.
        checkingCanceled();
    }
	@Override
    public void finish() {
        super.finish();
    	// Called after super.finish() so the zoom animation replaces the default exit transition.
    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
	
    /**
     * Starts one confirmation round: resets the counter, shows the dialog, restarts the
     * once-a-second timer and fires a first balance request. Later balance requests come from
     * complete(), which reposts every two seconds while mIsChecking holds.
     */
    private void startChecking() {
    	String message;
    	message = String.format(CHARGE_CHECKING, mCounter);
    	mCounter = COUNT;
    	TimerTask tt = new TimerTask() {
    		@Override
    		public void run() {
    			// TimerTask runs on the timer's own thread, so counter and dialog updates are
    			// moved to the UI thread.
    			runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    	                if (mCounter > 0) {
    	                	if(mCheckingDialog != null) {
        	                	String message = String.format(CHARGE_CHECKING, mCounter);
		                		mCheckingDialog.setMessage(message);
    	                	}
    	                	mCounter--;
    	                } else {
    	                	checkingCanceled();
    	                	if(mTryAgain) {
    	                		mTryAgain = false;
    	                    	String message;
    	                    	message = "抱歉，暂未获取到支付结果，请稍候再查询";
    	            			new PopupDialog(context)
    	            				.setTitle(R.string.tips)
    	            				.setMessage(message)
    	            				.setOnClickListener(new View.OnClickListener() {
    	            					@Override
    	            					public void onClick(View v) {
    	            						finish();
    	            					}
    	            				})
    	            				.show();
    	                	} else {
    	                    	String message;
    	                    	message = "抱歉，暂未获取到支付结果，您可以稍候再查询或者再查一次";
    	            			new PopupDialog(context)
    	            				.setTitle(R.string.tips)
    	            				.setMessage(message)
    	            				.setOnClickListener(new View.OnClickListener() {
    	            					@Override
    	            					public void onClick(View v) {
    	            						mTryAgain = true;
    	            						mIsChecking = true;
    	            						startChecking();
    	            					}
    	            				})
    	            				.setOnCancelClickListener(new View.OnClickListener() {
    	            					@Override
    	            					public void onClick(View v) {
    	            						finish();
    	            					}
    	            				})
    	            				.setButtonText("取消","再查一次")
    	            				.show();
    	                	}
    	                }
    				}
    			});
    		}
    	};
    	
    	mCheckingDialog.setMessage(message);
    	mCheckingDialog.show();
    	
    	// Cancelling any earlier timer keeps two countdowns from decrementing the same counter.
    	if(mTimer != null) {
    		mTimer.cancel();
    	}
    	mTimer = new Timer();
    	mTimer.schedule(tt, 0, 1000);
    	
		User.getInstance().setListener(this);
		User.getInstance().request();
    }
    
    /**
     * Balance rose during a check: stops the dialog and the timer, reports success and closes the
     * screen.
     */
    private void checkingDone() {
		if(mCheckingDialog != null) {
			mCheckingDialog.dismiss();
		}
		if(mTimer != null) {
	    	mTimer.cancel();
		}
    	Notice.show("支付成功");
    	finish();
    	mIsChecking = false;
    }
    
    /**
     * Shared by timeout and onDestroy. Clearing mIsChecking also stops complete() from reposting
     * balance requests.
     */
    private void checkingCanceled() {
		if(mCheckingDialog != null) {
			mCheckingDialog.dismiss();
		}
		if(mTimer != null) {
	    	mTimer.cancel();
		}
		mIsChecking = false;
    }
	
    private void findViews() {
		header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle(R.string.pay_order);
		
        btnTopupSure = (Button) findViewById(R.id.btn_topup_sure);
        btnTopupSure.setOnClickListener(this);
        
    	TextView name = (TextView) findViewById(R.id.id_name);
    	name.setText(mProductName);
    	TextView payAmount = (TextView) findViewById(R.id.id_pay_amount);
    	payAmount.setText(mPayAmount + "");	
    	
    	mChargeAlipay = findViewById(R.id.id_charge_alipay);
    	mChargeWeixin = findViewById(R.id.id_charge_weixin);
    	mChargeYibao = findViewById(R.id.id_charge_yibao);
    	mChargeAlipay.setOnClickListener(this);
    	mChargeWeixin.setOnClickListener(this);
    	mChargeYibao.setOnClickListener(this);
    	
    	updateSelectionUI();
    }    
    
    /**
     * Each channel row is a LinearLayout whose third child marks the selected channel; exactly one
     * marker is made visible for types 2, 3 and 4.
     */
    private void updateSelectionUI() {

		// 更新支付方式选择界面
		if (mChargeType == 3) {
			((LinearLayout)mChargeAlipay).getChildAt(2).setVisibility(View.VISIBLE);
			((LinearLayout)mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
			((LinearLayout)mChargeYibao).getChildAt(2).setVisibility(View.GONE);
		} else if (mChargeType == 4) {
			((LinearLayout)mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
			((LinearLayout)mChargeWeixin).getChildAt(2).setVisibility(View.VISIBLE);
			((LinearLayout)mChargeYibao).getChildAt(2).setVisibility(View.GONE);
		} else if (mChargeType == 2) {
			((LinearLayout)mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
			((LinearLayout)mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
			((LinearLayout)mChargeYibao).getChildAt(2).setVisibility(View.VISIBLE);
		}
    }

	/**
	 * The bank channel sends the amount as a Double with param "1". ShouQianBa sends it as text
	 * with "1" for Alipay or "3" for WeChat, and complete() reads that back through getType().
	 */
	private void doCharge() {
		Double money = mPayAmount.doubleValue();
		if (mChargeType == 2) {
			EBaoCharge.getInstance().setListener(this);
			EBaoCharge.getInstance()
			.setParams(money, "1")
			.request();
			showProgressDialog();
		} else if (mChargeType == 3) {
			ShouQianBa.getInstance()
			.setParams(mPayAmount + "", "1")
			.setListener(this);
			ShouQianBa.getInstance().request();
			showProgressDialog();
		} else if (mChargeType == 4) {
			ShouQianBa.getInstance()
			.setParams(mPayAmount + "", "3")
			.setListener(this);
			ShouQianBa.getInstance().request();
			showProgressDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == btnTopupSure) {//充值

			// Rejects a zero or negative amount before any request is sent.
			if(mPayAmount <= 0){
				Notice.show("待支付金额异常");
				return;
			}
			doCharge();
		}else if(v == mChargeAlipay) {
			//点击了支付宝支付
			mChargeType = 3;
			updateSelectionUI();
		}else if(v == mChargeWeixin) {
			//点击了微信支付
			mChargeType = 4;
			updateSelectionUI();
		}else if(v == mChargeYibao) {
			//点击了易宝支付
			mChargeType = 2;
			updateSelectionUI();
		}	
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_BANK) {
			if(resultCode == CHARGE_EBAO_SUCCEED) {
				mEbaoChecking = true;
			}
		}
	}
	
	@Override
	public void complete(Object owner, Object data, int success) {
		super.complete(owner, data, success);
		// Failed responses skip every branch but still reach hideProgressDialog and the polling
		// repost below.
		if(success == NET_SUCCESS) {
			if(owner == EBaoCharge.getInstance()) {
				com.solrinex.cn87.business.response.EBaoCharge ebao = (com.solrinex.cn87.business.response.EBaoCharge) data;
				DataEBaoCharge chargeData = ebao.getData();
				String url = chargeData.getUrl();
				MyWebView.action_charge(this, url, "易宝充值", REQUEST_CODE_BANK);
			}
			else if(owner == User.getInstance()) {
				String remain = ((com.solrinex.cn87.business.response.User) data).getRemain();
				// The first User response only records the baseline, so it cannot count as paid by
				// itself.
				if (mOriginalRemain == null) mOriginalRemain = remain;
				// BigDecimal compares the balances exactly. For example, "10.00" then "10.0" is
				// not a rise, while "10.00" then "60.00" is.
				boolean isChargeDone = remain != null && new BigDecimal(remain).compareTo(new BigDecimal(mOriginalRemain)) > 0;
				if(isChargeDone) {
					//验证充值结果								
					if(mIsChecking) {
						checkingDone();
	                } else {
	                	//支付成功
	                	Notice.show("支付成功");
	            		finish();
	                }
				}
			}else if(owner == ShouQianBa.getInstance()){
				com.solrinex.cn87.business.response.ShouQianBa sqb = (com.solrinex.cn87.business.response.ShouQianBa) data;
				DataShouQianBa shouqianbaData = sqb.getData();
				
				// An empty or missing QR payload is ignored, leaving the user on the selection
				// screen.
				if(shouqianbaData == null){//返回二维码取不到
					;
				}else if(shouqianbaData.getQrCodeUrl() == null || shouqianbaData.getQrCodeUrl().length() <= 0){//返回二维码为空
					;
				}else{//正常返回二维码的流程
					
					if(((ShouQianBa)owner).getType().equals("1")){//1:支付宝
						String url = shouqianbaData.getQrCodeUrl();
						mAlipayUtil = new AlipayUtil(context, "1", url, new ActionListener() {
							@Override
							public void onAction(Object owner, int action) {
								// Only action 0 from AlipayUtil starts checking, so the next
								// onResume asks whether payment finished.
								if (action == 0) {
									mIsChecking = true;
								}
							}
						});
					
						mAlipayUtil.loadUrl();
					
					}else if(((ShouQianBa)owner).getType().equals("3")){//3:微信

	                    String url = shouqianbaData.getQrCodeUrl();
	                    String orderId = shouqianbaData.getOrderId();
	                    String jiaoxue = shouqianbaData.getWxTeach();
	                    if(url != null && url.length() > 0) {
	                        // Not cancelable, so the user leaves it through its button, which arms
	                        // checking for the next onResume.
	                        new PopupWeixinDialog(context)
	                        .setData(orderId, mPayAmount + "", createQRImage(url), jiaoxue)
	                        .setOnClickListener(new View.OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                                mIsChecking = true;
	                            }
	                        })
	                        .setCancelable(false)
	                        .show();
	                    }
					}
				}
			}
		}
		
		// Hides the request spinner after every response, success or not.
		hideProgressDialog();
		
		// Polling loop: while a check runs, each User response schedules another balance request
		// two seconds later, so requests keep coming until checkingDone or checkingCanceled clears
		// the flag.
		if(mIsChecking && owner == User.getInstance()) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					User.getInstance().request();
				}
			}, 2000);
		}
	}
	
	/**
	 * 生成二维码
	 * @param value 二维码内容
	 */
	public Bitmap createQRImage(String value) {
        // Encodes value as a 300x300 QR matrix in UTF-8 and paints set modules opaque black and
        // others opaque white. Pixels are stored row by row, so with w of 300 the module at x=5,
        // y=2 goes to index 2*300+5 = 605. Any encoding error is printed and the method returns
        // null.
        Bitmap bitmap = null;
        try {
            //图像数据转换，使用矩阵转换
            int qrcodeWidth = 300;
            int qrcodeHeight = 300;
            HashMap<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

            BitMatrix bitMatrix = new MultiFormatWriter()
                    .encode(value, BarcodeFormat.QR_CODE, qrcodeWidth, qrcodeHeight, hints);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    @Override
    protected String getClassName() {
        // Returns the runtime class's fully qualified name.
        return getClass().getName();
    }
	
}
