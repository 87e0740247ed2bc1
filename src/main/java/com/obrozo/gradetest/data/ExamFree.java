package com.obrozo.gradetest.data;

/**
 * The fee-exemption part of an exam detail; the app reads none of its fields.
 */
public class ExamFree {
}
