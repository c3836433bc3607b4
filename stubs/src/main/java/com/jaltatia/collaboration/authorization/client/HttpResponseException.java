/*
 * Stand-in for the authorization service's client (com.jaltatia.collaboration.authorization), a
 * sign-in service that is not rebuilt here: its users, codes, client and scopes come from the
 * settings file named by the system property authorization.settings (sample: stubs/authorization.properties).
 */
package com.jaltatia.collaboration.authorization.client;

public class HttpResponseException extends Exception {

    private final int statusCode;
    private final String statusMessage;

    public HttpResponseException(int statusCode, String statusMessage) {
        super(statusCode + " " + statusMessage);
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
