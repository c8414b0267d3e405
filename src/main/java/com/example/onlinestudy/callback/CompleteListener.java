package com.example.onlinestudy.callback;

/**
 * 操作完成
 *
 */
public interface CompleteListener {

    /**
     * 操作完成
     */
    void onComplete();
}
