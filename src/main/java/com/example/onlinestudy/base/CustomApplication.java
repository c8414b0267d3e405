/*
 * Application entry point that initialises app-wide services once, at process start, in a fixed
 * order. It sets up system utilities, a crash reporter for non-debuggable builds, social sharing
 * keys, push, analytics tagged with the build's channel, the local database and the X5 web core.
 * Last, it configures the HTTP client's host and app name from the saved server preferences. It
 * also keeps a static reference to itself for code that has no Context.
 */
package com.example.onlinestudy.base;

import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.okhttp.DebugUtils;
import com.example.okhttp.OkLogger;
import com.example.okhttp.config.HttpConfigurator;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.utils.CrashHandler;
import com.example.onlinestudy.utils.SystemUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.utils.TbsLogClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import org.litepal.LitePal;

public class CustomApplication extends MultiDexApplication {

    private static CustomApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because initCrashReporter and initUmeng read instance; before this line
        // getInstance returns null.
        instance = CustomApplication.this;

        SystemUtil.init(this);
        initCrashReporter();

        // 1.分享设置
        initShareConfig();
        // 极光推送
        // 开启debug模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // 友盟统计
        initUmeng();

        //初始化数据库
        LitePal.initialize(getApplicationContext());
        // Opens the database now, so it is created at startup rather than on first use.
        LitePal.getDatabase();

        // 初始化x5浏览器
        initX5Core();

        String hostName = PrefsManager.getServerPrefs().getBaseUrl();
        String appName = PrefsManager.getServerPrefs().getAppName();
        HttpConfigurator
                .getInstance()
                .setHost(hostName)
                .setAppName(appName);
    }

    private void initShareConfig() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 新浪微博

        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");

        // qq
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

    private void initX5Core() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                OkLogger.logInfo("onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        // The log client is installed before initialisation so the X5 start-up messages go through
        // it.
        QbSdk.setTbsLogClient(new TbsLogClient(this));
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initUmeng() {

        // 获取工程配置的渠道名称

        String channel = WalleChannelReader.getChannel(getApplicationContext());

        // The channel name read from the installed package by WalleChannelReader is passed along
        // so analytics can split figures by distribution channel.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(instance, "YOUR_UMENG_APP_KEY", channel));
    }

    private void initCrashReporter() {
        // Only non-debuggable builds install this handler; debuggable builds keep the default
        // crash behaviour.
        if (!DebugUtils.isDebuggable(instance)) {
            CrashHandler.install(new CrashHandler.CrashListener() {
                @Override
                public void onCrash(final Thread thread, final Throwable throwable) {
                    // The crash can arrive on any thread, so the toast is posted to the main
                    // looper, where UI calls are allowed.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any error raised while reporting is swallowed, so the report itself
                            // never throws a second crash.
                            try {
                                throwable.printStackTrace();
                                Toast.makeText(instance,
                                        "Exception Happend\n" + thread + "\n" + throwable.toString(),
                                        Toast.LENGTH_SHORT).show();
                            } catch (Throwable ignored) {
                            }
                        }
                    });
                }
            });
        }

    }

    public static CustomApplication getInstance() {
        return instance;
    }
}
