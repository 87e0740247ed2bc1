/*
 * Enables only the left text, so setLeftText is the one part-specific setter that acts.
 */
package com.obrozo.gradetest.module.enrolledsubject.widgt;

public class BtnLayout1 extends BtnLayout0 {
    @Override
    protected boolean hasLeftText() { return true; }
}
