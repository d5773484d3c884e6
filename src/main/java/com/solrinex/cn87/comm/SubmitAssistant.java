/*
 * Turns lottery and match selections into bet-code strings and either returns them inside a
 * HemaiParam or sends them as an order through the Submit request, with ChaseNumber used for
 * multi-issue plans. Replies come back through complete: a successful Submit starts an
 * OrderPayOrCancel payment for the new order id, and a successful payment or chase order opens the
 * pay-result screen and clears the local cart. Error replies lead to the login screen, a popup
 * that returns to the main screen, a top-up screen or a toast. The last submit arguments are kept
 * in fields so onAction can resend them, and one progress dialog is reused across the whole
 * request chain.
 */
package com.solrinex.cn87.comm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.business.bean.DataSubmit;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.business.bo.ChaseNumber;
import com.solrinex.cn87.business.bo.OrderPayOrCancel;
import com.solrinex.cn87.business.bo.Submit;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.business.response.Chasenumber;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.LocalConfig;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.view.ProgressDialog;

import java.math.BigDecimal;
import java.util.List;

public class SubmitAssistant implements Pipe, ActionListener {

	private Context mContext;
	private boolean mBetcodeOnly = false;
	private String mplanCode;
	private int mstopBonus;
	private String mlicenseId;
	private int mcodeType;
	/**
	 * Chase-order total; complete reads it instead of mPayMoney to size the top-up when the
	 * failing request was ChaseNumber.
	 */
	private Double mallmoney;
	private int mbetNum;
	private String missuesDesc;
	private String mallIssues;
	private String mmultDesc;

	/**
	 * Fields from mBetCode to reserved9 hold the arguments of the last submit call, so onAction
	 * can replay it and complete can read mPayMoney for a top-up.
	 */
	private String mBetCode;
	private int mIsAdd;
	private String mIssue;
	private int mMultiple;
	private int mType;
	private String mExpectBonus;
	private double mPayMoney;
	private String reserved9;
	/**
	 * Created on first show and reused, so the Submit and OrderPayOrCancel steps share one dialog.
	 */
	private ProgressDialog mProgressDialog;

	public SubmitAssistant(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * betcodeOnly is unboxed on assignment, so passing null throws a NullPointerException.
	 */
	public SubmitAssistant(Context context,Boolean betcodeOnly) {
		super();
		this.mContext = context;
		this.mBetcodeOnly = betcodeOnly;
	}

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
		}
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		// A no-op when no dialog was ever shown, so error paths may call it freely.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * 提交数字彩方案的参数对象
	 */
	public HemaiParam getHemaiParamShuzicai(String betCode, int isAdd,String issue, int multiple, int type){
		// The issue string goes into programDesc, and type is sent both as the bet mode and, for
		// 1200 to 1203, as a sub-type.
		HemaiParam hp = new HemaiParam();
		hp.setBetCode(betCode);
		hp.setBetMode(type+"");
		hp.setMultiple(multiple);
		hp.setProgramDesc(issue);
		// 上传状态 默认0
		hp.setUploadstate("0");
		// 投注成功 默认空
		hp.setHemaisuccessdesc("");
		// 支付结果信息 默认空
		hp.setHemaipaydesc("");
		hp.setIsAppend(isAdd+"");
		// The sub-type order does not follow the type order (1201 gives "3", 1202 gives "2"); any
		// other type leaves the sub-type unset.
		if (type == 1200) {
			hp.setSubType("1");
			
		}else if (type == 1201){
			hp.setSubType("3");
			
		}else if (type == 1202){
			hp.setSubType("2");
			
		}else if (type == 1203){
			hp.setSubType("4");
			
		}
		return hp;
	}
	
	public void submit(String betCode, int isAdd, String issue, int multiple, int type,String expectBonus, double payMoney,String reserved) {
		
		// Stored before the request so onAction can resend exactly these values after the user
		// returns from another screen.
		this.mBetCode = betCode;
		this.mIsAdd = isAdd;
		this.mIssue = issue;
		this.mMultiple = multiple;
		this.mType = type;
		this.mExpectBonus = expectBonus;
		this.mPayMoney = payMoney;
		this.reserved9 = reserved;

		cn87App.instance().setmShareType("10");//分享注码来自哪种彩投类型
		// The listener is registered before request() so the reply reaches complete on this
		// instance; the dialog is shown after the request has been sent.
		Submit.getInstance().setListener(this);
		Submit.getInstance().setParams(this.mBetCode, this.mIsAdd, this.mIssue, this.mMultiple, this.mType, this.mExpectBonus,this.reserved9).request();
		showProgressDialog();
	}
	
