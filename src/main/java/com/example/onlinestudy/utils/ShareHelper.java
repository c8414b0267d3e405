/*
 * Factory helpers for the share SDK: a listener that toasts the outcome of a share, and builders
 * for image, web and music media objects.
 */
package com.example.onlinestudy.utils;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享帮助类
 */
public class ShareHelper {

    /**
     * 创建默认的分享监听器
     * @param context
     * @return
     */
     public static UMShareListener createShareListener(final Context context){
         // Each toast begins with the platform enum's string form. The listener keeps a reference
         // to context for as long as the listener itself is held.
         return new UMShareListener() {
             @Override
             public void onResult(SHARE_MEDIA share_media) {
                 Toast.makeText(context, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
             }

             @Override
             public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                 Toast.makeText(context,share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
             }

             @Override
             public void onCancel(SHARE_MEDIA share_media) {
                 Toast.makeText(context,share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
             }
         };
     }

    /**
     * 创建图片媒体对象
     * @param context
     * @param resId
     * @return
     */
     public static com.umeng.socialize.media.UMImage createImageMedia(Context context, String resId){
         // resId is handed unchanged, as a String, to the UMImage constructor.
         return new com.umeng.socialize.media.UMImage(context,resId);
     }

    /**
     * 创建一个web的媒体对象
     * @param url
     * @return
     */
     public static com.umeng.socialize.media.UMWeb createWebMedia(String url){
         return new com.umeng.socialize.media.UMWeb(url);
     }

    /**
     * 创建一个音乐类的媒体对象
     * @param musicUrl
     * @return
     */
     public static com.umeng.socialize.media.UMusic createMusicMedia(Context context,String musicUrl){
         // context is not used; only the URL reaches the media object.
         com.umeng.socialize.media.UMusic music = new com.umeng.socialize.media.UMusic(musicUrl);
         return music;
     }

}
