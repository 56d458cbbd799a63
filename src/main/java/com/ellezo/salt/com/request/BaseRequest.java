/*
 * Envelope that every server call is serialized into: fixed header fields, a "type" naming the
 * call, and an untyped "body" holding the call-specific request object.
 * AwsClient.createBaseRequest fills the header and each call sets the type and body. JSON keys
 * come from the SerializedName annotations, so for example the locale field goes out as
 * "language".
 */
package com.ellezo.salt.com.request;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {
    @SerializedName("api_version") private String apiVersion;
    @SerializedName("app_version") private String appVersion;
    @SerializedName("user_id") private String userId;
    @SerializedName("user_status") private int userStatus;
    @SerializedName("timestamp") private long timestamp;
    /**
     * Holds the uppercased language code from AwsClient, such as "EN".
     */
    @SerializedName("language") private String locale;
    /**
     * Set from the TYPE constant of the matching request class, such as "get_html".
     */
    @SerializedName("type") private String callType;
    /**
     * Declared as Object, so Gson writes it using the runtime class of the stored request.
     */
    @SerializedName("body") private Object body;

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Object getBody() {
        return body;
    }

    public String getCallType() {
        return callType;
    }

    public String getLocale() {
        return locale;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBody(Object requestBody) {
        body = requestBody;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Lets Gson and AwsClient create an empty envelope that is then filled through the setters.
     */
    public BaseRequest() {}
}
