/*
 * Enables the right text and right view, so setRecordCount and setRightOnClick act and the
 * left-side setters do nothing.
 */
package com.obrozo.gradetest.module.enrolledsubject.widgt;

public class BtnLayout11 extends BtnLayout0 {

    @Override protected boolean hasRightText() { return true; }
    @Override protected boolean hasRight() { return true; }
}
