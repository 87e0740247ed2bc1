package com.obrozo.gradetest.module.musicbasic;

import android.content.Intent;

import com.obrozo.gradetest.data.ExamRecord;

/**
 * Hands the exam record to the music-basic record page through its intent.
 */
public final class RecordUtil {

    static final String EXTRA_RECORD = "examRecord";

    private RecordUtil() {
    }

    /**
     * Returns the record put in the intent by MusicBasicRecordActivity.launch, or null.
     */
    public static ExamRecord takeRecord(Intent intent) {
        if (intent == null) {
            return null;
        }
        return (ExamRecord) intent.getSerializableExtra(EXTRA_RECORD);
    }
}
