/*
 * Rejects an update request unless it has a bearer token, non-blank user and task ids, and a task
 * body whose own ids match them. The checks run in order, each later one relying on the earlier
 * ones having passed.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.validator;

import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.exception.InvalidRequestException;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util.RequestData;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;

public final class UpdateRequestValidator implements RequestValidator {


	@Override
	public void validate(RequestData requestData) throws InvalidRequestException {

		if(StringUtils.isBlank(requestData.getBearerToken())){
			throw new InvalidRequestException("Null or empty bearer token", HttpStatus.SC_FORBIDDEN);
		}

		if(StringUtils.isBlank(requestData.getUserId()) || StringUtils.isBlank(requestData.getTaskId()) ||
			requestData.getTask() == null){
			throw new InvalidRequestException("Invalid user-id/task-id or no data found for update", HttpStatus.SC_BAD_REQUEST);
		}

		// The previous check ensures the ids and task are non-null here; a body naming user "b"
		// sent for user "a" gives 400.
		if(!requestData.getUserId().equals(requestData.getTask().getUserId())
			|| !requestData.getTaskId().equals(requestData.getTask().getTaskId())){
			throw new InvalidRequestException("Cannot update task for another user", HttpStatus.SC_BAD_REQUEST);
		}

	}

}
