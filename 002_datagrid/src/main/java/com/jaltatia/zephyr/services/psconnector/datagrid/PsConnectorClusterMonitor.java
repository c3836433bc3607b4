/*
 * Lazily creates one cluster monitor for this service, giving the base ClusterMonitor the shared
 * deployer and the local data grid singleton.
 */
package com.jaltatia.zephyr.services.psconnector.datagrid;

import com.jaltatia.collaboration.util.logger.Logger;
import com.jaltatia.presence.clustermonitor.ClusterMonitor;

public final class PsConnectorClusterMonitor extends ClusterMonitor {

    private static final Logger LOG = Logger.getLogger(PsConnectorClusterMonitor.class);

    private volatile static PsConnectorClusterMonitor INSTANCE;

    private PsConnectorClusterMonitor() {
        // Fetching the grid instance here deploys the processing unit on first use, so the first
        // getInstance call can block.
        super(PsConnectorLocalDataGridDeployer.getDeployer(), PscLocalDataGridImpl.getInstance());
        LOG.info("<init> - setup complete");
    }

    public synchronized static ClusterMonitor getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PsConnectorClusterMonitor();
        }
        return INSTANCE;
    }
}
