package com.jaltatia.zephyr.services.sample_services.Authorization;

import com.jaltatia.collaboration.util.logger.Logger;
import com.jaltatia.zephyr.services.sample_services.Authorization.util.ServiceAttributeStore;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * <code>AccessTokenHeaderFilter</code> class extends the <code>Filter</code>
 * implementation. It takes the bearer token of the request's
 * <code>Authorization</code> header and hands it to the resource as the request
 * attribute <code>bearerToken</code>. A request without a bearer token is
 * refused with 401, unless tokenless access is enabled, in which case it is
 * passed on untouched.
 */
public class AccessTokenHeaderFilter implements Filter {

    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String AUTHORIZATION_BEARER = "Bearer ";
    private static final String BEARER_TOKEN = "bearerToken";
    private final Logger logger;

    /**
     * Constructor using a default Logger
     */
    public AccessTokenHeaderFilter() {
        this(Logger.getLogger(AccessTokenHeaderFilter.class));
    }

    /**
     * Constructor using a custom Logger.
     * <p/>
     * Use this when writing unit tests with a fake logger.
     *
     * @param logger custom Logger.
     */
    AccessTokenHeaderFilter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void doFilter(ServletRequest servletRequest,
                         ServletResponse servletResponse,
                         FilterChain filterChain) throws IOException, ServletException {
        final String header = ((HttpServletRequest) servletRequest).getHeader(AUTHORIZATION_HEADER);
        final String bearerToken = StringUtils.startsWith(header, AUTHORIZATION_BEARER)
                ? header.substring(AUTHORIZATION_BEARER.length()).trim() : null;
        if (StringUtils.isNotBlank(bearerToken)) {
            logger.finer("AccessTokenHeaderFilter: bearer token present, calling doFilter()");
            servletRequest.setAttribute(BEARER_TOKEN, bearerToken);
            filterChain.doFilter(servletRequest, servletResponse);
        } else if (ServiceAttributeStore.getInstance().isEnableTokenlessAccess()) {
            logger.finer("AccessTokenHeaderFilter: no bearer token, tokenless access enabled");
            filterChain.doFilter(servletRequest, servletResponse);
        } else {
            logger.warn("Request not authenticated - no bearer token found.");
            ((HttpServletResponse) servletResponse).sendError(HttpServletResponse.SC_UNAUTHORIZED, "No bearer token");
        }
    }

    /**
     * Copies the filter's init-param enableTokenlessAccess into the ServiceAttributeStore.
     * @param filterConfig
     * @throws ServletException
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        logger.finer("AccessTokenHeaderFilter : init");
        ServiceAttributeStore.getInstance().setEnableTokenlessAccess(
                Boolean.parseBoolean(filterConfig.getInitParameter("enableTokenlessAccess")));
    }

    /**
     * Interface implementation
     */
    @Override
    public void destroy() {
        logger.finer("AccessTokenHeaderFilter : destroy");
    }
}
