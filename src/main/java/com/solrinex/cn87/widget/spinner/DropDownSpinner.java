/*
 * Makes an AutoCompleteTextView act like a spinner: a click opens the drop-down list, and the
 * isShowing flag keeps a click from reopening it while it is shown. On construction, init reaches
 * into the superclass's private mPopup field by reflection and attaches a dismiss listener to it.
 * That listener clears the flag only after 100 ms, so a click that arrives just after the popup
 * closes still sees true and does not reopen it. showDropDown and dismissDropDown called through
 * this class update the flag immediately.
 */
package com.solrinex.cn87.widget.spinner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * 自定义View，模拟Spinner，实现下拉
 */
public class DropDownSpinner extends AutoCompleteTextView implements
        View.OnClickListener {

    /**
     * Name of the private popup field in AutoCompleteTextView. If the field is absent, the
     * exception is caught and the view works without the delayed flag reset.
     */
    private static final String POPUP_FIELD_NAME = "mPopup";
    private boolean isShowing = false; // 弹窗是否在下拉状态

    public DropDownSpinner(Context context) {
        super(context);
        init();
    }

    public DropDownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropDownSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void dismissDropDown() {
        super.dismissDropDown();
        isShowing = false; // 弹窗消失，修改标记
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
        isShowing = true; // 弹窗显示，修改标记
    }

    @Override
    public void onClick(View v) {
        // A click while the list is shown does nothing; the list closes through the popup itself.
        if (!isShowing) {
            showDropDown();
        }
    }

    private void init() {
        // Runs from every constructor after super() has created the popup, so the field read below
        // has a value.
        setPopupListener();
        setOnClickListener(this);
    }

    /**
     * 通过反射，反射出mPopup变量，最终得到PopUpwindow or ListPopupwindow
     */
    private void setPopupListener() {
        Field popUp = null;
        try {
            // The superclass is taken from the runtime class; for a DropDownSpinner instance it is
            // AutoCompleteTextView.
            popUp = this.getClass().getSuperclass()
                    .getDeclaredField(POPUP_FIELD_NAME);
            if (popUp != null) {
                popUp.setAccessible(true);
                Object popupWindow = popUp.get(this);
                // Below API 11 the field is treated as a PopupWindow, otherwise as a
                // ListPopupWindow. Each setter checks the type with instanceof and attaches
                // nothing on a mismatch.
                if (Build.VERSION.SDK_INT < 11) {
                    setPopupDismissListener(popupWindow);
                } else {
                    setListPopupDismissListener(popupWindow);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置PopwUpwindow的消失监听，消失后延时更新标记
     *
     * @param popupWindow
     */
    private void setPopupDismissListener(Object popupWindow) {
        PopupWindow window = null;
        if (popupWindow instanceof PopupWindow) {
            window = (PopupWindow) popupWindow;
        }
        // With no listener attached, isShowing is cleared only by dismissDropDown.
        if (window != null) {
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    postDismiss();
                }
            });
        }
    }

    @TargetApi(11)
    private void setListPopupDismissListener(Object popupWindow) {
        ListPopupWindow window = null;
        if (popupWindow instanceof ListPopupWindow) {
            window = (ListPopupWindow) popupWindow;
        }
        if (window != null) {
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    postDismiss();
                }
            });
        }
    }

    /**
     * 延迟设置为false，解决Popwindow一Touch消失，因弹出前立即判断，造成重弹的问题
     */
    private void postDismiss() {
        // The reset runs on the view's UI thread. Example: the popup closes at 0 ms; a click at 50
        // ms still sees true and does nothing, and a click at 150 ms shows the list again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DropDownSpinner.this.isShowing = false;
            }
        }, 100L);
    }

}
