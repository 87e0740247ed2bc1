/*
 * Stores a list of QuestionAnswer objects in one database text column through BaseListConverter's
 * JSON encoding.
 */
package com.obrozo.gradetest.db;

import com.obrozo.gradetest.data.musicbasic.QuestionAnswer;

public class AnswerConverter extends BaseListConverter<QuestionAnswer> {
    @Override
    protected Class<QuestionAnswer> getElementClass() {
        return QuestionAnswer.class;
    }
}
