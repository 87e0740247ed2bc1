package com.obrozo.gradetest.data;

/**
 * A system audio entry of an exam detail; the app reads none of its fields.
 */
public class ExamAudio {
}
