/*
 * Fixed list of twelve subject ids; Arrays.asList allows replacing entries but not adding or
 * removing them.
 */
package com.obrozo.gradetest.constant;

import java.util.Arrays;
import java.util.List;

public interface ExamConst {
    List<Integer> subjectIds = Arrays.asList(2, 3, 4, 5, 6, 8, 9, 18, 19, 36, 38, 39);
}
