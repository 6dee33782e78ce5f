// Stand-in for the FlycoDialog library (com.flyco.dialog): only the members this app calls.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {

    private String title;
    private String content;
    private int btnNum;
    private String[] btnTexts;
    private OnBtnClickL[] listeners = {};

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        this.btnNum = btnNum;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 10);
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(18);
        titleView.setText(title);
        root.addView(titleView);
        TextView contentView = new TextView(getContext());
        contentView.setPadding(0, 30, 0, 30);
        contentView.setText(content);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < btnNum; i++) {
            Button button = new Button(getContext());
            button.setText(btnTexts[i]);
            final int n = i;
            button.setOnClickListener(v -> {
                if (n < listeners.length) {
                    listeners[n].onBtnClick();
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
    }
}
