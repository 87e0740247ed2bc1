/*
 * Subject record whose identity is the id alone. equals and hashCode ignore examId, examSubjectId
 * and subjectName. Two instances with the same id therefore collapse to one in a HashSet or
 * HashMap even when their names differ, and two null ids count as equal.
 */
package com.obrozo.gradetest.data;

public class SubjectInfo {

    private Long id;
    private String examId;
    private String examSubjectId;
    private String subjectName;

    public SubjectInfo(){

    }

    /**
     * Sets all four fields; id may be null, which still takes part in equality.
     */
    public SubjectInfo(Long id, String examId, String examSubjectId, String subjectName) {
        this.id = id;
        this.examId = examId;
        this.examSubjectId = examSubjectId;
        this.subjectName = subjectName;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamSubjectId() {
        return examSubjectId;
    }

    public Long getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Hash is 31 * 17 + id.hashCode(). For example, id 5L gives 527 + 5 = 532, and a null id gives
     * 527. This matches equals because both use only id.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof also admits subclasses, so a subclass with the same id compares equal.
        if (obj instanceof SubjectInfo) {
            SubjectInfo subjectInfo = (SubjectInfo) obj;
            // Null-safe comparison: null equals only null, and otherwise Long.equals compares the
            // values.
            return (id == null) ? subjectInfo.id == null : id.equals(subjectInfo.id);
        }
        return false;
    }
}
