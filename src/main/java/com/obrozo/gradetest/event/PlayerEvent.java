/*
 * Player event tagged with an int type, plus either an int code or a position and duration,
 * depending on which constructor builds it; fields a constructor leaves unset stay 0.
 */
package com.obrozo.gradetest.event;

public class PlayerEvent {
    private int type;

    private int code;
    private long position;
    private long duration;

    public PlayerEvent(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public int getCode() {
        return code;
    }

    public long getPosition() {
        return position;
    }


    public int getType() {
        return type;
    }

    /**
     * The other constructors leave code at 0, so a code of 0 cannot be told apart from no code.
     */
    public PlayerEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public PlayerEvent(int type, long position, long duration) {
        this.type = type;
        this.position = position;
        this.duration = duration;
    }
}
