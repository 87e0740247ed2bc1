/*
 * Event class with no state; its type is the whole message.
 */
package com.obrozo.gradetest.event;

public class EnrollFinishEvent {
}
