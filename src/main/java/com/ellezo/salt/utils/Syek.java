/*
 * Supplies a client id and a client secret as fixed strings through two static getters.
 */
package com.ellezo.salt.utils;

public abstract class Syek {

    public static String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    public static String getClientSecret() {
        return "YOUR_CLIENT_SECRET";
    }
}
