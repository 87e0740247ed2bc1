/*
 * Carries one avatar string fixed at construction; null is stored as is.
 */
package com.obrozo.gradetest.event;

public class ChangeAvatatEvent {

    private final String avatar;

    public ChangeAvatatEvent(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
