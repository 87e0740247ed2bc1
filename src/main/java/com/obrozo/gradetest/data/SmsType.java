/*
 * Int codes for the purpose of an SMS code, 0 to 3, checked by lint wherever Type annotates a
 * parameter.
 */
package com.obrozo.gradetest.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SmsType {

    /**
     * All four values must stay listed here; an int outside them is a lint error at annotated call
     * sites.
     */
    @IntDef({REGISTER, RESET, LOGIN, CHANGE_ACCOUNT})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }


    /**
     * 注册
     */
    int REGISTER = 0;
    /**
     * 忘密码
     */
    int RESET = 1;
    /**
     * 登录
     */
    int LOGIN = 2;

    /**
     * 换绑微信账号
     */
    int CHANGE_ACCOUNT = 3;
}
