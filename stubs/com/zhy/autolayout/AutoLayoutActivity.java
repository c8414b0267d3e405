/*
 * Part of the small working replacement for AutoLayout (com.zhy.autolayout; not served by any
 * registry): the AppCompat activity the app's screens extend. Here it adds nothing to
 * AppCompatActivity; views are scaled by utils.AutoUtils.autoSize where the app asks for it.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
