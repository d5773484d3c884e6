/*
 * Shows an editable list of matches passed in through the app-wide MatchParamCache, lets the user
 * toggle up to three options per match and, in MODE_R9, a per-row dan flag, then prices the order
 * and sends it off. Every selection change ends in calculateZhu, which counts bets on a background
 * AsyncTask and pushes the result into OrderView. On submit the picks become a comma-separated bet
 * code handed to SubmitAssistant, or wrapped in a HemaiParam that is cached for HemaiActivity.
 * onCreate must set mData, mSelection, mMode and mQi before initViews, initComponent and
 * calculateZhu run, because mDan only exists after initComponent. The first finished count also
 * triggers one coupon-list request.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataCTZC;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.comm.SubmitAssistant;
import com.solrinex.cn87.match.utils.Dan;
import com.solrinex.cn87.match.utils.MatchParamCache;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.math.Combination;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.OrderView;
import com.solrinex.cn87.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both to OrderView buttons and to the Dan and SelectionItem objects it registers itself
 * on, so a single onAction routes every event.
 */
public class CTZCSelectionEditActivity extends BaseActivity implements ActionListener {
    private static final String TAG = "CTZCSelectionEditActivity";
    private HeaderView mHeader;
    /**
     * Row i of this list and entry i of mSelection and mDan describe the same match; every lookup
     * by list position relies on that pairing.
     */
    private List<DataCTZC> mData;
    private LayoutInflater mInflater;
    private ListView mList;
    private SelectionAdapter mAdapter;
    /**
     * Per-row picks; getCount is how many of the three options are selected, and zero means the
     * row takes no part in the bet.
     */
    private List<SelectionItem> mSelection;
    private SubmitAssistant mSubmitAssistant;
    private Dan mDan;
    private OrderView mOrderView;
    /**
     * Taken from the cached parameters and passed unchanged to every SubmitAssistant call.
     */
    private String mQi;
    /**
     * Stays null until the first bet count finishes, and that null-to-set transition is what
     * triggers the single getData call.
     */
    private String firstMoney;
    private int mMode;//CTZCActivity.MODE_SFC for 胜负彩; MODE_R9 for 任选9
    /**
     * Read from Config on each resume and sent with direct submissions; it is not put into
     * HemaiParam.
     */
    private String couponId;
    /**
     * Every coupon from the latest /coupon/list reply; it is cleared and refilled on each
     * successful response.
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
    /**
     * The subset of mDataCoupon whose isAvalible value is not "-1"; its size is what OrderView
     * displays.
     */
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();

    /**
     * Hands the lists over through MatchParamCache instead of Intent extras, so the caller and
     * this screen share the same SelectionItem objects; onCreate reads them back.
     */
    public static void action_main(Context context, List<DataCTZC> data, List<SelectionItem> selection,int mode, String qi) {
        Intent intent = new Intent(context, CTZCSelectionEditActivity.class);
        cn87App.instance().getMatchParamCache().setParamCTZC(data, selection,mode, qi);
        context.startActivity(intent);
    }

    /**
     * Needs mData and mSelection already set. The Dan is sized to mData.size() so
     * mDan.get(position) lines up with adapter positions, and the sub-listener lets each
     * SelectionItem change reach onAction.
     */
    public void initComponent() {
        for (int i = 0; i < mSelection.size(); i++) {
            mSelection.get(i).setSubListener(this);
        }
        mDan = new Dan(mData.size());
        mDan.setListener(this);
        mDan.setLimit(8);
    }

    /**
     * Runs before initComponent, so the adapter exists before mDan; rows are only bound later,
     * once the list lays out. setInfo(0) shows a zero count until the first calculation returns.
     */
    public void initViews() {
        mInflater = getLayoutInflater();
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(R.string.order_edit);
        mList = (ListView) findViewById(R.id.id_list);
        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);
        mOrderView = (OrderView) findViewById(R.id.id_order);
        if (mMode == CTZCActivity.MODE_SFC) {
            mOrderView.setModeSFC();
            mOrderView.setBetMode(getString(R.string.sheng_fu_cai));
        } else if (mMode == CTZCActivity.MODE_R9) {
            mOrderView.setModeR9();
            mOrderView.setBetMode(getString(R.string.ren_9));
        }
        mOrderView.setCoupon();
        mOrderView.setInfo(0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
    }

