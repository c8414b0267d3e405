package com.example.onlinestudy.contract;

import android.widget.LinearLayout;

import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.base.BaseView;
import com.example.onlinestudy.callback.ProgressButtonHelper;
import com.example.onlinestudy.model.VideoCommentData;
import com.example.onlinestudy.model.VideoDescriptionIcon;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoPlayInfo;

import java.util.List;

public interface VideoContract {
    /**
     * Video screen view: what VideoPlayPresenter reports back. Each request has its own result
     * and failure callbacks.
     */
    interface View extends BaseView {
        /**
         * GetMeetPlay: loading, failed, empty data, and loaded (the info and RecordCount)
         */
        void showPlayInfoLoading();

        void showPlayInfoError();

        void showPlayInfoEmpty();

        void showPlayInfoContent();

        void showVideoPlayInfo(VideoPlayInfo info, int size);

        /**
         * Play button and video list shown or hidden (hidden for literature and offline meetings)
         */
        void showPlayViews(boolean isShow);

        /**
         * Pay status layout shown or hidden
         */
        void showPayStatus(boolean isShow);

        /**
         * Buy, book and hotel booking buttons shown or hidden
         */
        void showBuyButton(boolean isShow);

        void showBookButton(boolean isShow);

        void showHotelButton(boolean isShow);

        /**
         * Buy button text and the request code a tap on it sends
         */
        void showBuyButtonText(String text, int buyState);

        /**
         * GetRoomScheduleList: failed with a message, or the rooms with their schedules
         */
        void showVideoListError(String message);

        void showVideoList(ApiResponse<List<VideoList>> response);

        /**
         * GetOnlineCommentList: failed with a message, no list, or the comments
         */
        void showCommentsError(String message);

        void showNoComments();

        void showComments(VideoCommentData data);

        /**
         * AddComment: failed with a message, or posted
         */
        void showCommentPostFailed(String errorMsg);

        void showCommentPosted(ApiResponse response);

        /**
         * File download: progress, failed, finished
         */
        void showDownloadProgress(int progress, ProgressButtonHelper helper);

        void showDownloadFailed();

        void showDownloadFinished();

        /**
         * Description icons: comments, experts and viewers open their layers, any other icon an
         * H5 page (name, url, icon number)
         */
        void openCommentLayer();

        void openExpertLayer();

        void openWatchUserLayer();

        void openWebPage(String name, String url, int videoNo);

    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View> {
        /**
         * 加载视频列表
         */
        void loadVideoList();

        /**
         * 提交讨论
         */
        void submitComment(String content);

        /**
         * 加载播放信息
         */
        void loadPlayInfo(String meetId, String roomCode, int userType);

        /**
         * 添加简介图标
         */
        void addDescriptionIcons(LinearLayout iconLayout, List<VideoDescriptionIcon> list);

        void loadComments();

        void downloadAttachment();
    }


}
