/*
 * Enum singleton that creates one endpoint provider and one HTTP provider when INSTANCE is
 * initialized, and hands the same pair to every caller.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider;

public enum ProviderFactory {
    INSTANCE;

    public HttpUtilProvider getHttpUtilProvider() {
        return this.httpUtilProvider;
    }

    private final HttpUtilProvider httpUtilProvider;
    private final EndpointProvider endpointProvider;

    /**
     * The endpoint provider is created first because the HTTP provider is constructed with it.
     */
    ProviderFactory() {
        this.endpointProvider = new EndpointProviderImpl();
        this.httpUtilProvider = new HttpUtilProviderImpl(this.endpointProvider);
    }

    public EndpointProvider getEndpointProvider() {
        return this.endpointProvider;
    }
}