	/**
	 * 追号
	 */
	public void submitChaseNumber(String licenseId,String planCode,int codeType,int betNum,Double allmoney,String allIssues,String issuesDesc,String multDesc,int stopBonus){

		mlicenseId = licenseId;
		mplanCode = planCode;
		mcodeType=codeType;
		mallmoney=allmoney;
		mbetNum=betNum;
		missuesDesc=issuesDesc;
		mallIssues =allIssues;
		mmultDesc=multDesc;
		mstopBonus=stopBonus;

		ChaseNumber.getInstance().setListener(this);
        // Share type "5" marks a chase order here, where submit uses "10".
        cn87App.instance().setmShareType("5");//分享注码来自哪种彩投类型
		ChaseNumber.getInstance().setParams(mlicenseId, mplanCode,mcodeType,mbetNum,mallmoney,mallIssues,missuesDesc,mmultDesc,mstopBonus).request();
		showProgressDialog();
	}

	/*************************足球*********************************************/
	/**
	 * 提交方案的参数对象  - 足球
	 */
	public HemaiParam getHemaiParamForFootballCommon(List<DataPlay> data, List<SelectionItem> selections, 
			int danCount, List<Integer> dan, List<Integer> modes, int multiple, int mode, int type){
		// Indexed by mode to get the sub-type, e.g. mode 0 gives "6" and mode 2 gives "3"; modes
		// 5, 6 and 7 all give "5", and a mode of 8 or more throws.
		int[] modesTransfered = new int[] {6, 1, 3, 2, 4, 5, 5, 5};

		String betCode = "";
		String betMode = "";
		int danIndex = 0;
		// Each match adds "id:options:flag|". With ids 101 and 102, option codes 3,1 and 0, and
		// dan [0], the bet code becomes "101:3,1:2|102:0:1".
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).getId() + ":";
			for (int j = 0; j < MatchConstant.F_COUNT_ALL[type]; j++) {
				if (selections.get(i).getSelection(j)) {
					String betId = MatchConstant.F_BETID[type][j];
					// The first two characters of each F_BETID entry are dropped, so only the
					// remaining option code is sent.
					betCode += betId.substring(2, betId.length()) + ",";
				}
			}
			// Drops the trailing comma; if a match has no option selected, this removes the ':'
			// after the id instead.
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				// Flag 2 marks a dan match and 1 a non-dan match when dans exist, otherwise 0. dan
				// must be ascending, because danIndex only moves forward and a skipped index is
				// never matched again.
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex ++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		// Removes the final '|'; an empty selections list leaves "" here, and substring(0, -1)
		// throws.
		betCode = betCode.substring(0, betCode.length() - 1);
		// Null modes means the single "1c1" mode. A leading -1 means modes[1] and modes[2] pick
		// one combined code; otherwise each entry indexes BET_MODES_CODE. An empty list throws on
		// get(0).
		if (modes == null) {
			betMode += "1c1,";
		} else if (modes.get(0) == -1) {
			betMode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {			
				betMode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betMode = betMode.substring(0, betMode.length() - 1);
		
		HemaiParam hp = new HemaiParam();
		hp.setBetCode(betCode);
		hp.setBetMode(betMode);
		hp.setMultiple(multiple);
		hp.setLicenseId(227);
		hp.setSubType(modesTransfered[mode]+"");
		// 上传状态 默认0
		hp.setUploadstate("0");
		// 投注成功 默认空
		hp.setHemaisuccessdesc("");
		// 支付结果信息 默认空
		hp.setHemaipaydesc("");
		return hp;
	}
	/**
	 * 提交方案  - 足球
	 */
	public void submitForFootballCommon(List<DataPlay> data, List<SelectionItem> selections, 
			int danCount, List<Integer> dan, List<Integer> modes, int multiple, int mode, int type, String expectBonus, double payMoney,String couponId) {

		// Builds the same match part as getHemaiParamForFootballCommon but puts the modes after a
		// '`' in one string, e.g. "101:3:0`1c1".
		String betCode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).getId() + ":";
			for (int j = 0; j < MatchConstant.F_COUNT_ALL[type]; j++) {
				if (selections.get(i).getSelection(j)) {
					String betId = MatchConstant.F_BETID[type][j];
					betCode += betId.substring(2, betId.length()) + ",";
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex ++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		betCode += "`";
		if (modes == null) {
			betCode += "1c1,";
		} else if (modes.get(0) == -1) {
			betCode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {			
				betCode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		// "227" is passed as the issue and 0 as isAdd, and mode chooses the submit type from
		// F_SUBMIT_TYPE.
		submit(betCode, 0, "227", multiple, MatchConstant.F_SUBMIT_TYPE[mode], expectBonus, payMoney,couponId);
	}
	/**
	 * 提交方案的参数对象  - 足球HT2X1
	 */
	public HemaiParam getHemaiParamForFootballHT2X1(List<List<DataMatch>> data, List<SelectionItem> selections, 
			int danCount, List<Integer> dan, List<Integer> modes, int multiple){

		String betCode = "";
		String betMode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			// The match id comes from the first DataMatch of each group; an empty group throws.
			betCode += data.get(i).get(0).getPlay().getId() + ":";
			// Only two options exist per match, and the row and column used in F_BETID depend on
			// the hand value.
			for (int j = 0; j < 2; j++) {
				if (selections.get(i).getSelection(j)) {
					int x = 0, y = 0;
					// With hand "-1", option 0 maps to F_BETID[0][0] and option 1 to [1][2]; with
					// hand "1", the rows swap to [1][0] and [0][2]. Any other hand value leaves
					// both at [0][0].
					if (data.get(i).get(0).getPlay().getHand().equals("-1")) {
						if (j == 0) {
							x = 0;	y = 0;
						} else if (j == 1)  {
							x = 1;	y = 2;
						}
					} else if (data.get(i).get(0).getPlay().getHand().equals("1")){
						if (j == 0) {
							x = 1;	y = 0;
						} else if (j == 1)  {
							x = 0;	y = 2;
						}
					}
					// The whole F_BETID entry is sent here, unlike the common methods, which drop
					// its first two characters.
					betCode += MatchConstant.F_BETID[x][y] + ",";
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex ++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		if (modes == null) {
			betMode += "1c1,";
		} else if (modes.get(0) == -1) {
			betMode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {			
				betMode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betMode = betMode.substring(0, betMode.length() - 1);

		HemaiParam hp = new HemaiParam();
		hp.setBetCode(betCode);
		hp.setBetMode(betMode);
		hp.setMultiple(multiple);
		hp.setLicenseId(227);
		hp.setSubType("5");
		// 上传状态 默认0
		hp.setUploadstate("0");
		// 投注成功 默认空
		hp.setHemaisuccessdesc("");
		// 支付结果信息 默认空
		hp.setHemaipaydesc("");
		return hp;
	}
	
	public void submitForFootballHT2X1(List<List<DataMatch>> data, List<SelectionItem> selections, 
			int danCount, List<Integer> dan, List<Integer> modes, int multiple, String expectBonus, double payMoney,String couponId) {

		String betCode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).get(0).getPlay().getId() + ":";
			for (int j = 0; j < 2; j++) {
				if (selections.get(i).getSelection(j)) {
					int x = 0, y = 0;
					if (data.get(i).get(0).getPlay().getHand().equals("-1")) {
						if (j == 0) {
							x = 0;	y = 0;
						} else if (j == 1)  {
							x = 1;	y = 2;
						}
					} else if (data.get(i).get(0).getPlay().getHand().equals("1")){
						if (j == 0) {
							x = 1;	y = 0;
						} else if (j == 1)  {
							x = 0;	y = 2;
						}
					}
					betCode += MatchConstant.F_BETID[x][y] + ",";
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex ++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		betCode += "`";
		if (modes == null) {
			betCode += "1c1,";
		} else if (modes.get(0) == -1) {
			betCode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {			
				betCode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		// Always uses F_SUBMIT_TYPE[5] because this play has a fixed mode.
		submit(betCode, 0, "227", multiple, MatchConstant.F_SUBMIT_TYPE[5], expectBonus, payMoney,couponId);
	}
	/**
	 * 提交方案的参数对象 - 足球混合过关
	 */
	public HemaiParam getHemaiParamForFootballHHGG(List<List<DataMatch>> data, List<SelectionItemHHGG> selections, 
			int danCount, List<Integer> dan, List<Integer> modes, int multiple){

		String betCode = "";
		String betMode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).get(0).getPlay().getId() + ":";
			// Walks every play x and every option y of that play, so a match can carry selections
			// from several plays in one segment, each sent as its full F_BETID entry.
			for (int x = 0; x < MatchConstant.F_COUNT_ALL.length; x++) {
				for (int y = 0; y < MatchConstant.F_COUNT_ALL[x]; y++) {
					if (selections.get(i).getSelection(x, y)) {
						betCode += MatchConstant.F_BETID[x][y] + ",";
					}
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex ++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		if (modes == null) {
			betMode += "1c1,";
		} else if (modes.get(0) == -1) {
			betMode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {			
				betMode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betMode = betMode.substring(0, betMode.length() - 1);
		
		HemaiParam hp = new HemaiParam();
		hp.setBetCode(betCode);
		hp.setBetMode(betMode);
		hp.setMultiple(multiple);
		hp.setLicenseId(227);
		// Mixed parlays use a fixed sub-type "5" and do not use a mode table.
		hp.setSubType("5");
		// 上传状态 默认0
		hp.setUploadstate("0");
		// 投注成功 默认空
		hp.setHemaisuccessdesc("");
		// 支付结果信息 默认空
		hp.setHemaipaydesc("");
		
		return hp;
		
	}
	public void submitForFootballHHGG(List<List<DataMatch>> data, List<SelectionItemHHGG> selections, 
			int danCount, List<Integer> dan, List<Integer> modes, int multiple, String expectBonus, double payMoney,String couponId) {

		String betCode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).get(0).getPlay().getId() + ":";
			for (int x = 0; x < MatchConstant.F_COUNT_ALL.length; x++) {
				for (int y = 0; y < MatchConstant.F_COUNT_ALL[x]; y++) {
					if (selections.get(i).getSelection(x, y)) {
						betCode += MatchConstant.F_BETID[x][y] + ",";
					}
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex ++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		betCode += "`";
		if (modes == null) {
			betCode += "1c1,";
		} else if (modes.get(0) == -1) {
			betCode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {			
				betCode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		// Mixed football parlays use F_SUBMIT_TYPE[6].
		submit(betCode, 0, "227", multiple, MatchConstant.F_SUBMIT_TYPE[6], expectBonus, payMoney,couponId);
	}
	
	/*************************篮球*********************************************/
	/**
	 * 提交方案的参数对象 - 篮彩
	 */
	public HemaiParam getHemaiParamForBasketballCommon(List<DataPlay> data,
			List<SelectionItem> selections, int danCount, List<Integer> dan,
			List<Integer> modes, int multiple, int mode, int type) {
		
		// Indexed by mode, e.g. mode 0 gives "1"; modes 4 and 5 both give "5", and a mode of 6 or
		// more throws.
		int[] modesTransfered = new int[] {1, 2, 3, 4, 5, 5};
		
		String betCode = "";
		String betMode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).getId() + ":";
			// B_COUNT_ALL and B_BETID play the roles of the F_ tables used by the football
			// methods.
			for (int j = 0; j < MatchConstant.B_COUNT_ALL[type]; j++) {
				if (selections.get(i).getSelection(j)) {
					String betId = MatchConstant.B_BETID[type][j];
					betCode += betId.substring(2, betId.length()) + ",";
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		if (modes == null) {
			betMode += "1c1,";
		} else if (modes.get(0) == -1) {
			betMode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes
					.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {
				betMode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betMode = betMode.substring(0, betMode.length() - 1);
		
		HemaiParam hp = new HemaiParam();
		hp.setBetCode(betCode);
		hp.setBetMode(betMode);
		hp.setMultiple(multiple);
		hp.setLicenseId(228);
		hp.setSubType(modesTransfered[mode]+"");
		// 上传状态 默认0
		hp.setUploadstate("0");
		// 投注成功 默认空
		hp.setHemaisuccessdesc("");
		// 支付结果信息 默认空
		hp.setHemaipaydesc("");
		return hp;
	}

	/**
	 * 提交方案 - 篮彩
	 */
	public void submitForBasketballCommon(List<DataPlay> data,
			List<SelectionItem> selections, int danCount, List<Integer> dan,
			List<Integer> modes, int multiple, int mode, int type,
			String expectBonus, double payMoney, String couponId) {
		
		String betCode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).getId() + ":";
			for (int j = 0; j < MatchConstant.B_COUNT_ALL[type]; j++) {
				if (selections.get(i).getSelection(j)) {
					String betId = MatchConstant.B_BETID[type][j];
					betCode += betId.substring(2, betId.length()) + ",";
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		betCode += "`";
		if (modes == null) {
			betCode += "1c1,";
		} else if (modes.get(0) == -1) {
			betCode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes
					.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {
				betCode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		// Basketball sends "228" as the issue, where football sends "227".
		submit(betCode, 0, "228", multiple, MatchConstant.B_SUBMIT_TYPE[mode],
				expectBonus, payMoney,couponId);
	}

	/**
	 * 提交方案的参数对象 - 篮球混合过关 - x,y 代表第 x 个玩法的第y个选项
	 */
	public HemaiParam getHemaiParamForBasketballHHGG(List<List<DataMatch>> data, 
			List<SelectionItemHHGG> selections, int danCount,List<Integer> dan, List<Integer> modes, int multiple) {

		String betCode = "";
		String betMode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).get(0).getPlay().getId() + ":";
			// Every basketball play and option is scanned, and selected options are sent as full
			// B_BETID entries.
			for (int x = 0; x < MatchConstant.B_COUNT_ALL.length; x++) {
				for (int y = 0; y < MatchConstant.B_COUNT_ALL[x]; y++) {
					if (selections.get(i).getSelection(x, y)) {
						betCode += MatchConstant.B_BETID[x][y] + ",";
					}
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		if (modes == null) {
			betMode += "1c1,";
		} else if (modes.get(0) == -1) {
			betMode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {
				betMode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betMode = betMode.substring(0, betMode.length() - 1);
		HemaiParam hp = new HemaiParam();
		hp.setBetCode(betCode);
		hp.setBetMode(betMode);
		hp.setMultiple(multiple);
		hp.setLicenseId(228);
		hp.setSubType("5");
		// 上传状态 默认0
		hp.setUploadstate("0");
		// 投注成功 默认空
		hp.setHemaisuccessdesc("");
		// 支付结果信息 默认空
		hp.setHemaipaydesc("");
		return hp;
	}

	public void submitForBasketballHHGG(List<List<DataMatch>> data,
			List<SelectionItemHHGG> selections, int danCount, List<Integer> dan, List<Integer> modes, int multiple,
			String expectBonus, double payMoney,String couponId) {
		
		String betCode = "";
		int danIndex = 0;
		for (int i = 0; i < selections.size(); i++) {
			betCode += data.get(i).get(0).getPlay().getId() + ":";
			for (int x = 0; x < MatchConstant.B_COUNT_ALL.length; x++) {
				for (int y = 0; y < MatchConstant.B_COUNT_ALL[x]; y++) {
					if (selections.get(i).getSelection(x, y)) {
						betCode += MatchConstant.B_BETID[x][y] + ",";
					}
				}
			}
			betCode = betCode.substring(0, betCode.length() - 1);
			betCode += ":";
			if (danCount > 0) {
				if (danIndex < danCount && i == dan.get(danIndex)) {
					betCode += "2";
					danIndex++;
				} else {
					betCode += "1";
				}
			} else {
				betCode += "0";
			}
			betCode += "|";
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		betCode += "`";
		if (modes == null) {
			betCode += "1c1,";
		} else if (modes.get(0) == -1) {
			betCode += MatchConstant.BET_MODES_COMB_CODE[modes.get(1)][modes.get(2)] + ",";
		} else {
			for (int i = 0; i < modes.size(); i++) {
				betCode += MatchConstant.BET_MODES_CODE[modes.get(i)] + ",";
			}
		}
		betCode = betCode.substring(0, betCode.length() - 1);
		// Mixed basketball parlays use B_SUBMIT_TYPE[4].
		submit(betCode, 0, "228", multiple, MatchConstant.B_SUBMIT_TYPE[4],
				expectBonus, payMoney,couponId);
	}

	/**
	 * 返回结果
	 */
	@Override
	public void complete(Object owner, Object data, int status) {

		// Any non-success hides the dialog first; NET_FAIL then does nothing more, so no message
		// is shown for it.
		if (status != NET_SUCCESS) {
			hideProgressDialog();
		}

		if (status == NET_SUCCESS) {
			// The reply's source is identified by comparing owner with each singleton, so these
			// branches depend on those getInstance calls returning the same objects that sent the
			// requests.
			if (owner == Submit.getInstance()) {
				// 下单成功后发起支付
				DataSubmit dataSubmit = ((com.solrinex.cn87.business.response.Submit) data).getData();
				try {
					Integer.parseInt(dataSubmit.getLotteryType());
				} catch (Exception e) {
					MyLog.e("SubmitAssistantParseInt", e);
				}
				// Payment starts right after the order is created, using its order id, true and 0.
				// The dialog is shown again because the same instance stays open through payment.
				OrderPayOrCancel.getInstance().setListener(this);
				OrderPayOrCancel.getInstance().setParams(dataSubmit.getOrderId(), true, 0).request();
				showProgressDialog();
			} else if (owner == OrderPayOrCancel.getInstance()) {
				hideProgressDialog();
				DataSubmit dataSubmit = ((com.solrinex.cn87.business.response.OrderPayOrCancel) data).getData();
				OrderPayResultActivity.action_main(mContext, dataSubmit, dataSubmit.getOrderId());
				// The cart is cleared only after payment succeeds, so a failed payment leaves it
				// in place.
				LocalConfig.delAllBuyList();// 清空购物车
			} else if (owner == ChaseNumber.getInstance()) {
				hideProgressDialog();
				DataSubmit dataSubmit = ((Chasenumber) data).getData();
				// Chase results also pass the stored licence id from submitChaseNumber.
				OrderPayResultActivity.action_main_zhuihao(mContext, dataSubmit, mlicenseId, dataSubmit.getOrderId());
				LocalConfig.delAllBuyList();// 清空购物车
			}
		} else if (status != NET_FAIL) {
			// Without a reply body, errCode stays -1 and falls to default, which shows nothing
			// because the message is null.
			int errCode = -1;
			if (data != null) {
				errCode = ((Base) data).getStatus();
			}

			switch (errCode) {
			// Status 200 opens the login screen; after logging in, onAction can resend the stored
			// order.
			case 200:// 登录失效
				LoginNewActivity.action_main(mContext);
				break;
			case 303:// 弹出错误提示，确认后回到主页
				new PopupDialog(mContext).setTitle(mContext.getString(R.string.error)).setMessage(((Base) data).getMessage()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainActivity.action_main(mContext);
					}
				}).show();
				break;
			case 2:
				// Status 2 leads to a top-up, sized from the chase total or from the last submit
				// amount depending on which request failed.
				double payMoney = owner == ChaseNumber.getInstance() ? mallmoney : mPayMoney;
				//有优惠券时按扣除优惠券后的金额充值
				if(!Config.readCouponMoney().equals("")&&null != Config.readCouponMoney()) {
					double money = Double.parseDouble(Config.readCouponMoney());
					// The top-up is reduced by the coupon, e.g. payMoney 10 and coupon "4" give
					// the string "6.0". When the coupon is at least the price, no top-up screen
					// opens.
					if(payMoney > money){
						BigDecimal payAmount = new BigDecimal(payMoney);
						BigDecimal couponAmount = new BigDecimal(Config.readCouponMoney());
						double price = Double.parseDouble(payAmount.subtract(couponAmount).toString());
						// The listener passed to the top-up screen does nothing.
						TopUpActivity.action_order(mContext,""+price, new ActionListener() {
							@Override
							public void onAction(Object owner, int action) {
							}
						});
					}
				} else {
					TopUpActivity.action_order(mContext,""+payMoney, new ActionListener() {
						@Override
						public void onAction(Object owner, int action) {
						}
					});
				}
				break;
			default:
				// Any other status shows the server message as a toast, but only when it is
				// non-empty.
				String message = data == null ? null : ((Base) data).getMessage();
				if (!TextUtils.isEmpty(message)) {
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	public void onAction(Object owner, int action) {

		// Resends the last submit arguments whatever the owner or action; before any submit call,
		// they are null and zero.
		submit(mBetCode, mIsAdd, mIssue, mMultiple, mType, mExpectBonus, mPayMoney, reserved9);
	}

}
