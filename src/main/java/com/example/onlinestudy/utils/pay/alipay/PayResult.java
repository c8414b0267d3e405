package com.example.onlinestudy.utils.pay.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：the result map of an Alipay pay call, read by its keys. resultStatus "9000" is
 * paid, "8000" still being confirmed, "4000" failed / Alipay missing, "6001" cancelled.
 */
public class PayResult {

    public static final String KEY_RESULT_STATUS = "resultStatus";
    public static final String KEY_RESULT = "result";
    public static final String KEY_MEMO = "memo";

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map gives a result with no status, which no caller takes for a success.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get(KEY_RESULT_STATUS);
        result = rawResult.get(KEY_RESULT);
        memo = rawResult.get(KEY_MEMO);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
