/*
 * String constants for the directory keys listed below, grouped by the Type annotation so that
 * lint flags any String outside the set. Because of SOURCE retention the check runs only at
 * compile time; nothing is enforced at runtime.
 */
package com.obrozo.gradetest.data;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OssRoleType {


    /**
     * Lists all eleven constants. A new constant must be added here as well, or lint will reject
     * it where Type is required.
     */
    @StringDef({EXAM_DATA, MEDIA, LOG, MISC, EXAM_VIDEO, ID_CARD, ID_PHOTO, AWARD_CERTIFICATE, PUBLIC, SUB_VIDEO, SUB_AUDIO})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    /**
     * 试题资源目录
     */
    String EXAM_DATA = "exam-data";

    /**
     * 媒体资源目录
     */
    String MEDIA = "media";
    /**
     * 日志记录资源目录
     */
    String LOG = "log";

    String MISC = "misc";

    /**
     * 媒体资源目录
     */
    String EXAM_VIDEO = "exam-video";

    String ID_CARD = "IDCard";

    String ID_PHOTO = "ID-photo";

    String AWARD_CERTIFICATE = "award-certificate";

    String PUBLIC = "public-read";

    String SUB_VIDEO = "subject-video";

    String SUB_AUDIO = "subject-audio";


}
