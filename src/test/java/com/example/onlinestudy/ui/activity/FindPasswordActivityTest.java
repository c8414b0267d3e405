/*
 * Runs the whole password reset against the TestServer. GetPhoneActivity takes the account name,
 * and the intent it starts is fed straight into FindPasswordActivity, which must show the account
 * and its seeded phone. The SMS code is read back from the server and entered with a new password.
 * The result is then checked through the server's own login endpoint with both the new and the old
 * password.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SignInScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Finding the password again: GetPhoneActivity looks up the account's phone and starts
 * FindPasswordActivity with it, which resets the password with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Rule
    public TestServer server = new TestServer();


    @Test
    public void setsANewPasswordWithTheSmsCodeSentToTheAccountsPhone() throws Exception {
        SeedUsers.SeedUser user = SeedUsers.USER;
        Intent first = new Intent(RuntimeEnvironment.getApplication(), GetPhoneActivity.class);
        GetPhoneActivity getPhone = Robolectric.buildActivity(GetPhoneActivity.class, first).setup().get();
        type(getPhone, R.id.et_account, user.userName);
        click(getPhone, R.id.btn_next);
        // Building FindPasswordActivity from the intent GetPhoneActivity started stands in for the
        // real hand-off between the two screens.
        Intent intent = awaitStarted(getPhone);
        assertEquals(FindPasswordActivity.class.getName(), intent.getComponent().getClassName());

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
        assertEquals(user.userName, text(find, R.id.tv_account));
        assertEquals(user.phone, text(find, R.id.tv_phone));
        click(find, R.id.btn_get_code);
        awaitToast("验证码已发送，10分钟内有效");
        // smsCode reads the code the server recorded for this phone. A null here would mean no
        // code went out.
        String code = server.smsCode(user.phone);
        assertNotNull(code);

        type(find, R.id.et_code, code);
        type(find, R.id.et_password, "fresh123");
        click(find, R.id.btn_find);
        awaitFinish(find);

        assertEquals("密码已重置，请用新密码登录", latestToast());
        // A code of 0 means the new password logs in; a non-zero code for the old one shows it was
        // replaced, not kept alongside.
        assertEquals(0, server.post("/api/Login", "account", user.userName, "password", "fresh123").get("code").getAsInt());
        assertTrue(server.post("/api/Login", "account", user.userName, "password", user.password).get("code").getAsInt() != 0);
    }
}
