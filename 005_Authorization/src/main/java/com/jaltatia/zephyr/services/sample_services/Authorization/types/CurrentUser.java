/*
 * Holds the session user's name, expiry and auth data, all as strings, for Jackson.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.types;

/**
 * The signed-in user held in the session cookie, written by Jackson as
 * {"userName":"...","expiry":"...","authdata":"..."}.
 */
public class CurrentUser {

    private String userName;
    /**
     * The expiry is a string; the cookie that FiltersTest checks carries digits only here.
     */
    private String expiry;
    private String authdata;

    public String getUserName() {
        return userName;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getAuthdata() {
        return authdata;
    }

    public void setAuthdata(String authdata) {
        this.authdata = authdata;
    }
}
