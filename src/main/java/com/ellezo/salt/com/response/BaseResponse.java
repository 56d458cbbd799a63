/*
 * Base reply type with an integer status that subclasses set; isStatusOk is true only when the
 * status is 0.
 */
package com.ellezo.salt.com.response;

public class BaseResponse {
    private static final int SUCCESS = 0;

    protected int status;

    public int getStatus() {
        return status;
    }

    public boolean isStatusOk() {
        return status == SUCCESS;
    }
}
