package com.jaltatia.zephyr.services.sample_services.Authorization.types;

/**
 * The session cookie's content, written by Jackson as {"currentUser":{...}}.
 */
public class UserSession {

    private CurrentUser currentUser;

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(CurrentUser currentUser) {
        this.currentUser = currentUser;
    }
}
