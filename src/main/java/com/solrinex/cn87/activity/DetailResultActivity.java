/*
 * Shows the draw-result detail screen for one lottery issue, built entirely from the launching
 * Intent's extras. initViews parses a level string into prize rows and a code string into either
 * number balls or per-match results, choosing the title, ball count, colour split and award names
 * by license. It then fills the layout through resultSet (8 ball views) or resultSetY (14
 * match-result views). Two inner adapters read the item lists that initViews fills before calling
 * setAdapter, and rows line up by list index.
 */
package com.solrinex.cn87.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 开奖公告详情
 */
public class DetailResultActivity extends BaseActivity {


    /**
     * Sales total, shown in plain decimal notation, and the pool amount taken from the part of
     * level after "::".
     */
    private TextView tvDetailSalesShow, tvDetailMoneyShow;
    /**
     * 中奖号码列表
     */
    private MyListView lvDetailList;
    /**
     * 足彩对阵结果列表
     */
    private MyListView lvDetailListY;

    /**
     * 彩种标题
     */
    private HeaderView id_header;

    /**
     * Row holding the eight ball views; resultSet shows it and resultSetY hides it, so only one of
     * ll_round and ll_round_y is visible at a time.
     */
    private LinearLayout ll_round;
    private LinearLayout ll_round_y;

    /**
     * 页面顶部 开奖日期和期号
     */
    private TextView tv_date_issue;
    /**
     * Eight ball slots used by resultSet, collected in order into tvList so slot index matches the
     * position in the code array.
     */
    private TextView tv_detail_ball_show_1;
    private TextView tv_detail_ball_show_2;
    private TextView tv_detail_ball_show_3;
    private TextView tv_detail_ball_show_4;
    private TextView tv_detail_ball_show_5;
    private TextView tv_detail_ball_show_6;
    private TextView tv_detail_ball_show_7;
    private TextView tv_detail_ball_show_8;


    /**
     * Fourteen match-result slots used by resultSetY, collected in order into tvListY.
     */
    private TextView tv_detail_ball_show_01;
    private TextView tv_detail_ball_show_02;
    private TextView tv_detail_ball_show_03;
    private TextView tv_detail_ball_show_04;
    private TextView tv_detail_ball_show_05;
    private TextView tv_detail_ball_show_06;
    private TextView tv_detail_ball_show_07;
    private TextView tv_detail_ball_show_08;
    private TextView tv_detail_ball_show_09;
    private TextView tv_detail_ball_show_10;
    private TextView tv_detail_ball_show_11;
    private TextView tv_detail_ball_show_12;
    private TextView tv_detail_ball_show_13;
    private TextView tv_detail_ball_show_14;

    private LinearLayout ll_detail_result_y;

    /**
     * Award names shown in the prize list, one per row; the chosen array's length sets how many
     * rows MyAdapter shows.
     */
    String[] awards_ssp = {"一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖"};

    String[] awards_fc3D = {"直选", "组选三", "组选六"};


    String[] awards_qlc = {"一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖", "七等奖"};

    String[] awards_dlt = {"一等奖(基本)", "一等奖(追加)", "二等奖(基本)", "二等奖(追加)", "三等奖(基本)", "三等奖(追加)",
            "四等奖", "四等奖(追加)", "五等奖", "五等奖(追加)", "六等奖"};

    String[] awards_pls = {"直选", "组选三", "组选六"};
    /**
     * 排列五
     */
    String[] awards_plw = {"一等奖"};

    /**
     * 七星彩
     */
    String[] awards_qxc = {"一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖"};

    /**
     * 胜负彩
     */
    String[] awards_sfc = {"一等奖", "二等奖", "任选九场" };

    /**
     * 进球彩
     */
    String[] awards_jqc = {"一等奖"};

    /**
     * 半全场
     */
    String[] awards_bqc = {"一等奖"};

    /**
     * itemListAwards, itemListWinningnumb and itemListBonus are read by index in MyAdapter, and
     * itemListClash and itemListResult by index in MyAdapterY; each pair is appended together, so
     * paired lists stay the same length.
     */
    private List<String> itemListAwards = new ArrayList<String>();
    private List<String> itemListWinningnumb = new ArrayList<String>();
    private List<String> itemListBonus = new ArrayList<String>();
    private List<String> itemListClash = new ArrayList<String>();
    private List<String> itemListResult = new ArrayList<String>();

