/*
 * Shows the matches of one issue in two modes, all 14 matches or a pick of 9, and lets the user
 * mark any of three options per match. onCreate builds the views and requests the issue. complete
 * fills mData, builds one SelectionItem per match in list order, and hands the matches to both
 * CTZCAdapter and the Intelligence background task. Taps in the list toggle SelectionItems, whose
 * listener calls back into onAction, where mRecorder tracks which matches have picks and the
 * footer count is updated. The footer confirm button passes only the matches with picks to
 * CTZCSelectionEditActivity, and the header's magic button fills picks from the lowest odds once
 * Intelligence has succeeded.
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
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataCTZC;
import com.solrinex.cn87.business.bean.DataCTZCRoot;
import com.solrinex.cn87.business.bo.MatchCTZC;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.math.MathUtils;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.MatchFooterView;
import com.solrinex.cn87.view.Notice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CTZCActivity extends BaseActivity implements ActionListener {
    private static final String TAG = "CTZCActivity";

    /**
     * Static, so it is shared by every instance and kept between launches; onCreate overrides it
     * from the "mode" extra when present, and all later code reads it to choose between 14 and 9.
     */
    private static int mMode;

    /**
     * mMode is static and is also put in the Intent, so a recreated screen reads it back in
     * onCreate. Setting it after startActivity
     * still works because startActivity only queues the launch, and initView reads mMode later, in
     * onCreate.
     */
    public static void action_main(Context context, int mode) {
        Intent intent = new Intent(context, CTZCActivity.class);
        intent.putExtra("mode", mode);

        context.startActivity(intent);

        mMode = mode;
    }

    public static final int MODE_SFC = 0;
    public static final int MODE_R9 = 1;
    /**
     * Set only in Intelligence.onPostExecute, on the main thread, so it turns true only after the
     * background task has finished writing mIntelligenceResult.
     */
    private boolean mIntelligence = false;

    private DataCTZCRoot mData;

    private ListView mList;
    private CTZCAdapter mAdapter;

    private HeaderView mHeader;
    private MatchFooterView mFooter;

    private TextView mQi;
    private TextView mDate;

    private LayoutInflater mInflater;

    /**
     * Fourteen packed entries, one per match, each holding the lowest odds, the option with those
     * odds and the match index; Intelligence.doInBackground builds them.
     */
    private float[] mIntelligenceResult;

    /**
     * Race ids of matches that currently have at least one pick; its size is the covered count
     * shown in the footer.
     */
    private List<String> mRecorder;

    /**
     * One three-option item per match, at the same index as in mData.getMatch(); null until the
     * first successful response, which clearSelection allows for.
     */
    private List<SelectionItem> mSelection;

    /**
     * The progress dialog shown here is closed again at the start of complete, whatever the
     * outcome.
     */
    private void loadData() {
        MatchCTZC.getInstance().setListener(this);
        MatchCTZC.getInstance().request();

        showProgressDialog();
    }

    private void initView() {
        mInflater = getLayoutInflater();

        mHeader = (HeaderView) findViewById(R.id.id_header);
        mList = (ListView) findViewById(R.id.id_list);
        mFooter = (MatchFooterView) findViewById(R.id.id_footer);
        mQi = (TextView) findViewById(R.id.id_qi);
        mDate = (TextView) findViewById(R.id.id_date);

        // The footer total set here, 14 or 9, is the same total onAction passes on each pick
        // change.
        if (mMode == MODE_SFC) {
            mHeader.setTitle(R.string.sheng_fu_cai);

            mFooter.setSFC();

            mFooter.setInfo(0, 14);

            MobclickAgent.onEvent(context, "lottery_click", "胜负彩");

        } else {
            mHeader.setTitle(R.string.ren_9);

            mFooter.setInfo(0, 9);

            MobclickAgent.onEvent(context, "lottery_click", "任九");
        }

        mFooter.setActionListener(this);

        // Starts with no data, so getCount returns 0 and getView, which needs mSelection, is not
        // called before complete fills it.
        mAdapter = new CTZCAdapter(null);

        mList.setAdapter(mAdapter);
    }

    private void updateHeader() {
        if (mData != null) {
            mQi.setText(String.format(getString(R.string.qi), mData.getIssue()));

            String date = String.format(getString(R.string.end_date), mData.getStopTime());

            mDate.setText(StringUtil.makeString(context, date, mData.getStopTime(), R.color.black, R.color.red));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ctzc);

        // The extra wins; the static value is only the fallback when the Intent has no "mode", so
        // a screen started from action_main always gets the requested mode.
        mMode = getIntent().getIntExtra("mode", mMode);

        initView();

        loadData();

        mRecorder = new ArrayList<String>();
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    /**
     * Clears the picks in every item but leaves mRecorder and the footer alone; callers that need
     * the count reset clear mRecorder themselves.
     */
    public void clearSelection() {
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                SelectionItem item = mSelection.get(i);

                item.clear();
            }
        }
    }

    /**
     * Fills picks from the packed results; does nothing unless Intelligence finished with true and
     * left exactly 14 entries.
     */
    public void intelligenceSelection() {
        if (!mIntelligence) {
            return;
        }

        if (mIntelligenceResult == null || mIntelligenceResult.length != 14) {
            return;
        }

        // Old picks and recorded ids are dropped first, so only the automatic picks remain.
        clearSelection();
        mRecorder.clear();

        int count = 0;

        if (mMode == MODE_SFC) {
            count = 14;
        } else if (mMode == MODE_R9) {
            count = 9;
        }

        // Takes the first count entries of the array as returned by MathUtils.paixu, so in the 9
        // mode only nine of the fourteen matches get a pick.
        for (int i = 0; i < count; i++) {
            float value = mIntelligenceResult[i];

            // The two lowest decimal digits hold the match index. Example: match 3 with lowest
            // odds 1.5 on option 0 was packed as 150003, and 150003 % 100 = 3.
            int matchIndex = (int) (value % 100);

            // The cast applies to value before the division, so this is integer division: 150003 /
            // 100 = 1500, and 1500 % 10 = 0 gives option 0.
            int selectionIndex = (int) value / 100 % 10;

            mSelection.get(matchIndex).setSelection(selectionIndex, true);
        }

        mAdapter.notifyDataSetChanged();

        Notice.show(R.string.intelligence_filter_done);
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mFooter) {
            // ACTION_CLEAR resets everything. mRecorder is cleared here, not in clearSelection, so the
            // footer count must be reset by this path.
            if (action == MatchFooterView.ACTION_CLEAR) {
                mRecorder.clear();

                clearSelection();

                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                // Matches and items are paired by index, since both lists are built in the same
                // order in complete; this needs mData and mSelection from a successful response.
                List<DataCTZC> validData = new ArrayList<DataCTZC>();
                List<SelectionItem> validSelection = new ArrayList<SelectionItem>();

                for (int j = 0; j < mData.getMatch().size(); j++) {
                    if (mSelection.get(j).getCount() > 0) {
                        validData.add(mData.getMatch().get(j));
                        validSelection.add(mSelection.get(j));
                    }
                }

                CTZCSelectionEditActivity.action_main(context, validData, validSelection, mMode, mData.getIssue());

            }
        } else {
            // ACTION_SELECTION comes from a SelectionItem listener. mRecorder holds race ids of matches
            // with any pick, so the footer shows how many matches are covered out of 14 or 9.
            if (action == ACTION_SELECTION) {
                SelectionItem item = (SelectionItem) owner;

                // contains keeps each race id in the list only once, and the footer is redrawn
                // only when a match goes from no pick to some pick or back.
                if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                    mRecorder.add(item.getId());

                    mFooter.setInfo(mRecorder.size(), mMode == MODE_SFC ? 14 : 9);
                } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
                    mRecorder.remove(item.getId());

                    mFooter.setInfo(mRecorder.size(), mMode == MODE_SFC ? 14 : 9);
                }
            }
        }
    }

    @Override
    public void complete(final Object owner, final Object data, int success) {
        // Hidden before the success check, so a failed request also closes the dialog opened in
        // loadData.
        hideProgressDialog();

        super.complete(owner, data, success);

        // Only NET_SUCCESS fills data. On any other value the list stays empty and mSelection
        // stays null.
        if (success == NET_SUCCESS) {
            // The response class here is the one under business.response, not the MatchCTZC
            // imported from business.bo that sent the request.
            mData = ((com.solrinex.cn87.business.response.MatchCTZC) data).getCtzc();

            if (mData != null) {
                // Each successful response replaces mSelection with fresh, empty items, so earlier
                // picks are dropped.
                mSelection = new ArrayList<SelectionItem>();

                for (int i = 0; i < mData.getMatch().size(); i++) {
                    // Three options per match, matching the three odds shown in each row; the race
                    // id lets onAction find the item in mRecorder.
                    SelectionItem item = new SelectionItem(3);
                    item.setId((mData.getMatch().get(i)).getRaceId());
                    item.setListener(this);
                    mSelection.add(item);
                }

                updateHeader();

                // Must come after mSelection is built, because getView reads
                // mSelection.get(position) for every row it draws.
                mAdapter.setData(mData.getMatch());

                // Runs on a background thread; its outcome reaches the header through
                // onPostExecute.
                new Intelligence().execute(mData.getMatch());
            }
        }
    }

    /**
     * Binds each DataCTZC to a row with three tappable option blocks and paints each block from
     * the SelectionItem at the same position.
     */
    class CTZCAdapter extends BaseAdapter implements View.OnClickListener {
        private List<DataCTZC> data;

        private void setData(List<DataCTZC> data) {
            this.data = data;

            notifyDataSetChanged();
        }

        CTZCAdapter(List<DataCTZC> data) {
            this.data = data;

            notifyDataSetChanged();
        }

        private class ChildViewHolder {
            TextView zhu;
            TextView ke;
            TextView liansai;
            TextView index;
            TextView date;
            TextView startTime;
            TextView type_0;
            TextView type_1;
            TextView type_2;
            ViewGroup type_0_parent;
            ViewGroup type_1_parent;
            ViewGroup type_2_parent;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_ctzc, null);

                holder = new ChildViewHolder();

                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.date = (TextView) convertView.findViewById(R.id.id_date);
                holder.startTime = (TextView) convertView.findViewById(R.id.id_start_time);
                holder.type_0 = (TextView) convertView.findViewById(R.id.id_0);
                holder.type_1 = (TextView) convertView.findViewById(R.id.id_1);
                holder.type_2 = (TextView) convertView.findViewById(R.id.id_2);

                holder.type_0_parent = (ViewGroup) convertView.findViewById(R.id.id_0_parent);
                holder.type_1_parent = (ViewGroup) convertView.findViewById(R.id.id_1_parent);
                holder.type_2_parent = (ViewGroup) convertView.findViewById(R.id.id_2_parent);

                convertView.setTag(holder);
            } else {
                // A recycled view whose tag is not a ChildViewHolder is returned as it is, without
                // the new match's data.
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }

            DataCTZC dataMatch = data.get(position);
            String zhu = dataMatch.getHostName();
            String ke = dataMatch.getGuestName();
            String liansai = dataMatch.getLeagueName();
            String index = dataMatch.getRaceId();
            // Reads fixed character ranges of the start date, 5 to 10 for the date and 11 to 15
            // for the time, so a start date shorter than 16 characters throws.
            String date = dataMatch.getStartDate().substring(5, 11);
            String startTime = dataMatch.getStartDate().substring(11, 16);

            String t_0;
            String t_1;
            String t_2;

            // The three odds arrive joined by "-"; with fewer than three parts, every block shows
            // MatchConstant.DISABLED[3] instead.
            String[] sp = dataMatch.getReserved1().split("-");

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
            holder.liansai.setText(liansai);
            holder.index.setText(index);

            holder.date.setText(date);
            holder.startTime.setText(startTime);

            holder.type_0.setText(t_0);
            holder.type_1.setText(t_1);
            holder.type_2.setText(t_2);

            // Listeners and position tags are set on every bind because a recycled row may now
            // show a different match; onClick reads the position back from the tag.
            holder.type_0_parent.setOnClickListener(this);
            holder.type_1_parent.setOnClickListener(this);
            holder.type_2_parent.setOnClickListener(this);

            holder.type_0_parent.setTag(position);
            holder.type_1_parent.setTag(position);
            holder.type_2_parent.setTag(position);

            SelectionItem item = mSelection.get(position);

            // Both states set the background and both text colors, so a recycled row never keeps
            // the look of its previous match.
            if (item.getSelection(0)) {
                holder.type_0_parent.setBackgroundResource(R.drawable.block_selected);
                holder.type_0.setTextColor(context.getResources().getColor(R.color.white));
                (((TextView) holder.type_0_parent.getChildAt(0)))
                        .setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.type_0_parent.setBackgroundResource(R.drawable.block_normal);
                holder.type_0.setTextColor(context.getResources().getColor(R.color.text_title));
                (((TextView) holder.type_0_parent.getChildAt(0)))
                        .setTextColor(context.getResources().getColor(R.color.text_title));
            }

            if (item.getSelection(1)) {
                holder.type_1_parent.setBackgroundResource(R.drawable.block_selected);
                holder.type_1.setTextColor(context.getResources().getColor(R.color.white));
                (((TextView) holder.type_1_parent.getChildAt(0)))
                        .setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.type_1_parent.setBackgroundResource(R.drawable.block_normal);
                holder.type_1.setTextColor(context.getResources().getColor(R.color.text_title));
                (((TextView) holder.type_1_parent.getChildAt(0)))
                        .setTextColor(context.getResources().getColor(R.color.text_title));
            }

            if (item.getSelection(2)) {
                holder.type_2_parent.setBackgroundResource(R.drawable.block_selected);
                holder.type_2.setTextColor(context.getResources().getColor(R.color.white));
                (((TextView) holder.type_2_parent.getChildAt(0)))
                        .setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.type_2_parent.setBackgroundResource(R.drawable.block_normal);
                holder.type_2.setTextColor(context.getResources().getColor(R.color.text_title));
                (((TextView) holder.type_2_parent.getChildAt(0)))
                        .setTextColor(context.getResources().getColor(R.color.text_title));
            }

            return convertView;
        }

        /**
         * Toggles one option of the tapped row and repaints only that block instead of redrawing
         * the whole list.
         */
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            SelectionItem item = mSelection.get(position);

            int subPosition = 0;

            // An id outside these three cases leaves subPosition at 0.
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

            item.switchSelection(subPosition);

            if (item.getSelection(subPosition)) {
                v.setBackgroundResource(R.drawable.block_selected);

                (((TextView) ((ViewGroup) v).getChildAt(0)))
                        .setTextColor(context.getResources().getColor(R.color.white));
                (((TextView) ((ViewGroup) v).getChildAt(2)))
                        .setTextColor(context.getResources().getColor(R.color.white));
            } else {
                v.setBackgroundResource(R.drawable.block_normal);

                (((TextView) ((ViewGroup) v).getChildAt(0)))
                        .setTextColor(context.getResources().getColor(R.color.text_title));
                (((TextView) ((ViewGroup) v).getChildAt(2)))
                        .setTextColor(context.getResources().getColor(R.color.text_title));
            }
        }
    }

    /**
     * Works out one automatic pick per match from the odds in reserved1 and packs each into a
     * single float. It returns false unless there are exactly 14 matches and each has three
     * nonzero odds.
     */
    class Intelligence extends AsyncTask<List<DataCTZC>, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(List<DataCTZC>... params) {
            Boolean result = false;

            if (params == null || params.length == 0 || params[0].size() == 0) {
                return result;
            }

            List<DataCTZC> data = params[0];

            if (data.size() != 14) {
                return result;
            }

            // The array is assigned before the loop's checks, so an early return can leave it
            // partly filled; intelligenceSelection ignores it then because mIntelligence stays
            // false.
            mIntelligenceResult = new float[14];

            for (int i = 0; i < data.size(); i++) {
                mIntelligenceResult[i] = 0;

                DataCTZC match = data.get(i);

                String[] sp = match.getReserved1().split("-");

                if (sp.length < 3) {
                    return result;
                }

                float[] value = MathUtils.stringToFloat(sp);

                if (value == null || value.length != 3) {
                    return result;
                }

                if (value[0] == 0
                        || value[1] == 0
                        || value[2] == 0) {
                    return result;
                }

                // Ties go to the later option because every test is strict: odds 2.0, 2.0, 3.0
                // fail value[0] < value[1] and end with option 1.
                float minValue;

                // 取最低赔率，并在低位记下对应的选项
                if (value[0] < value[1]) {
                    if (value[0] < value[2]) {
                        minValue = 0 + value[0] * 1000.0f;
                    } else {
                        minValue = 2 + value[2] * 1000.0f;
                    }
                } else {
                    if (value[1] < value[2]) {
                        minValue = 1 + value[1] * 1000.0f;
                    } else {
                        minValue = 2 + value[2] * 1000.0f;
                    }
                }

                // The float stays exact only while the packed whole number is below 16777216.
                // Otherwise the digit slots read by intelligenceSelection would blur.
                minValue = i + minValue * 100.0f;

                // Example: match 7 with odds 3.5, 4.0, 2.25 gives 2 + 2250 = 2252, then 7 + 225200
                // = 225207, which intelligenceSelection reads back as match 7, option 2.
                mIntelligenceResult[i] = minValue;
            }

            // The odds fill the highest digits, so the order of the packed numbers follows the
            // lowest odds first, then the option, then the match index.
            mIntelligenceResult = MathUtils.paixu(mIntelligenceResult);

            result = true;

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mIntelligence = result;

            // The magic button is shown whether or not the task succeeded; a tap without success
            // shows the intelligence_sp_not_ready notice.
            mHeader.showMagic(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIntelligence) {
                        intelligenceSelection();
                    } else {
                        Notice.show(R.string.intelligence_sp_not_ready);
                    }
                }
            });

            super.onPostExecute(result);
        }
    }

}
