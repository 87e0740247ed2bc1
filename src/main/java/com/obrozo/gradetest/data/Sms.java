/*
 * Verification code holder; authCode has no accessor here, so only effectTime can be read.
 */
package com.obrozo.gradetest.data;

public class Sms {

    private String authCode;
    private int effectTime;

    public int getEffectTime() {
        return effectTime;
    }

}
