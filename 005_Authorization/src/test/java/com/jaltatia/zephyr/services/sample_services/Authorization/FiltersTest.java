package com.jaltatia.zephyr.services.sample_services.Authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** The authorization stand-in reads stubs/authorization.properties (see the pom). */
public class FiltersTest {

    /**
     * The mocks are new for each test; getters that are not stubbed return null, which is how a
     * missing header, cookie or code is presented.
     */
    private final HttpServletRequest request = mock(HttpServletRequest.class);
    private final HttpServletResponse response = mock(HttpServletResponse.class);
    private final FilterChain chain = mock(FilterChain.class);

    /**
     * initParams are name and value pairs read two at a time: "sessionCookieName", "session" makes
     * getInitParameter("sessionCookieName") return "session", and names not given return null.
     */
    private void run(Filter filter, String... initParams) throws Exception {
        FilterConfig config = mock(FilterConfig.class);
        for (int i = 0; i < initParams.length; i += 2) {
            when(config.getInitParameter(initParams[i])).thenReturn(initParams[i + 1]);
        }
        filter.init(config);
        filter.doFilter(request, response, chain);
    }

    private void runCookieFilter() throws Exception {
        run(new AccessTokenCookieFilter(), "sessionCookieName", "session", "clientRedirectionPath", "/ws/resource/getresource");
    }

    @Test
    public void cookieFilterPassesARequestWithTheSessionCookie() throws Exception {
        when(request.getCookies()).thenReturn(new Cookie[] {new Cookie("other", "x"), new Cookie("session", "{}")});
        runCookieFilter();
        verify(chain).doFilter(request, response);
    }

    @Test
    public void cookieFilterExchangesACodeForASessionCookieAndRedirects() throws Exception {
        when(request.getParameter("code")).thenReturn("sample-code");
        // The redirect target checked below is built from the Scheme and Host headers followed by
        // clientRedirectionPath.
        when(request.getHeader("Scheme")).thenReturn("https");
        when(request.getHeader("Host")).thenReturn("dashboard.example:8443");
        runCookieFilter();

        ArgumentCaptor<Cookie> cookie = ArgumentCaptor.forClass(Cookie.class);
        verify(response).addCookie(cookie.capture());
        verify(response).sendRedirect("https://dashboard.example:8443/ws/resource/getresource");
        verify(chain, never()).doFilter(request, response);
        assertEquals("session", cookie.getValue().getName());
        assertTrue(cookie.getValue().getSecure());
        // The max age may differ from 3600 by at most one second.
        assertTrue(Math.abs(cookie.getValue().getMaxAge() - 3600) <= 1);
        assertTrue(cookie.getValue().getValue(), cookie.getValue().getValue()
                .matches("%7B%22currentUser%22%3A%7B%22userName%22%3A%22sample%40company.example%22%2C%22expiry%22%3A%22\\d+%22"
                        + "%2C%22authdata%22%3A%22[\\w-]+%22%7D%7D"));
    }

    @Test
    public void cookieFilterRefusesARequestWithNeitherCookieNorCode() throws Exception {
        runCookieFilter();
        verify(response).sendError(401, "No authorization code");
    }

    @Test
    public void cookieFilterAnswers500ForAnUnknownCode() throws Exception {
        when(request.getParameter("code")).thenReturn("unknown-code");
        runCookieFilter();
        verify(response).sendError(eq(500), anyString());
        verify(response, never()).sendRedirect(anyString());
    }

    @Test
    public void headerFilterHandsTheBearerTokenToTheResource() throws Exception {
        when(request.getHeader("Authorization")).thenReturn("Bearer abc-123");
        run(new AccessTokenHeaderFilter(), "enableTokenlessAccess", "false");
        verify(request).setAttribute("bearerToken", "abc-123");
        verify(chain).doFilter(request, response);
    }

    @Test
    public void headerFilterRefusesARequestWithoutABearerToken() throws Exception {
        // A Basic header fails the Bearer prefix check; with tokenless access off, the filter
        // answers 401 without calling the chain.
        when(request.getHeader("Authorization")).thenReturn("Basic dXNlcjpwdw==");
        run(new AccessTokenHeaderFilter(), "enableTokenlessAccess", "false");
        verify(response).sendError(eq(401), anyString());
        verify(chain, never()).doFilter(request, response);
    }

    @Test
    public void headerFilterPassesATokenlessRequestWhenTokenlessAccessIsOn() throws Exception {
        // No Authorization header is stubbed, so getHeader returns null; the tokenless setting
        // alone lets the request through, and no bearerToken attribute is set.
        run(new AccessTokenHeaderFilter(), "enableTokenlessAccess", "true");
        verify(chain).doFilter(request, response);
        verify(request, never()).setAttribute(eq("bearerToken"), anyString());
    }
}
