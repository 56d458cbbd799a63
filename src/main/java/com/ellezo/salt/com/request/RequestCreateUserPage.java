/*
 * Body for the "create_user_page" call, carrying the user's email, name and a config string inside
 * a BaseRequest. Its reply is parsed as ResponseCreateUserPage.
 */
package com.ellezo.salt.com.request;

import com.google.gson.annotations.SerializedName;

public class RequestCreateUserPage {
    /**
     * Static and transient, so Gson never writes it into the body. AwsClient copies it into the
     * envelope's type field instead.
     */
    public static final transient String TYPE = "create_user_page";

    @SerializedName("email") private String email;
    @SerializedName("name") private String name;
    @SerializedName("config") private String config;

    public String getConfig() {
        return config;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RequestCreateUserPage(String email, String name, String config) {
        this.email = email;
        this.name = name;
        this.config = config;
    }
}
