/*
 * Holds the API result, message and log id from a server reply; each starts as an empty string, so
 * getters return non-null until a setter stores null.
 */
package com.ellezo.salt.model.server;

public class ServerResponse {

    private String apiResult = "";

    private String apiMsg = "";

    private String ApiLogId = "";

    public String getApiLogId() {
        return ApiLogId;
    }

    public String getApiMsg() {
        return apiMsg;
    }

    public String getApiResult() {
        return apiResult;
    }

    public void setApiLogId(String apiLogId) {
        ApiLogId = apiLogId;
    }

    public void setApiMsg(String apiMsg) {
        this.apiMsg = apiMsg;
    }

    public void setApiResult(String apiResult) {
        this.apiResult = apiResult;
    }
}
