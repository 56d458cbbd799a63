/*
 * Gson target for a server result holding one "config" field. The no-argument constructor lets
 * Gson build instances.
 */
package com.ellezo.salt.com.model;

import com.google.gson.annotations.SerializedName;

public class ServerGenerateConfig {
    @SerializedName("config") private String config;

    public ServerGenerateConfig() {}

    public String getConfig() {
        return config;
    }

    public ServerGenerateConfig(String config) {
        this.config = config;
    }
}
