/*
 * Shows a small menu dialog anchored to the top-right corner, with one row per string in the list.
 * setData builds the rows, and each row's tag holds its list index. Clicking a row dismisses the
 * dialog, moves the selected state to that row when selection is tracked, and passes the index to
 * the ActionListener. A string with an underscore adds an icon to its row; a plain string is a
 * grey text-only row.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;

import java.util.List;

public class PopupTopMenu implements View.OnClickListener {
    private Dialog mDialog;
    private Context mContext;
    private ActionListener mActionListener;
    private LinearLayout mContainer;

    private List<String> mData;
    /**
     * Index of the row drawn as selected; -1 turns off the selection update in onClick.
     */
    private int mPopupTopMenucheckPosition;

    public PopupTopMenu(Context context, int popupTopMenucheckPosition) {
        mContext = context;
        this.mPopupTopMenucheckPosition = popupTopMenucheckPosition;
        mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.popup_top_menu);

        /*set dialog params*/
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Combined gravity pins the dialog to the top-right corner instead of the default centre.
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(lp);

        mContainer = (LinearLayout) mDialog.findViewById(R.id.id_container);
    }

    public PopupTopMenu show() {
        mDialog.show();
        return this;
    }

    public PopupTopMenu setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public PopupTopMenu setData(List<String> data) {
        mData = data;

        // Child i must be the row for item i, so this relies on mContainer starting empty and on
        // each inflate appending exactly one child.
        for (int i = 0; i < data.size(); i++) {

            // A text-only entry gets a fixed grey colour and no selected state, even when its
            // index equals the check position.
            if (!data.get(i).contains("_")) {
                LayoutInflater.from(mContext).inflate(R.layout.item_top_menu, mContainer);
                LinearLayout parent = (LinearLayout) mContainer.getChildAt(i);
                TextView text = (TextView) parent.findViewById(R.id.id_text);
                text.setText(data.get(i));
                text.setTextColor(Color.parseColor("#696969"));//设置颜色未选中灰色黑色
                parent.setTag(i);
                parent.setOnClickListener(this);
            } else {
                // The entry format is "<drawable resource id>_<label>". For example,
                // "2131230800_Home" sets image resource 2131230800 and the label "Home". A
                // non-numeric first part makes parseInt throw NumberFormatException.
                String[] content = data.get(i).split("_");

                LayoutInflater.from(mContext).inflate(R.layout.item_top_menu, mContainer);
                LinearLayout parent = (LinearLayout) mContainer.getChildAt(i);
                ImageView image = (ImageView) parent.findViewById(R.id.id_image);
                int id = Integer.parseInt(content[0]);
                image.setImageResource(id);
                image.setVisibility(View.VISIBLE);
                TextView text = (TextView) parent.findViewById(R.id.id_text);
                text.setText(content[1]);
                parent.setTag(i);
                parent.setOnClickListener(this);

                // With check position 1 and data ["A", "5_B"], only row 1's icon and text are
                // selected.
                if (i == mPopupTopMenucheckPosition) {
                    image.setSelected(true);
                    text.setSelected(true);
                }else{
                    image.setSelected(false);
                    text.setSelected(false);
                }
            }

        }
        return this;
    }

    public List<String> getData() {
        return mData;
    }

    public PopupTopMenu setActionListener(ActionListener listener) {
        mActionListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();

        if (mActionListener != null) {
            // Selection is moved to the clicked row only when a listener is set and tracking is
            // on. The tag read here is the index stored in setData.
            if(mPopupTopMenucheckPosition!=-1){
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    LinearLayout parent = (LinearLayout) mContainer.getChildAt(i);
                    ImageView image = (ImageView) parent.findViewById(R.id.id_image);
                    TextView text = (TextView) parent.findViewById(R.id.id_text);
                    if (i == (int)v.getTag()) {
                        image.setSelected(true);
                        text.setSelected(true);
                    }else{
                        image.setSelected(false);
                        text.setSelected(false);
                    }
                }
            }


            // The listener receives this menu and the clicked row's list index, which the caller
            // can map back through getData.
            mActionListener.onAction(this, (int)v.getTag());
        }
    }
}
