/*
 * Checks GetPhoneActivity's failure path. An account the TestServer does not know must bring back
 * the server's own message as a toast, and the screen must stay open without starting anything.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.SignInScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.onlinestudy.R;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GetPhoneActivity against the replacement server, started as LoginActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class GetPhoneActivityTest {

    @Rule
    public TestServer server = new TestServer();


    @Test
    public void anUnknownAccountGetsTheServersMessageFromTheFailureCallback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetPhoneActivity.class);
        GetPhoneActivity getPhone = Robolectric.buildActivity(GetPhoneActivity.class, intent).setup().get();
        type(getPhone, R.id.et_account, "nobody-here");
        click(getPhone, R.id.btn_next);
        awaitToast("帐号不存在");

        // Progress -1 is the state after a failed request, whereas LoginActivityTest reads 0 when
        // no request went out. This shows the lookup was sent and failed.
        assertEquals(-1, ((ActionProcessButton) getPhone.findViewById(R.id.btn_next)).getProgress());
        assertFalse(getPhone.isFinishing());
        assertNull(shadowOf(getPhone).getNextStartedActivity());
    }
}
