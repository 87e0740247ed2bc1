package com.obrozo.gradetest.base;

/**
 * Envelope of every API answer, read by Gson: code "200" means success, message explains a
 * failure, data carries the payload.
 *
 * @param <T> the payload type
 */
public class CommonResp<T> {

    private String code;

    private String message;

    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
