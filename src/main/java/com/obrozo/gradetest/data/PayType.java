/*
 * Int codes for the two payment channels; the IntDef lets lint reject other ints where Type is
 * used.
 */
package com.obrozo.gradetest.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PayType {

//    0-支付宝app，1-微信app支付

    @IntDef({ALI_PAY, WECHAT_PAY})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    /**
     * The values follow the note above: 0 is the app payment listed first and 1 is the WeChat app.
     */
    int ALI_PAY = 0;
    int WECHAT_PAY = 1;
}
