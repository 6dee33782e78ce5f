/*
 * Checks the login screen against the shared test server: the rule that enables the login button,
 * the empty-password toast, a refused login, the agreement link, and a successful login that
 * stores the user in SpUtil and opens the main screen. fill launches a fresh LoginActivity on
 * every call and keeps it in login, so the helpers and assertions always act on the latest screen.
 */
package com.bd.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bd.team.util.SpUtil;
import com.bd.team.view.activity.login.LoginActivity;
import com.bd.team.view.activity.login.YsxyActivity;
import com.bd.team.view.activity.other.GroupFragmentActivity;

import org.junit.Test;

/** The login screen. */
public class LoginTest extends AppTest {

    private LoginActivity login;

    /**
     * Each call starts a new screen; the returned button belongs to that screen, and the field
     * login is replaced.
     */
    private Button fill(String account, String password, boolean checked) {
        login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.account_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(checked);
        return login.findViewById(R.id.login_button);
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() {
        fill("test", "123456", true).performClick();
        assertEquals(GroupFragmentActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        SpUtil sp = SpUtil.getInstance(login);
        assertEquals("1", sp.get("accountId", ""));
        assertEquals("测试用户", sp.get("userName", ""));
        assertEquals("test", sp.get("account", ""));
        assertEquals("files/avatar.png", sp.get("userImg", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void buttonIsEnabledOnlyWithTheBoxCheckedAndBothFieldsFilled() {
        assertFalse(fill("test", "123456", false).isEnabled());
        // A single space as the password still leaves the button disabled, so blank text counts as
        // empty.
        assertFalse(fill("test", " ", true).isEnabled());
        assertFalse(fill("", "123456", true).isEnabled());
        assertTrue(fill("test", "123456", true).isEnabled());
    }

    @Test
    public void emptyPasswordToasts() {
        fill("test", "", true);
        // With an empty password the button is disabled, so the test calls onClick directly to
        // reach the password check.
        login.onClick(login.findViewById(R.id.login_button));
        assertEquals("请输入用户密码", toast());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        fill("test", "wrong", true).performClick();
        // The refusal message comes back asynchronously from the server, so the toast is polled.
        // Afterwards accountId must still be unset.
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertEquals("", SpUtil.getInstance(login).get("accountId", ""));
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        fill("", "", false);
        login.findViewById(R.id.tv_agreement).performClick();
        assertEquals(YsxyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
