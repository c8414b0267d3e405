/*
 * String helpers for null-safe comparison, empty-or-"null" checks and a leading-zero digit test.
 */
package com.example.onlinestudy.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 字符串操作有关的工具类 
 *
 */
public class StringUtil {
	
	/**
	 * 安全比较
	 */
	public static boolean equalsSafe(String one, String other) {
		// A null first argument returns false, even when other is also null.
		if(one == null) {
			return false;
		}
		return one.equals(other);
	}
	
	/**
	 * 判断字符串为空或者为null字符串
	 * @param string 需要判断的字符串
	 * @return true代表为空或者为null字符串
	 */
	public static boolean isEmptyOrNull(String string){
		return TextUtils.isEmpty(string) || "null".equals(string);
	}
	
	/**
	 * True only for "0" followed by nothing but digits, such as "0" or "0123"; "" and "10" fail.
	 */
	public static boolean isZeroPrefixNumber(String number) {
		Pattern pattern = Pattern.compile("^0\\d*$");
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}
}
