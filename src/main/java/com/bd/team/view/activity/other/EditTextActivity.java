/*
 * Generic one-field input screen: the caller sets the title, hint and an optional maximum length
 * through Intent extras, and a non-empty entry is returned in the "msg" extra with RESULT_OK.
 */
package com.bd.team.view.activity.other;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;

public class EditTextActivity extends BaseMvpActivity {

    private EditText inputEdit;

    private Button confirmButton;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edittext;
    }

    @Override
    public void initView() {
        setLeftBtnClick();

        setTitleStr(getIntent().getStringExtra("titleName"));
        inputEdit = findViewById(R.id.input_edit);
        confirmButton = findViewById(R.id.confirm_bt);
        inputEdit.setHint(getIntent().getStringExtra("hintMsg"));
        // -1 is the no-limit marker; any other value, including 0, installs a LengthFilter of that
        // many characters.
        if (getIntent().getIntExtra("maxLength", -1) != -1) {
            InputFilter[] filters = {new InputFilter.LengthFilter(getIntent().getIntExtra("maxLength", -1))};
            inputEdit.setFilters(filters);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the screen open with a toast; only a non-empty entry is sent
                // back to the caller.
                if (TextUtils.isEmpty(getText(inputEdit))) {
                    showToast("填入的信息不能为空");
                } else {
                    intent = new Intent();
                    intent.putExtra("msg", getText(inputEdit));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onSuccess(Object t, RequestType requestType) {

    }

    @Override
    public void onError(String msg, RequestType requestType) {

    }
}
