/*
 * Carries the outcome of one server exchange: a status from the nested Com enum, an optional
 * parsed body and an optional list of strings. ServerCom builds a status-only Response when a
 * request cannot be made or throws. Callers branch on getCom() before they read the other two
 * fields.
 */
package com.ellezo.salt.communication;

import com.ellezo.salt.model.server.ResponseObject;

import java.util.List;

public class Response {
    private Com com;
    /**
     * Parsed body. It stays null in status-only responses, so read it only after checking com;
     * ServerCom casts it to GetFramesResponse when com is SUCCESS.
     */
    private ResponseObject response;
    private List<String> responseStr;

    /**
     * Status-only form, used for results such as NO_DATA_CONNECTION and COMMUNICATION_FAILURE.
     */
    public Response(Com com) {
        this.com = com;
        this.response = null;
        this.responseStr = null;
    }

    public Response(Com com, ResponseObject response, List<String> responseStr) {
        this.com = com;
        this.response = response;
        this.responseStr = responseStr;
    }

    /**
     * Leaves all three fields null, including com, until the setters run.
     */
    public Response() {
    }

    public Com getCom() {
        return com;
    }

    public ResponseObject getResponse() {
        return response;
    }

    public List<String> getResponseStr() {
        return responseStr;
    }

    public void setCom(Com com) {
        this.com = com;
    }

    public void setResponse(ResponseObject response) {
        this.response = response;
    }

    public void setResponseStr(List<String> responseStr) {
        this.responseStr = responseStr;
    }

    /**
     * Each status pairs a numeric code, from 0 for SUCCESS up to 14, with a readable message. The
     * code is stored explicitly, so reordering the constants does not change getCode(), though it
     * does change ordinal().
     */
    public static enum Com {
        SUCCESS(0, "Success"),
        NO_DATA_CONNECTION(1, "No data connection"),
        COMMUNICATION_FAILURE(2, "Communication error"),
        SERVER_ERROR(3, "Server IO error"),
        FB_VALIDATION_ERROR(4, "Facebook validation error"),
        EMAIL_ALREADY_REGISTERED(5,"Email already registered"),
        EMAIL_PASSWORD_TOO_SHORT(6,"Password too short"),
        EMAIL_PASSWORD_NO_MATCH(7,"Email and password does not match"),
        NO_IMAGE_FOUND_IN_REQUEST(8,"No Frame was loaded"),
        NOT_ALL_FRAMES_DELETED(9,"Not all frames deleted"),
        NO_FRAMES_DELETED(10,"No frames deleted"),
        EMPTY_RESPONSE_STRING(11,"Empty string returned from server"),
        UNKNOWN_SERVER_ERROR(12,"Unknown server error"),
        MISSING_DATA(13,"Request missing data"),
        WRONG_RESET_PASSWORD_CODE(14,"Wrong or expired code");

        private int code;
        private String message;

        Com(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
