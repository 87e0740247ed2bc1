/*
 * A marker interface with no methods; implementing it adds no behavior.
 */
package com.obrozo.gradetest;

public interface RecordPage {
}
