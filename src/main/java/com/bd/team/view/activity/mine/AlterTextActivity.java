/*
 * Single-field text editor opened for a result. It prefills the field from the "content" extra and
 * lets the user clear it. On the title-bar "完成" action it returns the non-empty text under
 * "content" with RESULT_OK. The title is set to an empty string, and a hint is shown only for the
 * "code" page type.
 */
package com.bd.team.view.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;

public class AlterTextActivity extends BaseMvpActivity implements View.OnClickListener {
    private TextView submitButton;
    private EditText contentEdit;
    private ImageView clearImage;
    private TextView hintText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alter_name;
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("");
        setRightStrClick("完成", this);
        submitButton = findViewById(R.id.tv_submit);
        contentEdit = findViewById(R.id.et_name);
        clearImage = findViewById(R.id.iv_clear);
        hintText = findViewById(R.id.tv_hint);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackground(getResources().getDrawable(R.drawable.btn_common_shape1));
        clearImage.setOnClickListener(this);
        contentEdit.setText(getIntent().getStringExtra("content"));
        // The caller must put a "pageType" extra, because equals is called on the value directly.
        // Any value other than "code" leaves the hint at its layout visibility.
        if (getIntent().getStringExtra("pageType").equals("code")) {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_layout:
                // Empty input is rejected with a toast. Otherwise the edited text goes back to the
                // caller under "content", with RESULT_OK.
                if (TextUtils.isEmpty(getText(contentEdit))) {
                    showToast("不能为空!");
                    return;
                }
                intent = new Intent();
                intent.putExtra("content", getText(contentEdit));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_clear:
                // Clearing only empties the field. The caller receives nothing until the action is
                // pressed, and an empty field is then rejected.
                contentEdit.setText("");
                break;
        }
    }

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String msg, RequestType type) {

    }
}
