/*
 * Drives TaskDashboard.getResource through its failure answers, with a real endpoint provider and
 * HTTP client built afresh for each call from a repository URL held in a system property. One test
 * passes an empty URL and expects 500 with a fixed message. The other points at a local server
 * that answers 403 to everything, then calls again after that server has stopped.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard;

import static org.junit.Assert.assertEquals;

import com.jaltatia.collaboration.util.logger.Logger;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider.EndpointProvider;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider.EndpointProviderImpl;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider.HttpUtilProviderImpl;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import javax.ws.rs.core.Response;

import org.junit.Test;

/** getresource's error paths; the authorization stand-in reads stubs/authorization.properties (see the pom). */
public class TaskDashboardTest {

    private static Response getResource(String repositoryUrl) throws Exception {
        // System properties are JVM-wide, so each call overwrites the URL left by the one before.
        System.setProperty(EndpointProviderImpl.RESOURCE_URL_PROPERTY, repositoryUrl);
        EndpointProvider endpoint = new EndpointProviderImpl();
        endpoint.buildResourceEndpoint();
        HttpUtilProviderImpl http = new HttpUtilProviderImpl(endpoint);
        http.buildHttpClient();
        try {
            return new TaskDashboard(http, Logger.getLogger(TaskDashboardTest.class), endpoint).getResource();
        } finally {
            // Closed in finally so the client is released even when getResource throws.
            http.closeHttpClient();
        }
    }

    @Test
    public void answers500WithoutARepositoryUrl() throws Exception {
        Response response = getResource("");
        assertEquals(500, response.getStatus());
        assertEquals("resource url is empty", response.getEntity());
    }

    @Test
    public void answers500WhenTheRepositoryRefusesOrCannotBeReached() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL below.
        HttpServer repository = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        repository.createContext("/", exchange -> {
            // A length of -1 sends the 403 with no body.
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        repository.start();
        String url = "http://localhost:" + repository.getAddress().getPort() + "/ws/sample/tasks";
        try {
            assertEquals("error in getting tasks: status403", getResource(url).getEntity());
        } finally {
            repository.stop(0);
        }
        // Runs after stop, so nothing answers on the port and the unreachable case is what has to
        // yield 500.
        assertEquals(500, getResource(url).getStatus());
    }
}
