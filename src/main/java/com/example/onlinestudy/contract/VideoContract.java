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
    interface View2 extends BaseView {
        /**
         * GetMeetPlay: loading, failed, empty data, and loaded (the info and RecordCount)
         */
        void hideControls();

        void showBuffering();

        void showPlayEnd();

        void showPlayPause();

        void showVideoPlayInfo(VideoPlayInfo info, int size);

        /**
         * Play button and video list shown or hidden (hidden for literature and offline meetings)
         */
        void showPlaying(boolean isPlaying);

        /**
         * Pay status layout shown or hidden
         */
        void showCollected(boolean isShow);

        /**
         * Buy, book and hotel booking buttons shown or hidden
         */
        void showLoadingState(boolean isShow);

        void showFullScreen(boolean isShow);

        void showLiked(boolean isShow);

        /**
         * Buy button text and the request code a tap on it sends
         */
        void showDescription(String description, int buyState);

        /**
         * GetRoomScheduleList: failed with a message, or the rooms with their schedules
         */
        void showToast2(String message);

        void showVideoList(ApiResponse<List<VideoList>> response);

        /**
         * GetOnlineCommentList: failed with a message, no list, or the comments
         */
        void showCover(String message);

        void showRetry();

        void showComment(VideoCommentData data);

        /**
         * AddComment: failed with a message, or posted
         */
        void showVideoUrl(String errorMsg);

        void showComments(ApiResponse response);

        /**
         * File download: progress, failed, finished
         */
        void showPlayer(int progress, ProgressButtonHelper helper);

        void showLoadingComplete();

        void showCompleted();

        /**
         * Description icons: comments, experts and viewers open their layers, any other icon an
         * H5 page (name, url, icon number)
         */
        void showReplay();

        void showEmptyVideo();

        void showError();

        void showSubmitResult(String name, String url, int videoNo);

    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View2> {
        /**
         * 直接加载
         */
        void loadComments();

        void loadVideo(String content);

        /**
         * 提交讨论
         */
        void submitComment(String videoId, String comment, int pid);

        /**
         * 添加简介图标
         */
        void addDescriptionIcons(LinearLayout state, List<VideoDescriptionIcon> liData);

        void likeVideo();

        void collectVideo();
    }


}
