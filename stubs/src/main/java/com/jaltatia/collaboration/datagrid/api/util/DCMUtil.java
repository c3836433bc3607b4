/*
 * Stand-in for the platform's data grid API (com.jaltatia.collaboration.datagrid.api), which no
 * reachable registry serves. The real grid deploys processing units on other machines; this one
 * keeps them in memory: see DataGrid.
 */
package com.jaltatia.collaboration.datagrid.api.util;

import com.jaltatia.collaboration.datagrid.api.grid.DataGrid;
import com.jaltatia.collaboration.datagrid.api.grid.GridManagerImpl;

import java.io.File;

/**
 * Settings are system properties: datagrid.pu.folder (the processing units' folder, default the
 * working directory) and datagrid.ha (true for a highly available grid).
 */
public final class DCMUtil {

    private static final DCMUtil INSTANCE = new DCMUtil();

    private DCMUtil() {
    }

    public static DCMUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The name of the deployed unit that the jar holds, or null when it is not deployed.
     */
    public String getProcessingUnitByName(File puFile) {
        String puName = DataGrid.unitName(puFile);
        return GridManagerImpl.getInstance().getGrid().isDeployed(puName) ? puName : null;
    }

    public boolean isHA() {
        return Boolean.getBoolean("datagrid.ha");
    }

    /**
     * The folder of the processing units' jars, ending with a separator.
     */
    public String getPUFilepath(String serviceName, String version) {
        String folder = System.getProperty("datagrid.pu.folder", ".");
        return folder.endsWith(File.separator) ? folder : folder + File.separator;
    }
}
