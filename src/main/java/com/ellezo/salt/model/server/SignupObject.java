package com.ellezo.salt.model.server;

/**
 * Sign-up takes the same data as login.
 */
public class SignupObject extends LoginObject {

    /**
     * Copy constructor; a null source leaves the password null.
     */
    public SignupObject(SignupObject source) {
        super(source);
    }
}
