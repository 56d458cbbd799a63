/*
 * Body for the "get_html" call, carrying a config string and a template id. AwsClient.getHtml
 * wraps it in a BaseRequest.
 */
package com.ellezo.salt.com.request;

import com.google.gson.annotations.SerializedName;

public class RequestGetHtml {
    /**
     * Static and transient, so Gson skips it. It only sets the envelope's call type.
     */
    public static final transient String TYPE = "get_html";

    @SerializedName("config") private String config;
    @SerializedName("template_id") private String templateId;

    public String getConfig() {
        return config;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public RequestGetHtml(String config, String templateId) {
        this.config = config;
        this.templateId = templateId;
    }
}
