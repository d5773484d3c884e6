/*
 * Shows the old accounts handed over by the three-argument action_main and lets the user pick one
 * to migrate. onCreate splits the list by authFlag, puts "0" entries above "1" entries and leaves
 * out any other value, then binds that ordered list to MyListAdapter. A row tap records the chosen
 * index in mCheckPosition. The next button passes the ordered list, that index and the static key
 * on to AccountMoveSucActivity, while the back button opens the login screen.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.MyListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 老账户迁移
 */
public class AccountMoveActivity extends BaseActivity {
    private HeaderView header;
    private Button next;
    private MyListView mListView;
    private MyListAdapter mAdapter;
    /**
     * key and mDatas are static and are filled by the three-argument action_main just before the
     * activity starts. onCreate reads mDatas.size(), so it needs that overload to have run first.
     * If it never has, mDatas is null and the list stays empty.
     */
    private static String key;
    /**
     * This is the ordered list actually shown. Every index used by the adapter, the click handler
     * and the next screen points into it, not into mDatas.
     */
    private ArrayList<Map<String, Object>> mShopDatas = new ArrayList<Map<String, Object>>();
    private static ArrayList<Map<String, Object>> mDatas;
    /**
     * Holds the authFlag "0" entries. Whether it is empty switches both the tap rule and the icon
     * visibility in getView.
     */
    ArrayList<Map<String, Object>> mIsAuthFlag = new ArrayList<Map<String,Object>>();
    private int mCheckPosition = -1;//选中的位置  -1为未选中任何item

    /**
     * This overload leaves key and mDatas untouched, so the list shows whatever the static fields
     * last held, or nothing if they were never set.
     */
    public static void action_main(Context context) {
        Intent intent = new Intent(context, AccountMoveActivity.class);
        context.startActivity(intent);
    }

    public static void action_main(Context context, String mKey, ArrayList<Map<String, Object>> mData) {
        Intent intent = new Intent(context, AccountMoveActivity.class);
        key = mKey;
        mDatas = mData;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_account_move);
        header = (HeaderView) findViewById(R.id.id_header);
        next = (Button) findViewById(R.id.button_next);
        mListView = (MyListView) findViewById(R.id.id_lv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When at least one "0" account exists, only "0" rows can be picked; otherwise any
                // row can. Example: input [A flag 1, B flag 0] is shown as [B, A]. Tapping
                // position 1 toasts and keeps the old choice, while tapping 0 sets mCheckPosition
                // to 0.
                if (mIsAuthFlag.size() > 0) {
                    if (!(String.valueOf(mShopDatas.get(position).get("authFlag"))).equals("0")) {
                        Toast.makeText(AccountMoveActivity.this, "请选择实名认证的账号", Toast.LENGTH_SHORT).show();
                    } else {
                        mCheckPosition = position;
                        // Redrawing every row lets getView reset the icon of the previously chosen
                        // row.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mCheckPosition = position;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        header.setTitle("87账户迁移");
        ArrayList<Map<String, Object>> noAuthFlag = new ArrayList<Map<String,Object>>();
        // The null check in the loop condition lets the screen open with an empty list when mDatas
        // was never set.
        for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
            if ((String.valueOf(mDatas.get(i).get("authFlag"))).equals("0")) {
                mIsAuthFlag.add(mDatas.get(i));
            } else if (String.valueOf(mDatas.get(i).get("authFlag"))
                    .equals("1")) {
                noAuthFlag.add(mDatas.get(i));
            }
        }
        // 老版本数据根据实名认证的状态排序，实名认证的在上面
        mShopDatas.addAll(mIsAuthFlag);
        mShopDatas.addAll(noAuthFlag);
        mAdapter = new MyListAdapter();
        mListView.setAdapter(mAdapter);

        header.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back opens the login screen and then finishes this one.
                LoginNewActivity.action_main(AccountMoveActivity.this);
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // -1 is the starting value and only a tap replaces it, so moving on needs a chosen
                // row.
                if (mCheckPosition == -1) {
                    Toast.makeText(AccountMoveActivity.this, "请选择您要迁移的账户", Toast.LENGTH_SHORT)
                            .show();
                } else {

                    finish();
                    // mShopDatas travels with the index because the index refers to its sorted
                    // order.
                    AccountMoveSucActivity.action_main(context, mShopDatas,
                            mCheckPosition, key);
                }
            }
        });

    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mShopDatas == null ? 0 : mShopDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mShopDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(AccountMoveActivity.this.context)
                        .inflate(R.layout.list_item_account, null);
                holder = new ViewHolder();
                holder.avatar = (TextView) convertView.findViewById(R.id.avatar);
                holder.yue = (TextView) convertView.findViewById(R.id.id_yue);
                holder.state = (ImageView) convertView
                        .findViewById(R.id.icon_chosie);
                holder.v_account_move_divider = convertView.findViewById(R.id.v_account_move_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // String.valueOf turns a missing key into the text "null" instead of throwing.
            String userName = String.valueOf(mShopDatas.get(position).get(
                    "userName"));
            String numberId = String.valueOf(mShopDatas.get(position).get(
                    ("numberId")));
            String authFlag = String.valueOf(mShopDatas.get(position).get(
                    ("authFlag")));
            holder.avatar.setText(userName);
            // Only "0" rows show their balance; every other row shows a fixed label instead.
            if (authFlag.equals("0")) {
                String balance = String.valueOf(mShopDatas.get(position).get(
                        ("balance")));
                holder.yue.setText(balance);
            } else {
                holder.yue.setText("未实名");
            }
            if (mCheckPosition == position) { // 选中状态
                holder.state.setImageResource(R.drawable.icon_account_move);
            } else { // 未选中状态
                holder.state.setImageResource(R.drawable.icon_account_move1);
            }
            // While any "0" account exists, rows with another flag hide the icon.
            if (mIsAuthFlag.size() > 0) {
                if (authFlag.equals("0")) {
                    holder.state.setVisibility(View.VISIBLE);
                } else {
                    holder.state.setVisibility(View.GONE);
                }
            } else {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setImageResource(R.drawable.icon_account_move1);
            }

            // This second selection check runs after the visibility block, so it decides the final
            // image and overrides the icon set in the else branch above.
            if (mCheckPosition == position) { // 选中状态
                holder.state.setImageResource(R.drawable.icon_account_move);
            } else { // 未选中状态
                holder.state.setImageResource(R.drawable.icon_account_move1);
            }
            // A divider appears above a row only where its authFlag differs from the row before,
            // marking the boundary between the two groups. For flags [0, 0, 1], only position 2
            // shows it, and position 0 never does.
            if (position==0) {
                holder.v_account_move_divider.setVisibility(View.GONE);
            } else {
                String preAuthFlag = String.valueOf(mShopDatas.get(position - 1).get(
                        ("authFlag")));
                if (!authFlag.equals(preAuthFlag)) {
                    holder.v_account_move_divider.setVisibility(View.VISIBLE);
                } else {
                    holder.v_account_move_divider.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView avatar;
            TextView yue;
            ImageView state;
            View v_account_move_divider;
        }
    }
}
