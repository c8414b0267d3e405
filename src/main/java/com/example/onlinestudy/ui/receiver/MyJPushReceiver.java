/*
 * Handles push broadcasts and, when the user opens a notification, starts an activity chosen from
 * the notification's JSON extras. An empty extras string opens MainActivity. A meetid that passes
 * PasswordUtils.isValidId opens video playback for that meeting. Failing that, a studyPlanID key
 * opens the study plan for a logged-in user, and anything else falls back to MainActivity. Each
 * start sets FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an activity.
 */
package com.example.onlinestudy.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.ui.activity.MainActivity;
import com.example.onlinestudy.ui.activity.StudyPlanActivity;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 极光推送接收器
 */

public class MyJPushReceiver extends BroadcastReceiver {
    public static String TAG = "MyJPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());
        // Registration, custom message and notification-received broadcasts take no action and
        // reach only the log line at the end.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The local notification object serves only as a holder for the title, alert, extras
            // and id taken from the bundle; it is not scheduled here.
            JPushLocalNotification ln = new JPushLocalNotification();
            ln.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            ln.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
            ln.setExtras(bundle.getString(JPushInterface.EXTRA_EXTRA));
            ln.setNotificationId(bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            Log.d(TAG, "onReceive - " + ln.getExtras());
            String extras = ln.getExtras();
            if (StringUtil.isEmptyOrNull(extras)) {
                Log.d(TAG, "extraIsEmpty------");
                Intent intentToMain = new Intent(context, MainActivity.class);
                intentToMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentToMain);
                return;
            } else {
                Log.d(TAG, "extraIsNotEmpty------" + extras);
                JsonParser parser = new JsonParser();
                // Requires the extras to be a JSON object; Gson throws when the string is
                // malformed or holds a non-object value.
                JsonObject rootObj = parser.parse(extras).getAsJsonObject();
                JsonElement meetIdElement = rootObj.get("meetid");
                JsonElement planIdElement = rootObj.get("studyPlanID");
                // meetid takes priority over studyPlanID; a meetid that fails the check falls
                // through to the plan check instead of stopping.
                if (meetIdElement != null) {
                    String meetId = meetIdElement.getAsString();
                    if (PasswordUtils.isValidId(meetId)) {
                        Intent intentVideo = new Intent(context, VideoPlayActivity.class);
                        intentVideo.putExtra(VideoPlayActivity.EXTRA_MEET_ID, meetId);
                        intentVideo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentVideo);
                        return;
                    }
                }
                // Only the presence of the key matters; its value is not read, and the user number
                // comes from the stored login instead.
                if (planIdElement != null && PrefsManager.getUserPrefs().isLoggedIn()) {
                    Intent intentPlan = new Intent(context, StudyPlanActivity.class);
                    intentPlan.putExtra(IntentKeys.userNo, PrefsManager.getUserPrefs().getUserNo());
                    intentPlan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentPlan);
                    return;
                }
                Log.d(TAG, "extraNotMatchMeetID------" + extras);
                Intent intentToMain = new Intent(context, MainActivity.class);
                intentToMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentToMain);
            }
        }
        // Reached for every action except the returning branches above, including after the final
        // MainActivity fallback.
        Log.d(TAG, "Unhandled intent - " + intent.getAction());
    }
}
