/*
 * Immutable outcome of a server call: a Status value, a numeric code, an AppError and a payload
 * object. The factories fix how these are paired. createSuccess gives Success with code 0 and no
 * error. The one-argument createError gives Failure with code 1 and no data, and the
 * three-argument one lets the caller choose the code and data. ItemNotFound can only be set
 * through the public constructor, which does not check that status and statusInt agree.
 */
package com.ellezo.salt.com.response;

import com.ellezo.salt.data.AppError;

public class ServerResponse {
    public enum Status {
        Success,
        Failure,
        ItemNotFound
    }

    private final Status status;
    private final int statusInt;
    private final AppError errorType;
    private final Object data;

    public ServerResponse(Status status, int statusInt, AppError errorType, Object data) {
        this.status = status;
        this.statusInt = statusInt;
        this.errorType = errorType;
        this.data = data;
    }

    public static ServerResponse createError(AppError e) {
        return new ServerResponse(Status.Failure, 1, e, null);
    }

    public static ServerResponse createError(int statusInt, AppError errorType, Object data) {
        return new ServerResponse(Status.Failure, statusInt, errorType, data);
    }

    public static ServerResponse createSuccess(Object data) {
        return new ServerResponse(Status.Success, 0,null, data);
    }

    public Object getData() {
        return data;
    }

    public AppError getErrorType() {
        return errorType;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusInt() {
        return statusInt;
    }
}
