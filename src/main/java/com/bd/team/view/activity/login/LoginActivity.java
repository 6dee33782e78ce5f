/*
 * Login screen that sends the typed account and password to UserInfoPresenter and, on a REQUEST0
 * success, saves the user's details and moves to GroupFragmentActivity. The login button's enabled
 * state and colours are recomputed by updateLoginButton whenever either field changes or the
 * agreement box toggles. The account field is prefilled from the stored "account" value, which
 * onSuccess writes and ProfileFragment blanks on logout. Tapping the agreement text opens
 * YsxyActivity.
 */
package com.bd.team.view.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;
import com.bd.team.bean.UserBean;
import com.bd.team.presenter.UserInfoPresenter;
import com.bd.team.view.activity.other.GroupFragmentActivity;

public class LoginActivity extends BaseMvpActivity implements View.OnClickListener {
    private UserInfoPresenter presenter;
    private Button loginButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox rememberCheckBox;
    private TextView agreementText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
        loginButton = findViewById(R.id.login_button);
        accountEdit = findViewById(R.id.account_edit);
        passwordEdit = findViewById(R.id.login_password);
        rememberCheckBox = findViewById(R.id.cb_read);
        agreementText = findViewById(R.id.tv_agreement);
        // The saved account is set before the text watchers are added, so this prefill does not
        // run updateLoginButton, and the button keeps its layout state until the user types or
        // toggles the box.
        accountEdit.setText((String) spUtil.get("account", ""));
        loginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        accountEdit.addTextChangedListener(new LoginTextWatcher());
        passwordEdit.addTextChangedListener(new LoginTextWatcher());
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginButton(rememberCheckBox.isChecked());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // Only the password is checked here. After any edit or toggle, updateLoginButton
                // leaves the button enabled only when both fields are non-empty, and before that
                // the password field is still empty and this check catches it.
                if (TextUtils.isEmpty(getText(passwordEdit))) {
                    showToast("请输入用户密码");
                    return;
                }
                showDialog();
                presenter.login(getText(accountEdit), getText(passwordEdit), RequestType.REQUEST0);
                break;
            case R.id.tv_agreement:
                this.startActivity(new Intent(this, YsxyActivity.class));
                break;
        }
    }

    /**
     * REQUEST0 is the login call made in onClick. The user id, name, avatar and typed account are
     * stored before opening GroupFragmentActivity, and finish() keeps the login screen off the back
     * stack.
     */
    @Override
    public void onSuccess(Object data, RequestType type) {
        switch (type) {
            case REQUEST0:
                UserBean userBean = (UserBean) data;
                spUtil.put("accountId", userBean.userid);
                spUtil.put("userName", userBean.username);
                spUtil.put("userImg", userBean.imgUrl);
                spUtil.put("account", getText(accountEdit));
                startActivity(new Intent(this, GroupFragmentActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onError(String msg, RequestType type) {
        // Any failure is shown as a toast with the presenter's message, whatever its request type.
        showToast(msg);
    }

    // Login is only enabled when the box is checked and both fields are filled in
    private void updateLoginButton(boolean checked) {
        // Uses non-short-circuit &, so both lengths are read every time, with the same result as
        // &&. Example: box checked, account "abc" and password empty gives false, so the button is
        // greyed and disabled.
        if (checked & (getText(accountEdit).length() > 0 & getText(passwordEdit).length() > 0)) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setBackgroundColor(getResources().getColor(R.color.common_color));
            loginButton.setEnabled(true);
        } else {
            loginButton.setTextColor(getResources().getColor(R.color.color_text_4));
            loginButton.setBackgroundColor(getResources().getColor(R.color.login_unclick_bg));
            loginButton.setEnabled(false);
        }
    }

    /**
     * Shared by both fields. Only onTextChanged acts, using the checkbox's current state, so the
     * rule in updateLoginButton is reapplied on every keystroke.
     */
    class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginButton(rememberCheckBox.isChecked());
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
