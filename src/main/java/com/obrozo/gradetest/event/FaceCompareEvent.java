/*
 * Carries a face image path in a public field set at construction.
 */
package com.obrozo.gradetest.event;

public class FaceCompareEvent {

    public String faceImagePath;

    public FaceCompareEvent(String faceImagePath) {
        this.faceImagePath = faceImagePath;
    }
}
