/*
 * Stand-in for the authorization service's client (com.jaltatia.collaboration.authorization), a
 * sign-in service that is not rebuilt here: its users, codes, client and scopes come from the
 * settings file named by the system property authorization.settings (sample: stubs/authorization.properties).
 */
package com.jaltatia.collaboration.authorization;

public class AuthorizationHelperException extends Exception {

    public AuthorizationHelperException(String message) {
        super(message);
    }
}
