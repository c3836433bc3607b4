/*
 * Stand-in for the authorization service's client (com.jaltatia.collaboration.authorization), a
 * sign-in service that is not rebuilt here: its users, codes, client and scopes come from the
 * settings file named by the system property authorization.settings (sample: stubs/authorization.properties).
 */
package com.jaltatia.collaboration.authorization.client;

import com.jaltatia.collaboration.authorization.AuthorizationHelperException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * A token carries its subject, expiry and scopes in itself, as Base64 text, so that any service can
 * read it.
 */
public class AccessToken {

    private final String subject;
    private final long expiresAtSeconds;
    private final List<String> scopes;

    AccessToken(String subject, long expiresAtSeconds, List<String> scopes) {
        this.subject = subject;
        this.expiresAtSeconds = expiresAtSeconds;
        this.scopes = scopes;
    }

    /**
     * Reads a token; a malformed or expired one is refused.
     */
    public static AccessToken parse(String token) throws AuthorizationHelperException {
        String[] parts;
        long expiresAtSeconds;
        try {
            parts = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split("\n", -1);
            expiresAtSeconds = Long.parseLong(parts[1]);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            throw new AuthorizationHelperException("malformed access token");
        }
        if (parts.length != 3 || parts[0].isEmpty()) {
            throw new AuthorizationHelperException("malformed access token");
        }
        if (expiresAtSeconds <= System.currentTimeMillis() / 1000) {
            throw new AuthorizationHelperException("access token expired");
        }
        List<String> scopes = parts[2].isEmpty() ? new ArrayList<>() : Arrays.asList(parts[2].split(" "));
        return new AccessToken(parts[0], expiresAtSeconds, scopes);
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Seconds until the token expires.
     */
    public int getExpiresIn() {
        return (int) (expiresAtSeconds - System.currentTimeMillis() / 1000);
    }

    public List<String> getScopes() {
        return scopes;
    }

    @Override
    public String toString() {
        String text = subject + "\n" + expiresAtSeconds + "\n" + String.join(" ", scopes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
