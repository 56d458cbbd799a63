/*
 * Carries a ServerGenerateConfig result alongside the inherited status. The result is given to the
 * constructor and can be replaced later with setResult.
 */
package com.ellezo.salt.com.response;

import com.ellezo.salt.com.model.ServerGenerateConfig;

public class ResponseGenerateConfig extends BaseResponse {
    private ServerGenerateConfig result;

    public ResponseGenerateConfig(ServerGenerateConfig data) {
        result = data;
    }

    public ServerGenerateConfig getResult() {
        return result;
    }

    public void setResult(ServerGenerateConfig result) {
        this.result = result;
    }
}
