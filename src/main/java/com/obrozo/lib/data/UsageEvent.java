/*
 * Immutable record of one usage event: the package it concerns, a numeric type with its readable
 * description, and the time as both a long stamp and a preformatted string. The constructor sets
 * every field once and there are no setters, so values are only read back. UsageInfo reads the
 * time string and toString output.
 */
package com.obrozo.lib.data;

import androidx.annotation.NonNull;

import com.obrozo.gradetest.util.StringUtil;

public class UsageEvent {

    private String packageName;
    private int type;
    private String typeDesc;
    private long timeStamp;
    private String timeStr;

    public UsageEvent(String packageName, int type, String typeDesc, long timeStamp, String timeStr) {
        this.packageName = packageName;
        this.type = type;
        this.typeDesc = typeDesc;
        this.timeStamp = timeStamp;
        this.timeStr = timeStr;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints all five fields, pairing the raw type code with its description and the raw stamp
        // with its formatted string.
        return StringUtil.format2("UsageEvent(packageName=%s,type=%d,typeDesc=%s,timeStamp=%d,timeStr=%s)", packageName, type, typeDesc, timeStamp, timeStr);
    }
}
