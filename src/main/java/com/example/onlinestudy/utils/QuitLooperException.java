package com.example.onlinestudy.utils;

/**
 * Thrown on the main thread by CrashHandler.uninstall() to leave the loop that install() runs.
 */
public final class QuitLooperException extends RuntimeException {
    public QuitLooperException(String message) {
        super(message);
    }
}
