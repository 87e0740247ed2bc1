/*
 * Turns any failure from a network call into an ApiException that carries a numeric category code
 * and a short user-facing message. handleException tests the throwable against a fixed chain of
 * type checks, and the first match picks the code and the message. The original throwable is kept
 * as the cause, so callers can read getCode and getMessage instead of inspecting exception types
 * themselves.
 */
package com.obrozo.gradetest.exception;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.NotSerializableException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Call Exception handler when the call fails
 *
 * 处理获取服务器数据时出现的各种异常，将异常分类备用
 */

public class ApiException extends Exception {
    private static final long serialVersionUID = 5364763301807465445L;
    private final int code;
    /**
     * Not final because handleException replaces it right after construction in most branches; the
     * constructor only seeds it from the cause.
     */
    private String message;

    public ApiException(Throwable throwable, int code) {
        // Passing the throwable to super keeps it as the cause, so the original stack trace stays
        // reachable.
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Branch order matters. SSLHandshakeException and NotSerializableException are IOExceptions,
     * so the IO branch excludes them and they reach codes 6 and 8. NullPointerException,
     * ClassCastException and the parse types are tested before the RuntimeException catch-all,
     * which would otherwise give them code 9.
     */
    public static ApiException handleException(Throwable e) {
        ApiException apiException;
        if (e instanceof HttpException) {
            // http协议错误
            HttpException httpException = (HttpException) e;
            // The HTTP status becomes the code, so a 404 response yields code 404 with the
            // network-problem message.
            apiException = new ApiException(e, httpException.code());
            apiException.message = "网络问题";
            return apiException;
        } else if (e instanceof IOException && !(e instanceof SSLHandshakeException)
                && !(e instanceof NotSerializableException)) {
            // 除 SSL 与序列化错误外的 IO 异常（含超时、未知主机）都归为网络异常
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException){
                apiException = new ApiException(e, 3);
                apiException.message = "网络异常";
                return apiException;
            } else {
                apiException = new ApiException(e, 3);
                apiException.message = "网络异常";
                return apiException;
            }
        } else if (e instanceof UnknownHostException) {
            // 未知主机异常（地址错误）
            apiException = new ApiException(e, 4);
            apiException.message =  "未知主机";
            return apiException;
        } else if (e instanceof NullPointerException) {
            // 空指针异常
            apiException = new ApiException(e, 5);
            apiException.message =  "空指针异常";
            return apiException;
        } else if (e instanceof SSLHandshakeException) {
            // SSL错误（证书错误）
            apiException = new ApiException(e, 6);
            apiException.message =  "SSL错误";
            return apiException;
        } else if (e instanceof ClassCastException) {
            // 类转化错误
            apiException = new ApiException(e, 7);
            apiException.message = "类型转换错误";
            return apiException;
        } else if (e instanceof ClassNotFoundException) {
            // 未发现指定的类
            apiException = new ApiException(e, 16);
            // Code 16 does not override the message, so it stays the cause's own message set by
            // the constructor.
            return apiException;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSyntaxException
                || e instanceof NotSerializableException
                || e instanceof ParseException) {
            // json 解析相关错误
            apiException = new ApiException(e, 8);
            apiException.message = "解析错误";
            return apiException;
        } else if (e instanceof RuntimeException) {
            // Any other unchecked exception gets code 9 and keeps the cause's message.
            apiException = new ApiException(e, 9);
            return apiException;
        } else {
            // Checked exceptions that match none of the tests above fall through to code 1 and
            // carry the cause's message.
            apiException = new ApiException(e, 1);
            apiException.message =  e.getMessage();
            return apiException;
        }
    }
}
