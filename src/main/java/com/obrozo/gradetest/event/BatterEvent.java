/*
 * Holds an int level and a charging flag, both set by the constructor and only read afterwards;
 * level's range is not checked.
 */
package com.obrozo.gradetest.event;

public class BatterEvent {

    private int level;
    private boolean charging;

    public BatterEvent(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }

    public int getLevel() {
        return level;
    }

    public boolean isCharging() {
        return charging;
    }
}
