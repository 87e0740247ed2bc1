// Stand-in for the in-house WeChat pay module com.obrozo.pay (absent): only the members the app calls.
package com.obrozo.pay.wechat;

import android.content.Context;

/**
 * No WeChat payment can be made here: every payment ends as cancelled by the user, so nothing is
 * ever paid.
 */
public class WxPay {
    private static WxPay instance;

    private final Context context;
    private final String appId;

    private WxPay(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static void init(Context context, String appId) {
        instance = new WxPay(context, appId);
    }

    public static WxPay getInstance() {
        return instance;
    }

    /** Reports onCancel for any order. */
    public void doPay(String payParam, WxPayResultCallBack callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /** Told how a payment ended. */
    public interface WxPayResultCallBack {
        void onSuccess();

        /** 1 WeChat missing or too old, 2 bad parameters, 3 payment failed. */
        void onError(int errorCode);

        void onCancel();
    }
}
