/*
 * Wraps one Apache HTTP client: buildHttpClient creates it, getHttpClient hands it out and
 * closeHttpClient releases it. The helpers build a GET request for a URL and read a response body
 * as a string. The client field is null until buildHttpClient runs, so it must be built first. IO
 * failures are rethrown as UncheckedIOException.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider;

import com.jaltatia.collaboration.ssl.util.SSLUtilityException;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP client for the calls to the resource endpoint, built when the web app starts and closed
 * when it stops.
 */
public class HttpUtilProviderImpl implements HttpUtilProvider {

    private final EndpointProvider endpointProvider;
    private CloseableHttpClient httpClient;

    public HttpUtilProviderImpl(EndpointProvider endpointProvider) {
        this.endpointProvider = endpointProvider;
    }

    @Override
    public void buildHttpClient() throws SSLUtilityException {
        httpClient = HttpClients.createDefault();
    }

    @Override
    public void closeHttpClient() {
        try {
            // The null check lets closeHttpClient run even when buildHttpClient never did.
            if (httpClient != null) {
                httpClient.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public CloseableHttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public HttpGet createHttpGet(String url) {
        return new HttpGet(url);
    }

    @Override
    public String getHttpResponseAsString(HttpResponse response) {
        try {
            // Reads the whole entity through its content stream, so the body is consumed by this
            // call.
            return EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
