/*
 * Exercises the one-field editor opened from the profile's nickname row. A shared helper opens the
 * profile, taps the row, and builds the editor from the intent the profile started. One test saves
 * a new nickname and expects it on both the profile and the server. The other empties the field
 * and expects the confirm button to do nothing. The profile controller is kept in a field so
 * tearDown can close it after either test.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static com.example.onlinestudy.ui.activity.ProfileScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing one profile field: ModifyUserInfoActivity started as UserInfoActivity starts it (the
 * nickname row), posting /api/ModifyUser and handing the new text back to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The same seeded user is logged in by setUp and read back through myInfo, so the server
     * checks refer to the account shown on screen.
     */
    private final SeedUsers.SeedUser user = SeedUsers.USER;

    /**
     * The controller, not just the activity, is kept so tearDown can drive the profile through
     * pause, stop and destroy.
     */
    private ActivityController<UserInfoActivity> profile;

    @Before
    public void setUp() throws Exception {
        server.loginAs(user);
    }

    @After
    public void tearDown() {
        // The controller stays null if a test fails before the profile opens.
        if (profile != null) {
            profile.pause().stop().destroy();
        }
    }

    /** The editor the profile's nickname row opens, prefilled with the nickname shown. */
    private ModifyUserInfoActivity openNicknameEditor() {
        profile = openProfile(user);
        tap(profile.get(), R.id.ll_nick_name);
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        // The profile starts the editor with startActivity, so the editor is built from that
        // captured intent to keep its extras.
        assertEquals(ModifyUserInfoActivity.class.getName(), intent.getComponent().getClassName());
        ModifyUserInfoActivity editor = Robolectric.buildActivity(ModifyUserInfoActivity.class, intent).setup().get();
        assertEquals("昵称", text(editor, R.id.super_title));
        // The prefill is the seeded nickname, which the empty-field test also expects to remain
        // afterwards.
        assertEquals("张三", text(editor, R.id.et_content));
        return editor;
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndShownOnTheProfile() throws Exception {
        ModifyUserInfoActivity editor = openNicknameEditor();

        ((EditText) editor.findViewById(R.id.et_content)).setText("学习达人");
        touch(editor.findViewById(R.id.tv_confirm));

        UiWait.until("the editor to close", editor::isFinishing);
        assertEquals("修改成功", latestToast());
        // The profile shows the new nickname only if the editor handed it back, because the
        // profile is never reloaded here.
        assertEquals("学习达人", text(profile.get(), R.id.tv_nick_name));
        assertEquals("学习达人", myInfo(server, user).get("NickName").getAsString());
    }

    @Test
    public void anEmptyNicknameCannotBeConfirmed() throws Exception {
        ModifyUserInfoActivity editor = openNicknameEditor();

        ((EditText) editor.findViewById(R.id.et_content)).setText("");
        // Emptying the text must disable the button, and the touch that follows checks that the
        // disabled view really ignores it.
        assertFalse(editor.findViewById(R.id.tv_confirm).isEnabled());
        touch(editor.findViewById(R.id.tv_confirm));
        // a confirm that went through would close the editor or toast the server's answer
        long deadline = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < deadline && !editor.isFinishing()
                && ShadowToast.getTextOfLatestToast() == null) {
            Thread.sleep(20);
            idle();
        }

        assertFalse(editor.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("张三", text(profile.get(), R.id.tv_nick_name));
        assertEquals("张三", myInfo(server, user).get("NickName").getAsString());
    }
}
