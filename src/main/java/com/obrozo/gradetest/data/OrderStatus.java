/*
 * Int order state codes. Codes 0 to 7 are trade states, and 8 to 10 are audit states that
 * Order.getItemType substitutes for them. Type is a marker annotation kept only in source.
 */
package com.obrozo.gradetest.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OrderStatus {
    int PRE_PAY = 0;
    int NOT_PAY = 1;
    int HAS_PAY = 2;
    int CANCEL_PAY = 3;
    int REFUNDING = 4;
    int HAS_REFUND = 5;
    int REFUND_FAIL = 6;
    int OFFLINE_HAS_PAY = 7;
    int ORDER_PRE_AUDIT = 8;
    int ORDER_AUDIT_FAIL = 9;
    int ORDER_AUDIT_SUCCESS = 10;


    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