    /**
     * Number of slots made visible by resultSet or resultSetY; slots from this index on are
     * hidden.
     */
    private int ballCount ;
    /**
     * Index from which resultSet switches ball slots from the red to the blue drawable.
     */
    private int changebg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initViews looks up every view by id in it.
        setContentView(R.layout.detail_result_list);
        initViews();
    }

    private void initViews() {

        id_header = (HeaderView) findViewById(R.id.id_header);
        id_header.hideHome();
        tv_date_issue = (TextView) findViewById(R.id.tv_date);

        ll_round = (LinearLayout) findViewById(R.id.ll_round);
        ll_round_y = (LinearLayout) findViewById(R.id.ll_round_y);
        lvDetailList = (MyListView) findViewById(R.id.lv_detail);
        lvDetailListY = (MyListView) findViewById(R.id.lv_detail_y);
        ll_detail_result_y = (LinearLayout) findViewById(R.id.ll_detail_result_y);

        tvDetailSalesShow = (TextView) findViewById(R.id.tv_detail_sales_show);
        tvDetailMoneyShow = (TextView) findViewById(R.id.tv_detail_money_show);
        tv_detail_ball_show_1 = (TextView) findViewById(R.id.tv_detail_result_1);
        tv_detail_ball_show_2 = (TextView) findViewById(R.id.tv_detail_result_2);
        tv_detail_ball_show_3 = (TextView) findViewById(R.id.tv_detail_result_3);
        tv_detail_ball_show_4 = (TextView) findViewById(R.id.tv_detail_result_4);
        tv_detail_ball_show_5 = (TextView) findViewById(R.id.tv_detail_result_5);
        tv_detail_ball_show_6 = (TextView) findViewById(R.id.tv_detail_result_6);
        tv_detail_ball_show_7 = (TextView) findViewById(R.id.tv_detail_result_7);
        tv_detail_ball_show_8 = (TextView) findViewById(R.id.tv_detail_result_8);

        tv_detail_ball_show_01 = (TextView) findViewById(R.id.tv_detail_result_01);
        tv_detail_ball_show_02 = (TextView) findViewById(R.id.tv_detail_result_02);
        tv_detail_ball_show_03 = (TextView) findViewById(R.id.tv_detail_result_03);
        tv_detail_ball_show_04 = (TextView) findViewById(R.id.tv_detail_result_04);
        tv_detail_ball_show_05 = (TextView) findViewById(R.id.tv_detail_result_05);
        tv_detail_ball_show_06 = (TextView) findViewById(R.id.tv_detail_result_06);
        tv_detail_ball_show_07 = (TextView) findViewById(R.id.tv_detail_result_07);
        tv_detail_ball_show_08 = (TextView) findViewById(R.id.tv_detail_result_08);
        tv_detail_ball_show_09 = (TextView) findViewById(R.id.tv_detail_result_09);
        tv_detail_ball_show_10 = (TextView) findViewById(R.id.tv_detail_result_10);
        tv_detail_ball_show_11 = (TextView) findViewById(R.id.tv_detail_result_11);
        tv_detail_ball_show_12 = (TextView) findViewById(R.id.tv_detail_result_12);
        tv_detail_ball_show_13 = (TextView) findViewById(R.id.tv_detail_result_13);
        tv_detail_ball_show_14 = (TextView) findViewById(R.id.tv_detail_result_14);

        // Lists in slot order, so code[i] lands in the i-th view.
        ArrayList<TextView> tvList = new ArrayList<TextView>();
        ArrayList<TextView> tvListY = new ArrayList<TextView>();
        tvList.add(tv_detail_ball_show_1);
        tvList.add(tv_detail_ball_show_2);
        tvList.add(tv_detail_ball_show_3);
        tvList.add(tv_detail_ball_show_4);
        tvList.add(tv_detail_ball_show_5);
        tvList.add(tv_detail_ball_show_6);
        tvList.add(tv_detail_ball_show_7);
        tvList.add(tv_detail_ball_show_8);

        tvListY.add(tv_detail_ball_show_01);
        tvListY.add(tv_detail_ball_show_02);
        tvListY.add(tv_detail_ball_show_03);
        tvListY.add(tv_detail_ball_show_04);
        tvListY.add(tv_detail_ball_show_05);
        tvListY.add(tv_detail_ball_show_06);
        tvListY.add(tv_detail_ball_show_07);
        tvListY.add(tv_detail_ball_show_08);
        tvListY.add(tv_detail_ball_show_09);
        tvListY.add(tv_detail_ball_show_10);
        tvListY.add(tv_detail_ball_show_11);
        tvListY.add(tv_detail_ball_show_12);
        tvListY.add(tv_detail_ball_show_13);
        tvListY.add(tv_detail_ball_show_14);

        //去掉分割线
        lvDetailList.setDivider(null);
        lvDetailListY.setDivider(null);

        // Expected extras are license, issue, level, money, openDate and code, all read as
        // strings.
        Bundle bundle = this.getIntent().getExtras();
        String license = bundle.getString("license");
        String issue = bundle.getString("issue");
        String level = bundle.getString("level");
        String money = bundle.getString("money");
        String openDate = bundle.getString("openDate");
        String codeText = bundle.getString("code");

        // Header line is the open date followed by the issue wrapped in the "第…期" marker.
        tv_date_issue.setText(openDate + "第" + issue + "期");
        // BigDecimal turns a value such as "1.2E+8" into "120000000" for display; a non-numeric
        // string makes the constructor throw NumberFormatException.
        tvDetailSalesShow.setText(new BigDecimal(money).toPlainString());

        //显示中奖
        String[] levelParts = level.split("::");
        // Without "::" in level the split yields one part, so no title, balls or prize list are
        // set and only date, issue and sales are shown.
        if (levelParts.length >= 2) {
            // Prize items are "|"-separated and each holds two "`"-separated fields. For example
            // "5`500|10`200::3000" gives pool "3000", itemListWinningnumb ["5","10"] and
            // itemListBonus ["500","200"].
            String[] levelItems = levelParts[0].split("\\|");
            tvDetailMoneyShow.setText(levelParts[1]);
            for (int i = 0; i < levelItems.length; i++) {
                String[] strlevel = levelItems[i].split("`");
                itemListWinningnumb.add(strlevel[0]);
                itemListBonus.add(strlevel[1]);
            }

            // Number games carry their balls as "-"-separated values, e.g. "01-05-12-19-23-30-09"
            // gives seven entries for seven slots.
            String[] code = codeText.split("-");

            if (Constant.license_ssq.equals(license)) {
                id_header.setTitle("双色球");
                // With ballCount 7 and changebg 6, slots 0–5 get the red ball, slot 6 gets the
                // blue ball and slot 7 is hidden.
                ballCount = 7;
                changebg = 6;
                resultSet(code, tvList, ballCount, changebg);
                for (int i = 0; i < awards_ssp.length; i++) {
                    itemListAwards.add(awards_ssp[i]);
                }
                ll_detail_result_y.setVisibility(View.GONE);
            } else if (Constant.license_fc3d.equals(license)) {
                id_header.setTitle("福彩3D");
                ballCount = 3;
                changebg = 6;
                resultSet(code, tvList, ballCount, changebg);
                for (int i = 0; i < awards_fc3D.length; i++) {
                    itemListAwards.add(awards_fc3D[i]);
                }
                ll_detail_result_y.setVisibility(View.GONE);
            } else if (Constant.license_qlc.equals(license)) {
                id_header.setTitle("七乐彩");
                ballCount = 8;
                changebg = 7;
                // Here the last "-" piece holds two numbers joined by a comma, so the array grows
                // by one to fit both.
                String[] strcode = bundle.getString("code").split("-");
                String[] codeY = new String[strcode.length + 1];

                // Copies every piece except the last, which is split below.
                for (int i = 0; i < strcode.length - 1; i++) {
                    codeY[i] = strcode[i];
                }

                // For "01-02-03-04-05-06-07,08" the pieces are seven, codeY has eight entries, and
                // "07" and "08" fill indices 6 and 7; with ballCount 8 and changebg 7 the final
                // slot is blue.
                String[] str = strcode[strcode.length - 1].split(",");
                if (str.length >= 2) {
                    codeY[strcode.length - 1] = str[0];
                    codeY[strcode.length] = str[1];
                }

                resultSet(codeY, tvList, ballCount, changebg);
                for (int i = 0; i < awards_qlc.length; i++) {
                    itemListAwards.add(awards_qlc[i]);
                }
                ll_detail_result_y.setVisibility(View.GONE);
            } else if (Constant.license_dlt.equals(license)) {
                id_header.setTitle("大乐透");
                ballCount = 7;
                // changebg 5 gives five red balls followed by two blue ones.
                changebg = 5;
                resultSet(code, tvList, ballCount, changebg);
                for (int i = 0; i < awards_dlt.length; i++) {
                    itemListAwards.add(awards_dlt[i]);
                }
                ll_detail_result_y.setVisibility(View.GONE);
            } else if (Constant.license_pls.equals(license)) {
                id_header.setTitle("排列三");
                ballCount = 3;
                changebg = 6;
                resultSet(code, tvList, ballCount, changebg);
                for (int i = 0; i < awards_pls.length; i++) {
                    itemListAwards.add(awards_pls[i]);
                }
                ll_detail_result_y.setVisibility(View.GONE);
            } else if (Constant.license_plw.equals(license)) {
                id_header.setTitle("排列五");
                ballCount = 5;
                changebg = 6;
                resultSet(code, tvList, ballCount, changebg);
                itemListAwards.add(awards_plw[0]);
                ll_detail_result_y.setVisibility(View.GONE);
            } else if (Constant.license_qxc.equals(license)) {
                id_header.setTitle("七星彩");
                ballCount = 7;
                // changebg 8 is at least the slot count, so every visible ball is red.
                changebg = 8;
                resultSet(code, tvList, ballCount, changebg);
                for (int i = 0; i < awards_qxc.length; i++) {
                    itemListAwards.add(awards_qxc[i]);
                }
                ll_detail_result_y.setVisibility(View.GONE);
            } else if (Constant.license_sfc.equals(license)) {
                id_header.setTitle("胜负彩");
                String str = bundle.getString("code");
                // Match games carry comma-separated entries of the form "match::result"; the left
                // side feeds itemListClash and the right side feeds itemListResult and the slot
                // text.
                String[] strcode = str.split(",");
                String[] codeY = new String[strcode.length];
                for (int i = 0; i < strcode.length; i++) {
                    String[] ss = strcode[i].split("::");
                    codeY[i] = ss[1];
                    itemListClash.add(ss[0]);
                    itemListResult.add(ss[1]);
                }
                // All fourteen match slots are shown for this game.
                ballCount = 14;
                changebg = 15;
                resultSetY(codeY, tvListY, ballCount, changebg);
                for (int i = 0; i < awards_sfc.length; i++) {
                    itemListAwards.add(awards_sfc[i]);
                }
                // The match list and the prize list below are both set for match games, so both
                // lists appear on screen.
                lvDetailListY.setAdapter(new MyAdapterY());

            } else if (Constant.license_jqc.equals(license)) {
                id_header.setTitle("进球彩");
                String str = bundle.getString("code");
                String[] strcode = str.split(",");
                String[] codeY = new String[strcode.length];
                for (int i = 0; i < strcode.length; i++) {
                    String[] ss = strcode[i].split("::");
                    codeY[i] = ss[1];
                    itemListClash.add(ss[0]);
                    itemListResult.add(ss[1]);
                }
                // Only the first eight match slots stay visible; the rest are hidden by
                // resultSetY.
                ballCount = 8;
                changebg = 15;
                resultSetY(codeY, tvListY, ballCount, changebg);
                itemListAwards.add(awards_jqc[0]);
                lvDetailListY.setAdapter(new MyAdapterY());
            } else if (Constant.license_bqc.equals(license)) {
                id_header.setTitle("半全场");
                String str = bundle.getString("code");
                String[] strcode = str.split(",");
                String[] codeY = new String[strcode.length];
                for (int i = 0; i < strcode.length; i++) {
                    String[] ss = strcode[i].split("::");
                    codeY[i] = ss[1];
                    itemListClash.add(ss[0]);
                    itemListResult.add(ss[1]);
                }
                // Twelve of the fourteen match slots stay visible.
                ballCount = 12;
                changebg = 15;
                resultSetY(codeY, tvListY, ballCount, changebg);
                itemListAwards.add(awards_bqc[0]);
                lvDetailListY.setAdapter(new MyAdapterY());
            }

            // MyAdapter takes its row count from itemListAwards but reads itemListWinningnumb and
            // itemListBonus at the same index, so the adapter is set only when there are at least
            // as many prize items as award names. An unmatched license leaves the award list
            // empty, which passes with zero rows.
            if (itemListWinningnumb.size() >= itemListAwards.size()) {
                lvDetailList.setAdapter(new MyAdapter());
            } else {
                // Otherwise the prize list gets no adapter and a toast reports the mismatch.
                myToast("数据异常");
            }
        }

    }


    /**
     * Match-result counterpart of resultSet: it swaps which row is visible, shows the first
     * ballCount of the 14 slots and writes str into them in order.
     */
    private void resultSetY(String[] str, ArrayList<TextView> tv, int ballCount, int changebg) {
        ll_round.setVisibility(View.GONE);
        ll_round_y.setVisibility(View.VISIBLE);
        // When str has more entries than there are slots, nothing is shown or written, leaving the
        // slots as the layout defines them.
        if (tv.size() >= str.length) {
            for (int i = 0; i < tv.size(); i++) {
                // Every slot gets the same yellow background whatever its index.
                if (i < ballCount) {
                    tv.get(i).setVisibility(View.VISIBLE);
                } else {
                    tv.get(i).setVisibility(View.GONE);
                }

                if (i < changebg) {
                    tv.get(i).setBackgroundColor(getResources().getColor(R.color.textview_bg_yellow));
                } else {
                    tv.get(i).setBackgroundColor(getResources().getColor(R.color.textview_bg_yellow));
                }
            }
            for (int i = 0; i < str.length; i++)
                tv.get(i).setText(str[i]);
        }

    }


    /**
     * Shows the ball row, hides the match row, makes the first ballCount slots visible and paints
     * slots below changebg red and later ones blue before writing str into them in order.
     */
    private void resultSet(String[] str, ArrayList<TextView> tv, int ballCount, int changebg) {
        ll_round.setVisibility(View.VISIBLE);
        ll_round_y.setVisibility(View.GONE);
        // Needs str to fit in the eight slots; a longer array leaves every slot untouched.
        if (tv.size() >= str.length) {
            for (int i = 0; i < tv.size(); i++) {
                if (i < ballCount) {
                    tv.get(i).setVisibility(View.VISIBLE);
                } else {
                    tv.get(i).setVisibility(View.GONE);
                }

                if (i < changebg) {
                    tv.get(i).setBackgroundResource(R.drawable.icon_ball_red);
                } else {
                    tv.get(i).setBackgroundResource(R.drawable.icon_ball_blue);
                }
            }
            // Text is written only for str.length slots, so visible slots past the end of str keep
            // their existing text.
            for (int i = 0; i < str.length; i++)
                tv.get(i).setText(str[i]);
        }
    }

    @Override
    protected String getClassName() {

        // Returns the fully qualified runtime class name of this activity.
        return getClass().getName();
    }


    /**
     * Lists one row per match for match games, numbering rows from 1 and pairing each match with
     * its result by index.
     */
    class MyAdapterY extends BaseAdapter {


        @Override
        public int getCount() {

            return itemListClash.size();
        }

        @Override
        public Object getItem(int position) {

            return itemListClash.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates and caches the three text views in a holder only for new rows; recycled
            // rows reuse the holder stored in the tag.
            if (convertView == null) {

                convertView = LayoutInflater.from(DetailResultActivity.this).inflate(R.layout.item_detail_result_y_list, null);

                holder = new ViewHolder();

                holder.tvItemSession = (TextView) convertView.findViewById(R.id.tv_item_session);
                holder.tvItemClash = (TextView) convertView.findViewById(R.id.tv_item_clash);
                holder.tvItemResult = (TextView) convertView.findViewById(R.id.tv_item_result);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row numbers are 1-based, so position 0 shows "1".
            holder.tvItemSession.setText("" + (position + 1));
            holder.tvItemResult.setText(itemListResult.get(position));
            holder.tvItemClash.setText(itemListClash.get(position));

            return convertView;
        }

        private class ViewHolder {
            private TextView tvItemSession;
            private TextView tvItemClash;
            private TextView tvItemResult;
        }
    }

    /**
     * Lists one row per award name, pairing it with the prize items at the same index; initViews
     * only sets it after checking that those lists are long enough.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return itemListAwards.size();
        }

        @Override
        public Object getItem(int position) {

            return itemListAwards.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Same view-holder reuse as MyAdapterY: inflate and tag once, then read the holder
            // back from recycled views.
            if (convertView == null) {

                convertView = LayoutInflater.from(DetailResultActivity.this).inflate(R.layout.item_detail_result_list, null);

                holder = new ViewHolder();

                holder.tvItemAwards = (TextView) convertView.findViewById(R.id.tv_item_awards);
                holder.tvItemBonus = (TextView) convertView.findViewById(R.id.tv_item_bonus);
                holder.tvItemWinningnumb = (TextView) convertView.findViewById(R.id.tv_item_winningnumb);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Award name, bonus and winning-number text all come from index position, relying on
            // the size check done before setAdapter.
            holder.tvItemAwards.setText(itemListAwards.get(position));
            holder.tvItemBonus.setText(itemListBonus.get(position));
            holder.tvItemWinningnumb.setText(itemListWinningnumb.get(position));

            return convertView;
        }

        private class ViewHolder {
            private TextView tvItemAwards;
            private TextView tvItemBonus;
            private TextView tvItemWinningnumb;
        }
    }

}
