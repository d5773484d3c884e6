/*
 * Lets the user request a new name for their bill-posting account and shows whether that change is
 * free or costs 87 coins. onCreate calls getData, which posts to /recommended/goChangeRuName and
 * fills ruId, huafei, reviseTimes and haveApply from the reply's data map, then sets the fee text
 * and the button's state. Tapping the button validates the typed name and calls apply, which posts
 * ruId and the new name to /recommended/changeRuName. apply needs the ruId that getData stores;
 * until that reply arrives, ruId is still null.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.PopupDialog;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyBillAccountActivity extends BaseActivity implements View.OnClickListener {
	private static String betID;
	/**
	 * Set from the reply's haveApply value; "1" means an earlier request is still awaiting review.
	 */
	private String   haveApply;
	private HeaderView   header;		//头部导航栏
	/**
	 * Coin cost taken from renameRXB and shown in the fee text when the change is not free.
	 */
	private String     huafei;          //花费多少钱
	private EditText     mAccount;		//名称输入框
	private TextView  mMianfei;		//修改费用提示
	public  PopupDialog mPopupDialog;
	private Button       next;		//修改的按钮
	/**
	 * Taken from ruDefName; "0" means this change is free.
	 */
	private String  reviseTimes;		//是否免费
	/**
	 * Set only by getData's reply and sent back unchanged by apply.
	 */
	private String  ruId;               //发单人id

	/**
	 * Passes no extras, so everything shown is loaded from the server in onCreate.
	 */
	public static void action_main(Context context) {
		Intent intent = new Intent(context, ApplyBillAccountActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_account_apply);

		header = (HeaderView) findViewById(R.id.id_header);
		mAccount = (EditText) findViewById(R.id.editview_name);
		next = (Button) findViewById(R.id.button_next);
		mMianfei = (TextView)findViewById(R.id.id_mianfei);


		header.setTitle("发单账号名修改");

		getData();

		next.setOnClickListener(this);

		header.setOnClickListener(this);
	}

	public void addListener() {

	}

	@Override
	public void onClick(View v) {
		// Checks run in this order: empty input, then length, then characters. For example, "张三"
		// has length 2 and gets only the 4-character minimum message.
		if (v == next) {
			String reviseName =  mAccount.getText().toString();
			if(reviseName.equals("")){
				myToast("请输入您要修改的名称");
			}else if(reviseName.length()<4||reviseName.length()>8){
				if(reviseName.length()<4){
					myToast("名称最少4个字");
				}
				if(reviseName.length()>8){
					myToast("名称最多8个字");
				}
			}else{
					// Accepts only the middle dot and the CJK range U+4E00 to U+9FA5, so a name
					// such as "张三abcd" is rejected even though its length is valid.
					if(mAccount.getText().toString().matches("^[·\u4E00-\u9FA5]+$")){
						apply();
					}else{
						myToast("输入的名称不符合规范");
					}

				}


		}
		// Tapping the header closes the screen.
		if (v == header) {
			finish();
		}
	}

     public void getData(){
		 JSONObject jsonObject  = new JSONObject();
		 try {
			 jsonObject.put("token","");
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 HttpUtil.postNew(this, "/recommended/goChangeRuName", jsonObject,
				 new BaseJsonHttpResponseHandler<Map<String, Object>>() {

					 @Override
					 public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
						 myToast(R.string.connect_failure);
					 }

					 @Override
					 public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
						 if (response != null) {
							 // Status "0" means success. The data field arrives as a string and is
							 // parsed again into its own map before any fields are read.
							 if (response.get("status").toString().equals("0")) {
		                      String str = response.get("data").toString();
								 Map<String, Object> map = converter.convertStringToMap(str);
								 reviseTimes = String.valueOf(map.get("ruDefName"));
								 if(String.valueOf(map.get("renameRXB")).toString()!=null){
									 huafei = String.valueOf(map.get("renameRXB"));
								 }
								 haveApply = String.valueOf(map.get("haveApply"));
								 ruId = String.valueOf(map.get("ruId"));
		                       // Uses the free-change message when ruDefName is "0". Otherwise it
		                       // builds the cost text and passes the "本次修改需支付" prefix and two
		                       // colors to StringUtil.makeString.
		                       if(reviseTimes.equals("0")||reviseTimes==null){
								   mMianfei.setText("本次可以免费修改名称");
							   }else{
								   String temp = "本次修改需支付" + huafei + "个87币";
								   mMianfei.setText(StringUtil.makeString(context, temp, "本次修改需支付", R.color.text_red, R.color.text_title));
							   }

								 // Runs after the fee text is set, so a pending request replaces
								 // that text with the review notice and disables the button.
								 if(haveApply.equals("1")){
									 next.setText("待审核");
									 next.setBackgroundColor(getResources().getColor(R.color.gainsboro));
									 mMianfei.setText("您的申请正在审核中");
									 next.setEnabled(false);
								 }else{
									 next.setText("修改");
									 next.setBackgroundColor(getResources().getColor(R.color.block_light_red));
									 next.setEnabled(true);

								 }

							 } else {
								 myToast(String.valueOf(response.get("message")));
							 }
						 }
					 }

					 @Override
					 protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						 // 去掉转义，使被引号包裹的数组能按 JSON 解析
						 return converter.convertReply(rawJsonData);
					 }
				 });
	 }



	/**
	 * 提交发单账号名修改申请（发单人id和新名称）
	 */
	public void apply() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", "");
			jsonObject.put("ruId",ruId);
			jsonObject.put("ruName", mAccount.getText().toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
			// Each reply calls hideProgressDialog first, on both success and failure.
			HttpUtil.postNew(this, "/recommended/changeRuName", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
					hideProgressDialog();
					myToast(R.string.connect_failure);

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
					hideProgressDialog();
					if (response != null) {
						// Status "0" shows a confirmation dialog and locks the button in the same
						// pending state getData uses. Status "2" means too few coins and opens
						// MoneyBuyActivity. Any other status shows the server's message.
						if (response.get("status").toString().equals("0")) {
							mPopupDialog = new PopupDialog(context).setMessage(R.string.reviceName).setReviseName()
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The dialog's button only closes the dialog; the
											// locked button state stays as set below.
											mPopupDialog.isDismiss();
										}
									}).show();

							next.setText("待审核");
							next.setBackgroundColor(getResources().getColor(R.color.gainsboro));
							next.setEnabled(false);

						}else if(response.get("status").toString().equals("2")){
							myToast("金币不足，请充值");
							MoneyBuyActivity.action_main(context);

						} else {
							myToast(String.valueOf(response.get("message")));
						}

					}
				}

				@Override
				protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
					// 去掉转义，使被引号包裹的对象能按 JSON 解析
					return converter.convertReply(rawJsonData);
				}
			});

	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected String getClassName() {
		return getClass().getName();
	}

}
