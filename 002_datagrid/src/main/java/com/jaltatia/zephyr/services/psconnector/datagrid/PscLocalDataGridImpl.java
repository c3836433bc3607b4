/*
 * Holds the service's single local presence data grid, built by deploying the processing unit
 * through the shared deployer the first time getInstance is called. The nested holder class
 * creates the instance in its static initializer, so JVM class loading runs the deployment once;
 * if construction fails it undeploys and throws. shutdown needs two calls: the first only sets a
 * flag, the second undeploys.
 */
package com.jaltatia.zephyr.services.psconnector.datagrid;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.presence.datagrid.PresenceDataGrid;
import com.jaltatia.presence.datagrid.PresenceDataGridImpl;
import com.jaltatia.presence.datagrid.common.DataGridException;

import org.openspaces.core.GigaSpace;

public class PscLocalDataGridImpl extends PresenceDataGridImpl {

    private static final Logger LOG = Logger.getLogger(PscLocalDataGridImpl.class);

    /**
     * Read and written only inside the synchronized shutdown; false until its first call.
     */
    private boolean shuttingDown;

    private static class PresenceDataGridImplSingleton {

        private static PscLocalDataGridImpl INSTANCE;
        static {
            final String logPrefix = "<static> PresenceDataGridImplSingleton: ";
            try {
                LOG.info("PscLocalDataGridImpl initializing");
                INSTANCE = new PscLocalDataGridImpl();
                LOG.info(logPrefix + "DataGrid initialized!");
            } catch (Exception e) {
                LOG.error(logPrefix + "failed to instantiate local datagrid. Undeploying any deployed PU", e);

                // if INSTANCE creation throws exception, need to undeploy PU in the case that we deployed PU
                // before throwing exception
                // it is safe to undeploy here even if no PU was deployed, since undeploy uses undeploy-by-name
                PsConnectorLocalDataGridDeployer.getDeployer().undeploy();
                // Escapes the static initializer, so the first getInstance call gets
                // ExceptionInInitializerError and every later one NoClassDefFoundError.
                throw new RuntimeException("Fatal: Failed to initialize datagrid");
            }
        }
    }

    /**
     * Deploys and waits for the space before handing it to the parent; a DataGridException here
     * reaches the holder's catch.
     */
    protected PscLocalDataGridImpl()  throws DataGridException{
        this(PsConnectorLocalDataGridDeployer.getDeployer().deploy());
    }

    protected PscLocalDataGridImpl(GigaSpace gigaSpace)  {
        super(gigaSpace);
    }

    public static PresenceDataGrid getInstance() {
        LOG.info("PresenceDataGrid getInstance()");
        return PresenceDataGridImplSingleton.INSTANCE;
    }

    @Override
    public synchronized void shutdown() {
        // The flag is never reset, so the second and every later call undeploys again.
        if (shuttingDown) {
            LOG.info("shutdown() service is already in shutdown state - proceed!");
            PsConnectorLocalDataGridDeployer.getDeployer().undeploy();
        } else {
            LOG.info("shutdown() marked as shutting down - will undeploy after context is destroyed"
            );
            shuttingDown = true;
        }
    }
}
