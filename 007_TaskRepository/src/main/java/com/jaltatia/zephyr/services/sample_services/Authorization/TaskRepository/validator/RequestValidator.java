/*
 * Contract for request checks: validate returns normally when the RequestData passes and throws
 * InvalidRequestException otherwise.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.validator;

import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.exception.InvalidRequestException;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util.RequestData;

public interface RequestValidator {

	void validate(RequestData requestData) throws InvalidRequestException;
}
