package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client SDK's PayTask (no Alipay app here). pay() answers the result string
 * the SDK returns, resultStatus={6001} (the user cancelled), unless a test calls setPaid(true) to
 * have it answer resultStatus={9000} (paid).
 */
public class PayTask {
    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid)
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
