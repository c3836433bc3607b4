/*
 * Contract for the source of the resource URL that getresource calls on each request.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider;

public interface EndpointProvider {
    void buildResourceEndpoint();

    String getResourceEndpoint();
}
