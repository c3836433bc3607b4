/*
 * Deploys this service's single-partition processing unit onto the data grid, returns a handle to
 * its space, and undeploys it again. The public deploy derives a versioned unit name and jar path,
 * clears a leftover unit in non-HA setups, deploys under a fixed SLA, then waits and looks the
 * space up. These steps share the inherited epuName, processingUnitFile and processingUnit fields,
 * so deployPU depends on deploy having set epuName first.
 */
package com.jaltatia.zephyr.services.psconnector.datagrid;

import com.jaltatia.collaboration.datagrid.api.exception.DCMException;
import com.jaltatia.collaboration.datagrid.api.grid.DataGrid;
import com.jaltatia.collaboration.datagrid.api.grid.GridManager;
import com.jaltatia.collaboration.datagrid.api.grid.GridManagerImpl;
import com.jaltatia.collaboration.datagrid.api.grid.SLA;
import com.jaltatia.collaboration.datagrid.api.space.SpaceProxy;
import com.jaltatia.collaboration.datagrid.api.space.SpaceProxyCreator;
import com.jaltatia.collaboration.datagrid.api.util.DCMUtil;
import com.jaltatia.collaboration.util.logger.Logger;
import com.jaltatia.presence.datagrid.PresenceDataGridDeployer;
import com.jaltatia.presence.datagrid.common.DataGridErrorCode;
import com.jaltatia.presence.datagrid.common.DataGridException;
import com.jaltatia.zephyr.platform.dal.api.ServiceDescriptor;
import com.jaltatia.zephyr.platform.dal.api.ServiceUtil;

import java.io.File;

import org.openspaces.core.GigaSpace;

public final class PsConnectorLocalDataGridDeployer extends PresenceDataGridDeployer {

    private static final String PSC_SPACE_NAME = "psconnector";
    private static final String PSC_EPU_BASE_NAME = PSC_SPACE_NAME + "-epu";
    /**
     * Used only by waitForPlatform as the pause between connection-refused deploy retries.
     */
    private static final long PU_DEPLOY_DELAY_MS = 10000;

    /**
     * Both substrings must match for a failure to count as platform-not-ready: the first in the
     * DCMException message, the second in its cause's message.
     */
    private static final String PFA_DEPLOYER_FAILED = "deploypu failed";
    private static final String PFA_DEPLOYER_CONNECTION_REFUSED = "Connection refused";

    private static final Logger LOG = Logger.getLogger(PsConnectorLocalDataGridDeployer.class);
    private static final PsConnectorLocalDataGridDeployer INSTANCE = new PsConnectorLocalDataGridDeployer();
    /**
     * Per-machine memory in MB, passed as both memory arguments of the SLA built in deployPU.
     */
    private static final int MAX_MEM_PER_MACHINE_MB = 200;

    public static PsConnectorLocalDataGridDeployer getDeployer() {
        return INSTANCE;
    }

    /**
     * Runs the steps in order: name, jar file, existing-unit lookup, optional undeploy, deployPU,
     * waitForSpace, then space lookup; a DataGridException from any of them propagates unchanged.
     */
    private GigaSpace deploy(String spaceName, String puBaseName) throws DataGridException {
        LOG.info("deploy()");
        epuName = getFullPuName(puBaseName);
        processingUnitFile = getPuFile(epuName);
        processingUnit = DCMUtil.getInstance().getProcessingUnitByName(processingUnitFile);

        // In a non-HA environment a unit left from an earlier run is removed first; with HA, or
        // when none is found, deployPU runs directly.
        if (!DCMUtil.getInstance().isHA() && processingUnit != null) {
            LOG.info("deploy()  PU already exists in a non-HA environment, undeploying before deploy");
            undeploy(puBaseName);
        }
        deployPU(spaceName, processingUnitFile);
        waitForSpace();
        return getSpace(spaceName);
    }

    private void deployPU(String spaceName, File puFile) throws DataGridException {
        LOG.info("deployPU");
        String method = "deployPU() ";

        // Handed to the SLA as its wait time of 20000 ms, separate from the 10 s retry pause.
        int milliSecWait = 20000;

        GridManager gridManager = GridManagerImpl.getInstance();
        DataGrid grid = gridManager.getGrid();
        if (grid == null) {
            LOG.error("deployPU()  Get EsmGrid failed");
            throw new DataGridException(DataGridErrorCode.DATAGRID_PU_FAILED_TO_DEPLOY);
        }

        SLA epuSla = new SLA(spaceName, MAX_MEM_PER_MACHINE_MB, MAX_MEM_PER_MACHINE_MB);
        // The zone is the versioned unit name, so deploy must have set epuName before this call.
        epuSla.setDeploymentZone(epuName);
        epuSla.setMirrorAware(false);
        epuSla.setMillisecToWait(milliSecWait);
        // One partition, one container per node and no backups give a single unreplicated copy of
        // the space.
        epuSla.setNumberOfPartitions(1);
        epuSla.setNumberOfContainersPerNode(1);
        epuSla.setNumberOfBackupsPerPartition(0);

        LOG.info(method + " deploying space " + spaceName + " with SLA=" + epuSla.toString() + ", puFile=" + puFile.getName());

        boolean deployed = false;
        // Retries only while the platform deployer refuses connections, sleeping
        // PU_DEPLOY_DELAY_MS (10 s) between tries with no retry limit. Any other DCMException or
        // error aborts with DATAGRID_PU_FAILED_TO_DEPLOY.
        while (!deployed) {
            try {
                grid.deploy(puFile, epuSla, ServiceUtil.getServiceDescriptor().getName(), ServiceUtil.getServiceDescriptor().getVersion());
                deployed = true;
                LOG.info(method + " deployed");
            } catch (DCMException e) {
                if (isPlatformNotReady(e)) {
                    LOG.warn(method + e.getMessage() + ", trying again");
                    waitForPlatform();
                    continue;
                }
                LOG.error(method + "failed ", e);
                throw new DataGridException(DataGridErrorCode.DATAGRID_PU_FAILED_TO_DEPLOY);
            } catch (Throwable t) {
                LOG.error(method, t);
                throw new DataGridException(DataGridErrorCode.DATAGRID_PU_FAILED_TO_DEPLOY);
            }
        }
    }

