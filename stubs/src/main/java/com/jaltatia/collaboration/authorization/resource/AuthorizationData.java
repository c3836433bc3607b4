/*
 * Stand-in for the authorization service's client (com.jaltatia.collaboration.authorization), a
 * sign-in service that is not rebuilt here: its users, codes, client and scopes come from the
 * settings file named by the system property authorization.settings (sample: stubs/authorization.properties).
 */
package com.jaltatia.collaboration.authorization.resource;

import java.util.List;

public class AuthorizationData {

    private final String subject;
    private final List<AuthorizationScope> clientScopeList;

    public AuthorizationData(String subject, List<AuthorizationScope> clientScopeList) {
        this.subject = subject;
        this.clientScopeList = clientScopeList;
    }

    public String getSubject() {
        return subject;
    }

    public List<AuthorizationScope> getClientScopeList() {
        return clientScopeList;
    }
}
