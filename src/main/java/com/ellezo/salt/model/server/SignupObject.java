package com.ellezo.salt.model.server;

public class SignupObject {

    private String password;

    /**
     * Copy constructor; a null source leaves the password null.
     */
    public SignupObject(SignupObject source) {
        if (source == null) {
            return;
        }

        this.password = source.password;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
