/*
 * Changes the logged-in user's password through the password screen and proves the change on the
 * server. It types the old password and the new one twice, commits, and waits for the screen to
 * close. It then logs in directly: the new password must succeed and the old one must now fail.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SignInScreens.*;
import static org.junit.Assert.assertEquals;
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

/** ModifyPasswordActivity against the replacement server, started as SettingActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Rule
    public TestServer server = new TestServer();


    @Test
    public void changesThePasswordOfTheLoggedInUser() throws Exception {
        SeedUsers.SeedUser user = SeedUsers.USER2;
        server.loginAs(user);
        // The intent is built from the application context with no extras, so the screen depends
        // only on the session created by loginAs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        typeInto(modify, R.id.til_original_password, user.password);
        typeInto(modify, R.id.til_new_password, "changed99");
        typeInto(modify, R.id.til_repeat_password, "changed99");
        click(modify, R.id.btn_commit);
        // The screen finishes only once the server has answered, so the login checks below run
        // against the changed account.
        awaitFinish(modify);

        assertEquals("修改成功！", latestToast());
        // A Login code of 0 means success. Any non-zero code counts as refusal for the old
        // password.
        assertEquals(0, server.post("/api/Login", "account", user.userName, "password", "changed99").get("code").getAsInt());
        assertTrue(server.post("/api/Login", "account", user.userName, "password", user.password).get("code").getAsInt() != 0);
    }
}
