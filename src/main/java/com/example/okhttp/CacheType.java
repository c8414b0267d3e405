/*
 * Names two cache strategies and turns one of them into an OkHttp CacheControl for a request.
 */
package com.example.okhttp;

import android.content.Context;

public enum CacheType {

    /**
     * 总是读取网络,但是会把读取的数据保存到缓存中，供下次使用
     */
    ONLY_NETWORK,

    /**
     * 如果网络可用，则使用网络数据，网络不可用再使用缓存中的数据
     */
    NETWORK_ELSE_CACHED;

    /**
     * 获取当前的缓存策略，网络可用时才返回策略，否则返回 null
     */
    public static okhttp3.CacheControl getCurrCacheType(CacheType cacheType,
                                              Context context) {
        okhttp3.CacheControl currCacheType = null;
        // FORCE_NETWORK is returned only for NETWORK_ELSE_CACHED with a reachable network;
        // ONLY_NETWORK, or NETWORK_ELSE_CACHED while offline, yields null.
        if (CacheType.NETWORK_ELSE_CACHED == cacheType
                && NetworkUtils.isNetworkAvailable(context)) {
            currCacheType = okhttp3.CacheControl.FORCE_NETWORK;
        }
        return currCacheType;
    }
}
