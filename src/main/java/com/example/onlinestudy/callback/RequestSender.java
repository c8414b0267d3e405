/*
 * Callback that asks the implementer to send its network request.
 */
package com.example.onlinestudy.callback;

/**
 * 发送请求
 *
 */
public interface RequestSender {

    void sendRequest();
}
