/*
 * Drives a number-lottery pick screen as a list whose rows each hold a grid of balls, one row per
 * position (line). Each row's grid is backed by its own NumLotteryItemAdapter, which shares by
 * reference the inner list of selected values kept in selectedAllList at the same index. A grid
 * click toggles a value in that inner list, redraws the grid and recomputes the bet count, which
 * is then pushed to the OnSelectedChangedListener. With one row the count depends on the title
 * ("组三" or "组六" combinations); with several rows it is the product of the row selection sizes.
 */
package com.solrinex.cn87.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class NumLotteryAdapter extends BaseAdapter {

    /**
     * One grid adapter per row, index-aligned with selectedAllList and built once in the
     * constructor, so it holds exactly line entries.
     */
    private List<NumLotteryItemAdapter> myGridAdapter;

    private int line;
    private ArrayList<String> ballsList;
    private Context context;
    /**
     * Maps each row index to that row's selected values as strings; the inner lists are the same
     * objects the grid adapters read, so changing one updates both.
     */
    private ArrayList<ArrayList<String>> selectedAllList = new ArrayList<ArrayList<String>>();

    OnSelectedChangedListener mOnSelectedChangedListener;
    private String title;
    private String[] numb;
    /**
     * Last computed bet count; it starts at 1 and only getBetnum and its helpers rewrite it.
     */
    private int betnum = 1;

    /**
     * Swaps in a caller's selection lists; rows beyond the shorter of line and the new list's size
     * keep their grid's previous list, and a null argument is ignored with no recount.
     */
    public void setSelectedAllList(ArrayList<ArrayList<String>> selectedAllList) {
        if (selectedAllList != null) {
            this.selectedAllList = selectedAllList;
            for (int i = 0; i < line && i < this.selectedAllList.size(); i++) {
                myGridAdapter.get(i).setSelectedList(this.selectedAllList.get(i));
            }
            getBetnum();
        }
    }

    public int getCount() {
        return line;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public NumLotteryAdapter(Context context, ArrayList<String> ballsList, int line, String[] numb, String title) {
        this.context = context;
        this.ballsList = ballsList;
        this.line = line;
        this.numb = numb;
        this.title = title;

        myGridAdapter = new ArrayList<NumLotteryItemAdapter>();

        // Each row gets a fresh empty list that is handed to both selectedAllList and its grid
        // adapter, so the two stay aliased.
        for (int i = 0; i < line; i++) {
            ArrayList<String> selectedList = new ArrayList<String>();
            selectedAllList.add(selectedList);
            myGridAdapter.add(new NumLotteryItemAdapter(ballsList, selectedAllList.get(i), context, numb));
        }
    }

    public ArrayList<ArrayList<String>> getselectedAllList() {
        return selectedAllList;
    }

    /**
     * The outer list is emptied in place and refilled with new inner lists, so a caller holding an
     * old inner list keeps its contents while the grids switch to the empty ones before the
     * recount.
     */
    public void cleanSelectedAllList() {
        selectedAllList.clear();
        for (int i = 0; i < line; i++) {
            ArrayList<String> selectedList = new ArrayList<String>();
            selectedAllList.add(selectedList);
            myGridAdapter.get(i).setSelectedList(selectedList);
        }
        getBetnum();
    }

    /**
     * Grids are refreshed before the outer list, so rows rebind against the current selections.
     */
    public void refreshScreen() {
        if (myGridAdapter != null) {
            for (int i = 0; i < line; i++) {
                myGridAdapter.get(i).notifyDataSetChanged();
            }
        }
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        private MyGridView gridViewBalls;
        private TextView tvDifPeriod;
        private TextView tvDifState;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_differenttype_list, null);

            viewholder = new ViewHolder();
            viewholder.gridViewBalls = (MyGridView) convertView.findViewById(R.id.Gridview_balls);
            viewholder.tvDifPeriod = (TextView) convertView.findViewById(R.id.tv_differenttype_period);
            viewholder.tvDifState = (TextView) convertView.findViewById(R.id.tv_differenttype_missingstate);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // A recycled row view may have shown another position, so its grid adapter and click
        // listener are rebound on every call.
        viewholder.gridViewBalls.setAdapter(myGridAdapter.get(position));
        // Combination titles show a single pick label; other titles label each row by its 1-based
        // position, e.g. position 0 shows "第1位".
        if (title.equals("组三") || title.equals("组六")) {
            viewholder.tvDifPeriod.setText("选号");
        } else {
            viewholder.tvDifPeriod.setText("第" + (position + 1) + "位");
        }

        viewholder.gridViewBalls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int gridPosition,
                                    long id) {
                ArrayList<String> selectedList = selectedAllList.get(position);

                // Selections store the grid position as a string, e.g. tapping the fourth ball
                // adds "3" and a second tap removes it.
                if (selectedList.contains(gridPosition + "")) {
                    selectedList.remove(gridPosition + "");
                } else {
                    selectedList.add(gridPosition + "");
                }

                // Reinserting the same list at its own index leaves the row order unchanged.
                selectedAllList.remove(position);
                selectedAllList.add(position, selectedList);

                myGridAdapter.get(position).setSelectedList(selectedList);
                myGridAdapter.get(position).notifyDataSetChanged();
                getBetnum();
            }
        });

        return convertView;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.mOnSelectedChangedListener = listener;
    }

    /**
     * Calls the listener with no null check, so setOnSelectedChangedListener must run before any
     * click, clean or setSelectedAllList. Entries are parsed as ints and must be numeric.
     */
    private void getBetnum() {
        // Only a single-row selection goes to the combination counters; for a single row whose
        // title is neither combination, betnum keeps its previous value.
        if (selectedAllList.size() == 1) {
            ArrayList<String> itemlist = selectedAllList.get(0);
            int[] num = new int[itemlist.size()];
            for (int i = 0; i < itemlist.size(); i++) {
                num[i] = Integer.parseInt(itemlist.get(i));
            }
            if (title.equals("组三")) {
                betnum = 0;
                List<Integer> list = new ArrayList<Integer>();
                // Counts ordered picks of 2 distinct balls, k*(k-1): 3 selected balls give 6 bets,
                // and 1 ball gives 0.
                zusanNum("", list, num, 2);
            } else if (title.equals("组六")) {
                betnum = 0;
                // Counts unordered picks of 3 balls, C(k,3): 4 selected balls give 4 bets, and
                // fewer than 3 give 0.
                zuliuNum(0, "", num, 3);
            }
        } else {
            otherNum();
        }
        mOnSelectedChangedListener.OnSelectedChanged(betnum);
    }

    /**
     * Multiplies the selection counts of all rows, e.g. rows with 2, 3 and 1 picks give 6; any
     * empty row makes the result 0.
     */
    private void otherNum() {
        betnum = 1;
        ArrayList<String> list = null;
        for (int i = 0; i < selectedAllList.size(); i++) {
            list = selectedAllList.get(i);
            betnum *= list.size();
        }
    }

    /**
     * n : 选取个数
     */
    private void zusanNum(String result, List<Integer> list, int[] nums, int n) {
        // n counts the picks still needed; reaching 0 means one complete ordered pick, so the
        // tally grows by one.
        if (n == 0) {
            betnum++;
            return;
        }
        for (int i = 0; i < nums.length; i++) {
            List<Integer> current = new ArrayList<Integer>();
            current.addAll(list);
            // list holds the indexes already used on this path, so no ball is picked twice, while
            // different orders still count separately.
            if (!list.contains(i)) {
                String tmp = result;
                result += nums[i];
                current.add(i);
                zusanNum(result, current, nums, n - 1);
                result = tmp;
            }
        }
    }

    /**
     * Include-or-skip recursion over nums starting at index; each path that chooses exactly n
     * items adds one.
     */
    private void zuliuNum(int index, String result, int[] nums, int n) {
        if (n == 0) {
            betnum++;
            return;
        }
        // Running out of balls before n picks are made ends the path with no count.
        if (index == nums.length) return;
        zuliuNum(index + 1, result + nums[index], nums, n - 1);
        zuliuNum(index + 1, result, nums, n);
    }


    /**
     * Receives the recomputed bet count after every selection change.
     */
    public interface OnSelectedChangedListener {

        public void OnSelectedChanged(int betNum);
    }
}
