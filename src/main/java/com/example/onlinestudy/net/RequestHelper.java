/*
 * Sends follow and unfollow requests through ApiClient and never returns their outcome to the
 * caller; instead each reply is posted as a FollowEvent on the default EventBus. Subscribers tell
 * the two actions apart by the event type, which the shared callback class is given when it is
 * built.
 */
package com.example.onlinestudy.net;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ApiConstants;
import com.example.onlinestudy.model.event.FollowEvent;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;

/**
 * 关注 / 取消关注，结果以 FollowEvent 发出（EventBus）。
 * type is the follow type (3 = organisation, 4 = expert, …) and linkId the followed item.
 */
public class RequestHelper {

    public static void follow(Context context, String userId, String type, String linkId) {
        // The method returns before the request completes; the result arrives only as a
        // FollowEvent carrying FOLLOW_TYPE.
        ApiClient.addFollow(context, ApiConstants.ApiPaths.PATH_ADD_FOLLOW, userId, type, linkId,
                new FollowCallback(FollowEvent.FOLLOW_TYPE));
    }

    public static void cancelFollow(Context context, String userId, String type, String linkId) {
        // Same flow as follow, but the posted event carries CANCEL_FOLLOW_TYPE.
        ApiClient.cancelFollow(context, ApiConstants.ApiPaths.PATH_CANCEL_FOLLOW, userId, type,
                linkId, new FollowCallback(FollowEvent.CANCEL_FOLLOW_TYPE));
    }

    /** Posts FollowEvent(isSuccess, eventType) once the request is answered. */
    private static class FollowCallback extends ResultCallback<ApiResponse> {
        /**
         * Fixed at construction, so one callback class serves both actions.
         */
        private final int eventType;

        FollowCallback(int eventType) {
            this.eventType = eventType;
        }

        @Override
        public void onError(Request request, Exception e, String message) {
            // A failed request posts the same event type with isSuccess false; the exception and
            // message are not passed on.
            EventBus.getDefault().post(new FollowEvent(false, eventType));
        }

        @Override
        public void onSuccess(ApiResponse response) {
            // Success is posted without inspecting the response body.
            EventBus.getDefault().post(new FollowEvent(true, eventType));
        }
    }
}
