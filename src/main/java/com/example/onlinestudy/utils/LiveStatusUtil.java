/*
 * Maps a live status code to its Chinese label: 0 not started, 1 live, 2 ended, 3 recording, 4 not
 * attended; any other code returns an empty string.
 */
package com.example.onlinestudy.utils;

public class LiveStatusUtil {

    public static String getStatusText(int status) {
        String statusText = "";
        if (status == 0) {
            statusText = "未开始";
        } else if (status == 1) {
            statusText = "直播中";
        } else if (status == 2) {
            statusText = "已结束";
        } else if (status == 3) {
            statusText = "录播";
        } else if (status == 4) {
            statusText = "未参播";
        }
        return statusText;
    }

}
