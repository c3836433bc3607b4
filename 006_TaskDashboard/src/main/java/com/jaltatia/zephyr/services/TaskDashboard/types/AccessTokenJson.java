/*
 * Holds a token, its lifetime and its scopes for Gson to write; Gson reads the fields by
 * reflection, so no getters are needed. TaskDashboardIT expects the keys in this field order.
 */
package com.jaltatia.zephyr.services.TaskDashboard.types;

import java.util.List;

/**
 * A user's token as gettokenforuser answers it, written by Gson.
 */
public class AccessTokenJson {

    private String accessToken;
    private int expiresIn;
    private List<String> scopes;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setScopes(List<String> scopes) {
        this.scopes = scopes;
    }
}
