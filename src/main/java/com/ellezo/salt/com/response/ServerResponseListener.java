/*
 * Callback interface with a single method that receives a ServerResponse.
 */
package com.ellezo.salt.com.response;

public interface ServerResponseListener {
    void onServerResponse(ServerResponse response);
}
