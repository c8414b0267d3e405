/*
 * Keeps the app running after uncaught Java exceptions by reporting them to one CrashListener
 * instead of letting the thread die. install nests a Looper.loop() on the main thread to catch
 * exceptions thrown by main-thread messages, and it replaces the default handler for all other
 * threads. uninstall reverses both. The installed flag, under synchronized, makes repeated calls
 * no-ops.
 */
package com.example.onlinestudy.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Java层捕获异常工具类
 */
public class CrashHandler {

    private CrashHandler() {
    }

    private static boolean installed = false;

    /**
     * The handler in place before install; uninstall restores it.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashListener listener;

    public static synchronized void install(CrashListener crashListener) {

        if (!installed) {
            installed = true;
            listener = crashListener;
            // 在消息队列中捕获异常
            final Handler handler = new Handler(Looper.getMainLooper());
            // This runnable runs inside the main looper's dispatch, so the Looper.loop() it starts
            // processes every later message. An exception from any of them unwinds to this catch
            // instead of ending the thread, and the while loop re-enters the looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable e) {
                            // Thrown by the runnable that uninstall posts; it ends the nested loop
                            // so the outer main loop resumes.
                            if (e instanceof QuitLooperException) {
                                break;
                            }
                            if (listener != null) {
                                listener.onCrash(Looper.getMainLooper().getThread(), e);
                            }
                        }
                    }
                }
            });
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 注册异常处理器
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (listener != null) {
                        listener.onCrash(t, e);
                    }
                }
            });
        }
    }

    public interface CrashListener {
        void onCrash(Thread t, Throwable e);
    }

    /**
     * The listener is cleared and the saved default handler restored at once, but the nested main
     * loop ends only when the posted quit message is reached in the queue.
     */
    public static synchronized void uninstall() {
        if (installed) {
            installed = false;
            listener = null;
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    throw new QuitLooperException("Quit Cockroach.....");
                }
            });
        }
    }

}
