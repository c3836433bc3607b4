/*
 * Checks the order of the create validator's checks by turning each outcome into a status: 200
 * when validate passes, else the exception's code.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.validator;

import static org.junit.Assert.assertEquals;

import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.exception.InvalidRequestException;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.json.Task;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util.RequestData;

import org.junit.Test;

public class CreateRequestValidatorTest {

    private static int statusFor(String token, String userId, Task task) {
        try {
            ValidatorProvider.CREATE_REQUEST_VALIDATOR.getValidator().validate(new RequestData(token, userId, null, task));
            return 200;
        } catch (InvalidRequestException e) {
            return e.getHttpErrorCode();
        }
    }

    @Test
    public void refusesABlankTokenThenABlankUserOrNoTask() {
        // Blank token, blank user and no task together still give 403, since the token is checked
        // first.
        assertEquals(403, statusFor(" ", "", null));
        // A user id of one space counts as blank, so this is 400 even with a task.
        assertEquals(400, statusFor("token", " ", new Task()));
        assertEquals(400, statusFor("token", "user", null));
        assertEquals(200, statusFor("token", "user", new Task()));
    }
}
