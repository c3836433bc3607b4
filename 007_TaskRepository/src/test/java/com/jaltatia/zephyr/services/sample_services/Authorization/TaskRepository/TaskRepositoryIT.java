/*
 * Exercises the task service over HTTP: call sends one request with an optional bearer token and
 * JSON body and returns the status and body as text, with tokens from the authorization helper for
 * a user or for the client itself. The tests rely on seeded tasks for the sample user, and
 * createTask both makes and checks a task so that the delete and update tests have an id of their
 * own.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.collaboration.authorization.client.AuthorizationClientHelper;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** Runs over HTTP against the web app that the build starts in Jetty on it.port. */
public class TaskRepositoryIT {

    /**
     * If it.port is not set, the concatenation puts the text null where the port goes.
     */
    private static final String TASKS = "http://localhost:" + System.getProperty("it.port") + "/ws/sample/tasks";
    private static final String ALICE = "alice@company.example";

    /** Answers {status, body}. */
    static String[] call(String method, String url, String token, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // For a status of 400 or more getInputStream throws, so the error stream carries the body
        // instead.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String[] {Integer.toString(status), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    static String userToken(String user, String password) throws Exception {
        // Asks for four scopes; the helper grants only those that have a scope entry in the
        // settings, and a wrong password gives a 401 exception.
        return AuthorizationClientHelper.getAccessTokenForUser(user, password, Arrays.asList("create", "list", "delete", "update")).toString();
    }

    static String aliceToken() throws Exception {
        return userToken(ALICE, "alice-password");
    }

    static String createTask(String token, String title) throws Exception {
        // The title goes into the JSON unescaped, so it must hold no quote or backslash.
        String[] created = call("POST", TASKS + "/" + ALICE, token, "{\"title\":\"" + title + "\",\"description\":\"d\"}");
        assertEquals(created[1], "200", created[0]);
        Map<?, ?> task = new Gson().fromJson(created[1], Map.class);
        assertEquals(ALICE, task.get("userId"));
        assertTrue(created[1], task.get("createdDate").toString().matches("\\d\\d/\\d\\d/\\d{4} .*"));
        return (String) task.get("taskId");
    }

    @Test
    public void listsAllTasksForAListallToken() throws Exception {
        // A client token with listall can read every user's tasks, while alice's user token, which
        // never asks for listall, is refused with 403.
        String clientToken = AuthorizationClientHelper.getAccessToken(Arrays.asList("listall")).toString();
        String[] all = call("GET", TASKS, clientToken, null);
        assertEquals("200", all[0]);
        // The exact prefix means the body is pretty-printed with a two-space indent and tasks as
        // its first key.
        assertTrue(all[1], all[1].startsWith("{\n  \"tasks\": [") && all[1].contains("\"title\": \"sample task\""));
        assertEquals("403", call("GET", TASKS, aliceToken(), null)[0]);
    }

    @Test
    public void listsTheTasksOfTheTokensUserOnly() throws Exception {
        String sampleToken = userToken("sample@company.example", "sample-password");
        String[] own = call("GET", TASKS + "/sample@company.example", sampleToken, null);
        assertEquals("200", own[0]);
        assertTrue(own[1], own[1].contains("\"taskId\": \"taskId\""));
        // A user's token reading another user's path gets 403, not an empty list.
        assertEquals("403", call("GET", TASKS + "/" + ALICE, sampleToken, null)[0]);
    }

    @Test
    public void createsATaskWithATitle() throws Exception {
        String token = aliceToken();
        String first = createTask(token, "first");
        // Ids parse as long and a later task gets a larger one.
        assertTrue(Long.parseLong(createTask(token, "second")) > Long.parseLong(first));
        assertEquals("400", call("POST", TASKS + "/" + ALICE, token, "{\"title\":\"\"}")[0]);
    }

    @Test
    public void deletesAnExistingTask() throws Exception {
        String token = aliceToken();
        String url = TASKS + "/" + ALICE + "/task/" + createTask(token, "to delete");
        assertEquals("Task has been deleted", call("DELETE", url, token, null)[1]);
        // Deleting the same id again answers 403, not 404.
        assertEquals("403", call("DELETE", url, token, null)[0]);
    }

    @Test
    public void updatesATaskWhoseIdsMatchThePath() throws Exception {
        String token = aliceToken();
        String taskId = createTask(token, "to update");
        String url = TASKS + "/" + ALICE + "/task/" + taskId;
        String[] updated = call("PUT", url, token, "{\"taskId\":\"" + taskId + "\",\"userId\":\"" + ALICE
                + "\",\"title\":\"updated\",\"description\":\"new\",\"closed\":true}");
        assertEquals(updated[1], "200", updated[0]);
        Map<?, ?> task = new Gson().fromJson(updated[1], Map.class);
        // Gson reads JSON true as Boolean, so it compares equal to the boxed true in the expected
        // list.
        assertEquals(Arrays.asList("updated", "new", true), Arrays.asList(task.get("title"), task.get("description"), task.get("closed")));
        // A body whose taskId is 0, unlike the path's id, answers 400.
        assertEquals("400", call("PUT", url, token, "{\"taskId\":\"0\",\"userId\":\"" + ALICE + "\",\"title\":\"x\"}")[0]);
    }

    @Test
    public void refusesARequestWithoutAToken() throws Exception {
        // With no Authorization header the answer is 401, not the 403 given for a token that lacks
        // the right.
        assertEquals("401", call("GET", TASKS, null, null)[0]);
    }
}
