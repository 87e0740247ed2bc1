/*
 * Reads and writes the single current user kept in the greenDAO User table. Each accessor calls
 * getCurrentUser, which detaches cached User entities and then loads the first row, so callers get
 * the data as stored rather than a cached copy. With no row, the string getters return an empty
 * string and the flag checks return false, except isImportUser, which returns true. saveUser keeps
 * one row by reusing the stored row's id.
 */
package com.obrozo.gradetest.db;

import android.text.TextUtils;

import com.obrozo.gradetest.data.User;

public class UserInfoSession {

    public static void clearUser() {
        // Removes every User row, after which getCurrentUser returns null and the getters fall
        // back to their defaults.
        DbManager.getInstance().getDaoSession().getUserDao().deleteAll();
    }

    public static String getExamineeId() {
        User user = getCurrentUser();
        if (user == null) {
            return "";
        }

        // A null or empty id also maps to "", so this getter never returns null.
        if(TextUtils.isEmpty(user.getExamineeId())){
            return "";
        }

        return user.getExamineeId();
    }

    public static String getExamineeName() {
        User user = getCurrentUser();
        if (user == null) {
            return "";
        }

        // The stored name is returned as is, so a user row without a name yields null here, unlike
        // getExamineeId.
        return user.getExamineeName();
    }

    public static String getNewestPhoto() {
        User user = getCurrentUser();
        if (user == null) {
            return "";
        }

        return user.getNewestPhoto();
    }

    public static String getNewestSuccessPhoto() {
        User user = getCurrentUser();
        if (user == null) {
            return "";
        }

        return user.getNewestSuccessPhoto();
    }

    public static String getDisplayPhoto() {
        User user = getCurrentUser();
        if (user == null) {
            return "";
        }

        // Falls back to the official photo: with newest photo "" and an official photo set, the
        // official one is returned.
        if (TextUtils.isEmpty(user.getNewestPhoto())) {
            return user.getOfficialPhoto();
        }

        return user.getNewestPhoto();
    }

    public static String getSuccessPhoto() {
        User user = getCurrentUser();
        if (user == null) {
            return "";
        }

        return user.getNewestSuccessPhoto();
    }

    public static User getCurrentUser() {
        // Detaching first clears greenDAO's identity cache for User, so the query below builds the
        // entity from the row as it is now.
        DbManager.getInstance().getDaoSession().getUserDao().detachAll();
       // limit(1) keeps unique() from throwing if the table ever holds more than one row.
       return DbManager.getInstance().getDaoSession().getUserDao()
               .queryBuilder()
               .limit(1)
               .unique();
    }

    public static boolean isAuthenticated() {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }

        // Only the value 1 counts as authenticated; 0, 2 or any other status gives false.
        return user.getAuthStatus() == 1;
    }

    public static boolean isImportUser() {
        User user = getCurrentUser();
        if (user == null) {
            // With no stored user this check answers true, the opposite default of the other flag
            // checks.
            return true;
        }

        return user.getIsImport() == 1;
    }

    public static boolean isOverseas() {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }

        return user.getIsOverseas() == 1;
    }

    public static boolean hasSuccessPhoto() {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }

        return !TextUtils.isEmpty(user.getNewestSuccessPhoto());
    }

    public static boolean isRecordCertified() {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }

        return user.getRecordCertifyResult() == 1;
    }

    public static void saveUser(User user) {
        User old = getCurrentUser();
        if (old == null) {
            DbManager.getInstance().getDaoSession().insert(user);
        } else {
            // Copying the stored id makes update overwrite the existing row instead of leaving a
            // second one.
            user.setId(old.getId());
            DbManager.getInstance().getDaoSession().update(user);
        }
    }
}
