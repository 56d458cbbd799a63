/*
 * Carries a ServerCreateUserPage result alongside the inherited status. The result is given to the
 * constructor and can be replaced later with setResult.
 */
package com.ellezo.salt.com.response;

import com.ellezo.salt.com.model.ServerCreateUserPage;

public class ResponseCreateUserPage extends BaseResponse {
    private ServerCreateUserPage result;

    public ResponseCreateUserPage(ServerCreateUserPage resultData) {
        result = resultData;
    }

    public ServerCreateUserPage getResult() {
        return result;
    }

    public void setResult(ServerCreateUserPage result) {
        this.result = result;
    }
}
