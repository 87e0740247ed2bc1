/*
 * Enables the left view, left text and right view, so only setRecordCount, which needs the right
 * text, does nothing.
 */
package com.obrozo.gradetest.module.enrolledsubject.widgt;

public class BtnLayout13 extends BtnLayout0 {

    @Override protected boolean hasLeft() { return true; }
    @Override protected boolean hasLeftText() { return true; }
    @Override protected boolean hasRight() { return true; }
}
