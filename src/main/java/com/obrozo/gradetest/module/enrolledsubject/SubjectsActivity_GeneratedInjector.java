/*
 * Declares an inject method that receives a SubjectsActivity so its dependencies can be supplied.
 */
package com.obrozo.gradetest.module.enrolledsubject;

public interface SubjectsActivity_GeneratedInjector {
    void inject(SubjectsActivity unused);
}
