/*
 * Sends the broadcast JPush sends when a notification is opened, then checks which activity the
 * app starts. The choice depends on the JSON in EXTRA_EXTRA and on whether a user is signed in.
 * opened() builds the intent and runs the main looper so the receiver finishes. It returns the
 * next activity the application started, and successive calls in one test are independent only
 * because each reads that queue once.
 */
package com.example.onlinestudy.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.ui.activity.MainActivity;
import com.example.onlinestudy.ui.activity.StudyPlanActivity;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** MyJPushReceiver, reached through its manifest registration by the broadcast of an opened notification. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

    /**
     * A well-formed meeting ID, passed on unchanged as VideoPlayActivity's meeting extra.
     */
    private static final String MEET_ID = "0f9266a0-4f94-4bf3-0d6a-08d4aa3c4c97";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void anOpenedNotificationOpensWhatItsExtrasName() throws Exception {
        // With null extras the receiver falls back to MainActivity.
        assertEquals(MainActivity.class.getName(), opened(null).getComponent().getClassName());

        Intent video = opened("{\"meetid\":\"" + MEET_ID + "\"}");
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(MEET_ID, video.getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));

        // A meeting id that is no id falls through to the plan, which is only for a signed-in user.
        String plan = "{\"meetid\":\"12\",\"studyPlanID\":\"7\"}";
        assertEquals(MainActivity.class.getName(), opened(plan).getComponent().getClassName());
        // Signing in is the only change between this call and the previous one, so the change of
        // target from MainActivity to StudyPlanActivity comes from the login state.
        server.loginAs(SeedUsers.USER);
        Intent studyPlan = opened(plan);
        assertEquals(StudyPlanActivity.class.getName(), studyPlan.getComponent().getClassName());
        assertEquals(SeedUsers.USER.userNo, studyPlan.getStringExtra(IntentKeys.userNo));
    }

    /** Broadcasts an opened notification as JPush does and returns the screen the app starts. */
    private static Intent opened(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "在线学习");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "通知");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // what its own broadcast started.
        return shadowOf(app).getNextStartedActivity();
    }
}
