package com.jaltatia.zephyr.services.sample_services.Authorization;

import com.jaltatia.collaboration.authorization.AuthorizationHelperException;
import com.jaltatia.collaboration.authorization.client.AccessToken;
import com.jaltatia.collaboration.authorization.client.AuthorizationClientHelper;
import com.jaltatia.collaboration.authorization.client.HttpResponseException;
import com.jaltatia.collaboration.util.logger.Logger;
import com.jaltatia.zephyr.services.sample_services.Authorization.types.CurrentUser;
import com.jaltatia.zephyr.services.sample_services.Authorization.types.UserSession;
import com.jaltatia.zephyr.services.sample_services.Authorization.util.ServiceAttributeStore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;

/**
 * <code>AccessTokenCookieFilter</code> class extends the <code>Filter</code>
 * implementation. It checks for existence of the session cookie in the request.
 * This is the cookie that contains the JWT and other important information.
 * It is created in exchange for the authorization code that is passed down from
 * the dashboard. <p>
 * In the doFilter method, the code first checks for the existence of the
 * session cookie in the request. If this is present it just invokes the
 * doFilter() method of the filterChain and exits. If not, it checks if
 * authorization code has been passed down, and if it has, it exchanges that
 * for a JWT and creates a new session cookie and gets redirected. <p>
 *
 * Sample creation of the session cookie, whose value is this JSON URL-encoded:
 *
 * {
 * 		"currentUser":
 * 		{
 * 			"userName":"...",
 *			"expiry":"...",
 *			"authdata":"..."
 * 		}
 * }
 */
public class AccessTokenCookieFilter implements Filter {

    private static final String AUTH_CODE_GRANT_TYPE = "code";
    private final Logger logger;

    /**
     * Constructor using a default Logger
     */
    public AccessTokenCookieFilter() {
        this(Logger.getLogger(AccessTokenHeaderFilter.class));
    }

    /**
     * Constructor using a custom Logger.
     * <p/>
     * Use this when writing unit tests with a fake logger.
     *
     * @param logger custom Logger.
     */
    AccessTokenCookieFilter(Logger logger) {
        this.logger = logger;
    }

    /**
     * doFilter() passes requests carrying a session cookie on down the chain;
     * otherwise it creates the session cookie from the authorization code and
     * appends it to the outgoing response.
     * @param servletRequest The incoming request
     * @param servletResponse The response
     * @param filterChain The filter chain of the servlet
     * @throws IOException
     * @throws ServletException
     */
    @Override
    public void doFilter(ServletRequest servletRequest,
                         ServletResponse servletResponse,
                         FilterChain filterChain) throws IOException,ServletException {
        if (hasSessionCookie(servletRequest)) {
            logger.finer("AccessTokenCookieFilter: cookie present, calling doFilter()");
            filterChain.doFilter(servletRequest, servletResponse);
        } else if (hasAuthorizationCode(servletRequest)) {
            logger.finer("AccessTokenCookieFilter: code present, getting access token");
            fetchAccessTokenAndRedirectWithCookie(servletRequest, servletResponse);
        } else {
            logger.warn("Request not authenticated - no authorization code found.");
            ((HttpServletResponse) servletResponse).sendError(HttpServletResponse.SC_UNAUTHORIZED, "No authorization code");
        }
    }

