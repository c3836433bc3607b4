/*
 * Rejects a delete request whose bearer token, user id or task id is missing or blank, throwing
 * InvalidRequestException with an HTTP status. The token is checked first, so a request lacking
 * both token and ids gets 403 rather than 400.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.validator;

import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.exception.InvalidRequestException;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util.RequestData;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;

public final class DeleteRequestValidator implements RequestValidator {

	@Override
	public void validate(RequestData requestData) throws InvalidRequestException {

		// isBlank is true for null, empty and whitespace-only strings such as " ".
		if(StringUtils.isBlank(requestData.getBearerToken())){
			throw new InvalidRequestException("Null or empty bearer token", HttpStatus.SC_FORBIDDEN);
		}

		if(StringUtils.isBlank(requestData.getUserId()) || StringUtils.isBlank(requestData.getTaskId())){
			throw new InvalidRequestException("Invalid user-id/task-id", HttpStatus.SC_BAD_REQUEST);
		}
	}
}
