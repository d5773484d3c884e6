/*
 * Binds a list of DataHemaiItem records to list_item_hemai rows, showing text fields, money
 * amounts and a RoundProgressBar for each record. The list is held by reference and replaced
 * through setData, which does not redraw, so the owner must call notifyDataSetChanged afterwards.
 */
package com.solrinex.cn87.gendanhemaifragment.view.hemai;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.business.bean.DataHemaiItem;
import com.solrinex.cn87.view.RoundProgressBar;

import java.util.List;

public class HeimaiAdapter extends BaseAdapter {
    private Activity activity;
    private List<DataHemaiItem> data;

    public HeimaiAdapter(Activity activity, List<DataHemaiItem> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setData(List<DataHemaiItem> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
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
        ViewHolder holder = null;
        // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder stored
        // as the tag, while a reused row gets its holder back from the tag. Every field below must
        // therefore be set on each call, so that no value from the previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_hemai, null);
            holder = new ViewHolder();
            holder.game = (TextView) convertView.findViewById(R.id.id_type);
            holder.name = (TextView) convertView.findViewById(R.id.id_name);
            holder.recent = (TextView) convertView.findViewById(R.id.id_recent);
            holder.total = (TextView) convertView.findViewById(R.id.id_total);
            holder.percent = (TextView) convertView.findViewById(R.id.id_percent);
            holder.remain = (TextView) convertView.findViewById(R.id.id_remain);
            holder.baodi = (TextView) convertView.findViewById(R.id.id_baodi);
            holder.progress = (RoundProgressBar) convertView.findViewById(R.id.id_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataHemaiItem bean = data.get(position);
        holder.game.setText(bean.getReserved5());
        holder.name.setText(bean.getReserved3());
        // The recent line appears only when getReserved2 parses to a positive int. For example,
        // reserved1 "10" and reserved2 "3" give 近10单中3. An empty or zero value blanks the line,
        // and a non-numeric value makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(bean.getReserved2())) {
            int recent = Integer.parseInt(bean.getReserved2());
            if (recent > 0) {
                holder.recent.setText("近" + bean.getReserved1() + "单中" + bean.getReserved2());
            } else {
                holder.recent.setText("");
            }
        } else {
            holder.recent.setText("");
        }
        holder.total.setText(bean.getAllmoney() + "元");
        holder.percent.setText(bean.getPerprice() + "元");
        holder.remain.setText(bean.getReserved4() + "份");
        // The cast truncates, so a schedule of 45.9 draws as 45.
        holder.progress.setProgress((int) bean.getSubscribedschedule());
        int baodipercent = (int) bean.getBaodipercent();
        holder.progress.setProgressSub((int) bean.getBaodipercent());
        // The percent always goes to the bar, but the label shows only between 1 and 99 after
        // truncation: 20.5 shows 保底20%, while 0 or 100 leave it blank.
        if ( baodipercent > 0 && baodipercent < 100) {
            holder.baodi.setText("保底" + (int) bean.getBaodipercent() + "%");
        } else {
            holder.baodi.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView game;
        TextView percent;
        TextView name;
        TextView recent;
        TextView total;
        RoundProgressBar progress;
        TextView baodi;
        TextView remain;
    }
}
