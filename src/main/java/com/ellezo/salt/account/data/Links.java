/*
 * Holds the "links" node name and two strings, pp and tos. They are set by the two-argument
 * constructor and read through getters, and there are no setters.
 */
package com.ellezo.salt.account.data;

public class Links {

    public static final String TABLE = "links";

    private String pp;
    private String tos;

    public Links() {

    }

    public String getPp() {
        return pp;
    }

    public String getTos() {
        return tos;
    }

    public Links(String pp, String tos) {
        this.pp = pp;
        this.tos = tos;
    }
}
