/*
 * Contract for the shared Apache HttpClient used for outgoing calls; building the client may throw
 * SSLUtilityException. TaskDashboard uses only getHttpClient and getHttpResponseAsString.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider;

import com.jaltatia.collaboration.ssl.util.SSLUtilityException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

public interface HttpUtilProvider {
    void buildHttpClient() throws SSLUtilityException;

    void closeHttpClient();

    CloseableHttpClient getHttpClient();

    HttpGet createHttpGet(String url);

    String getHttpResponseAsString(HttpResponse response);
}
