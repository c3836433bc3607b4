/*
 * Runs end to end over HTTP. One test asks gettokenforuser for a token with Basic credentials,
 * checks the pretty-printed JSON and checks the 401 cases. The other exchanges a code for a
 * session cookie and then reads the tasks with that cookie. The helpers only configure a
 * connection; the request is sent when its response code or body is first read.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/** Runs over HTTP against the dashboard and the task repository that the build starts in Jetty on it.port. */
public class TaskDashboardIT {

    /**
     * Every request goes to this path on localhost, at the port the build passes in it.port.
     */
    private static final String RESOURCE = "http://localhost:" + System.getProperty("it.port") + "/ws/resource";

    static HttpURLConnection get(String url, String header, String value) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location and Set-Cookie headers can be
        // asserted directly.
        connection.setInstanceFollowRedirects(false);
        if (header != null) {
            connection.setRequestProperty(header, value);
        }
        return connection;
    }

    static String body(HttpURLConnection connection) throws Exception {
        // For status 400 and above the body is on the error stream, since getInputStream throws
        // for those codes.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static HttpURLConnection tokenFor(String credentials) throws Exception {
        // The name:password string is Base64-encoded from its UTF-8 bytes and prefixed with "Basic
        // ".
        String basic = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        return get(RESOURCE + "/gettokenforuser", "Authorization", basic);
    }

    @Test
    public void issuesATokenForAUsersBasicCredentials() throws Exception {
        HttpURLConnection token = tokenFor("alice@company.example:alice-password");
        String json = body(token);
        assertEquals(json, 200, token.getResponseCode());
        // Matches the pretty-printed layout exactly, with two-space indent and newlines, and the
        // four scopes in this order.
        assertTrue(json, json.matches("(?s)\\{\n  \"accessToken\": \"[\\w-]+\",\n  \"expiresIn\": \\d+,\n  \"scopes\": \\[\n"
                + "    \"create\",\n    \"list\",\n    \"delete\",\n    \"update\"\n  ]\n}"));
        assertEquals(401, tokenFor("alice@company.example:wrong").getResponseCode());
        assertEquals(401, get(RESOURCE + "/gettokenforuser", null, null).getResponseCode());
        // Missing credentials and a Bearer header are refused just like a wrong password.
        assertEquals(401, get(RESOURCE + "/gettokenforuser", "Authorization", "Bearer abc").getResponseCode());
    }

    @Test
    public void showsTheRepositorysTasksOnceTheCodeIsExchangedForASessionCookie() throws Exception {
        HttpURLConnection exchange = get(RESOURCE + "/getresource?code=sample-code", "Scheme", "http");
        assertEquals(302, exchange.getResponseCode());
        assertEquals(RESOURCE.replace("/ws/resource", "") + "/ws/resource/getresource", exchange.getHeaderField("Location"));
        String cookie = exchange.getHeaderField("Set-Cookie");
        assertTrue(cookie, cookie.startsWith("taskDashboardSession=%7B%22currentUser%22%3A%7B%22userName%22%3A%22sample%40company.example%22"));

        // Only name=value is sent back, cut from Set-Cookie at the first semicolon, where the
        // cookie's attributes begin.
        HttpURLConnection tasks = get(RESOURCE + "/getresource", "Cookie", cookie.substring(0, cookie.indexOf(';')));
        String json = body(tasks);
        assertEquals(json, 200, tasks.getResponseCode());
        assertTrue(json, json.startsWith("[{\"taskId\":\"taskId\",\"userId\":\"sample@company.example\",\"title\":\"sample task\""));
        assertEquals(401, get(RESOURCE + "/getresource", null, null).getResponseCode());
    }
}
