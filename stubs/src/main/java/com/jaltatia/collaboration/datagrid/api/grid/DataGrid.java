/*
 * Stand-in for the platform's data grid API (com.jaltatia.collaboration.datagrid.api), which no
 * reachable registry serves. The real grid deploys processing units on other machines; this one
 * keeps them in memory: see DataGrid.
 */
package com.jaltatia.collaboration.datagrid.api.grid;

import com.jaltatia.collaboration.datagrid.api.exception.DCMException;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openspaces.core.GigaSpace;

/**
 * The processing units deployed, by name (the jar's name less ".jar"), each with the space it holds.
 */
public class DataGrid {

    private final Map<String, GigaSpace> deployed = new ConcurrentHashMap<>();

    /**
     * Deploys the unit from its jar, with a new space named by the SLA; a unit of that name already
     * deployed is kept as it is.
     */
    public void deploy(File puFile, SLA sla, String serviceName, String serviceVersion) throws DCMException {
        if (!puFile.isFile()) {
            throw new DCMException("processing unit file not found: " + puFile.getPath());
        }
        deployed.putIfAbsent(unitName(puFile), new GigaSpace(sla.getSpaceName()));
    }

    /**
     * The name of the unit that the jar holds: the jar's name less ".jar".
     */
    public static String unitName(File puFile) {
        return puFile.getName().replaceFirst("\\.jar$", "");
    }

    /**
     * Drops the unit and its space; answers whether the unit was deployed.
     */
    public boolean undeploy(String puName) {
        return deployed.remove(puName) != null;
    }

    public boolean isDeployed(String puName) {
        return deployed.containsKey(puName);
    }

    /**
     * The space of that name held by a deployed unit, or null.
     */
    public GigaSpace findSpace(String spaceName) {
        for (GigaSpace space : deployed.values()) {
            if (space.getSpace().getName().equals(spaceName)) {
                return space;
            }
        }
        return null;
    }
}
