/*
 * Profile tab that shows the stored user name and avatar, opens BalanceActivity from the balance
 * text, and handles logout. Logout asks for confirmation, then runs onSuccess with REQUEST0
 * directly instead of calling the presenter. That branch blanks the four values LoginActivity
 * saved and returns to the login screen. Presenter failures are shown as toasts, and MessageEvent
 * posts are handled on the main thread.
 */
package com.bd.team.view.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.api.RetrofitClient;
import com.bd.team.util.ImageLoader;
import com.bd.team.util.SpUtil;
import com.bd.team.base.BaseMvpFragmentx;
import com.bd.team.dialog.ConfirmDialog;
import com.bd.team.event.MessageEvent;
import com.bd.team.presenter.UserInfoPresenter;
import com.bd.team.view.activity.login.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends BaseMvpFragmentx implements View.OnClickListener {
    private View rootView;
    private ImageView avatarImage;
    private TextView nameText;
    private RelativeLayout infoLayout;
    private UserInfoPresenter presenter;
    private Button logoutButton;
    private TextView balanceText;

    @Override
    public int getLayoutId() {
        return R.layout.frag_e;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
        logoutButton = rootView.findViewById(R.id.btn_logout);
        nameText = rootView.findViewById(R.id.tv_name);
        infoLayout = rootView.findViewById(R.id.layout_user_info);
        avatarImage = rootView.findViewById(R.id.imgView);
        balanceText = rootView.findViewById(R.id.tv_balance);
        // Reads the name LoginActivity stored under "userName". After logout it is an empty
        // string, so the label is blank.
        nameText.setText((String) SpUtil.getInstance(getActivity()).get("userName", ""));
        logoutButton.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        // The avatar loads only when "userImg" is non-empty. The stored value is appended to the
        // server address, so it must be a relative path.
        if (!TextUtils.isEmpty((String) SpUtil.getInstance(getActivity()).get("userImg", ""))) {
            ImageLoader.getInstance().loadImage(getActivity(), RetrofitClient.getBaseUrl() + SpUtil.getInstance(getActivity()).get("userImg", ""), avatarImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "确定要退出登录吗?", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Calling onSuccess here reuses its REQUEST0 branch as the logout routine,
                        // and no server request is made.
                        onSuccess(null, RequestType.REQUEST0);
                    }
                });
                confirmDialog.show();
                break;
            case R.id.tv_balance:
                this.startActivity(new Intent(getActivity(), BalanceActivity.class));
                break;
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onSuccess(Object data, RequestType type) {
        switch (type) {
            case REQUEST0:
                // Each key is overwritten with an empty string rather than removed. These screens
                // also read with an empty-string default, so a cleared value reads the same as one
                // never set. Clearing "account" means the login field starts empty.
                SpUtil.getInstance(getActivity()).put("accountId", "");
                SpUtil.getInstance(getActivity()).put("userName", "");
                SpUtil.getInstance(getActivity()).put("userImg", "");
                SpUtil.getInstance(getActivity()).put("account", "");
                // finish() only schedules the host activity to close, so the fragment is still
                // attached and can start LoginActivity on the next line.
                getActivity().finish();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    @Override
    public void onError(String msg, RequestType type) {
        showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(MessageEvent messageEvent) {
        // The event carries its own handling, and this method brings it onto the main thread.
        messageEvent.handle();
    }
}
