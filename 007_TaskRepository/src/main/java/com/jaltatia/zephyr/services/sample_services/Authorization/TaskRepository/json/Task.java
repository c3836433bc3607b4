/*
 * Holds one task as plain fields for JSON binding in both directions; only title, description and
 * closed have setters, while taskId, userId and createdDate come in through the six-argument
 * constructor.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.json;

/**
 * One user's task, written to JSON by Gson and read from a request body by the JAX-RS JSON provider.
 */
public class Task {

    private String taskId;
    private String userId;
    private String title;
    private String description;
    private boolean closed;
    /**
     * Kept as text; the integration tests expect it to begin as two digits, slash, two digits,
     * slash, four digits, then a space.
     */
    private String createdDate;

    /**
     * Leaves every string null and closed false.
     */
    public Task() {
    }

    public Task(String taskId, String userId, String title, String description, boolean closed, String createdDate) {
        this.taskId = taskId;
        this.userId = userId;
        this.title = title;
        this.description = description;
        this.closed = closed;
        this.createdDate = createdDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
