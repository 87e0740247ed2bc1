/*
 * Device status holding an exam id, a heartbeat message and an int break flag.
 */
package com.obrozo.gradetest.data;

public class DeviceStatus {

    private int isNeedBreak;
    private String examId;
    private String heartBeatMessage;

    public String getExamId() {
        return examId;
    }

    public String getHeartBeatMessage() {
        return heartBeatMessage;
    }

    /**
     * True only for exactly 1; values such as 0, 2 or -1 all read as false.
     */
    public boolean isNeedBreak() {
        return isNeedBreak == 1;
    }

    public void setIsNeedBreak(int isNeedBreak) {
        this.isNeedBreak = isNeedBreak;
    }
}
