/*
 * Serves JAX-RS endpoints under /sample that list, read, create, delete and update tasks kept in
 * the shared TaskHolder. Each handler reads a bearer token from a request attribute and passes it
 * to isAuthorized, which checks that the token's client scopes contain the feature name and value
 * for that operation. The per-user routes also require the token's subject to equal the userId
 * path segment. Create, delete and update first run a request validator, whose
 * InvalidRequestException is turned into its own status code, and an AuthorizationHelperException
 * becomes a 500 carrying the exception message. Successes return pretty-printed Gson JSON, and
 * refusals return plain text.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.resource;

import com.jaltatia.collaboration.authorization.AuthorizationHelperException;
import com.jaltatia.collaboration.authorization.resource.AuthorizationData;
import com.jaltatia.collaboration.authorization.resource.AuthorizationResourceHelper;
import com.jaltatia.collaboration.authorization.resource.AuthorizationScope;
import com.jaltatia.collaboration.util.logger.Logger;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.exception.InvalidRequestException;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.holder.TaskHolder;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.json.ResponseJson;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.json.Task;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util.Feature;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util.RequestData;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.validator.ValidatorProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;

@Path("/sample")
public final class TaskResource {

    /**
     * Name of the servlet request attribute that holds the token. Each handler casts the attribute
     * to String, so it must hold a String or be absent.
     */
    private static final String BEARER_TOKEN = "bearerToken";

    private final TaskHolder taskHolder;

    private final Gson gson;

    private final Logger logger;

    /**
     * No-argument constructor for the JAX-RS runtime. It binds to the singleton holder, so every
     * resource instance sees the same tasks.
     */
    public TaskResource() {
        this(TaskHolder.getInstance(), new GsonBuilder().setPrettyPrinting().create(), Logger.getLogger(TaskResource.class));
    }

    /**
     * Creates the resource with the given task holder, JSON serializer and logger.
     */
    TaskResource(final TaskHolder taskHolder, final Gson gson, final Logger logger) {
        this.taskHolder = taskHolder;
        this.gson = gson;
        this.logger = logger;
    }

    /**
     * Needs the LISTALL_STANDARD feature and returns every user's tasks, with no subject check.
     */
    @GET
    @Produces({"application/json", "text/plain"})
    @Path("/tasks")
    public Response getTasks(@Context final HttpServletRequest request) {
        final String bearerToken = (String) request.getAttribute(BEARER_TOKEN);
        try {
            // An empty or missing token short-circuits to 403 before any call to the authorization
            // helper.
            if (StringUtils.isEmpty(bearerToken) || !isAuthorized(bearerToken, Feature.LISTALL_STANDARD.getFeatureName(), Feature.LISTALL_STANDARD.getFeatureValue())) {
                logger.warn("TaskResource getTasks : Not authorized to access resource");
                return Response.status(HttpStatus.SC_FORBIDDEN).entity("Not authorized to access resource").type(MediaType.TEXT_PLAIN).build();
            }
        } catch (AuthorizationHelperException e) {
            logger.error("TaskResource getTasks : Error while fetching AuthorizationData", e);
            return Response.status(HttpStatus.SC_INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        }
        // Wraps the list in ResponseJson, whereas getTaskByUserId returns a bare JSON array.
        return Response.ok(gson.toJson(new ResponseJson(null, taskHolder.getAllTasks())), MediaType.APPLICATION_JSON).build();
    }

    @GET
    @Produces({"application/json", "text/plain"})
    @Path("/tasks/{userId}")
    public Response getTaskByUserId(@Context final HttpServletRequest request, @PathParam("userId") final String userId) {
        final String bearerToken = (String) request.getAttribute(BEARER_TOKEN);
        try {
            // Needs LIST_STANDARD, and then, separately, that the token's subject owns the
            // requested tasks.
            if (StringUtils.isEmpty(bearerToken) || !isAuthorized(bearerToken, Feature.LIST_STANDARD.getFeatureName(), Feature.LIST_STANDARD.getFeatureValue())) {
                logger.warn("TaskResource getTaskByUserId : Not authorized to read task");
                return Response.status(HttpStatus.SC_FORBIDDEN).entity("Not authorized to read task").type(MediaType.TEXT_PLAIN).build();
            }
            // The authorization data is fetched a second time here to read the subject, after
            // isAuthorized has already fetched it.
            final AuthorizationData authorizationData = AuthorizationResourceHelper.getAuthorizationData(bearerToken);
            // For example, a token with subject "alice" that requests /tasks/bob gets a 403 even
            // if it holds the list feature.
            if (authorizationData.getSubject().equals(userId)) {
                // A user with no tasks gets an empty JSON array, not an error.
                return Response.ok(gson.toJson(taskHolder.getTasksByUserId(userId)), MediaType.APPLICATION_JSON).build();
            } else {
                logger.warn("TaskResource getTaskByUserId : Cannot read task for a different/empty user");
                return Response.status(HttpStatus.SC_FORBIDDEN).entity("Cannot read task for a different/empty user").type(MediaType.TEXT_PLAIN).build();
            }
        } catch (AuthorizationHelperException e) {
            logger.error("TaskResource getTaskByUserId : Error while fetching AuthorizationData", e);
            return Response.status(HttpStatus.SC_INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        }
    }

    @POST
    @Produces({"text/plain", "application/json"})
    @Consumes("application/json")
    @Path("/tasks/{userId}")
    public Response create(@Context final HttpServletRequest request, @PathParam("userId") final String userId,
                           final Task inputTask) {
        final String bearerToken = (String) request.getAttribute(BEARER_TOKEN);
        try {
            // The token, user id and body go to the validator in RequestData, and no task id is
            // given for a create. Unlike the GET handlers, this handler makes no empty-token check
            // of its own before calling isAuthorized.
            ValidatorProvider.CREATE_REQUEST_VALIDATOR.getValidator().validate(new RequestData(bearerToken, userId, null, inputTask));

            if (!isAuthorized(bearerToken, Feature.CREATE_STANDARD.getFeatureName(), Feature.CREATE_STANDARD.getFeatureValue())) {
                logger.warn("TaskResource create : Not authorized to create task");
                return Response.status(HttpStatus.SC_FORBIDDEN).entity("Not authorized to create task").type(MediaType.TEXT_PLAIN).build();
            }
            final AuthorizationData authorizationData = AuthorizationResourceHelper.getAuthorizationData(bearerToken);
            // The subject is compared with the path userId, which also becomes the new task's
            // owner. The body's user id is not used.
            if (! authorizationData.getSubject().equals(userId)) {
                logger.warn("TaskResource create : Cannot create task for a different/empty user");
                return Response.status(HttpStatus.SC_FORBIDDEN).entity("Cannot create task for a different/empty user").type(MediaType.TEXT_PLAIN).build();
            }
            // Only title and description come from the body. The id, owner, closed flag and
            // timestamp are set by the server.
            final String title = inputTask.getTitle();
            final String description = inputTask.getDescription();

            // This check runs after authorization, so a caller without the feature gets 403 even
            // when the title is empty.
            if (StringUtils.isEmpty(title)) {
                logger.warn("TaskResource create : Task title cannot be empty");
                return Response.status(HttpStatus.SC_BAD_REQUEST).entity("Task title cannot be empty").type(MediaType.TEXT_PLAIN).build();
            }

            // A new SimpleDateFormat is built for each request because that class is not
            // thread-safe.
            final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            // For example, the first create after startup for user alice with title "Buy milk"
            // yields id "1", owner alice and closed false, because the seeded task did not use the
            // counter.
            final Task task = new Task(Long.toString(taskHolder.getNextTaskId()), userId, title, description, false, dateFormat.format(new Date()));
            taskHolder.addTask(task);
            if (logger.isFinestEnabled()) {
                logger.finest("TaskResource create : Task created");
            }
            // Returns the stored task object, serialized at this moment.
            return Response.ok(gson.toJson(task), MediaType.APPLICATION_JSON).build();
        } catch (InvalidRequestException e) {
            logger.error("TaskResource create : InvalidRequestException", e);
            return Response.status(e.getHttpErrorCode()).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        } catch (AuthorizationHelperException e) {
            logger.error("TaskResource create : Error while fetching AuthorizationData", e);
            return Response.status(HttpStatus.SC_INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        }
    }

    @DELETE
    @Produces(MediaType.TEXT_PLAIN)
    @Path("/tasks/{userId}/task/{taskId}")
    public Response delete(@Context final HttpServletRequest request, @PathParam("userId") final String userId,
                           @PathParam("taskId") final String taskId) {
        final String bearerToken = (String) request.getAttribute(BEARER_TOKEN);
        try {
            // The body is null here, so the delete validator sees only the token, user id and task
            // id.
            ValidatorProvider.DELETE_REQUEST_VALIDATOR.getValidator().validate(new RequestData(bearerToken, userId, taskId, null));

            // Short-circuit evaluation means that when the scope check fails, the authorization
            // data is not fetched again for the subject comparison.
            if ((!isAuthorized(bearerToken, Feature.DELETE_STANDARD.getFeatureName(), Feature.DELETE_STANDARD.getFeatureValue()))
                    || (! AuthorizationResourceHelper.getAuthorizationData(bearerToken).getSubject().equals(userId))) {
                return Response.status(HttpStatus.SC_FORBIDDEN).entity("Not authorizaed to delete task").type(MediaType.TEXT_PLAIN).build();
            } else if (!taskHolder.deleteTask(userId, taskId)) {
                // A missing task, or one that belongs to another user, gets 403 rather than 404.
                return Response.status(HttpStatus.SC_FORBIDDEN).entity("No task found to delete").type(MediaType.TEXT_PLAIN).build();
            }
        } catch (InvalidRequestException e) {
            logger.error("TaskResource delete : InvalidRequestException", e);
            return Response.status(e.getHttpErrorCode()).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        } catch (AuthorizationHelperException e) {
            logger.error("TaskResource delete : Error while fetching AuthorizationData", e);
            return Response.status(HttpStatus.SC_INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        }

        // Reached only when deleteTask returned true.
        return Response.status(HttpStatus.SC_OK).entity("Task has been deleted").type(MediaType.TEXT_PLAIN).build();
    }

    @PUT
    @Produces({"text/plain", "application/json"})
    @Consumes("application/json")
    @Path("/tasks/{userId}/task/{taskId}")
    public Response update(@Context final HttpServletRequest request, @PathParam("userId") final String userId,
                           @PathParam("taskId") final String taskId, final Task inputTask) {
        final String bearerToken = (String) request.getAttribute(BEARER_TOKEN);
        try {
            // The path task id and the body both go to the validator.
            ValidatorProvider.UPDATE_REQUEST_VALIDATOR.getValidator().validate(new RequestData(bearerToken, userId, taskId, inputTask));

            // The scope and subject checks work as in delete, with the subject compared against
            // the path userId.
            if (!isAuthorized(bearerToken, Feature.UPDATE_STANDARD.getFeatureName(), Feature.UPDATE_STANDARD.getFeatureValue())
                    || !AuthorizationResourceHelper.getAuthorizationData(bearerToken).getSubject().equals(userId)) {
                return Response.status(HttpStatus.SC_FORBIDDEN).entity("Not authorizaed to update task").type(MediaType.TEXT_PLAIN).build();
            } else {
                // The holder finds the task by the user and task ids inside the body. The path ids
                // reach only the validator and, for userId, the subject comparison.
                final Task updatedTask = taskHolder.updateTask(inputTask);
                if (updatedTask != null) {
                    return Response.ok(gson.toJson(updatedTask), MediaType.APPLICATION_JSON).build();
                }
            }
        } catch (InvalidRequestException e) {
            logger.error("TaskResource update : InvalidRequestException", e);
            return Response.status(e.getHttpErrorCode()).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        } catch (AuthorizationHelperException e) {
            logger.error("TaskResource update : Error while fetching AuthorizationData", e);
            return Response.status(HttpStatus.SC_INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
        }

        // Reached when updateTask returned null, which happens when the body's ids are blank or no
        // stored task matches them.
        return Response.status(HttpStatus.SC_FORBIDDEN).entity("No task found for update").type(MediaType.TEXT_PLAIN).build();
    }

    /**
     * Check if the user associated with bearerToken has expected authorization permission defined by featureName and featureValue
     *
     * @param bearerToken A String having the string token
     * @param featureName A String having the feature name
     * @param featureValue A String having the feature value
     * @return Returns true when user associated with bearerToken has expected authorization permission defined by featureName and featureValue
     * @throws AuthorizationHelperException if the authorization data cannot be fetched
     */
    private boolean isAuthorized(final String bearerToken, final String featureName, final String featureValue) throws AuthorizationHelperException {
        final AuthorizationData authorizationData = AuthorizationResourceHelper.getAuthorizationData(bearerToken);
        // Each scope whose feature name equals featureName is checked, so several scopes with the
        // same name are all considered.
        final List<AuthorizationScope> clientScopeList = authorizationData.getClientScopeList();

        for (AuthorizationScope scope : clientScopeList) {
            if (scope.getFeatureName().equals(featureName)) {
                // For example, a scope named "A" with values ["x","y"] grants ("A","y") but not
                // ("A","z"), and names and values must match exactly, including case.
                for (String value : scope.getFeatureValues()) {
                    if (value.equals(featureValue)) {
                        return true;
                    }
                }
            }
        }
        // Also the result when the token has an empty scope list.
        return false;
    }
}
