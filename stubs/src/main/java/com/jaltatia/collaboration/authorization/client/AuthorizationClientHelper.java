/*
 * Stand-in for the authorization service's client (com.jaltatia.collaboration.authorization), a
 * sign-in service that is not rebuilt here: its users, codes, client and scopes come from the
 * settings file named by the system property authorization.settings (sample: stubs/authorization.properties).
 */
package com.jaltatia.collaboration.authorization.client;

import com.jaltatia.collaboration.authorization.AuthorizationHelperException;
import com.jaltatia.collaboration.authorization.AuthorizationSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletRequest;

public final class AuthorizationClientHelper {

    private AuthorizationClientHelper() {
    }

    /**
     * Exchanges the request's authorization code for a token of the user the code stands for.
     */
    public static AccessToken getAccessTokenForUser(ServletRequest request) throws AuthorizationHelperException, HttpResponseException {
        Properties settings = AuthorizationSettings.load();
        String user = settings.getProperty("code." + request.getParameter("code"));
        if (user == null) {
            throw new AuthorizationHelperException("unknown authorization code");
        }
        return issue(settings, user, new ArrayList<>());
    }

    /**
     * A token for the user with those of the scopes that the service knows; a wrong user or password
     * is answered 401.
     */
    public static AccessToken getAccessTokenForUser(String user, String password, List<String> scopes)
            throws AuthorizationHelperException, HttpResponseException {
        Properties settings = AuthorizationSettings.load();
        String knownPassword = settings.getProperty("user." + user);
        if (knownPassword == null || !knownPassword.equals(password)) {
            throw new HttpResponseException(401, "Unauthorized");
        }
        return issue(settings, user, scopes);
    }

    /**
     * The calling service's own token, with those of the scopes that the service knows.
     */
    public static AccessToken getAccessToken(List<String> scopes) throws AuthorizationHelperException, HttpResponseException {
        Properties settings = AuthorizationSettings.load();
        String clientId = settings.getProperty("client.id");
        if (clientId == null) {
            throw new AuthorizationHelperException("no client.id in the authorization settings");
        }
        return issue(settings, clientId, scopes);
    }

    private static AccessToken issue(Properties settings, String subject, List<String> scopes) {
        List<String> granted = new ArrayList<>();
        for (String scope : scopes) {
            if (settings.getProperty("scope." + scope) != null) {
                granted.add(scope);
            }
        }
        long lifetime = Long.parseLong(settings.getProperty("token.lifetime.seconds", "3600"));
        return new AccessToken(subject, System.currentTimeMillis() / 1000 + lifetime, granted);
    }
}
