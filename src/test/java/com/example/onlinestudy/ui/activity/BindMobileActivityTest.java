/*
 * Drives the phone-binding screen end to end against the in-process test server. It starts the
 * activity with third-party sign-in extras, asks for an SMS code, reads that code back from the
 * server, and submits the code with a password. It then checks the screen that opens next, the
 * stored user and binding records, and a later third-party login.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SignInScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.support.TestServer;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/**
 * BindMobileActivity against the replacement server, started with the extras LoginActivity
 * sends when a Sina account signs in that no phone is bound to yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    /**
     * This number is typed into the screen, used to fetch the issued SMS code and compared with
     * the stored user's Phone.
     */
    private static final String PHONE = "13900000008";

    /**
     * JUnit builds this field anew for each test method, so every test gets its own TestServer.
     */
    @Rule
    public TestServer server = new TestServer();


    @Test
    public void bindsTheThirdPartyAccountToANewMobile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMobileActivity.class);
        intent.putExtra(IntentKeys.thirdName, "微博用户");
        intent.putExtra(IntentKeys.openId, "sina-uid-42");
        // The union id is sent as a key with an explicit null value.
        intent.putExtra(IntentKeys.thirdUnionId, (String) null);
        // The avatar URL points at the test server's own file route, so fetching the head picture
        // stays within the test.
        intent.putExtra(IntentKeys.thirdHead, server.url() + "/files/avatar_user.png");
        intent.putExtra(IntentKeys.thirdType, 2);
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();

        typeInto(bind, R.id.til_phone_number, PHONE);
        click(bind, R.id.btn_get_code);
        // The server must answer the code request before a code exists, so the test waits for the
        // confirmation toast before calling smsCode.
        awaitToast("验证码已发送，10分钟内有效");
        String code = server.smsCode(PHONE);
        assertNotNull(code);
        type(bind, R.id.et_code, code);
        type(bind, R.id.et_password, "bind1234");
        click(bind, R.id.btn_find);
        // The screen finishing after btn_find is the sign that the bind call returned.
        awaitFinish(bind);

        assertEquals(MainActivity.class.getName(), awaitStarted(bind).getComponent().getClassName());
        // The token the app saved after binding resolves to the new user in the store, which ties
        // the session to that account.
        JsonObject user = server.store().userByToken(PrefsManager.getUserPrefs().getToken());
        assertEquals(PHONE, user.get("Phone").getAsString());
        assertEquals("微博用户", user.get("NickName").getAsString());
        // The binding is found by the openId extra, and its UserId must be the new user's ID.
        // ThrType holds the thirdType extra 2, as text.
        JsonObject binding = server.store().find("ThirdBindings", "ThrAccount", "sina-uid-42");
        assertEquals(Store.text(user, "ID"), Store.text(binding, "UserId"));
        assertEquals("2", Store.text(binding, "ThrType"));
        // The next Sina sign-in (LoginActivity's ThirdLogin) now finds this user.
        assertEquals(0, server.post("/api/ThirdLogin", "Thr_account", "sina-uid-42", "thr_type", "2").get("code").getAsInt());
    }
}
