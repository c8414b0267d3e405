/*
 * Exercises LoginActivity against the TestServer, each test reaching it the way LoginChecker does
 * when no one is signed in. A good login must finish the screen and store the user's id, number,
 * server-issued token and login name, after which LoginChecker lets the user through. A wrong
 * password must leave the screen open after a failed request, and an empty name must do the same
 * before any request is sent. The last test checks that the register and find-password links start
 * their screens.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SignInScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.onlinestudy.R;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.config.UserPrefs;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.utils.LoginChecker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoginActivity against the replacement server, started as LoginChecker starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private Application app;

    @Before
    public void setUp() {
        // Used for LoginChecker and for reading started activities from the application's shadow.
        app = RuntimeEnvironment.getApplication();
    }

    /** LoginChecker, logged out: opens this screen and says no. */
    private LoginActivity startFromLoginChecker() {
        // Logged out, ensureLoggedIn returns false and starts an activity on the application,
        // which must be LoginActivity.
        assertFalse(LoginChecker.ensureLoggedIn(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void logsInAndKeepsTheUserAndToken() {
        LoginActivity login = startFromLoginChecker();
        typeInto(login, R.id.textInputLayout_name, SeedUsers.USER.userName);
        typeInto(login, R.id.textInputLayout_password, SeedUsers.USER.password);
        click(login, R.id.login_bt);
        awaitFinish(login);

        UserPrefs prefs = PrefsManager.getUserPrefs();
        assertEquals(SeedUsers.USER.id, prefs.getUserId());
        assertEquals(SeedUsers.USER.userNo, prefs.getUserNo());
        // The stored token is one the server issued to this user.
        assertEquals(SeedUsers.USER.id, server.store().userByToken(prefs.getToken()).get("ID").getAsString());
        assertEquals("登录成功", latestToast());
        assertEquals(SeedUsers.USER.userName, PrefsManager.getLoginNamePrefs().getLoginName());
        // With the prefs now filled, the same check that sent the user here returns true.
        assertTrue(LoginChecker.ensureLoggedIn(app));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOpen() {
        LoginActivity login = startFromLoginChecker();
        typeInto(login, R.id.textInputLayout_name, SeedUsers.USER.userName);
        typeInto(login, R.id.textInputLayout_password, "wrong-password");
        click(login, R.id.login_bt);
        awaitToast("帐号或密码错误");

        assertFalse(login.isFinishing());
        assertFalse(PrefsManager.getUserPrefs().isLoggedIn());
        ActionProcessButton button = (ActionProcessButton) login.findViewById(R.id.login_bt);
        // -1 is the failed state after a request, and the button is enabled again so the user can
        // retry.
        assertEquals(-1, button.getProgress());
        assertTrue(button.isEnabled());
    }

    @Test
    public void anEmptyNameIsReportedUnderTheNameField() {
        LoginActivity login = startFromLoginChecker();
        typeInto(login, R.id.textInputLayout_password, SeedUsers.USER.password);
        click(login, R.id.login_bt);

        // The empty-name error is the empty_phone string, shown on the name field's layout.
        assertEquals(login.getString(R.string.empty_phone), error(login, R.id.textInputLayout_name));
        // No request went out: the button is not in progress.
        assertEquals(0, ((ActionProcessButton) login.findViewById(R.id.login_bt)).getProgress());
    }

    @Test
    public void theLinksOpenRegisterAndFindPassword() {
        LoginActivity login = startFromLoginChecker();
        click(login, R.id.tv_fast_login);
        // awaitStarted takes each started intent in turn, so the second check reads only the
        // find-password intent.
        assertEquals(RegisterActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        click(login, R.id.tv_find_pwd);
        assertEquals(GetPhoneActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }
}
