/*
 * Bean for entries under subs_info, with activedate, type and email strings, each with a getter
 * and setter. The key constants equal the field names, and an empty constructor is provided
 * alongside the full one.
 */
package com.ellezo.salt.account.data;

public class SubsInfo {

    public static final String TABLE = "subs_info";

    public static final String ACTIVE_DATE = "activedate";
    public static final String TYPE="type";
    public static final String EMAIL="email";

    private String activedate;
    private String type;
    private String email;

    public SubsInfo() {

    }

    public String getActivedate() {
        return activedate;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    public void setActivedate(String activedate) {
        this.activedate = activedate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SubsInfo(String activedate, String type, String email) {
        this.activedate = activedate;
        this.type = type;
        this.email = email;
    }
}
