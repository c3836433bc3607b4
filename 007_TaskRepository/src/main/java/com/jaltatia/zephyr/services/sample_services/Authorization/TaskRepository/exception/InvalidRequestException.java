package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.exception;

/**
 * A request that fails validation, with the HTTP status to answer it with.
 */
public class InvalidRequestException extends Exception {

	private final int httpErrorCode;

	public InvalidRequestException(String message, int httpErrorCode) {
		super(message);
		this.httpErrorCode = httpErrorCode;
	}

	public int getHttpErrorCode() {
		return httpErrorCode;
	}
}
