/*
 * OkHttp interceptor that passes each request through unchanged, then peeks at the JSON response
 * body. When the body's code is "000" and a user is logged in, it posts TokenInvalidateProxyEvent
 * on the default EventBus. The same response object is returned, so later consumers can still read
 * the body.
 */
package com.obrozo.gradetest.util;

import com.obrozo.gradetest.event.TokenInvalidateProxyEvent;
import com.obrozo.lib.log.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 拦截器，用于在token失效时发出TokenInvalidateProxyEvent
 */
public class TokenInterceptor implements Interceptor {

    private static final Charset charset = StandardCharsets.UTF_8;

    private Response checkToken(Response response) {
        try {
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            // The whole body is buffered and then read from a clone of the buffer, so the bytes
            // stay in place for whoever reads the body afterwards.
            source.request(Long.MAX_VALUE);
            String text = source.buffer().clone().readString(charset);

            String url = response.request().url().toString();

            if (url.contains("/exam/")) {
                Logger.logDebug("url:\n" + url);
                Logger.logDebug("response:\n" + text);
            }

            JSONObject json = new JSONObject(text);
            boolean outDateToken = json.optString("code").equals("000");
            if (outDateToken && CommonUtils.isLoggedIn()) {
                EventBus.getDefault().post(new TokenInvalidateProxyEvent());
            }

        } catch (Exception e) {
            // A non-JSON, empty or missing body ends up here. The error is logged and the response
            // still passes through.
            String msg = e.getMessage();
            Logger.logError(TokenInterceptor.class, "checkToken--->" + msg, false);
        }

        return response;

    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request()
                .newBuilder()
                .build();

        Response response = chain.proceed(request);

        response = checkToken(response);
        return response;
    }
}
