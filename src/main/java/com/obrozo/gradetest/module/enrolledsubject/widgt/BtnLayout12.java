/*
 * Enables the left and right views for clicks, while both text setters do nothing.
 */
package com.obrozo.gradetest.module.enrolledsubject.widgt;

public class BtnLayout12 extends BtnLayout0 {

    @Override protected boolean hasLeft() { return true; }
    @Override protected boolean hasRight() { return true; }
}
