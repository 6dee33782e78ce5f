/*
 * Two-button confirm dialog with a title. The confirm and cancel buttons, and the Enter and Back
 * keys, go to optional listeners and then dismiss the dialog. The constructor stores the title and
 * confirm listener, and initViews applies them with any button texts after onCreate sets the
 * layout, so these fields must be set before the dialog is first shown.
 */
package com.bd.team.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bd.team.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private String title, cancelText, confirmText;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    /**
     * When true, the cancel button and its divider are hidden and only confirm remains.
     */
    private Boolean hideButtons = false;
    TextView titleView, cancelView, confirmView;
    private View divider;
    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    public ConfirmDialog(Context context, String title, ConfirmListener confirmListener) {
        super(context, R.style.CustomProgressDialogTheme);
        this.title = title;
        this.confirmListener = confirmListener;
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        divider = findViewById(R.id.divider);
        if (hideButtons) {
            cancelView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // An empty title keeps the title text from the layout.
        if (!"".equals(title)) {
            titleView.setText(title);
        }
        if (cancelListener != null) {
            //设置了取消监听时，点击dialog之外的地方不关闭该dialog
            setCanceledOnTouchOutside(false);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // 监听按下键盘上返回按钮
            case KeyEvent.KEYCODE_BACK:
                // Acting only on key-up and returning true consumes the press, so the listener
                // runs once. Key-down still goes to the default handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dismiss();
                    return true;
                }
                break;
            // 监听回车事件
            case KeyEvent.KEYCODE_ENTER:
                // Enter acts like the confirm button.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    dismiss();
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View v) {
        // Listeners run before dismiss, and either one may be null.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        initViews();
    }
}
