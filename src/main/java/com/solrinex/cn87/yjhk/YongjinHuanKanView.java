/*
 * Builds and controls a top-anchored, full-width dialog holding a two-page pager. The constructor
 * normalises the minimum amount, inflates the layout, sizes the window, makes the bottom
 * placeholder a tap-to-close area and then calls initData. initData creates both pages, links
 * their more, back and close callbacks to page switches or to dismiss, and attaches the adapter.
 * selectNumber is shared state: it is set through setSelectNumber, and each page change pushes it
 * into the page being shown. Closing through dismiss notifies FinishListener, but closing through
 * the bottom area does not.
 */
package com.solrinex.cn87.yjhk;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cn87.lottery.R;
import com.solrinex.cn87.converter.JsonMessageConverter;
import com.solrinex.cn87.converter.MessageConverter;
import com.solrinex.cn87.gendanhemaifragment.LazyViewPager;
import com.solrinex.cn87.gendanhemaifragment.NoScrollViewPager;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.yjhk.adapter.YongjinhuankuanAdapter;
import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;
import com.solrinex.cn87.yjhk.pager.YongjinhuankuanBaseView;
import com.solrinex.cn87.yjhk.pager.YonjinhuankuanMethodOnePager;
import com.solrinex.cn87.yjhk.pager.YonjinhuankuanMethodTwoPager;

import java.util.ArrayList;

public class YongjinHuanKanView implements View.OnClickListener {

    /**
     * Used for display metrics and passed to both pages, together with this view.
     */
    private Activity context;
    private Dialog mDialog;
    public MessageConverter converter;
    private NoScrollViewPager viewPager;
    private View id_placeholder_bottom;
    private ArrayList<YongjinhuankuanBaseView> list;
    private YongjinhuankuanAdapter adapter;
    private YonjinhuankuanMethodOnePager onePager;
    private YonjinhuankuanMethodTwoPager twoPager;
    /**
     * Passed only to the first page, together with minimumRepayment.
     */
    private String data;
    private String minimumRepayment;
    /**
     * Set by the constructor and replaceable later; this class only stores it for getListItem.
     */
    private ArrayList<YongJinHuankuanZhiFuMethodBean> listItem;
    /**
     * Starts at 0 until a caller sets it.
     */
    private int selectNumber;
    private FinishListener finishListener;

    public YongjinHuanKanView(Activity _context,String _data,String _minimumRepayment,ArrayList<YongJinHuankuanZhiFuMethodBean> _list) {
        this.context = _context;
        converter = new JsonMessageConverter();
        // Math.abs strips the sign and Float's string form reformats the value, so "-35" becomes
        // "35.0" and "20" becomes "20.0". Text that is not a number makes the constructor throw
        // NumberFormatException.
        this.minimumRepayment=""+Math.abs(Float.parseFloat((_minimumRepayment).replace("\\-","")));
        this.data=_data;
        this.listItem=_list;
        MyLog.d("YongjinHuanKanView","data:"+_data);
        MyLog.d("YongjinHuanKanView","minimumRepayment:"+_minimumRepayment);
        mDialog = new Dialog(_context,R.style.Theme_mode_select_dialog);
        mDialog.setContentView(R.layout.dialog_yongjinhuankuan);
        Window dialogWindow = mDialog.getWindow();
        // The window is widened to the full display width in pixels and pinned to the top. The
        // attributes only take effect once they are written back with setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = d.widthPixels;
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);
        viewPager = (NoScrollViewPager) mDialog.findViewById(R.id.id_placeholder);
        id_placeholder_bottom = mDialog.findViewById(R.id.id_placeholder_bottom);
        id_placeholder_bottom.setOnClickListener(this);
        // Must run last, because it needs viewPager, data and minimumRepayment set above.
        initData();


    }

    public void setListItem(ArrayList<YongJinHuankuanZhiFuMethodBean> listItem) {
        this.listItem = listItem;
    }

    public ArrayList<YongJinHuankuanZhiFuMethodBean> getListItem() {
        return listItem;
    }

    private void initData() {
        list = new ArrayList<YongjinhuankuanBaseView>();
        onePager = new YonjinhuankuanMethodOnePager(this.context,this);
        onePager.setData(data,minimumRepayment);
        onePager.setMoreSelectListener(new YonjinhuankuanMethodOnePager.MoreSelectListener() {
            @Override
            public void more() {
                // Index 1 is twoPager because of the order in which the pages are added below.
                viewPager.setCurrentItem(1);

            }
        });
        onePager.setCloseListener(new YonjinhuankuanMethodOnePager.CloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        twoPager = new YonjinhuankuanMethodTwoPager(this.context,this);
        twoPager.setCloseListener(new YonjinhuankuanMethodTwoPager.CloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        twoPager.setBackListener(new YonjinhuankuanMethodTwoPager.BackListener() {
            @Override
            public void back() {
                viewPager.setCurrentItem(0);
            }
        });
        // The order of these two adds fixes the page indices used by the more and back callbacks
        // and by onPageSelected.
        list.add(onePager);
        list.add(twoPager);
        adapter = new YongjinhuankuanAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the second page.
                if (position == 0) {
                    // Example: if selectNumber was set to 3 while page two was showing, returning
                    // to page 0 calls onePager.setSelectNumber(3).
                    onePager.setSelectNumber(selectNumber);
                }else {
                    twoPager.setSelectNumber(selectNumber);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    public void dismiss(){
        // Does nothing unless the dialog is showing, so two calls in a row give only one
        // haveFinish notification.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            if (finishListener!=null) {
                finishListener.haveFinish();
            }
        }
    }

    public void show(){
        // The isShowing check keeps a repeated show() from reshowing a visible dialog.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_placeholder_bottom:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }
    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Called only from dismiss, after a dialog that was showing has been closed.
     */
    public interface FinishListener{
        void haveFinish();
    }
}
