/*
 * Holds one validator instance per request kind, built once when the enum loads; getValidator
 * returns that same instance on every call.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.validator;

public enum ValidatorProvider {

	UPDATE_REQUEST_VALIDATOR(new UpdateRequestValidator()),

	DELETE_REQUEST_VALIDATOR(new DeleteRequestValidator()),

	CREATE_REQUEST_VALIDATOR(new CreateRequestValidator());

	private final RequestValidator requestValidator;

    private ValidatorProvider(RequestValidator requestValidator) {
		this.requestValidator = requestValidator;
	}

	public RequestValidator getValidator() {
		return requestValidator;
	}

}
