/*
 * Body for the "generate_config" call, pairing page flow data with a template id.
 * AwsClient.generateConfig sends it and parses the reply as ResponseGenerateConfig.
 */
package com.ellezo.salt.com.request;

import com.google.gson.annotations.SerializedName;
import com.ellezo.salt.pageflow.PageFlowObj;

public class RequestGenerateConfig {
    /**
     * Not serialized into the body; used only as the envelope's call type.
     */
    public static final transient String TYPE = "generate_config";

    /**
     * Gson serializes the whole PageFlowObj graph under "user_data".
     */
    @SerializedName("user_data") private PageFlowObj userData;
    @SerializedName("template_id") private String templateId;

    public String getTemplateId() {
        return templateId;
    }

    public PageFlowObj getUserData() {
        return userData;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setUserData(PageFlowObj pageFlowObj) {
        userData = pageFlowObj;
    }

    public RequestGenerateConfig(PageFlowObj userData, String templateId) {
        this.userData = userData;
        this.templateId = templateId;
    }
}
