/*
 * Drives RegisterActivity with Robolectric against the TestServer rule, typing into the form and
 * tapping buttons through the SignInScreens helpers. Server replies arrive later, so each step
 * waits with awaitToast, awaitFinish or awaitStarted instead of asserting at once. The success
 * test reads the SMS code back from the server, registers, and then checks both the saved prefs
 * and the server's stored user. The failure test points the app at a closed port before the screen
 * is built, so the code request fails.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SignInScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.onlinestudy.R;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.support.TestServer;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RegisterActivity against the replacement server, started as LoginActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * One number is used to request the code, to read it back with smsCode, and to check the
     * stored user, so all three lookups must agree.
     */
    private static final String PHONE = "13900000009";

    @Rule
    public TestServer server = new TestServer();


    /**
     * Builds the Intent as LoginActivity sends it, with no extras, and runs the activity through
     * its full setup lifecycle.
     */
    private RegisterActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @Test
    public void registersWithTheSmsCodeAndLogsTheNewUserIn() throws Exception {
        RegisterActivity register = start();
        type(register, R.id.eT_name, PHONE);
        click(register, R.id.bT_code);
        awaitToast("验证码已发送，10分钟内有效");
        // The code is read from the server's record of sent codes, not from the UI; null means the
        // request never reached the server.
        String code = server.smsCode(PHONE);
        assertNotNull(code);

        type(register, R.id.eT_code, code);
        type(register, R.id.eT_password, "abc12345");
        click(register, R.id.bT_register);
        // The screen closes only after the server has answered the registration, so the test waits
        // for it.
        awaitFinish(register);

        assertEquals(MainActivity.class.getName(), awaitStarted(register).getComponent().getClassName());
        // The user is looked up by the token the app saved in prefs, which links the stored login
        // to the account the server created.
        JsonObject user = server.store().userByToken(PrefsManager.getUserPrefs().getToken());
        assertEquals(PHONE, user.get("Phone").getAsString());
        assertEquals(user.get("ID").getAsString(), PrefsManager.getUserPrefs().getUserId());
        // The new account logs in with the password typed here.
        assertEquals(0, server.post("/api/Login", "account", PHONE, "password", "abc12345").get("code").getAsInt());
    }

    @Test
    public void aNetworkFailureReachesOnErrorAndFreesTheCodeButton() throws Exception {
        // This must run before start(): the base URL now names a port where nothing listens, so
        // the code request fails with a connection error.
        pointAtClosedPort();
        RegisterActivity register = start();
        type(register, R.id.eT_name, PHONE);
        click(register, R.id.bT_code);
        awaitToast(register.getString(R.string.register_error));

        // After the error toast both buttons must be enabled, so a second attempt is possible.
        assertTrue(register.findViewById(R.id.bT_code).isEnabled());
        assertTrue(register.findViewById(R.id.bT_register).isEnabled());
    }
}
