/*
 * Holds the views of one follow-list row. They are looked up once by id when the holder is
 * created, so binding can set them without repeated findViewById calls.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;

public class GendanItemHolder extends ItemHolder
{
    public View parent;
    public TextView name;
    public TextView end;
    public TextView total;
    public TextView single;
    public TextView follow;
    public ImageView avatar;
    public TextView desc;
    public View copy;

    public TextView game;
    public TextView mode;
    public TextView youhua;

    public View hongbao;

    public TextView mingzhong;
    public TextView tv_mingzhong;
    public TextView lianhong;
    public TextView sp;
    public TextView tv_qgje;
    public ImageView iv_icon;

    /**
     * An id missing from the row layout leaves its field null, so the layout used with this holder
     * must contain every id looked up here, or binding code must check for null.
     */
    public GendanItemHolder(View itemView)
    {
        super(itemView);
        parent=itemView.findViewById(R.id.id_parent);
        name= (TextView) itemView.findViewById(R.id.id_name);
        end= (TextView) itemView.findViewById(R.id.id_end_time);
        total= (TextView) itemView.findViewById(R.id.id_total);
        single= (TextView) itemView.findViewById(R.id.id_single);
        follow= (TextView) itemView.findViewById(R.id.id_follow);
        avatar= (ImageView) itemView.findViewById(R.id.id_avatar);
        desc= (TextView) itemView.findViewById(R.id.id_description);
        copy=itemView.findViewById(R.id.id_copy);

        game= (TextView) itemView.findViewById(R.id.id_game);
        mode= (TextView) itemView.findViewById(R.id.id_bet_mode);
        youhua= (TextView) itemView.findViewById(R.id.id_youhua);

        hongbao= itemView.findViewById(R.id.id_hongbao);

        mingzhong= (TextView) itemView.findViewById(R.id.id_mingzhong);
        // tv_mingzhong, tv_qgje and iv_icon take their type from the generic findViewById instead
        // of an explicit cast; a view of another class under that id throws ClassCastException at
        // the assignment.
        tv_mingzhong = itemView.findViewById(R.id.tv_mingzhong);
        lianhong= (TextView) itemView.findViewById(R.id.id_lianhong);
        sp= (TextView) itemView.findViewById(R.id.id_sp);
        tv_qgje = itemView.findViewById(R.id.tv_qgje);

        iv_icon = itemView.findViewById(R.id.iv_icon);
    }
}
