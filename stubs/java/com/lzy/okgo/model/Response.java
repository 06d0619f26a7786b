// Stand-in for OkGo 3.x com.lzy.okgo.model.Response (not available from Maven): the converted body,
// the HTTP status code and, on failure, the exception.
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;
    private int code = -1;
    private Throwable exception;

    public static <T> Response<T> success(T body, int code) {
        Response<T> response = new Response<T>();
        response.body = body;
        response.code = code;
        return response;
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<T>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
