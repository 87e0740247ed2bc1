/*
 * Reads the current user from UserInfoSession and answers authentication questions from two
 * fields: getAuthStatus for plain authentication and getOfficialAuthStatus for official review.
 * With no user, the boolean checks return false and getOfficialAuthStatus returns 0.
 */
package com.obrozo.gradetest.util;

import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;

/**
 * 用户认证工具类
 */
public class AuthUtil {

    /**
     * 判断用户是否已认证
     */
    public static boolean isAuthenticated() {
        User user = UserInfoSession.getCurrentUser();
        if (user == null) {
            return false;
        } else if (user.getAuthStatus() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户的官方认证状态
     * @return 1-已提交，2-审核中，3-审核通过；无用户时返回0
     */
    public static int getOfficialAuthStatus() {
        User user = UserInfoSession.getCurrentUser();
        if (user == null) {
            return 0;
        }
        return user.getOfficialAuthStatus();
    }

    /**
     * 判断用户是否已提交官方认证
     */
    public static boolean isOfficialAuthSubmitted() {
        User user = UserInfoSession.getCurrentUser();
        if (user == null) {
            return false;
        }
        // Each check matches exactly one value, so a user with status 3 (passed) does not count as
        // submitted.
        return user.getOfficialAuthStatus() == 1;
    }

    /**
     * 判断用户是否已通过官方验证
     */
    public static boolean isOfficialAuthPassed() {
        User user = UserInfoSession.getCurrentUser();
        if (user == null) {
            return false;
        }
        return user.getOfficialAuthStatus() == 3;
    }

    /**
     * 判断用户是否正在审核
     */
    public static boolean isOfficialAuthReviewing() {
        User user = UserInfoSession.getCurrentUser();
        if (user == null) {
            return false;
        }
        return user.getOfficialAuthStatus() == 2;
    }

}
