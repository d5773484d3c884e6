/*
 * Shows a searchable list of contacts, each row with an avatar and a name. Normal mode loads every
 * contact from DBUtils and reloads on each edit of the search box. Group mode, chosen by the
 * IS_GROUP extra, shows the contact list held in the app cache and hides the search row. Rows ask
 * a FileDB to set their avatars, and FileDB calls back through onAction, which redraws the list.
 * Each reload of mData must be followed by setData and notifyDataSetChanged for the adapter to
 * show it.
 */
package com.solrinex.cn87.cailiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.view.HeaderView;

import java.util.List;

public class ContactListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ActionListener
{
    private ListView mList;
    private MyListAdapter mAdapter;
    private List<DataContact> mData;
    private FileDB mFileDB;
    private EditText mSearch;
    private boolean mIsGroup;

    /**
     * Opens the list in normal mode and keeps the header's default title.
     */
    public static void action_main(Context context)
    {
        Intent intent = new Intent(context, ContactListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The title replaces the header text only when it is non-null; isGroup selects the cached
     * contacts instead of the database.
     */
    public static void action_main(Context context, String title, boolean isGroup)
    {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("IS_GROUP", isGroup);
        context.startActivity(intent);
    }

    private void initView()
    {
        if (getIntent().getStringExtra("TITLE") != null)
        {
            HeaderView header = (HeaderView) findViewById(R.id.id_header);
            header.setTitle(getIntent().getStringExtra("TITLE"));
        }
        mList = (ListView) findViewById(R.id.id_list);
        mAdapter = new MyListAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mSearch = (EditText) findViewById(R.id.id_search);
        mSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // An empty box falls back to the full contact list; any other text, even a single
                // space, goes to searchContact.
                String search = s.toString();
                if (search.length() > 0)
                    mData = DBUtils.searchContact(search);
                else
                    mData = DBUtils.getAllContact();
                mAdapter.setData(mData);
                mAdapter.notifyDataSetChanged();
            }
        });
        if (mIsGroup)
            ((View) mSearch.getParent()).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        initView();
        // mFileDB has to exist before the list first draws, because getView calls setAvatar on it.
        mFileDB = new FileDB();
        mFileDB.setActionListener(this);
        mIsGroup = getIntent().getBooleanExtra("IS_GROUP", false);
        // Group mode reads the contacts stored in the app cache; the search row is hidden here
        // because initView ran before this flag was read.
        if (mIsGroup)
        {
            mData = cn87App.instance().getCache().getParamContact();
            ((View) mSearch.getParent()).setVisibility(View.GONE);
        } else
            mData = DBUtils.getAllContact();
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
    }

    /**
     * Serves whatever list setData was last given; a null list counts as empty, and item ids are
     * just positions.
     */
    class MyListAdapter extends BaseAdapter
    {
        List<DataContact> data = null;

        public void setData(List<DataContact> data)
        {
            this.data = data;
        }

        @Override
        public int getCount()
        {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position)
        {
            return data.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A row is inflated only when there is no view to reuse; its views are looked up once
            // and kept in a ViewHolder tag. The arrow is hidden at inflation, which also covers
            // recycled rows, since every row first passes through this branch.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(ContactListActivity.this)
                        .inflate(R.layout.list_item_contact_or_group, null);

                holder = new ViewHolder();

                holder.icon = (ImageView) convertView.findViewById(R.id.id_image);
                holder.name = (TextView) convertView.findViewById(R.id.id_text);

                convertView.findViewById(R.id.id_arrow).setVisibility(View.GONE);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The avatar is requested on every bind, including for recycled rows, keyed by
            // portrait URI and user id.
            mFileDB.setAvatar(holder.icon, data.get(position).getPortraitUri(),
                    data.get(position).getUserId(), false);
            holder.name.setText(data.get(position).getName());
            return convertView;
        }

        class ViewHolder
        {
            private ImageView icon;
            private TextView name;
        }

    }

    @Override
    public void onAction(Object owner, int action)
    {
        // Owner and action are ignored; any callback simply redraws the visible rows so their
        // avatars are set again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getClassName()
    {
        return getClass().getName();
    }
}
