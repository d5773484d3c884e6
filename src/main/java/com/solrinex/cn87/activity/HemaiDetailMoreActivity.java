/*
 * Shows one bet record taken from an app-wide cache, with a summary line, a row for the drawn
 * result and a list of bet lines. onCreate loads the cached object and leaves at once if it is
 * missing; otherwise updateCtzcDetail fills the views and hands the bet lines to MyAdapter. The
 * adapter splits the drawn result by "-" and passes each line to parseCTZC, which turns a line
 * into display text. parseCTZC colors red every pick that equals the drawn result at the same
 * position, but only when the result has exactly 14 parts.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataHemaiDetail;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.view.Notice;

import java.util.List;

public class HemaiDetailMoreActivity extends BaseActivity {
    
    private DataHemaiDetail mData;
    private ListView mList;

    /**
     * No extras are passed: onCreate reads its data from the app cache, so callers must store it
     * there before starting this screen.
     */
    public static void action_main(Context context) {
        Intent intent = new Intent(context, HemaiDetailMoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemai_detail_more);
        mData = cn87App.instance().getMatchParamCache().getHemaiDetailData();
        // With no cached data the activity finishes before any view lookup, and the return stops
        // later code from dereferencing null.
        if (mData == null) {
            finish();
            Notice.show("数据异常");
            return;
        }
        updateCtzcDetail();
    }

    private void updateCtzcDetail() {
        mList = (ListView) findViewById(R.id.id_list);
        // setData reads the outer mData, so it must run after onCreate has loaded it.
        mList.setAdapter(new MyAdapter());
        ((MyAdapter)mList.getAdapter()).setData(mData.getHemaiDetail());
        TextView desc = (TextView)findViewById(R.id.id_scheme_desc_szc);
        // Joins the bet count and the multiple into one summary, e.g. 5 and 2 give "5注 2倍".
        desc.setText(mData.getBuynumber()+"注 "+mData.getHemaimult()+"倍");
        if (mData.getWinningnumbers() == null || mData.getWinningnumbers().length() == 0) {
            LinearLayout mResultParent = (LinearLayout) findViewById(R.id.id_container_result);
            // inflate with a root attaches the new view to it, so getChildAt(0) is that view only
            // while the container starts empty.
            getLayoutInflater().inflate(R.layout.hemai_textview, mResultParent);
            TextView tv = (TextView) mResultParent.getChildAt(0);
            tv.setText("暂未开奖");
            tv.setTextColor(getResources().getColor(R.color.text_sub_title));
            tv.setGravity(Gravity.LEFT);
        }
        else {
            LinearLayout mResultParent = (LinearLayout) findViewById(R.id.id_container_result);
            String[] balls = mData.getWinningnumbers().split("-");
            // A result with any other number of parts leaves the result row unchanged.
            if (balls.length == 14) {
                resultSetCtzc(balls, mResultParent);
            }
        }
    }

    private void resultSetCtzc(String[] balls, LinearLayout parent) {
        // Clearing first makes child index i match the view that inflate(layout, parent) has just
        // appended.
        parent.removeAllViews();

        if (balls.length == 14) {
            for (int i = 0; i < 14; i++) {
                getLayoutInflater().inflate(R.layout.block_textview, parent);
                TextView child = (TextView) parent.getChildAt(i);
                child.setText(balls[i]);
                child.setVisibility(View.VISIBLE);
            }
        }
    }
    
    class MyAdapter extends BaseAdapter {
        List<String> mDataContent = null;
        /**
         * Drawn result split by "-", or null when there is no result or it lacks exactly 14 parts;
         * null turns off highlighting in parseCTZC.
         */
        String[] balls = null;
        
        public void setData(List<String> data) {
            mDataContent = data;
            if (mData.getWinningnumbers() == null || mData.getWinningnumbers().length() == 0) {
                balls = null;
            }
            else {
                balls = mData.getWinningnumbers().split("-");
                if (balls.length != 14) {
                    balls = null;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // An unset list gives zero rows.
            return mDataContent == null ? 0 : mDataContent.size();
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
            View view = convertView;
            if (view == null) {
                // The row layout's root is cast to TextView, so it must be one; recycled rows are
                // reused and only get new text.
                view = LayoutInflater.from(HemaiDetailMoreActivity.this).inflate(R.layout.hemai_textview, null);
            }
            ((TextView)view).setText(parseCTZC(mDataContent.get(position), balls));
            return view;
        }
    }
    
    /**
     * Lines are split by newline and fields by comma, and a field that contains "#" shows only
     * "#". Field index i is compared with resultCode[i], and each pick that matches is recorded in
     * marker as the raw length just after that character was appended.
     */
    private SpannableString parseCTZC(String betCode, String[] resultCode) {
        String marker = "";
        String result = "";
        String[] multiple = betCode.split("\n");
        
        for (int x = 0; x < multiple.length; x++) {
            String[] single = multiple[x].split(",");
            for (int i = 0; i < single.length; i++) {
                if (single[i].contains("#")) {
                    result += ",#";
                } else {
                    result += ",";
                    for (int j = 0; j < single[i].length(); j++) {
                        if (single[i].charAt(j) == '3') {
                            result += "3";
                            if ((resultCode != null) && resultCode[i].equals("3")) {
                                marker += result.length() + ",";
                            }
                        } else if (single[i].charAt(j) == '1') {
                            result += "1";
                            if ((resultCode != null) && resultCode[i].equals("1")) {
                                marker += result.length() + ",";
                            }
                        } else if (single[i].charAt(j) == '0') {
                            result += "0";
                            if ((resultCode != null) && resultCode[i].equals("0")) {
                                marker += result.length() + ",";
                            }
                        } else
                            result += single[i].charAt(j);
                    }
                }
            }
            // "*" ends each line and later joins the next line's leading comma to form "*,".
            result += "*";
        }
        
        // Dropping the leading comma shifts every index down by one, and "*," becomes " \n" of the
        // same length, so a recorded length L points at final index L-2. E.g. "3,10" with a result
        // starting 3,0: raw ",3,10*", marker "2,5,", red at indexes 0 and 3.
        result = result.substring(1, result.length() - 1).replace("*,", " \n");
        SpannableString spannable = new SpannableString(result);
        // The whole text gets the muted color first, and the red single-character spans added
        // after it cover it.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_sub_title)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if ((resultCode != null) && (marker.length() > 0)) {
            String[] red = marker.split(",");
            int start;
            for (int i = 0; i < red.length; i++) {
                // Minus one for the character's own position and minus one for the removed leading
                // comma.
                start = Integer.parseInt(red[i]) - 2;
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
