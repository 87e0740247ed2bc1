/*
 * Chooses a display identity for the current user, masked or not: the examinee name if one is set,
 * else the email for overseas users, else the phone number, else the ID number.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;

public class UserUtil {

    public static String getMaskedUserIdentity(boolean isMasked) {

        User user = UserInfoSession.getCurrentUser();

        if (!TextUtils.isEmpty(user.getExamineeName())) {
            return isMasked ? CommonUtils.maskName(user.getExamineeName()) : user.getExamineeName();
        }

        // An overseas flag of 1 selects the email even when a phone number is also present.
        if (user.getIsOverseas() == 1) {
            // 海外
            return isMasked ? CommonUtils.maskEmail(user.getEmail()) : user.getEmail();
        } else if (!TextUtils.isEmpty(user.getPhoneNumber())) {
            // 手机号码
            return isMasked ? CommonUtils.maskIdCard(user.getPhoneNumber()) : user.getPhoneNumber();
        } else {
            // 身份证号码
            return isMasked ? CommonUtils.maskAfterFirstSix(user.getExamineeIdNo()) : user.getExamineeIdNo();
        }
    }
}
