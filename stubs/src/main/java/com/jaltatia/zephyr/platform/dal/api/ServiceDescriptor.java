/*
 * Stand-in for the platform's service descriptor (com.jaltatia.zephyr.platform.dal.api), which no
 * reachable registry serves.
 */
package com.jaltatia.zephyr.platform.dal.api;

public class ServiceDescriptor {

    private final String name;
    private final String version;

    public ServiceDescriptor(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
