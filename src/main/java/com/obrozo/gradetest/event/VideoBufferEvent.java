/*
 * Carries a single buffering flag, fixed when the event is built and read through isBuffering.
 */
package com.obrozo.gradetest.event;

public class VideoBufferEvent {

    private boolean buffering;

    public VideoBufferEvent(boolean buffering) {
        this.buffering = buffering;
    }

    public boolean isBuffering() {
        return buffering;
    }
}
