/*
 * Pairs an internal error value with the raw response string that goes with it, as a mutable
 * holder with a no-arg constructor and setters.
 */
package com.ellezo.salt.communication;

import com.ellezo.salt.classes.Error;

public class ResponseStringError {
    private Error.Internal error;
    private String response;

    /**
     * Leaves both fields null until the setters run.
     */
    public ResponseStringError() {
    }

    public ResponseStringError(Error.Internal error, String response) {
        this.error = error;
        this.response = response;
    }

    public Error.Internal getError() {
        return error;
    }

    public String getResponse() {
        return response;
    }

    public void setError(Error.Internal error) {
        this.error = error;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
