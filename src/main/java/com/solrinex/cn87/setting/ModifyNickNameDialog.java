/*
 * Wraps a Dialog that lets the user edit a nickname. The constructor inflates the layout, sizes
 * and centres the window, pre-fills the field with the given name, and routes both buttons to
 * onClick. show and cancel each check the dialog's current showing state first, so calling either
 * one twice does nothing extra. A button click first notifies the matching optional listener and
 * then closes the dialog.
 */
package com.solrinex.cn87.setting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;

/**
 * 修改昵称的弹窗
 */

public class ModifyNickNameDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Context mContext;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private EditText et_nickName;

    private String nickName;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public ModifyNickNameDialog(Context mContext, String nickName) {
        this.mContext = mContext;
        this.nickName = nickName;
        mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.modify_nickname_dialog);
        Window dialogWindow = mDialog.getWindow();
        // Asks for the soft keyboard to open along with the dialog, and makes the window resize
        // around it so the input and buttons stay above the keyboard.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The attributes object is edited in place to set center gravity and a width equal to the
        // full screen width in pixels, for example 1080 on a 1080-pixel-wide display.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels; // 设置宽度
        et_nickName = (EditText) mDialog.findViewById(R.id.et_nickName);
        // A null or empty name leaves the field with whatever the layout defines, so no blank text
        // is forced into it.
        if (!TextUtils.isEmpty(nickName)) {
            et_nickName.setText(nickName);
        }
        tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) mDialog.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

    }


    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

    }

    public void cancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the ids of other views are ignored.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
                cancel();
                break;
            case R.id.tv_confirm:
                if (confirmListener != null) {
                    // The text is passed exactly as typed, including an empty string; nothing in
                    // this class trims or validates it.
                    confirmListener.confirm(et_nickName.getText().toString());
                }
                // The listener runs before the dialog closes, so it can still read the dialog's
                // state while handling the new name.
                cancel();
                break;
        }
    }

    public interface ConfirmListener {
        void confirm(String nickName);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface CancelListener {
        void cancel();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
