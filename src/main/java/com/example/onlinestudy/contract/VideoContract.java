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
     * Video screen view. Likes, collections and comments each have their own success, failure and
     * empty callbacks.
     */
    interface View2 extends BaseView {
        void updateProgress(int progress, ProgressButtonHelper helper);

        void showVideoList(ApiResponse<List<VideoList>> response);

        void showCommentData(VideoCommentData data);

        void showPlayInfo(VideoPlayInfo info, int position);

        void showNotice(String message);

        /**
         * 显示简介信息
         */
        void showDescription(String content, int count);

        /**
         * 显示提交讨论提交结果
         */
        void showSubmitResult(String id, String comment, int type);

        /**
         * 显示讨论列表
         */
        void showComments(ApiResponse response);

        void showVideoTitle(String title);

        /**
         * 显示点赞成功
         */
        void showLiked(boolean isLike);

        void showCover(String url);

        /**
         * 显示收藏成功
         */
        void showCollected(boolean isCollect);

        /**
         * 显示全屏或窗口播放
         */
        void showFullScreen(boolean isFullScreen);

        void showDownloadState(boolean isDownloaded);

        void showPlayState(boolean isPlaying);

        void showLoginRequired();

        void showLikeFailed();

        void showCollectFailed();

        void showCommentFailed();

        void showNoComments();

        void showNoMoreComments();

        void startPlay();

        void pausePlay();

        void showPlayComplete();

        void showNetworkError();

    }

    interface Presenter extends com.example.onlinestudy.base.Presenter<View2> {
        /**
         * 直接加载
         */
        void loadComments();

        void loadVideoInfo(String videoId);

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