    /**
     * Writes one field per row: the CTZC_BETID entries of the selected options in index order, or
     * nothing for an unpicked row, with fields joined by commas. For example, row 0 with options 0
     * and 2 and row 1 with option 1 give BETID[0]BETID[2],BETID[1]. Type stays 1200 unless some
     * row has more than one pick, in which case it becomes 1201.
     */
    public void submitSFC() {
        String betCode = "";
        int type = 1200;
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                for (int j = 0; j < 3; j++) {
                    if (mSelection.get(i).getSelection(j)) {
                        betCode += MatchConstant.CTZC_BETID[j];
                    }
                }
                if (mSelection.get(i).getCount() > 1) {
                    type = 1201;
                }
            }
            betCode += ",";
        }
        // Drops the comma added after the last row.
        betCode = betCode.substring(0, betCode.length() - 1);
        // The SubmitAssistant is created on first use and reused by all four submit and hemai
        // builders.
        if (mSubmitAssistant == null)
            mSubmitAssistant = new SubmitAssistant(context);
        mSubmitAssistant.submit(betCode, 0, mQi, mOrderView.getZhuTimes(), type,null,mOrderView.getPayMoney(),couponId);
    }

    /**
     * Builds exactly the same bet code and type as submitSFC but returns joint-purchase parameters
     * instead of submitting, so any change to the format has to be made in both.
     */
    public HemaiParam getHemaiCodeSFC() {
        String betCode = "";
        int type = 1200;
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                for (int j = 0; j < 3; j++) {
                    if (mSelection.get(i).getSelection(j)) {
                        betCode += MatchConstant.CTZC_BETID[j];
                    }
                }
                if (mSelection.get(i).getCount() > 1) {
                    type = 1201;
                }
            }
            betCode += ",";
        }
        betCode = betCode.substring(0, betCode.length() - 1);
        if (mSubmitAssistant == null)
            mSubmitAssistant = new SubmitAssistant(context);
        return mSubmitAssistant.getHemaiParamShuzicai(betCode, 0, mQi, mOrderView.getZhuTimes(), type);
    }

    /**
     * First chooses a format: 1203 as soon as a row has more than one pick or a tenth picked row
     * is seen, otherwise 1202. Both formats then walk race numbers 1 to 14 and always emit 14
     * comma-separated fields, which requires mData to be sorted by race id.
     */
    public void submitR9() {
        String betCode = "";
        int type = 1202;
        int count = 0;
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 1) {
                type = 1203;
                break;
            } else if (mSelection.get(i).getCount() > 0)
                count++;

            // count is checked after the increment, so the tenth picked row switches to 1203 and
            // stops the scan.
            if (count > 9) {
                type = 1203;
                break;
            }
        }

        if (type == 1202) {//Go for 任9
            int offset = 0, index;
            // offset realigns the data index when a race id is missing. With ids 1, 2, 4, i=3
            // reads index 2, finds "4", writes "#" and sets offset to -1; then i=4 reads index
            // 4-1-1=2 and matches.
            for (int i = 1; i < 15; i++) {
                index = i + offset - 1;
                // The bounds check covers lists shorter than 14 rows, whose remaining race numbers
                // fall through to the placeholder branch.
                if (index < mData.size() && mData.get(index).getRaceId().equals(i + "")) {
                    if (mSelection.get(index).getCount() > 0) {
                        for (int j = 0; j < 3; j++) {
                            if (mSelection.get(index).getSelection(j))
                                betCode += MatchConstant.CTZC_BETID[j];
                        }
                    } else
                        betCode += "#";

                } else {
                    betCode += "#";
                    offset--;
                }
                betCode += ",";
            }
            betCode = betCode.substring(0, betCode.length() - 1);
        } else if (type == 1203) {
            int offset = 0, index;
            for (int i = 1; i < 15; i++) {
                index = i + offset - 1;
                if (index < mData.size() && mData.get(index).getRaceId().equals(i + "")) {
                    if (mSelection.get(index).getCount() > 0) {
                        betCode += i + ":";
                        for (int j = 0; j < 3; j++) {
                            if (mSelection.get(index).getSelection(j))
                                betCode += MatchConstant.CTZC_BETID[j];
                        }
                        betCode += "`";
                        // mDan is indexed by list position, the same as mSelection, not by race
                        // number.
                        if (mDan.get(index))
                            betCode += "0";
                        else
                            betCode += "1";
                    } else
                        betCode += i + ":#`#";

                } else {
                    betCode += i + ":#`#";
                    offset--;
                }
                betCode += ",";
            }
            betCode = betCode.substring(0, betCode.length() - 1);
        }

        if (mSubmitAssistant == null)
            mSubmitAssistant = new SubmitAssistant(context);
        mSubmitAssistant.submit(betCode, 0, mQi, mOrderView.getZhuTimes(), type,null,mOrderView.getPayMoney(),couponId);
    }

    /**
     * Produces the same type and bet code as submitR9, but returns the joint-purchase parameters,
     * so the two must be kept in step.
     */
    public HemaiParam getHemaiCodeRXJ() {
        String betCode = "";
        int type = 1202;
        int count = 0;
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 1) {
                type = 1203;
                break;
            } else if (mSelection.get(i).getCount() > 0)
                count++;

            if (count > 9) {
                type = 1203;
                break;
            }
        }

        if (type == 1202) {//Go for 任9
            int offset = 0, index;
            for (int i = 1; i < 15; i++) {
                index = i + offset - 1;
                if (index < mData.size() && mData.get(index).getRaceId().equals(i + "")) {
                    if (mSelection.get(index).getCount() > 0) {
                        for (int j = 0; j < 3; j++) {
                            if (mSelection.get(index).getSelection(j))
                                betCode += MatchConstant.CTZC_BETID[j];
                        }
                    } else
                        betCode += "#";

                } else {
                    betCode += "#";
                    offset--;
                }
                betCode += ",";
            }
            betCode = betCode.substring(0, betCode.length() - 1);
        } else if (type == 1203) {
            int offset = 0, index;
            for (int i = 1; i < 15; i++) {
                index = i + offset - 1;
                if (index < mData.size() && mData.get(index).getRaceId().equals(i + "")) {
                    if (mSelection.get(index).getCount() > 0) {
                        betCode += i + ":";
                        for (int j = 0; j < 3; j++) {
                            if (mSelection.get(index).getSelection(j))
                                betCode += MatchConstant.CTZC_BETID[j];
                        }
                        betCode += "`";
                        if (mDan.get(index))
                            betCode += "0";
                        else
                            betCode += "1";
                    } else
                        betCode += i + ":#`#";

                } else {
                    betCode += i + ":#`#";
                    offset--;
                }
                betCode += ",";
            }
            betCode = betCode.substring(0, betCode.length() - 1);
        }

        if (mSubmitAssistant == null)
            mSubmitAssistant = new SubmitAssistant(context);
        return mSubmitAssistant.getHemaiParamShuzicai(betCode, 0, mQi, mOrderView.getZhuTimes(), type);
    }

    @Override
    public void onAction(Object owner, int action) {

        if (owner == mDan) {
            if (action == Dan.ACTION_CLEAR) {
                // For ACTION_CLEAR the user is warned with the limit, then the bets are recounted
                // and the list redrawn. ACTION_CHANGE only recounts. ACTION_WARNING warns and redraws without
                // a recount.
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                calculateZhu();
                mAdapter.notifyDataSetChanged();
            } else if (action == Dan.ACTION_CHANGE)
                calculateZhu();
            else if (action == Dan.ACTION_WARNING) {
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                mAdapter.notifyDataSetChanged();
            }
        } else if (owner == mOrderView) {
            if (action == OrderView.ACTION_SUBMIT) {
                // MODE_SFC submits Sheng Fu Cai, and any other mode takes the Ren 9 path.
                if (mMode == CTZCActivity.MODE_SFC) {
                    submitSFC();
                } else {
                    submitR9();
                }
            } else if (action == OrderView.ACTION_BETMODE) {
                // nothing to do for this action
            } else if (action == OrderView.ACTION_HEMAI) {
                HemaiParam hp;
                if (mMode == CTZCActivity.MODE_SFC) {
                    hp = getHemaiCodeSFC();
                    // The 2L literal makes the product a long, so zhu times zhuTimes is not
                    // multiplied in int arithmetic.
                    hp.setMoney(mOrderView.getZhu() * 2L * mOrderView.getZhuTimes());
                    hp.setTitle("胜负彩 合买");
                } else {
                    hp = getHemaiCodeRXJ();
                    hp.setMoney(mOrderView.getZhu() * 2L * mOrderView.getZhuTimes());
                    hp.setTitle("任选九 合买");
                }
                hp.setLicenseId(172);
                // HemaiActivity reads the parameters back from the shared cache instead of from
                // the Intent.
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            } else if (action == OrderView.COUPON){
                if (!Config.getIsLogin()){
                    LoginNewActivity.action_main(context);
                }else {
                    // Sends the same "11" type used by the coupon-list request, along with the
                    // current pay amount.
                    YouHuiJuanActivity.action_main(context,"11",String.valueOf(mOrderView.getPayMoney()),true);
                }
            }
        } else if (action == ACTION_SELECTION) {
            // Owners other than mDan and mOrderView reach this branch, and only ACTION_SELECTION
            // triggers a recount.
            calculateZhu();
        }
    }

    /**
     * In MODE_R9 the header shows how many rows currently have a pick; that count is taken
     * synchronously, while the bet count runs on a new AsyncTask each call and is applied in
     * onPostExecute.
     */
    public void calculateZhu() {
        if (mMode == CTZCActivity.MODE_R9) {
            int count = 0;
            for (int i = 0; i < mSelection.size(); i++) {
                if (mSelection.get(i).getCount() > 0)
                    count++;
            }
            mHeader.setTitle(String.format(getString(R.string.match_selected_count), count));
        }
        new CalculateZhuAsyncTask().execute(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctzc_selection_edit);
        // Clears any coupon stored earlier, so onResume doesn't pick up a choice made for another
        // order.
        Config.saveCouponId("");
        Config.saveCouponMoney("");
        MatchParamCache.ParamCTZC param = cn87App.instance().getMatchParamCache().getParamCTZC();
        // If any part of the cached parameters is missing, the screen is closed before views or
        // the Dan are created.
        if (param == null || param.data == null || param.selection == null || param.qi == null) {
            MyLog.error("CTZCSelectionEdit mData null!");
            Notice.show(R.string.data_error);
            finish();
        } else {
            mData = param.data;
            mSelection = param.selection;
            mMode=param.mode;
            mQi = param.qi;
            initViews();
            initComponent();
            calculateZhu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts and rereads the coupon on every resume, because the coupon screen opened by
        // OrderView.COUPON stores its choice in Config.
        calculateZhu();
        mOrderView.setCoupon();
        couponId = Config.readCouponId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets a value kept in Config when this screen closes.
        Config.setPosition(-1);
        // mSelection can still be null here when onCreate finished early on missing data.
        if (mSelection != null) {
            // The SelectionItem objects are shared through the cache, so their listener reference
            // to this activity is removed when it is destroyed.
            for (int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    /**
     * Binds row position to mData, mSelection and mDan. Each clickable view carries its position
     * as a tag, and one onClick handles all of them.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {

        private void setData(List<DataCTZC> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        private List<DataCTZC> data;

        SelectionAdapter(List<DataCTZC> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class ChildViewHolder {
            TextView zhu, ke, index;
            TextView type_0, type_1, type_2;
            ViewGroup type_0_parent, type_1_parent, type_2_parent;
            View leftSection, rightSection;
            public TextView dan;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // A recycled view without a ChildViewHolder tag is returned as it is, with no
            // rebinding.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_ctzc, null);
                holder = new ChildViewHolder();
                holder.leftSection = convertView.findViewById(R.id.id_left_section);
                holder.rightSection = convertView.findViewById(R.id.id_right_section);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.index = (TextView) convertView.findViewById(R.id.id_index_center);
                holder.type_0 = (TextView) convertView.findViewById(R.id.id_0);
                holder.type_1 = (TextView) convertView.findViewById(R.id.id_1);
                holder.type_2 = (TextView) convertView.findViewById(R.id.id_2);
                holder.type_0_parent = (ViewGroup) convertView.findViewById(R.id.id_0_parent);
                holder.type_1_parent = (ViewGroup) convertView.findViewById(R.id.id_1_parent);
                holder.type_2_parent = (ViewGroup) convertView.findViewById(R.id.id_2_parent);
                holder.dan = (TextView) convertView.findViewById(R.id.id_dan);
                convertView.setTag(holder);
            } else try {
                holder = (ChildViewHolder) convertView.getTag();
            } catch (Exception e) {
                return convertView;
            }
            DataCTZC data = this.data.get(position);
            String zhu = data.getHostName();
            String ke = data.getGuestName();
            String index = data.getRaceId();
            // Reserved1 is split on "-" into three labels; with fewer than three parts every
            // option shows DISABLED[3] instead.
            String[] sp = data.getReserved1().split("-");
            String t_0, t_1, t_2;
            if (sp.length < 3) {
                t_0 = MatchConstant.DISABLED[3];
                t_1 = MatchConstant.DISABLED[3];
                t_2 = MatchConstant.DISABLED[3];
            } else {
                t_0 = sp[0];
                t_1 = sp[1];
                t_2 = sp[2];
            }
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            holder.index.setText(index);
            holder.type_0.setText(t_0);
            holder.type_1.setText(t_1);
            holder.type_2.setText(t_2);
            holder.type_0_parent.setOnClickListener(this);
            holder.type_1_parent.setOnClickListener(this);
            holder.type_2_parent.setOnClickListener(this);
            // The position tags are rewritten on every bind because recycled views move between
            // rows.
            holder.type_0_parent.setTag(position);
            holder.type_1_parent.setTag(position);
            holder.type_2_parent.setTag(position);
            // The dan column is bound only in MODE_R9, and the right section is shown only when
            // there are more than nine rows.
            if (mMode == CTZCActivity.MODE_R9) {
                if (mData.size() > 9) {
                    holder.rightSection.setVisibility(View.VISIBLE);
                } else {
                    holder.rightSection.setVisibility(View.GONE);
                }
                holder.dan.setTag(position);
                holder.dan.setOnClickListener(this);
                if (mDan.get(position)) {
                    holder.dan.setBackgroundResource(R.drawable.block_selected);
                    holder.dan.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.dan.setBackgroundResource(R.drawable.block_normal);
                    holder.dan.setTextColor(getResources().getColor(R.color.black));
                }
            }

            SelectionItem item = mSelection.get(position);
            // The background and both text colors of each option follow SelectionItem, so a rebind
            // always matches the model.
            if (item.getSelection(0)) {
                holder.type_0_parent.setBackgroundResource(R.drawable.block_selected);
                holder.type_0.setTextColor(context.getResources().getColor(R.color.white));
                ((TextView) holder.type_0_parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.type_0_parent.setBackgroundResource(R.drawable.block_normal);
                holder.type_0.setTextColor(context.getResources().getColor(R.color.text_title));
                ((TextView) holder.type_0_parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.text_title));
            }
            if (item.getSelection(1)) {
                holder.type_1_parent.setBackgroundResource(R.drawable.block_selected);
                holder.type_1.setTextColor(context.getResources().getColor(R.color.white));
                ((TextView) holder.type_1_parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.type_1_parent.setBackgroundResource(R.drawable.block_normal);
                holder.type_1.setTextColor(context.getResources().getColor(R.color.text_title));
                ((TextView) holder.type_1_parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.text_title));
            }
            if (item.getSelection(2)) {
                holder.type_2_parent.setBackgroundResource(R.drawable.block_selected);
                holder.type_2.setTextColor(context.getResources().getColor(R.color.white));
                ((TextView) holder.type_2_parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.type_2_parent.setBackgroundResource(R.drawable.block_normal);
                holder.type_2.setTextColor(context.getResources().getColor(R.color.text_title));
                ((TextView) holder.type_2_parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.text_title));
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Relies on the Integer position tag set in getView.
            int position = (Integer) v.getTag();
            SelectionItem item = mSelection.get(position);
            // A dan can only be toggled on a row that has at least one pick; the view is then
            // redrawn from mDan.get, so it shows whatever state Dan ended up keeping.
            if (v.getId() == R.id.id_dan) {
                if (item.getCount() > 0) {
                    mDan.set(position, !mDan.get(position));
                    if (mDan.get(position)) {
                        v.setBackgroundResource(R.drawable.block_selected);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        v.setBackgroundResource(R.drawable.block_normal);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                    }
                } else {
                    Notice.show(R.string.dan_not_available);
                }
            } else {
                int subPosition = 0;
                switch (v.getId()) {
                    case R.id.id_0_parent:
                        subPosition = 0;
                        break;
                    case R.id.id_1_parent:
                        subPosition = 1;
                        break;
                    case R.id.id_2_parent:
                        subPosition = 2;
                        break;
                }
                // Climbs three parents to reach the row view, which depends on how the option
                // blocks are nested in list_item_ctzc.
                View convertView = (View) v.getParent().getParent().getParent();
                // Removing a row's only pick leaves it empty, so its dan flag and dan view are
                // cleared first.
                if (item.getSelection(subPosition) && item.getCount() == 1) {
                    if (mDan.get(position)) {
                        mDan.set(position, false);
                        TextView dan = (TextView) convertView.findViewById(R.id.id_dan);
                        dan.setBackgroundResource(R.drawable.block_normal);
                        dan.setTextColor(getResources().getColor(R.color.black));
                    }
                }
                // Redraws only the clicked block, children 0 and 2, without a full
                // notifyDataSetChanged.
                item.switchSelection(subPosition);
                if (item.getSelection(subPosition)) {
                    v.setBackgroundResource(R.drawable.block_selected);
                    ((TextView) ((ViewGroup) v).getChildAt(0)).setTextColor(context.getResources().getColor(R.color.white));
                    ((TextView) ((ViewGroup) v).getChildAt(2)).setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    v.setBackgroundResource(R.drawable.block_normal);
                    ((TextView) ((ViewGroup) v).getChildAt(0)).setTextColor(context.getResources().getColor(R.color.text_title));
                    ((TextView) ((ViewGroup) v).getChildAt(2)).setTextColor(context.getResources().getColor(R.color.text_title));
                }
            }
        }
    }

    /**
     * Reads mSelection and mDan on a worker thread and returns the bet count for onPostExecute.
     */
    public class CalculateZhuAsyncTask extends AsyncTask<Integer, Integer, Long> {
        @Override
        protected Long doInBackground(Integer... params) {
            long zhu = 1;
            // MODE_SFC multiplies the pick counts of the picked rows and returns zero unless
            // exactly 14 rows are picked. Twelve single picks plus rows with 2 and 3 picks give 6.
            if (mMode == CTZCActivity.MODE_SFC) {
                int count = 0;
                for (int i = 0; i < mSelection.size(); i++) {
                    if (mSelection.get(i).getCount() > 0) {
                        zhu *= mSelection.get(i).getCount();
                        count++;
                    }
                }
                if (count != 14)
                    zhu = 0;
            } else if (mMode == CTZCActivity.MODE_R9) {
                // For MODE_R9 the pick counts of picked rows are packed in order, and validDan
                // stores dan positions within that packed list. For example, picks on rows 0, 2
                // and 5 with a dan on row 5 give validDan[0]=2.
                int count = 0;
                List<Integer> matches = new ArrayList<Integer>();
                int[] validDan = new int[mDan.getCount()];
                int c = 0;
                for (int i = 0; i < mSelection.size(); i++) {
                    if (mSelection.get(i).getCount() > 0) {
                        matches.add(mSelection.get(i).getCount());
                        if (mDan.get(i))
                            validDan[c++] = count;
                        count++;
                    }
                }
                // Fewer than nine picked rows cannot form a bet, so the count is zero; otherwise
                // Combination.countZhu receives the packed counts with a single chuan value of 9.
                if (count < 9)
                    zhu = 0;
                else {
                    int[] chuan = new int[]{9};
                    int[] match = new int[matches.size()];
                    for (int i = 0; i < matches.size(); i++)
                        match[i] = matches.get(i);
                    zhu = Combination.countZhu(match, chuan, validDan);
                }
            }
            return zhu;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // Pay money depends on the count just set, so firstMoney is refreshed only after
            // setInfo.
            mOrderView.setInfo(result);
            // first is true only for the count that sets firstMoney for the first time.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first)
                getData();
        }
    }

    /**
     * Posts the current pay amount from firstMoney with type "11"; the reply refreshes both coupon
     * lists and the OrderView coupon label.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("betAmount", firstMoney);
            jsonObject.put("type", "11");
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the request still goes out with
            // whatever fields were set.
            e.printStackTrace();
        }
        HttpUtil.post(context, "/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                // A failed request only shows a toast; the coupon lists keep their previous
                // contents.
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // The reply is used only when status is "0"; couponSwitch comes from the
                // controlInfo string, which is converted to a map.
                if (response != null && response.get("status").toString().equals("0")) {
                    String controlInfo = response.get("controlInfo").toString();
                    Map<String, Object> controlInfoMap = converter.convertStringToMap(controlInfo);
                    String couponSwitch = String.valueOf(controlInfoMap.get("couponSwitch"));
                    mDataCoupon.clear();
                    mDataCouponTrue.clear();
                    mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                    for (int i = 0; i < mDataCoupon.size(); i++) {
                        // The label is updated for each available coupon, so it ends up showing
                        // the total number of available coupons; if none are available it is never
                        // updated.
                        if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) {
                            mDataCouponTrue.add(mDataCoupon.get(i));
                            mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()), couponSwitch);
                        }
                    }
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An object sent as an escaped string, such as "data":"{\"a\":1}", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }
        });
    }
}
