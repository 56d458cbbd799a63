/*
 * Body for the "set_rc_app_id" call, sending two id strings under "app_id" and "rc_id" inside a
 * BaseRequest.
 */
package com.ellezo.salt.com.request;

import com.google.gson.annotations.SerializedName;

public class RequestReportIds {
    /**
     * Static and transient, so Gson skips it. AwsClient uses it as the call type.
     */
    public static final transient String TYPE = "set_rc_app_id";

    @SerializedName("app_id") private String appId;
    @SerializedName("rc_id") private String rcId;

    public String getAppId() {
        return appId;
    }

    public String getRcId() {
        return rcId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }

    public RequestReportIds(String appId, String rcId) {
        this.appId = appId;
        this.rcId = rcId;
    }
}
