/*
 * Holds six descriptive strings about a device and the app, filled through setters and read back
 * only as a single text line by toString. Every field starts as an empty string, so an unset field
 * prints as nothing rather than null.
 */
package com.ellezo.salt.classes;

public class DeviceObject {
    private String type = "";
    private String osType = "";
    private String osVersion = "";
    private String code = "";
    private String model = "";
    private String appVersion = "";

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Joins the fields in a fixed order as label-value pairs separated by commas.
        return "Type " + type
                + ", OSType " + osType
                + ", OSVersion " + osVersion
                + ", Code " + code
                + ", Model " + model
                + ", AppVersion " + appVersion;
    }
}
