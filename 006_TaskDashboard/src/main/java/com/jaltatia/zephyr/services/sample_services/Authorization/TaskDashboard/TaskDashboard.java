/*
 * Serves two GET endpoints under /resource. The gettokenforuser endpoint reads HTTP Basic
 * credentials, asks AuthorizationClientHelper for a user token with four fixed scopes and returns
 * it as pretty-printed JSON. The getresource endpoint does not look at the caller's credentials:
 * it gets a token for the application with the listall scope, calls the URL from EndpointProvider
 * with it as a Bearer header through the shared HttpUtilProvider client, and returns the parsed
 * task list. Every failure becomes a response rather than an exception: 401 for bad credentials,
 * and a text/plain error otherwise.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard;

import com.jaltatia.collaboration.authorization.AuthorizationHelperException;
import com.jaltatia.collaboration.authorization.client.AccessToken;
import com.jaltatia.collaboration.authorization.client.AuthorizationClientHelper;
import com.jaltatia.collaboration.authorization.client.HttpResponseException;
import com.jaltatia.collaboration.util.logger.Logger;
import com.jaltatia.zephyr.services.TaskDashboard.types.AccessTokenJson;
import com.jaltatia.zephyr.services.TaskDashboard.types.ResponseJson;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider.EndpointProvider;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider.HttpUtilProvider;
import com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard.provider.ProviderFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

@Path("/resource")
public final class TaskDashboard {
    /**
     * Sent as the Accept header on the outgoing resource call.
     */
    private static final String ACCEPT_HEADER = "application/json";
    private static final String AUTHORIZATION_BEARER = "Bearer ";
    private static final String AUTHENTICATION_HEADER = "Authorization";
    /**
     * The prefix match is case-sensitive, so a header starting with "basic" gets 401.
     */
    private static final String AUTHENTICATION_TYPE = "Basic";
    private final HttpUtilProvider httpUtilProvider;
    private final Logger logger;
    /**
     * Holds the URL source; getResource reads the URL afresh on every request rather than caching
     * it.
     */
    private EndpointProvider provider;

    /**
     * The public no-argument constructor lets the JAX-RS runtime create the resource; it takes
     * both providers from the ProviderFactory singleton, so every instance shares the same HTTP
     * client provider and endpoint provider.
     */
    public TaskDashboard() {
        this(ProviderFactory.INSTANCE.getHttpUtilProvider(),
             Logger.getLogger(TaskDashboard.class),
             ProviderFactory.INSTANCE.getEndpointProvider());
    }

    /**
     * Package-private so that code in this package can supply its own providers and logger instead
     * of the singleton ones.
     */
    TaskDashboard(HttpUtilProvider httpUtilProvider, Logger logger, EndpointProvider provider) {
        this.httpUtilProvider = httpUtilProvider;
        this.logger = logger;
        this.provider = provider;
    }

    @GET
    @Path("/gettokenforuser")
    @Produces({MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN})
    public Response getTokenForUser(@Context HttpServletRequest httpServletRequest) {
        // A missing header is null and takes the 401 branch, as does any scheme other than Basic.
        final String authCredentials = httpServletRequest.getHeader(AUTHENTICATION_HEADER);
        if (authCredentials == null || !authCredentials.startsWith(AUTHENTICATION_TYPE)) {
            logger.error("request un-authorized");
            return Response.status(Response.Status.UNAUTHORIZED).build();
        } else {
            // Stripping the five characters of "Basic" and trimming leaves only the Base64 text;
            // for example, if that text encodes "user:pw", the split below yields username "user"
            // and password "pw". The decoded bytes become a String in the platform default
            // charset.
            final String encodedCredentials = authCredentials.substring(AUTHENTICATION_TYPE.length()).trim();
            final String decodedCredentials = new String(DatatypeConverter.parseBase64Binary(encodedCredentials));
            // A limit of 2 splits on the first colon only, so a password may itself contain
            // colons. Credentials without a colon get 401.
            final String[] credentials = decodedCredentials.split(":", 2);
            if (credentials.length < 2) {
                logger.error("request un-authorized");
                return Response.status(Response.Status.UNAUTHORIZED).build();
            }
            String username = credentials[0];
            String password = credentials[1];
            // The user token is requested with exactly these four scopes; the JSON reply reports
            // the scopes the returned token actually carries, taken from accessToken.getScopes().
            List<String> scopeList = new ArrayList<>();
            scopeList.add("create");
            scopeList.add("list");
            scopeList.add("delete");
            scopeList.add("update");

            try {
                AccessToken accessToken = AuthorizationClientHelper.getAccessTokenForUser(username, password, scopeList);
                logger.finer("access token obtained for user");
                return buildTokenResponse(accessToken);
            } catch (AuthorizationHelperException e) {
                logger.error("Caught AuthorizationHelperException: ", e);
                // Helper failures become 500, with the exception message as a plain-text body.
                return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
            } catch (HttpResponseException e) {
                logger.error("Caught Http Response exception: ", e);
                // Here the status code and message are taken from the exception, so an error
                // status from the authorization call reaches the client unchanged.
                return Response.status(e.getStatusCode()).entity(e.getStatusMessage()).type(MediaType.TEXT_PLAIN).build();
            }
        }
    }

    @GET
    @Path("/getresource")
    @Produces({"text/plain", "application/json"})
    public Response getResource() {
        // A null or empty URL fails fast with 500, before any token request or network call;
        // StringUtils.isEmpty covers both cases.
        final String resourceUrl = provider.getResourceEndpoint();

        // The guard skips building the log string when finer logging is off.
        if (logger.isFinerEnabled()) {
            logger.finer("resource URL = " + resourceUrl);
        }

        if (StringUtils.isEmpty(resourceUrl)) {
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("resource url is empty").type(MediaType.TEXT_PLAIN).build();
        } else {
            String responseAsString = null;
            final HttpGet httpGetResource = new HttpGet(resourceUrl);
            httpGetResource.addHeader("Content-Type", "application/json");
            httpGetResource.addHeader("Accept", ACCEPT_HEADER);
            // getToken logs its own failures and returns null, which this branch turns into a 500
            // reporting no grants for the client.
            final AccessToken accessToken = getToken();
            if (null == accessToken) {
                logger.error("access token is null");
                return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("No grants assigned to client").type(MediaType.TEXT_PLAIN).build();
            } else {
                // accessToken.toString() supplies the raw token text, both here and in
                // buildTokenResponse.
                httpGetResource.addHeader("Authorization", AUTHORIZATION_BEARER + accessToken.toString());
                CloseableHttpResponse response = null;
                // The client comes from the provider rather than being made per request; building
                // and closing it are part of the provider's interface.
                final CloseableHttpClient client = httpUtilProvider.getHttpClient();
                try {
                    response = client.execute(httpGetResource);
                    // The body is read before the status is checked, so it is also logged at finer
                    // level for failed calls.
                    responseAsString = httpUtilProvider.getHttpResponseAsString(response);
                    if (logger.isFinerEnabled()) {
                        logger.finer("responseAsString   = " + responseAsString);
                    }

                    final int status = response.getStatusLine().getStatusCode();
                    logger.info("status   = " + status);
                    // Any status other than 200, including other 2xx codes, becomes a 500 carrying
                    // the upstream code; for example, an upstream 403 gives the body "error in
                    // getting tasks: status403".
                    if (status != Response.Status.OK.getStatusCode()) {
                        logger.error("error in getting tasks ");
                        return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("error in getting tasks: status" + status).type(MediaType.TEXT_PLAIN).build();
                    } else {
                        // Only the tasks part of the parsed ResponseJson is returned, as the
                        // entity of a 200 response of type application/json.
                        Gson gson = new Gson();
                        return Response.status(HttpServletResponse.SC_OK)
                            .entity(gson.fromJson(responseAsString, ResponseJson.class).getTasks())
                            .type(MediaType.APPLICATION_JSON).build();
                    }
                } catch (IOException e) {
                    // An IOException from executing the request becomes a 500 whose body is the
                    // exception message.
                    logger.error("exception in get resource " + e.getMessage());
                    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build();
                }
            }
        }
    }

    /**
     * Copies the token text, expiry and scopes into AccessTokenJson and serializes it with pretty
     * printing, so the 200 body is indented JSON.
     */
    private Response buildTokenResponse(AccessToken accessToken) {
        final AccessTokenJson accessTokenAsJson = new AccessTokenJson();
        accessTokenAsJson.setAccessToken(accessToken.toString());
        accessTokenAsJson.setExpiresIn(accessToken.getExpiresIn());
        accessTokenAsJson.setScopes(accessToken.getScopes());
        final Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return Response.ok(gson.toJson(accessTokenAsJson), "application/json").build();
    }

    /**
     * Requests a token for the application itself, without user credentials and with only the
     * listall scope; both checked exceptions are logged and swallowed, so callers see null on any
     * failure.
     */
    private AccessToken getToken() {
        AccessToken accessToken = null;
        try {
            accessToken = AuthorizationClientHelper.getAccessToken(Arrays.asList("listall"));
        } catch (AuthorizationHelperException | HttpResponseException e) {
            logger.error("Caught AuthorizationHelperException: ", e);
        }
        return accessToken;
    }
}
