/*
 * Builds the repayment view of a dialog, which shows the amount to pay, a pay channel and an
 * in-store balance option, and sends the payment. The parent view supplies the channel list.
 * selectPosition indexes that list, and a value equal to the list size stands for the balance held
 * in data. initView must run first, then setData fills in the amount and balance, and
 * setSelectNumber moves the selection. Tapping pay takes the amount from the edit box when it is
 * visible, else from minimumRepayment. It then routes the amount to the balance model, the WeChat
 * model, or a POST to a wallet endpoint whose reply opens a web pay page.
 */
package com.solrinex.cn87.yjhk.pager;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.converter.JsonMessageConverter;
import com.solrinex.cn87.converter.MessageConverter;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.AlipayUtil;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.yjhk.YongjinHuanKanView;
import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;
import com.solrinex.cn87.yjhk.model.DianNeiHuanKuanModel;
import com.solrinex.cn87.yjhk.model.WeiXinChannelModel;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class YonjinhuankuanMethodOnePager extends YongjinhuankuanBaseView implements View.OnClickListener {
    private TextView tv_more;
    private FrameLayout fl_close;
    private TextView tv_huankuan_number;
    private EditText et_huankuan_number;
    private TextView tv_modify;
    private TextView tv_qbhq;
    /**
     * Amount copied from the label when editing starts, then placed in the edit box.
     */
    private String currentMoney;
    private RelativeLayout rl_yhk;
    private RelativeLayout rl_dnye;
    private ImageView iv_select_one;
    private ImageView iv_select_two;
    private ImageView iv_yhk;
    private Button btn_ljzf;
    /**
     * Balance as text, shown in tv_diain_money. While the balance is selected, it is compared with
     * the amount to enable or disable the pay button.
     */
    private String data;
    private MoreSelectListener moreSelectListener;
    private CloseListener closeListener;
    /**
     * Last channel index chosen. It is never set to the balance value, so tapping rl_yhk can
     * return to that channel.
     */
    private int prePosition;
    /**
     * Index into the parent's channel list. A value equal to the list size means the balance is
     * selected.
     */
    private int selectPosition;
    private TextView tv_yhk;
    private TextView tv_diain_money;
    public MessageConverter converter = new JsonMessageConverter();
    /**
     * Request code passed to every web view launch made here (WeChat, Yeepay and JD).
     */
    public static final int REQUEST_CODE_BANK= 0;
private String minimumRepayment;//最少还款数目;
    public YonjinhuankuanMethodOnePager(Activity activity,YongjinHuanKanView viewParent) {
        super(activity, viewParent);
    }
    @Override
    public View initView() {
        // setData and setSelectNumber write to the views found here, so this must run before
        // either of them.
        View view = View.inflate(activity, R.layout.pager_yongjinhuankuan_one_view,null);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        fl_close = (FrameLayout) view.findViewById(R.id.fl_close);
        fl_close.setOnClickListener(this);
        tv_huankuan_number = (TextView) view.findViewById(R.id.tv_huankuan_number);
        et_huankuan_number = (EditText) view.findViewById(R.id.et_huankuan_number);
        et_huankuan_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MyLog.d("onTextChanged","selectPosition:"+selectPosition);
                MyLog.d("onTextChanged","data:"+data);
                MyLog.d("onTextChanged","s:"+s);
                // An empty box disables the button and shows a zero amount, whatever channel is
                // selected.
                if(!TextUtils.isEmpty(s)){
                    btn_ljzf.setText("立即支付"+s+"元");
                    // With the balance selected, an amount above the balance greys out the button.
                    // Example: data "30", typed "50" gives a disabled button. If data is empty,
                    // the button is disabled as well.
                    if(selectPosition==viewParent.getListItem().size()&&(TextUtils.isEmpty(data)||!(Float.parseFloat(data)>=parseAmount(s+"")))){
                        btn_ljzf.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        btn_ljzf.setClickable(false);
                    }else {
                        btn_ljzf.setBackgroundColor(Color.parseColor("#E73736"));
                        btn_ljzf.setClickable(true);
                    }
                    btn_ljzf.setText("立即支付"+s+"元");
                }else {
                    btn_ljzf.setClickable(false);
                    btn_ljzf.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    btn_ljzf.setText("立即支付0元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_modify = (TextView) view.findViewById(R.id.tv_modify);
        tv_modify.setOnClickListener(this);
        tv_qbhq = (TextView) view.findViewById(R.id.tv_qbhq);
        tv_qbhq.setOnClickListener(this);
        rl_yhk = (RelativeLayout) view.findViewById(R.id.rl_yhk);
        rl_yhk.setOnClickListener(this);
        rl_dnye = (RelativeLayout) view.findViewById(R.id.rl_dnye);
        rl_dnye.setOnClickListener(this);
        iv_select_one = (ImageView) view.findViewById(R.id.iv_select_one);
        iv_select_two = (ImageView) view.findViewById(R.id.iv_select_two);
        iv_yhk = (ImageView) view.findViewById(R.id.iv_yhk);
        btn_ljzf = (Button) view.findViewById(R.id.btn_ljzf);
        btn_ljzf.setOnClickListener(this);
        tv_yhk = (TextView) view.findViewById(R.id.tv_yhk);
        tv_diain_money = (TextView) view.findViewById(R.id.tv_diain_money);
        return view;
    }

    /**
     * 设置顶部数据
     *
     * @param number
     */
    public void setSelectNumber(int number){
        // prePosition follows channel picks only. Example: channel 2, then the balance (size),
        // leaves prePosition at 2.
        this.selectPosition=number;
        if(selectPosition!=viewParent.getListItem().size()){
            this.prePosition = selectPosition;
        }
        MyLog.d("YonjinhuankuanMethodOnePager","number:"+number);
        // Selecting the balance leaves the button state as it is, because the amount check runs in
        // the watcher and in the rl_dnye tap. Selecting a channel always re-enables the button.
        if(number==viewParent.getListItem().size()){
            iv_select_one.setVisibility(View.INVISIBLE);
            iv_select_two.setVisibility(View.VISIBLE);
        }else{
            iv_select_one.setVisibility(View.VISIBLE);
            iv_select_two.setVisibility(View.INVISIBLE);
            setTopIcon(number);
            btn_ljzf.setBackgroundColor(Color.parseColor("#E73736"));
            btn_ljzf.setClickable(true);
        }
    }

    /**
     * Returns NaN for text that is not a number, such as "" or ".". Every >= comparison with NaN
     * is false, so the balance checks treat such input as too large, and the pay tap returns
     * early.
     */
    private float parseAmount(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    /**
     * Shows the name and icon of the channel at position. An unknown channel key clears the
     * icon, while the name still updates.
     */
    private void setTopIcon(int position) {
        // position must be below the list size. setData only calls this when the list is
        // non-empty.
        YongJinHuankuanZhiFuMethodBean yongJinHuankuanZhiFuMethodBean = viewParent.getListItem().get(position);
        String channel = yongJinHuankuanZhiFuMethodBean.channel;
        String channelName = yongJinHuankuanZhiFuMethodBean.channelName;
        tv_yhk.setText(channelName);
        switch (channel) {
            case "weixin":
                iv_yhk.setImageResource(R.drawable.yongjinhuankuan_weixin);
                break;
            case "alipay":
                iv_yhk.setImageResource(R.drawable.yongjinhuankuan_zfb);
                break;
            case "qqwallet":
                iv_yhk.setImageResource(R.drawable.yongjinhuankuanqq);
                break;
            case "jdpay":
                iv_yhk.setImageResource(R.drawable.yongjinhuankuan_jd);
                break;
            case "ebao":
                iv_yhk.setImageResource(R.drawable.yongjinhuankuan_yinhangka);
                break;
            default:
                iv_yhk.setImageDrawable(null);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_more://更多选择
                if (moreSelectListener!= null) {
                    moreSelectListener.more();
                }
                break;
            case R.id.fl_close://关闭
                if (closeListener!= null) {
                    closeListener.close();
                }
                break;
            case R.id.tv_modify://修改
                // Showing the edit box is what makes the rl_dnye and pay taps use the typed amount
                // instead of minimumRepayment.
                currentMoney = tv_huankuan_number.getText().toString();
                tv_huankuan_number.setVisibility(View.GONE);
                et_huankuan_number.setVisibility(View.VISIBLE);
                et_huankuan_number.setText(currentMoney);
                et_huankuan_number.setFocusable(true);
                et_huankuan_number.setFocusableInTouchMode(true);
                et_huankuan_number.requestFocus();
                // Asks the dialog's window to keep the soft keyboard shown for the focused edit
                // box.
                viewParent.getmDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                tv_qbhq.setVisibility(View.VISIBLE);
                tv_modify.setVisibility(View.INVISIBLE);

                break;
            case R.id.tv_qbhq://全部还清
                // setText fires the watcher, which sets the button label and state. The following
                // setText then replaces that label with the colon form.
                et_huankuan_number.setText(minimumRepayment);
                btn_ljzf.setText("立即支付:" + minimumRepayment + "元");
                break;
            case R.id.rl_yhk://银行卡
                // Goes back to the last channel chosen. The button is enabled with no check
                // against the amount.
                selectPosition=prePosition;
                viewParent.setSelectNumber(selectPosition);
                iv_select_one.setVisibility(View.VISIBLE);
                iv_select_two.setVisibility(View.INVISIBLE);
                btn_ljzf.setBackgroundColor(Color.parseColor("#E73736"));
                btn_ljzf.setClickable(true);
                break;
            case R.id.rl_dnye://点内余额
                // The sentinel index (list size) marks the balance, which is pushed to the parent.
                selectPosition = viewParent.getListItem().size();
                viewParent.setSelectNumber(selectPosition);
                iv_select_one.setVisibility(View.INVISIBLE);
                iv_select_one.setVisibility(View.INVISIBLE);
                iv_select_two.setVisibility(View.VISIBLE);
                viewParent.setSelectNumber(viewParent.getListItem().size());
                // Amount to check is minimumRepayment, unless the edit box is visible, in which
                // case the typed value is used.
                float number = Float.parseFloat(minimumRepayment);
                if(et_huankuan_number.getVisibility()==View.VISIBLE){
                    number = parseAmount(et_huankuan_number.getText().toString());
                }
                // The amount must not exceed the balance. Example: data "100" with amount 120
                // greys out the button. An empty balance or a NaN amount also disables it.
                if (TextUtils.isEmpty(data)||!(Float.parseFloat(data)>=number)) {
                    btn_ljzf.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    btn_ljzf.setClickable(false);
                } else {
                    btn_ljzf.setBackgroundColor(Color.parseColor("#E73736"));
                    btn_ljzf.setClickable(true);
                }
                break;
            case R.id.btn_ljzf://立即支付
                // Taps less than 3000 ms after the last tap are ignored, and each ignored tap also
                // resets the timer. Example: taps at 0, 2000 and 4500 ms send only the first,
                // since 4500 - 2000 is under 3000.
                if(System.currentTimeMillis()-currentTime<3000){
                    currentTime = System.currentTimeMillis();
                    return;
                }
                currentTime = System.currentTimeMillis();
                 // The float is sent as its string form, so a typed "50" goes out as "50.0".
                 float payAmount = Float.parseFloat(minimumRepayment);
                if(et_huankuan_number.getVisibility()==View.VISIBLE){
                     payAmount = parseAmount(et_huankuan_number.getText().toString());
                     if(Float.isNaN(payAmount)){
                         return;
                     }
                }
                // The balance sentinel skips channel lookup, since get(size) would be out of
                // range.
                if(selectPosition==viewParent.getListItem().size()){
                    huankuanDianNeiYuE(payAmount+"");
                }else{
                    String channel= viewParent.getListItem().get(selectPosition).channel;
                    // A channel key not listed here sends nothing.
                    switch (channel){
                        case "weixin":
                            //微信支付
                            getWeiXin(payAmount+"");

                            break;
                        case "qqwallet":
                            //QQ钱包
                            getDataInfo("2",payAmount+"");

                            break;
                        case "alipay":
                            getDataInfo("1",payAmount+"");
                            break;
                        case "ebao":
                            //易宝
                            yiBaoHuanKuan(payAmount);
                            break;
                        case "jdpay":
                            //京东
                            jingdongHuanKuan(payAmount);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * On success, the dialog closes and the returned URL opens in a web view. A failure is
     * ignored.
     */
    private void getWeiXin(String money) {
        WeiXinChannelModel weiXinChannelModel = new WeiXinChannelModel();
        weiXinChannelModel.setCallBackListener(new BaseModel.CallBackListener<String>() {
            @Override
            public void success(String url) {
                viewParent.dismiss();
                MyWebView.action_charge(activity,url,"微信充值",REQUEST_CODE_BANK);

            }

            @Override
            public void failed(String m) {

            }
        });
        weiXinChannelModel.request(activity,money);
    }
    //京东还款
    private void jingdongHuanKuan(float number) {
        // Posts the amount as a string to the JD wallet endpoint. A JSONException is only printed,
        // so the request still goes out.
        JSONObject params = new JSONObject();
        try {
            params.put("money",number+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(activity, "/jd/wallet", params, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                Toast.makeText(activity,R.string.connect_failure,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                if(response!=null) {
                    // A status of "0" means success. The "data" field is itself a JSON string, so
                    // it is parsed again to get the url and body passed to the JD web view.
                    if (response.get("status").toString().equals("0")) {
                        viewParent.dismiss();
                        String content = response.get("data").toString();
                        Map<String, Object> map=converter.convertStringToMap(content);
                        String url = String.valueOf(map.get("url"));
                        String body = String.valueOf(map.get("body"));

                MyWebView.action_chargeJdong(activity,url,"京东支付",REQUEST_CODE_BANK,"1",body);
            } else {
                        Toast.makeText(activity, response.get("message").toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Unlike the Yeepay and wallet requests, this reply is turned into a map with
                // convertStringToMap rather than convertReply.
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    //易宝还款
    private void yiBaoHuanKuan(float number) {
        // Posts the amount to the Yeepay wallet endpoint. A status of "0" closes the dialog and
        // opens the returned URL, and any other status shows the server message.
        JSONObject params = new JSONObject();
        try {
            params.put("money",number+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(activity, "/yeepay/wallet", params, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                Toast.makeText(activity,R.string.connect_failure,Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                if(response!=null) {
                    if (response.get("status").toString().equals("0")) {
                        viewParent.dismiss();
                        String content = response.get("data").toString();
                        Map<String,Object> map = converter.convertStringToMap(content);
                        String url = String.valueOf(map.get("url"));

                        //加载支付页面
                        MyWebView.action_charge(activity,url,"易宝充值",REQUEST_CODE_BANK);
                    } else{
                        Toast.makeText(activity, String.valueOf(response.get("message")), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    //点内余额还款
    private void huankuanDianNeiYuE(String number) {
       // Sends the amount to the in-store balance model.
       DianNeiHuanKuanModel dianNeiHuanKuanModel = new DianNeiHuanKuanModel();
        dianNeiHuanKuanModel.setCallBackListener(new BaseModel.CallBackListener<String>() {
            @Override
            public void success(String m) {
                // Only a non-empty success message closes the dialog. An empty one leaves the
                // dialog open with no feedback.
                if(!TextUtils.isEmpty(m)){
                    Toast.makeText(activity,m,Toast.LENGTH_SHORT).show();
                    viewParent.dismiss();
                }

            }

            @Override
            public void failed(String m) {
                // Shows the server message, or the connect-failure text when the message is empty.
                Toast.makeText(activity,TextUtils.isEmpty(m)?activity.getString(R.string.connect_failure):m,Toast.LENGTH_SHORT).show();
            }
        });
        dianNeiHuanKuanModel.request(activity,number);
    }

    //获取数据
    private void getDataInfo(final String type, String number) {
        // type "1" (alipay) adds payWay 1 and type "2" (qqwallet) adds payWay 6. Any other type
        // sends no payWay.
        JSONObject params = new JSONObject();
        try {
            params.put("money", number);
         if(type.equals("1")){
           params.put("payWay",1);
         }
            if(type.equals("2")){
                params.put("payWay",6);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //还款
        HttpUtil.postNew(activity, "/upay/wallet", params, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                Toast.makeText(activity, R.string.connect_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return converter.convertReply(rawJsonData);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                if(response!=null) {
                    if (response.get("status").toString().equals("0")) {
                        viewParent.dismiss();
                        String content = response.get("data").toString();
                        Map<String, Object> map = converter.convertStringToMap(content);
                        String url = String.valueOf(map.get("url"));

                        // The same type string is passed to AlipayUtil along with the returned
                        // URL, which it loads. The action callback is empty.
                        AlipayUtil alipayUtil = new AlipayUtil(activity,type, url, new ActionListener() {
                            @Override
                            public void onAction(Object owner, int action) {

                            }});
                        alipayUtil.loadUrl();
                    } else {
                        Toast.makeText(activity, String.valueOf(response.get("message")), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 设置数据
     *  @param data
     * @param minimumRepayment
     */
    public void setData(String data, String minimumRepayment) {
        // Resets the amount label and button text to the minimum repayment. selectPosition and
        // prePosition are left unchanged.
        this.data = data;
        this.minimumRepayment = minimumRepayment;
        tv_huankuan_number.setText(minimumRepayment);
        btn_ljzf.setText("立即支付"+minimumRepayment+"元");
        tv_diain_money.setText(data);
        // The header shows the first channel, whatever is selected. It is skipped when the list is
        // empty to avoid get(0).
        if(viewParent.getListItem().size()>0){
            setTopIcon(0);
        }
    }

    /**
     * Called when the "more" text is tapped, if a listener is set.
     */
    public interface MoreSelectListener {
        void more();
    }

    /**
     * Called when the close frame is tapped, if a listener is set.
     */
    public interface CloseListener {
        void close();
    }

    public void setMoreSelectListener(MoreSelectListener moreSelectListener) {
        this.moreSelectListener = moreSelectListener;
    }

    /**
     * Time of the last pay tap. Starting at 0 lets the first tap through.
     */
    private long currentTime=0;
}
