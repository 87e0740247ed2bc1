/*
 * Stores per-record flags and strings as keys in the record's extra JSON text, so new attributes
 * need no new fields on ExamRecord. Every setter goes through putJsonValue, which parses the
 * current text or starts an empty object, puts one key and writes the re-serialized text back.
 * Getters parse the same text and read one key as a string. Booleans are stored as "1" or "0", and
 * a getter treats anything but "1" as false.
 */
package com.obrozo.gradetest.util;

import com.obrozo.gradetest.data.ExamRecord;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ExamRecordHelper {

    /**
     * A null or empty value returns the JSON unchanged, so this cannot remove or blank out a key.
     * If the existing text cannot be parsed, the exception is caught and the old text is returned,
     * so the new value is dropped.
     */
    private static String putJsonValue(String key, String value, String json) {
        if (value == null || "".equals(value)) {
            return json;
        }
        JSONObject job;
        try {
            if (json == null || "".equals(json)) {
                job = new JSONObject();
            } else {
                JSONTokener jsonParser = new JSONTokener(json);
                job = new JSONObject(jsonParser);
            }
            job.put(key, value);
            return job.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
	}

	public static void setBatchId(ExamRecord record, String batchId) {
		record.setExtraJson(putJsonValue("batchId", batchId, record.getExtraJson()));
	}

    /**
     * Reads true only for "1". A stored "0", a missing key and unparsable JSON all read as false.
     */
    public static boolean isFrontCamera(ExamRecord record) {
        return "1".equals(getRecordExtra(record, "isFrontCamera"));
    }

    public static boolean isNoSpace(ExamRecord record) {
        return "1".equals(getRecordExtra(record, "noSpace"));
    }

    public static void setFrontCamera(ExamRecord record, boolean front) {
        putRecordExtra(record, "isFrontCamera", front ? "1" : "0");
    }

    public static void setNoSpace(ExamRecord record, boolean noSpace) {
        putRecordExtra(record, "noSpace", noSpace ? "1" : "0");
    }

    public static boolean isCallIncoming(ExamRecord record) {
        return "1".equals(getRecordExtra(record, "callIncoming"));
    }

    public static void setDeviceError(ExamRecord record, String deviceError) {
        putRecordExtra(record, "deviceError", deviceError);
    }

    private static void putRecordExtra(ExamRecord record, String jsonKey, String value) {
        record.setExtraJson(putJsonValue(jsonKey, value, record.getExtraJson()));
    }

    /**
     * Starts from "" and keeps it when the JSON is null or empty. It also keeps "" when parsing
     * fails or the key is absent, because getString throws and the exception is caught. Callers
     * therefore cannot tell a missing key from an empty one.
     */
    private static String getRecordExtra(ExamRecord record, String jsonKey) {
        String value = "";
        String json = record.getExtraJson();
        if (json != null && !"".equals(json)) {
            try {
                JSONTokener jsonParser = new JSONTokener(json);
                JSONObject job = new JSONObject(jsonParser);
                value = job.getString(jsonKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static void setCallIncoming(ExamRecord record, boolean callIncoming) {
        putRecordExtra(record, "callIncoming", callIncoming ? "1" : "0");
    }

    /**
     * Keeps the recording's environment (see ExamUtil.buildRecordInfo) with the record.
     */
    public static void applyRecordInfo(ExamRecord record, String recordInfo) {
        putRecordExtra(record, "recordInfo", recordInfo);
    }

    public static String getDeviceError(ExamRecord record) {
        return getRecordExtra(record, "deviceError");
    }
}
