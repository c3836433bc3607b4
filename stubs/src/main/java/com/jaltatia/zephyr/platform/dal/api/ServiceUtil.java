/*
 * Stand-in for the platform's service utility (com.jaltatia.zephyr.platform.dal.api), which no
 * reachable registry serves.
 */
package com.jaltatia.zephyr.platform.dal.api;

public final class ServiceUtil {

    private ServiceUtil() {
    }

    /**
     * The running service's name and version, from the system properties service.name and
     * service.version.
     */
    public static ServiceDescriptor getServiceDescriptor() {
        return new ServiceDescriptor(System.getProperty("service.name"), System.getProperty("service.version"));
    }
}
