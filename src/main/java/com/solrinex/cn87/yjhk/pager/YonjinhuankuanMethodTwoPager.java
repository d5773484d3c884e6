/*
 * Shows the parent's pay channel list so one can be picked, then hands the pick back.
 * setSelectNumber needs initView to have run first. It takes the parent's list and selection and
 * rebuilds the adapter with check marks. Tapping an item or the back frame calls doBack, which
 * writes the selection and list to the parent and then calls backListener. The close icon only
 * calls closeListener.
 */
package com.solrinex.cn87.yjhk.pager;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn87.lottery.R;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.yjhk.YongjinHuanKanView;
import com.solrinex.cn87.yjhk.adapter.YongJinHuanKuanZhifuMethodAdapter;
import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;

import java.util.ArrayList;

public class YonjinhuankuanMethodTwoPager extends YongjinhuankuanBaseView implements View.OnClickListener {
    private FrameLayout fl_back;
    private ImageView iv_close;
    private ListView listView;
    private BackListener backListener;
    private CloseListener closeListener;

    /**
     * Index into list. A value equal to the list size means the balance is selected and no item is
     * checked.
     */
    private int selectPosition;//选择的item
    private ArrayList<YongJinHuankuanZhiFuMethodBean> list;
    private YongJinHuanKuanZhifuMethodAdapter adapter;

    public YonjinhuankuanMethodTwoPager(Activity activity, YongjinHuanKanView viewParent) {
        super(activity, viewParent);
    }

    public void setSelectNumber(int number) {
        MyLog.d("debugTag", "selectPosition" + number);
        this.list = viewParent.getListItem();
        this.selectPosition = number;
        initFalseData();
    }

    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.pager_yongjinhuankuan_three_view, null);
        listView = (ListView) view.findViewById(R.id.listView);
        fl_back = (FrameLayout) view.findViewById(R.id.fl_back);
        fl_back.setOnClickListener(this);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        return view;
    }

    private void initFalseData() {
        // A new adapter and click listener are made on each setSelectNumber call, bound to the
        // list taken from the parent.
        adapter = new YongJinHuanKuanZhifuMethodAdapter(activity, list);
        // An index inside the list checks that entry alone. The balance sentinel (index == size)
        // clears every check.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isChecked = i == selectPosition;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the balance is selected, there is no checked item to clear, and get(size)
                // would be out of range.
                if (selectPosition != list.size()) {
                    list.get(selectPosition).isChecked = false;
                }
                list.get(position).isChecked = true;
                selectPosition = position;
                adapter.notifyDataSetChanged();
                doBack();
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back://返回
                doBack();
                break;
            case R.id.iv_close://关闭
                if (closeListener != null) {
                    closeListener.close();
                }
                break;
        }
    }

    private void doBack() {
        // backListener is called with no null check, so it must be set before any item tap or back
        // press.
        viewParent.setSelectNumber(selectPosition);
        viewParent.setListItem(list);
        backListener.back();
    }


    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }


    public interface BackListener {
        void back();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        void close();
    }
}
