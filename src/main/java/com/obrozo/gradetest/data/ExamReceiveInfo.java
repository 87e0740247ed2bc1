package com.obrozo.gradetest.data;

/**
 * The certificate receiving information of an exam detail; the app reads none of its fields.
 */
public class ExamReceiveInfo {
}
