package com.jaltatia.zephyr.services.TaskDashboard.types;

import java.util.List;
import java.util.Map;

/**
 * The task repository's answer, {"tasks":[...]}, read by Gson.
 */
public class ResponseJson {

    private List<Map<String, Object>> tasks;

    public List<Map<String, Object>> getTasks() {
        return tasks;
    }
}
