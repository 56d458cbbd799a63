package com.ellezo.salt.model.server;

public class LoginObject {

    private String password;

    /**
     * Copy constructor; a null source leaves the password null.
     */
    public LoginObject(LoginObject source) {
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
