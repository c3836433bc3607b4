package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.json;

import java.util.List;

/**
 * The body of GET /tasks, written by Gson: {"tasks":[...]}, with the message when there is one.
 */
public class ResponseJson {

    private final String message;
    private final List<Task> tasks;

    public ResponseJson(String message, List<Task> tasks) {
        this.message = message;
        this.tasks = tasks;
    }
}