    /**
     * hasSessionCookie() looks to see if there exists a session cookie in the
     * request. If it does, we continue with the regular filters. Otherwise
     * start the authentication process.
     * @param servletRequest Incoming request
     * @return Whether or not the cookie exists
     */
    private boolean hasSessionCookie(ServletRequest servletRequest) {
        HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
        Cookie[] cookies = httpServletRequest.getCookies();
        if (cookies != null && cookies.length > 0) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i]
                        .getName()
                        .equals(ServiceAttributeStore.getInstance()
                                .getSessionCookieName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * hasAuthorizationCode() ensures that there is an authorization code in the
     * request.
     * @param servletRequest The incoming request
     * @return whether the code exists or not
     */
    private boolean hasAuthorizationCode(final ServletRequest servletRequest) {
        return StringUtils.isNotBlank(servletRequest.getParameter(AUTH_CODE_GRANT_TYPE));
    }

    /**
     * fetchAccessTokenAndRedirectWithCookie() exchanges the authorization
     * code for a JWT.
     * @param servletRequest
     * @param servletResponse
     * @throws IOException
     */
    private void fetchAccessTokenAndRedirectWithCookie(ServletRequest servletRequest,
                                                       ServletResponse servletResponse) throws IOException {
        String userSession;
        try {
            AccessToken accessToken = AuthorizationClientHelper.getAccessTokenForUser(servletRequest);
            userSession = buildUserSession(accessToken);
            redirectWithCookie(userSession, accessToken.getExpiresIn(), servletRequest, servletResponse);
        } catch (AuthorizationHelperException | HttpResponseException e) {
            logger.warn("ProcessAuthorizationCode caught exception: " + e);
            ((HttpServletResponse) servletResponse).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
        }
    }

    /**
     * buildUserSession() assembles the user session JSON string which will later
     * be inserted into the session cookie
     * @param accessToken The JSON access token
     * @return The user session string
     * @throws JsonProcessingException
     */
    private String buildUserSession(AccessToken accessToken) throws JsonProcessingException {
        CurrentUser currentUser = new CurrentUser();
        currentUser.setUsername(accessToken.getSubject());
        currentUser.setAuthdata(accessToken.toString());
        currentUser.setExpiry(getExpiryTime(accessToken.getExpiresIn()));
        UserSession userSession = new UserSession();
        userSession.setCurrentUser(currentUser);
        ObjectMapper mapper = new ObjectMapper();
        return mapper.writeValueAsString(userSession);
    }

    /**
     * redirectWithCookie() creates the session cookie and inserts into the
     * response.
     * @param userSession Contents of the cookie, URL-encoded into its value
     * @param cookieExpiry Cookie expiry
     * @param servletRequest Incoming request
     * @param servletResponse The outgoing response
     * @throws IOException
     */
    private void redirectWithCookie(String userSession,
                                    int cookieExpiry,
                                    ServletRequest servletRequest,
                                    ServletResponse servletResponse) throws IOException {
        HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
        HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;
        Cookie sessionCookie = new Cookie(ServiceAttributeStore.getInstance()
                .getSessionCookieName(), URLEncoder.encode(userSession, "UTF-8"));
        sessionCookie.setMaxAge(cookieExpiry);
        sessionCookie.setSecure(true);
        try {
            URI clientRedirectUri = new URIBuilder()
                    .setScheme(httpServletRequest.getHeader("Scheme"))
                    .setHost(httpServletRequest.getHeader("Host"))
                    .setPath(ServiceAttributeStore.getInstance().getClientRedirectionPath())
                    .build();
            logger.finer("AccessTokenCookieFilter: redirecting..");
            httpServletResponse.addCookie(sessionCookie);
            httpServletResponse.sendRedirect(clientRedirectUri.toString());
        } catch (URISyntaxException e) {
            logger.warn("RedirectToDashboard caught exception: " + e);
        }
    }

    /**
     * Returns the expiry time, calculated from the expiry value supplied
     * by the token.
     * @param expiryInSeconds Token lifetime in seconds
     * @return Expiry time in epoch milliseconds
     */
    private String getExpiryTime(int expiryInSeconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.SECOND, expiryInSeconds);
        return String.valueOf(cal.getTimeInMillis());
    }

    /**
     * Copies the filter's init-params sessionCookieName and clientRedirectionPath into the
     * ServiceAttributeStore.
     * @param filterConfig
     * @throws ServletException
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        logger.finer("AccessTokenCookieFilter : init");
        ServiceAttributeStore.getInstance().setSessionCookieName(filterConfig.getInitParameter("sessionCookieName"));
        ServiceAttributeStore.getInstance().setClientRedirectionPath(filterConfig.getInitParameter("clientRedirectionPath"));
    }

    /**
     * Interface implementation
     */
    @Override
    public void destroy() {
        logger.finer("AccessTokenCookieFilter : destroy");
    }
}
