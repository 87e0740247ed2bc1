/*
 * Holds one audio item of an exam subject as content text, a resource reference and a nullable
 * boxed type code, readable only through getters.
 */
package com.obrozo.gradetest.data;

import java.io.Serializable;

public class ExamSubjectAudio implements Serializable {

    private static final long serialVersionUID = -5842148429900268856L;
    /** 内容 */
    private String content;
    /** 语音资源 */
    private String resource;
    /** 类型 */
    private Integer type;

    public String getContent() {
        return content;
    }

    public String getResource() {
        return resource;
    }

    public Integer getType() {
        return type;
    }
}
