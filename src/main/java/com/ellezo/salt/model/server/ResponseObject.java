/*
 * Envelope whose only content is a ServerResponse, which stays null until setResponse is called.
 */
package com.ellezo.salt.model.server;

public class ResponseObject {

    private ServerResponse response;

    public ServerResponse getResponse() {
        return response;
    }

    public void setResponse(final ServerResponse response) {
        this.response = response;
    }

}
