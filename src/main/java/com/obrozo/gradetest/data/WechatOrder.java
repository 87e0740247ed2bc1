package com.obrozo.gradetest.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The WeChat pay request of a signed order; it is handed to WxPay as JSON.
 */
public class WechatOrder implements Serializable {

    private static final long serialVersionUID = 1L;
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
}
