/*
 * Passes back one untyped result, which the receiver has to cast itself.
 */
package com.example.onlinestudy.callback;

public interface ResultCallback {
    void onResult(Object data);
}
