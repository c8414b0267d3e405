/*
 * Both methods parse decimal strings with BigDecimal, which avoids binary floating-point error,
 * and round half up to two places.
 */
package com.example.onlinestudy.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算与格式化（两位小数，四舍五入）。
 */
public class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    /**
     * "12.5" → "12.50", "3.456" → "3.46".
     */
    public static String formatTwoDecimals(String amount) {
        // A string that is not a decimal number throws NumberFormatException.
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The product of two numbers with two decimals: "120.5" × "3" → "361.50".
     */
    public static String multiplyTwoDecimals(String first, String second) {
        return new BigDecimal(first).multiply(new BigDecimal(second))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
