/*
 * A row of six buttons that works as a single-choice tab strip. Each button's position in
 * textViews is its tab index from 0 to 5. A click on a button that is not already selected moves
 * the selection, recolours the old and new buttons and reports the new index to the one registered
 * listener. The last tab, index 5, is only selectable while logged in; otherwise the click opens
 * the login screen and the selection stays where it was.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.utils.Config;

public class GenDanTabView extends LinearLayout implements View.OnClickListener{

    private Button  btn_mz;
    private Button  btn_yl;
    private Button  btn_rq;
    private Button  btn_jczq;
    private Button  btn_jclq;
    private Button  btn_gzzj;

    /**
     * Index of the tab that was selected before the latest change; only used to know which button
     * to turn grey again.
     */
    private int prePosition = 0;
    /**
     * Index of the selected tab; it starts at 0, so clicking the first button before any other
     * does nothing.
     */
    private int currentPosition;
    private OnTabClickListener listener;

    /**
     * Indexed by tab position, so changeTabColor can address a button by the same number the
     * listener receives.
     */
    private TextView[]  textViews = new TextView[6];

    public GenDanTabView(Context context) {
        this(context,null);
    }

    public GenDanTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // this view's own children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_gendanhemai_gendan_tab_view, this, true);
        btn_mz = ((Button) inflate.findViewById(R.id.btn_mz));
        btn_mz.setOnClickListener(this);
        textViews[0] = btn_mz;
        btn_yl = ((Button) inflate.findViewById(R.id.btn_yl));
        btn_yl.setOnClickListener(this);
        textViews[1] = btn_yl;
        btn_rq = ((Button) inflate.findViewById(R.id.btn_rq));
        btn_rq.setOnClickListener(this);
        textViews[2] = btn_rq;
        btn_jczq = ((Button) inflate.findViewById(R.id.btn_jczq));
        btn_jczq.setOnClickListener(this);
        textViews[3] = btn_jczq;
        btn_jclq = ((Button) inflate.findViewById(R.id.btn_jclq));
        btn_jclq.setOnClickListener(this);
        textViews[4] = btn_jclq;
        btn_gzzj = ((Button) inflate.findViewById(R.id.btn_gzzj));
        btn_gzzj.setOnClickListener(this);
        textViews[5] = btn_gzzj;
    }

    @Override
    public void onClick(View view) {
        // Every case follows the same steps: ignore a click on the current tab, then save the old
        // index, set the new one, recolour, and notify the listener if one is set. For example,
        // with tab 2 selected, clicking btn_jczq sets prePosition to 2 and currentPosition to 3,
        // turns button 2 grey and button 3 red, then calls click(3).
        switch (view.getId()){
            case R.id.btn_mz:
                if(currentPosition != 0){
                    prePosition = currentPosition;
                    currentPosition = 0;
                    changeTabColor(prePosition,currentPosition);
                    if(listener != null){
                        listener.click(currentPosition);
                    }
                }
                break;
            case R.id.btn_yl:
                if(currentPosition != 1){
                    prePosition = currentPosition;
                    currentPosition = 1;
                    changeTabColor(prePosition,currentPosition);
                    if(listener != null){
                        listener.click(currentPosition);
                    }
                }
                break;
            case R.id.btn_rq:
                if(currentPosition != 2){
                    prePosition = currentPosition;
                    currentPosition = 2;
                    changeTabColor(prePosition,currentPosition);
                    if(listener != null){
                        listener.click(currentPosition);
                    }
                }
                break;
            case R.id.btn_jczq:
                if(currentPosition != 3){
                    prePosition = currentPosition;
                    currentPosition = 3;
                    changeTabColor(prePosition,currentPosition);
                    if(listener != null){
                        listener.click(currentPosition);
                    }
                }
                break;
            case R.id.btn_jclq:
                if(currentPosition != 4){
                    prePosition = currentPosition;
                    currentPosition = 4;
                    changeTabColor(prePosition,currentPosition);
                    if(listener != null){
                        listener.click(currentPosition);
                    }
                }
                break;
            case R.id.btn_gzzj: {
                // The login check comes before the selection change, so a logged-out user never
                // reaches tab 5 and no listener call is made.
                if (Config.getIsLogin()) {
                    if (currentPosition != 5) {
                        prePosition = currentPosition;
                        currentPosition = 5;
                        changeTabColor(prePosition, currentPosition);
                        if (listener != null) {
                            listener.click(currentPosition);
                        }
                    }
                }else{
                    LoginNewActivity.action_main(getContext());
                }
                break;
            }

        }
    }

    /**
     * Both indices must lie between 0 and 5, the size of textViews. The previous button is set to
     * grey and the current one to red; when both are the same, it ends up red.
     */
    private void changeTabColor(int prePosition,int currentPosition) {
        textViews[prePosition].setTextColor(Color.parseColor("#FF666666"));
        textViews[currentPosition].setTextColor(Color.parseColor("#FFE73736"));
    }

    public interface OnTabClickListener{
        void click(int position);
    }

    /**
     * Only one listener is kept, and a later call replaces it. Passing null is allowed because
     * onClick checks for it before calling.
     */
    public void setTabListener(OnTabClickListener listener){
        this.listener = listener;
    }
}
