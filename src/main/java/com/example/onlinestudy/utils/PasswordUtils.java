package com.example.onlinestudy.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验：手机号、电话、邮箱、身份证号、密码、记录ID。null 一律不合格。
 */
public class PasswordUtils {
    /**
     * 手机号：1 开头的 11 位数字，第二位 3–9。
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 固定电话：区号 3–4 位（可用 "-" 隔开）加 7–8 位号码，可带 "-" 分机号。
     */
    private static final Pattern LANDLINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * 身份证号：15 位数字，或 17 位数字加一位数字或 X。
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * 密码：6–20 个非空白字符。
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
    /**
     * 记录ID（会议等）：GUID，如 "0f9266a0-4f94-4bf3-0d6a-08d4aa3c4c97"。
     */
    private static final Pattern ID = Pattern.compile(
            "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    private PasswordUtils() {
    }

    /**
     * A mobile number.
     */
    public static boolean isPhoneNumber(String text) {
        return matches(MOBILE, text);
    }

    /**
     * A contact number: a mobile number or a landline number.
     */
    public static boolean isValidPhone(String text) {
        return matches(MOBILE, text) || matches(LANDLINE, text);
    }

    public static boolean isValidEmail(String text) {
        return matches(EMAIL, text);
    }

    public static boolean isIdCardNumber(String text) {
        return matches(ID_CARD, text);
    }

    public static boolean isValidPassword(String text) {
        return matches(PASSWORD, text);
    }

    /**
     * A record id as the server hands them out (a GUID).
     */
    public static boolean isValidId(String text) {
        return matches(ID, text);
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text.trim()).matches();
    }
}
