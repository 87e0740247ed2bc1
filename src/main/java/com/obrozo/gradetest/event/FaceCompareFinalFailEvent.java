/*
 * Event built with a reason string; instances hold no fields or accessors.
 */
package com.obrozo.gradetest.event;

// 人脸比对失败
public class FaceCompareFinalFailEvent {

    public FaceCompareFinalFailEvent(String reason) {
    }
}
