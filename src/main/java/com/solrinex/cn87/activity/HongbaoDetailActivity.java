/*
 * Shows a list with a header. onCreate reads a long id from the "ID" extra, with 0 when it is
 * absent, then initViews runs. initViews builds the header with fixed avatar, name and amount
 * texts, attaches it and sets the adapter. The adapter always reports ten rows and fills each one
 * with the same fixed avatar and texts.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;

/**
 * 红包详情
 */
public class HongbaoDetailActivity extends BaseActivity {
	
	private ListView mList;
	private LinearLayout mListHeader;
	private MyListAdapter mListAdapter;
	
	private long mId;
    
    /**
     * The id travels as the long extra "ID" that onCreate reads.
     */
    public static void action_main(Context context, long id) {
        Intent intent = new Intent(context, HongbaoDetailActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao_detail);
		mId = getIntent().getLongExtra("ID", 0);
		initViews();
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
	
	public void initViews(){
		mList = (ListView) findViewById(R.id.id_list);
		mListHeader = (LinearLayout)getLayoutInflater().inflate(R.layout.view_hongbao_header, null);
		((ImageView)mListHeader.findViewById(R.id.id_avatar)).setImageResource(R.drawable.icon_avatar_default);
		((TextView)mListHeader.findViewById(R.id.id_name)).setText("张三");
		((TextView)mListHeader.findViewById(R.id.id_money)).setText("18.88元");
		((TextView)mListHeader.findViewById(R.id.id_progress)).setText("18.88元");
		// The header is added before setAdapter. The positions passed to getView count adapter
		// rows only, so position 1 is the second row after the header.
		mList.addHeaderView(mListHeader);
		mListAdapter = new MyListAdapter();
        mList.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
	}
	
	class MyListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count is fixed, and every row gets the same content.
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position; getItem has no backing object.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder = null;
            // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
            // findViewById.
            if(convertView == null){
                convertView = LayoutInflater.from(HongbaoDetailActivity.this.context).inflate(R.layout.list_item_hongbao, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView)convertView.findViewById(R.id.id_avatar);
                holder.name = (TextView)convertView.findViewById(R.id.id_name);
                holder.desc = (TextView)convertView.findViewById(R.id.id_desc);
                holder.time = (TextView)convertView.findViewById(R.id.id_time);
                holder.shouqi = convertView.findViewById(R.id.id_shouqi);
                convertView.setTag(holder);
            }
            else {
            	holder = (ViewHolder)convertView.getTag();
            }
            holder.avatar.setImageResource(R.drawable.icon_avatar_default);
            holder.name.setText("李四");
            holder.desc.setText("抢到18.88元");
            holder.time.setText("2016-11-17 20:30");
            // Visibility is set on every row because a recycled view keeps the state of its
            // previous position; only position 1 shows this view.
            holder.shouqi.setVisibility(position==1?View.VISIBLE:View.GONE);
            return convertView;
        }
        
        class ViewHolder {
        	ImageView avatar;
        	TextView  name;
        	TextView  desc;
        	TextView  time;
        	View      shouqi;
        }
        
    }

}
