package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard;

import com.jaltatia.collaboration.ssl.util.SSLUtilityException;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider.ProviderFactory;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Builds the resource endpoint and the HTTP client when the web app starts, and closes the client
 * when it stops.
 */
public class TaskDashboardContextListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent event) {
        ProviderFactory.INSTANCE.getEndpointProvider().buildResourceEndpoint();
        try {
            ProviderFactory.INSTANCE.getHttpUtilProvider().buildHttpClient();
        } catch (SSLUtilityException e) {
            throw new IllegalStateException("cannot build the HTTP client", e);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        ProviderFactory.INSTANCE.getHttpUtilProvider().closeHttpClient();
    }
}
