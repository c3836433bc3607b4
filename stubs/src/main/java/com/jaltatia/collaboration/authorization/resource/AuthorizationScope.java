/*
 * Stand-in for the authorization service's client (com.jaltatia.collaboration.authorization), a
 * sign-in service that is not rebuilt here: its users, codes, client and scopes come from the
 * settings file named by the system property authorization.settings (sample: stubs/authorization.properties).
 */
package com.jaltatia.collaboration.authorization.resource;

import java.util.List;

public class AuthorizationScope {

    private final String featureName;
    private final List<String> featureValues;

    public AuthorizationScope(String featureName, List<String> featureValues) {
        this.featureName = featureName;
        this.featureValues = featureValues;
    }

    public String getFeatureName() {
        return featureName;
    }

    public List<String> getFeatureValues() {
        return featureValues;
    }
}
