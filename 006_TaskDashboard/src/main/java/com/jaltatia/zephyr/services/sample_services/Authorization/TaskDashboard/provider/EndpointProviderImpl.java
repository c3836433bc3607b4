package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider;

/**
 * Takes the task repository's tasks URL from the system property task.repository.url.
 */
public class EndpointProviderImpl implements EndpointProvider {

    public static final String RESOURCE_URL_PROPERTY = "task.repository.url";

    private String resourceEndpoint = "";

    @Override
    public void buildResourceEndpoint() {
        resourceEndpoint = System.getProperty(RESOURCE_URL_PROPERTY, "");
    }

    @Override
    public String getResourceEndpoint() {
        return resourceEndpoint;
    }
}
