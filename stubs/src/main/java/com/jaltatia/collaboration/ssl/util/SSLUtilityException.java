/*
 * Stand-in for the exception of the platform's SSL utility (com.jaltatia.collaboration.ssl.util),
 * which no reachable registry serves.
 */
package com.jaltatia.collaboration.ssl.util;

public class SSLUtilityException extends Exception {

    public SSLUtilityException(String message) {
        super(message);
    }
}
