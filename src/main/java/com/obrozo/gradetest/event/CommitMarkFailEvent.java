/*
 * Carries one final message string set at construction; null is stored unchecked.
 */
package com.obrozo.gradetest.event;

public class CommitMarkFailEvent {

    private final String message;

    public CommitMarkFailEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
