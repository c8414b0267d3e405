package com.example.onlinestudy.utils;

import android.content.Context;
import android.util.Log;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ApiConstants;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.model.VideoUrl;

import okhttp3.Request;

/**
 * 观看计时上报：付费视频的观看时长记在服务器的浏览记录（/api/AddViewHistory）里。
 * Both players report here: the in-app player when it moves on to another video or closes
 * (VideoPlayActivity.onVideoUrlChanged), the H5 player when its page is left.
 */
public class PayUtils {

    private static final String TAG = "PayUtils";

    /**
     * typeid of /api/AddViewHistory: 1 is an online meeting (video), 2 a circle post.
     */
    private static final int VIEW_TYPE_VIDEO = 1;

    private PayUtils() {
    }

    /**
     * Reports the seconds watched of the video the in-app player was playing, e.g. 95 seconds of
     * schedule "s1" of a course (meetType 3).
     */
    public static void startPlayback(Context context, int watchedSeconds, String token, int meetType,
                                     VideoUrl videoUrl) {
        recordWatchTime(context, watchedSeconds, token, meetType, videoUrl);
    }

    /**
     * Sends token, typeid 1, postid (the video's id), vtype (the product type) and vtime (the
     * seconds). Nothing is sent without a video or without a positive time. The answer is only
     * logged: the player has moved on by then.
     */
    public static void recordWatchTime(Context context, int watchedSeconds, String token, int meetType,
                                       VideoUrl videoUrl) {
        if (videoUrl == null || watchedSeconds <= 0) {
            return;
        }
        final String videoId = videoUrl.getID();
        ParamsMap params = new ParamsMap();
        params.put(ApiConstants.ParamKeys.KEY_TOKEN, token);
        params.put("typeid", VIEW_TYPE_VIDEO);
        params.put("postid", videoId);
        params.put("vtype", meetType);
        params.put("vtime", watchedSeconds);
        ApiClient.post(context, "/api/AddViewHistory", params, new ResultCallback<ApiResponse>() {
            @Override
            public void onError(Request request, Exception e, String errorMsg) {
                Log.w(TAG, "watch time of " + videoId + " not recorded: " + errorMsg);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                Log.d(TAG, "watch time of " + videoId + " recorded");
            }
        });
    }
}
