/*
 * Gson target for a server result holding one "url" field. The no-argument constructor lets Gson
 * build instances.
 */
package com.ellezo.salt.com.model;

import com.google.gson.annotations.SerializedName;

public class ServerCreateUserPage {
    @SerializedName("url") private String url;

    public ServerCreateUserPage() {}

    public String getUrl() {
        return url;
    }

    public ServerCreateUserPage(String url) {
        this.url = url;
    }
}
