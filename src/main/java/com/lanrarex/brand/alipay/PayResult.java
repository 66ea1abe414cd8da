package com.lanrarex.brand.alipay;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2, read by its keys "resultStatus" and "result".
 * A missing key leaves its field null.
 */
public class PayResult {
    /**
     * "9000" paid, "6001" cancelled, "6002" network error, "4000" failed (e.g. no Alipay app).
     */
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
