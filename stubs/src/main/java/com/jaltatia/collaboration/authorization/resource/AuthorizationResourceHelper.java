/*
 * Stand-in for the authorization service's client (com.jaltatia.collaboration.authorization), a
 * sign-in service that is not rebuilt here: its users, codes, client and scopes come from the
 * settings file named by the system property authorization.settings (sample: stubs/authorization.properties).
 */
package com.jaltatia.collaboration.authorization.resource;

import com.jaltatia.collaboration.authorization.AuthorizationHelperException;
import com.jaltatia.collaboration.authorization.AuthorizationSettings;
import com.jaltatia.collaboration.authorization.client.AccessToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class AuthorizationResourceHelper {

    private AuthorizationResourceHelper() {
    }

    /**
     * The token's subject and the feature that each of its scopes grants.
     */
    public static AuthorizationData getAuthorizationData(String token) throws AuthorizationHelperException {
        AccessToken accessToken = AccessToken.parse(token);
        Properties settings = AuthorizationSettings.load();
        List<AuthorizationScope> scopes = new ArrayList<>();
        for (String scope : accessToken.getScopes()) {
            String[] feature = settings.getProperty("scope." + scope, "").split(":", 2);
            if (feature.length == 2) {
                scopes.add(new AuthorizationScope(feature[0], Collections.singletonList(feature[1])));
            }
        }
        return new AuthorizationData(accessToken.getSubject(), scopes);
    }
}
