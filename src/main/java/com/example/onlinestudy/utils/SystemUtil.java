/*
 * Static fields set by init hold an application context and a telephony manager. From them the
 * class answers device and app queries: the device ID with a per-process fallback, the version
 * name and code, and the install channel. It also offers helpers that do not use those fields:
 * hiding the keyboard, the debug flag, a rapid-click throttle and a running-service check. init
 * must run before getDeviceId, getAppVersionName, getAppVersionCode or getChannelName, because
 * those dereference the static fields.
 */
package com.example.onlinestudy.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

 /**
  * 提供设备唯一标识，程序版本等信息
  */
 public class SystemUtil 
  {
	 private static  final String TAG = "SystemUtil";
     /**
      * Set by init and read by the version, channel and device-ID methods; null until init runs.
      */
     private static Context appContext;
     private static TelephonyManager telephonyManager;
     /**
      * The fallback ID is created lazily under the class lock, so concurrent first calls agree on
      * one value.
      */
     private static String fallbackDeviceId;

     /**
      * 初始化程序上下文及信息
      */
     public static void init(Context mcontext) {
         SystemUtil.appContext = mcontext;
         SystemUtil.telephonyManager = (TelephonyManager) SystemUtil.appContext.getSystemService(Context.TELEPHONY_SERVICE);
     }

     /**
      * 获取设备唯一标识IMEI
      *
      * @return 唯一标识
      */
     public static String getDeviceId() {
         String deviceId = telephonyManager.getDeviceId();
         if (TextUtils.isEmpty(deviceId)) {
             // Without a device ID, the time of the first call is returned and kept for the
             // life of the process.
             synchronized (SystemUtil.class) {
                 if (fallbackDeviceId == null) {
                     fallbackDeviceId = String.valueOf(System.currentTimeMillis());
                 }
                 return fallbackDeviceId;
             }
         }
         return deviceId;
     }

     /**
      * 获取应用程序版本名称
      *
      * @return 当前应用的版本名称
      */
     public static String getAppVersionName() {
         PackageManager packageManager = SystemUtil.appContext.getPackageManager();

         // Stays null when the package lookup throws; the error is only logged.
         String versionName = null;
         try {
             versionName = packageManager.getPackageInfo(SystemUtil.appContext.getPackageName(), 0).versionName;
         } catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
         }
         return versionName;
     }

     /**
      * 获取应用程序版本号
      *
      * @return 当前应用的版本号
      */
     public static int getAppVersionCode() {
         PackageManager packageManager = SystemUtil.appContext.getPackageManager();
         // -1 signals that the package lookup failed.
         int versionCode = -1;
         try {
             versionCode = packageManager.getPackageInfo(SystemUtil.appContext.getPackageName(), 0).versionCode;
         } catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
         }
         return versionCode;
     }

     /**
      * 获取设备型号
      */
     public static String getDeviceModel() {
     // Joins manufacturer and model with an underscore, so manufacturer "Acme" and model "X1" give
     // "Acme_X1".
     return Build.MANUFACTURER + "_" + Build.MODEL;
     }

     /**
      * 获取系统版本号
      */
     public static String getOsVersion() {
         return Build.VERSION.RELEASE;
     }

     /**
      * 获取安装包渠道名称
      *
      * @return 安装包渠道名称
      */
     public static String getChannelName() {
         return ChannelCache.getChannel(SystemUtil.appContext);
     }

     /**
      * 隐藏一个Activity的键盘
      */
     public static void hideKeyboard(Activity activity) {
         // hideSoftInputFromWindow needs a window token. This variant takes it from the activity's
         // decor view; the EditText variant takes it from the given field.
         InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputMethodManager.isActive()) {
             inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
     }

     public static void hideKeyboard(Context context, EditText edit) {
         InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputMethodManager.isActive()) {
             inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
     }
     
     /**
 	 * 是否开启App Debug
 	 */
 	public static boolean
 	isDebuggable(Context context)
 	{
 		boolean debuggable = false;
 		try
 		{
 			ApplicationInfo appinfo = context.getApplicationInfo();
 			// FLAG_DEBUGGABLE is one bit in the flags mask, so it is tested with AND; any
 			// exception leaves the result false.
 			debuggable =
 					(appinfo.flags &	ApplicationInfo.FLAG_DEBUGGABLE) != 0;
 		}
 		catch (Exception e)
 		{
 		}
 		return debuggable;
 	}
     
     /**
      * Shared by all callers, so one rapid-click window covers every button in the process.
      */
     private static long lastClickTime;
     /**
      * 是否是快速点击
      */
     public static boolean isRapidClick() {
         long time = System.currentTimeMillis();
         long timeD = time - lastClickTime;
         // Only clicks accepted as non-rapid update lastClickTime. Taps every 500 ms are therefore
         // accepted at 0, rejected at 500 and accepted at 1000. A zero or negative gap, such as
         // after the clock is set back, counts as non-rapid.
         if ( 0 < timeD && timeD < 800) {
             return true;
         }
         lastClickTime = time;
         return false;
     }

     /**
      * 判断服务是否后台运行
      * 
      * @param className
      *            判断的服务名字
      * @return true 在运行 false 不在运行
      */
     public static boolean isServiceRunning(Context mContext,String className) {
     	boolean isRunning = false;
     	ActivityManager activityManager = (ActivityManager)
     	mContext.getSystemService(Context.ACTIVITY_SERVICE);			
     	// Only the first 40 services returned are checked, and className must be the full class
     	// name to match exactly.
     	List<ActivityManager.RunningServiceInfo> serviceList 	= activityManager.getRunningServices(40);
     	
     	int size = serviceList.size();
     	for (int i = 0; i < size; i++) {
     		if (serviceList.get(i).service.getClassName().equals(className) == true) {
     				isRunning = true;
     			break;
     		}
     	}
     	return isRunning;
     }

}