    /**
     * An interrupt during the pause ends the retry loop with a deploy-failure DataGridException
     * instead of another attempt.
     */
    private void waitForPlatform() throws DataGridException {
        try {
            Thread.sleep(PU_DEPLOY_DELAY_MS);
            return;
        } catch (InterruptedException e) {
            LOG.error("waitForPlatform() thread interrupted", e);
            throw new DataGridException(DataGridErrorCode.DATAGRID_PU_FAILED_TO_DEPLOY);
        }
    }

    private boolean isPlatformNotReady(Exception e) {
        // A missing message, a missing cause or a cause without a message all yield false, so such
        // failures abort rather than retry.
        if (e.getMessage() != null && e.getCause() != null && e.getCause().getMessage() != null &&
                e.getMessage().contains(PFA_DEPLOYER_FAILED) && e.getCause().getMessage().contains(PFA_DEPLOYER_CONNECTION_REFUSED)) {
            return true;
        }
        return false;
    }

    /**
     * For base name psconnector-epu this yields psconnector-epu- followed by the service version,
     * the same name undeploy removes by.
     */
    private String getFullPuName(String puBaseName) {
        ServiceDescriptor svcd = ServiceUtil.getServiceDescriptor();
        return puBaseName + "-" + svcd.getVersion();
    }

    private File getPuFile(String puName) {
        ServiceDescriptor svcd = ServiceUtil.getServiceDescriptor();
        String puLocation = DCMUtil.getInstance().getPUFilepath(svcd.getName(), svcd.getVersion());
        // Plain concatenation with no separator added, so the directory string from DCMUtil must
        // already end with one.
        String puJarPathName = puLocation + puName + ".jar";
        return new File(puJarPathName);
    }

    /**
     * Used by deploy with the name it was given; the override below repeats the same lookup for
     * the fixed psconnector name.
     */
    private GigaSpace getSpace(String spaceName) throws DataGridException {

        // lookup space with timeout of 5 mins
        SpaceProxy spaceProxy = SpaceProxyCreator.getInstance().create(spaceName, 5 * 60 * 1000);
        if(spaceProxy == null) {
            LOG.warn("getSpace() failed to find space");
            throw new DataGridException(DataGridErrorCode.DATAGRID_PU_FAILED_TO_DEPLOY);
        }

        GigaSpace gigaSpace = spaceProxy.getNativeGSHandle();

        LOG.info("getSpace() done space = " + gigaSpace.getSpace().getURL());
        return gigaSpace;
    }

    private void undeploy(String puBaseName) {
        String puName = getFullPuName(puBaseName);
        LOG.warn("undeploy() undeploying the EPU " + puName);
        // If no grid is available, the resulting exception at the undeploy call is caught below,
        // so this method never throws.
        DataGrid dataGrid = GridManagerImpl.getInstance().getGrid();
        try {
            // A false return and any exception are only logged; shutdown and the
            // failed-initialization path carry on regardless.
            if (dataGrid.undeploy(puName)) {
                LOG.info("undeploy() done");
            } else {
                LOG.warn("undeploy() failed: couldn't undeploy");
            }
        } catch (Exception e) {
            LOG.error("undeploy() failed to undeploy PU " + puName, e);
        }
    }

    @Override
    public GigaSpace deploy() throws DataGridException {
        return deploy(PSC_SPACE_NAME, PSC_EPU_BASE_NAME);
    }

    @Override
    public void undeploy() {
        undeploy(PSC_EPU_BASE_NAME);
    }

    @Override
    protected GigaSpace getSpace() throws DataGridException {

        // lookup space with timeout of 5 mins
        SpaceProxy spaceProxy = SpaceProxyCreator.getInstance().create(PSC_SPACE_NAME, 5 * 60 * 1000);
        if(spaceProxy == null) {
            LOG.warn("getSpace() failed to find space");
            throw new DataGridException(DataGridErrorCode.DATAGRID_PU_FAILED_TO_DEPLOY);
        }

        GigaSpace gigaSpace = spaceProxy.getNativeGSHandle();

        LOG.info("getSpace() done space = " + gigaSpace.getSpace().getURL());
        return gigaSpace;
    }
}
