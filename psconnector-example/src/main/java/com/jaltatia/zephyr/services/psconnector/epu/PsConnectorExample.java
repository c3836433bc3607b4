package com.jaltatia.zephyr.services.psconnector.epu;

import com.jaltatia.collaboration.datagrid.api.space.SpaceProxyCreator;
import com.jaltatia.presence.datagrid.PresenceDataGrid;
import com.jaltatia.zephyr.services.psconnector.datagrid.PsConnectorClusterMonitor;
import com.jaltatia.zephyr.services.psconnector.datagrid.PscLocalDataGridImpl;

import org.openspaces.core.GigaSpace;

/**
 * Does the part of the data grid's two hosts, on the stand-in grid in stubs/: the psconnector
 * service deploys the EPU and watches the cluster, the EPU container starts the EPU.
 */
public final class PsConnectorExample {

    private static final String SPACE_NAME = "psconnector";

    public static void main(String[] args) {
        // the psconnector service
        PresenceDataGrid localGrid = PscLocalDataGridImpl.getInstance();
        GigaSpace space = SpaceProxyCreator.getInstance().create(SPACE_NAME, 1000).getNativeGSHandle();
        System.out.println("local grid deployed, space: " + space.getSpace().getURL());

        // the EPU container
        new PscPUInit();
        new PscEpuDataGridImpl(space);
        System.out.println("EPU grid: " + PscEpuDataGridImpl.getInstance());

        // the psconnector service
        System.out.println("cluster monitor: " + PsConnectorClusterMonitor.getInstance());
        localGrid.shutdown();
        System.out.println("after the first shutdown, unit deployed: " + isDeployed());
        localGrid.shutdown();
        System.out.println("after the second shutdown, unit deployed: " + isDeployed());
    }

    private static boolean isDeployed() {
        return SpaceProxyCreator.getInstance().create(SPACE_NAME, 0) != null;
    }
}
