/*
 * Two-button prompt that passes confirm and cancel taps to a PromptListener and then closes. The
 * caller decides what confirm does, such as opening the app settings page.
 */
package com.bd.team.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bd.team.R;

public class SettingsPromptDialog extends Dialog implements View.OnClickListener {
    public interface PromptListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Called without a null check on every tap, so it must not be null.
     */
    private PromptListener listener;
    TextView cancelView, confirmView;

    public SettingsPromptDialog(Context context, PromptListener listener) {
        super(context, R.style.CustomProgressDialogTheme);
        this.listener = listener;
    }


    private void initViews() {
        cancelView = findViewById(R.id.tv_prompt_cancel);
        confirmView = findViewById(R.id.tv_prompt_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // In both branches the listener runs before dismiss, and clicks from other views are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_prompt_cancel:
                listener.onCancel();
                dismiss();
                break;
            case R.id.tv_prompt_confirm:
                listener.onConfirm();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_settings_prompt);
        initViews();
    }
}
