/*
 * Holds the database node name "general" and nothing else.
 */
package com.ellezo.salt.account.data;

public class General {

    public static final String TABLE = "general";
}
