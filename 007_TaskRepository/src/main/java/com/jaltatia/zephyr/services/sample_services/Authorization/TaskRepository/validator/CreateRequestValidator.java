package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.validator;

import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.exception.InvalidRequestException;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util.RequestData;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;

public final class CreateRequestValidator implements RequestValidator {

	@Override
	public void validate(RequestData requestData) throws InvalidRequestException {

		// The token is checked first, so a missing token yields 403 even when the user id or task
		// are also invalid.
		if(StringUtils.isBlank(requestData.getBearerToken())){
			throw new InvalidRequestException("Null or empty bearer token", HttpStatus.SC_FORBIDDEN);
		}

		if(StringUtils.isBlank(requestData.getUserId()) || requestData.getTask() == null){
			throw new InvalidRequestException("Invalid user-id or no data found for create", HttpStatus.SC_BAD_REQUEST);
		}
	}
}
