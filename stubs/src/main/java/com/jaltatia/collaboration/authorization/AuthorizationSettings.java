/*
 * Stand-in for the authorization service's client (com.jaltatia.collaboration.authorization), a
 * sign-in service that is not rebuilt here: its users, codes, client and scopes come from the
 * settings file named by the system property authorization.settings (sample: stubs/authorization.properties).
 */
package com.jaltatia.collaboration.authorization;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The settings file: user.&lt;name&gt;=password, code.&lt;code&gt;=user name, client.id=the calling
 * service's own subject, scope.&lt;scope&gt;=feature name:feature value, token.lifetime.seconds.
 */
public final class AuthorizationSettings {

    public static final String SETTINGS_PROPERTY = "authorization.settings";

    private AuthorizationSettings() {
    }

    public static Properties load() throws AuthorizationHelperException {
        String path = System.getProperty(SETTINGS_PROPERTY);
        if (path == null) {
            throw new AuthorizationHelperException("system property " + SETTINGS_PROPERTY + " is not set");
        }
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(path))) {
            settings.load(reader);
        } catch (IOException e) {
            throw new AuthorizationHelperException("cannot read authorization settings " + path + ": " + e);
        }
        return settings;
    }
}
