/*
 * Holds one process-wide set of filter settings: a session cookie name, a client redirection path
 * and a tokenless-access flag. The cookie filter's init copies its init-params into the first two,
 * and its request handling reads them back through getInstance, so both stay null until that init
 * runs.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.util;

/**
 * <code>ServiceAttributeStore</code>
 *
 * This class contains values that are used globally among all
 * filters in this package.
 *
 */

public final class ServiceAttributeStore {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final ServiceAttributeStore INSTANCE = new ServiceAttributeStore();
    /**
     * False until the setter is called.
     */
    private boolean enableTokenlessAccess;
    private String sessionCookieName;
    private String clientRedirectionPath;

    private ServiceAttributeStore() {
    }

    public static ServiceAttributeStore getInstance() {
        return INSTANCE;
    }

    public boolean isEnableTokenlessAccess() {
        return enableTokenlessAccess;
    }

    public void setEnableTokenlessAccess(boolean enableTokenlessAccess) {
        this.enableTokenlessAccess = enableTokenlessAccess;
    }

    public String getSessionCookieName() {
        return sessionCookieName;
    }


    public void setSessionCookieName(String sessionCookieName) {
        this.sessionCookieName = sessionCookieName;
    }

    public String getClientRedirectionPath() {
        return clientRedirectionPath;
    }


    public void setClientRedirectionPath(String clientRedirectionPath) {
        this.clientRedirectionPath = clientRedirectionPath;
    }
}
