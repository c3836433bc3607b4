/*
 * Stand-in for the presence data grid library (com.jaltatia.presence), which no reachable registry
 * serves.
 */
package com.jaltatia.presence.clustermonitor;

import com.jaltatia.presence.datagrid.PresenceDataGrid;
import com.jaltatia.presence.datagrid.PresenceDataGridDeployer;

/**
 * Watches the cluster of a deployed data grid; the stand-in only holds the two.
 */
public class ClusterMonitor {

    private final PresenceDataGridDeployer deployer;
    private final PresenceDataGrid dataGrid;

    public ClusterMonitor(PresenceDataGridDeployer deployer, PresenceDataGrid dataGrid) {
        this.deployer = deployer;
        this.dataGrid = dataGrid;
    }
}
