/*
 * Immutable carrier of one request's bearer token, user id, task id and task body, which the
 * request validators read through its getters. The constructor checks nothing, so any field may be
 * null.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util;

import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.json.Task;

public final class RequestData {

	private final String bearerToken;
	private final String userId;
	private final String taskId;
	private final Task task;

	public RequestData(final String bearerToken, final String userId, final String taskId, final Task task) {

		this.bearerToken = bearerToken;
		this.userId = userId;
		this.taskId = taskId;
		this.task = task;
	}

	public String getBearerToken() {
		return bearerToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getTaskId() {
		return taskId;
	}

	public Task getTask() {
		return task;
	}
}
