/*
 * Pairs an exam id with a list of ExamSubject entries, storing and returning that list itself
 * rather than a copy.
 */
package com.obrozo.gradetest.data;

import java.util.List;

public class ExamInfo2 {


	private String examId;

	private List<ExamSubject> examSubjectInfoList;

	public String getExamId() {
		return examId;
	}

	public List<ExamSubject> getExamSubjectInfoList() {
		return examSubjectInfoList;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setExamSubjectInfoList(List<ExamSubject> examSubjectInfoList) {
		this.examSubjectInfoList = examSubjectInfoList;
	}
}
