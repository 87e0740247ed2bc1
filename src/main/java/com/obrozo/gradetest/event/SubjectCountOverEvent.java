/*
 * Carries a message in a public field that receivers can reassign.
 */
package com.obrozo.gradetest.event;

public class SubjectCountOverEvent {
    public String message;

    public SubjectCountOverEvent(String message) {
        this.message = message;
    }
}
