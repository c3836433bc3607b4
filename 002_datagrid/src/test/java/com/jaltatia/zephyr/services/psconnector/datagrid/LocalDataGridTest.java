/*
 * Checks the lifecycle of the psconnector local grid in one JVM. A @BeforeClass step deploys an
 * earlier unit, keeps its space and attaches a handler that collects the deployer's log messages.
 * The tests then run in name order, a_, b_, c_, because the grid singleton and its deployed unit
 * carry over from one test to the next: build and redeploy, reuse of the cluster monitor, then a
 * two-step shutdown. setUpService and space are shared with the other grid tests in this package.
 */
package com.jaltatia.zephyr.services.psconnector.datagrid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltatia.collaboration.datagrid.api.grid.DataGrid;
import com.jaltatia.collaboration.datagrid.api.grid.GridManagerImpl;
import com.jaltatia.collaboration.datagrid.api.grid.SLA;
import com.jaltatia.collaboration.datagrid.api.space.SpaceProxyCreator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openspaces.core.GigaSpace;

/** Runs in a JVM of its own (see the pom): the local grid is built once per JVM. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocalDataGridTest {

    /**
     * The grid from the grid manager singleton, used both to deploy directly and to query
     * isDeployed.
     */
    static final DataGrid GRID = GridManagerImpl.getInstance().getGrid();
    /**
     * Filled by the handler added in deployAnEarlierUnit; a_ searches it for the logged SLA
     * values.
     */
    static final List<String> LOG = new ArrayList<>();
    static GigaSpace earlierSpace;

    /** Sets up the service as 2.0 with its EPU jar in a new PU folder, HA as given; returns the jar. */
    static File setUpService(boolean ha) throws Exception {
        // Each call makes a new temporary folder and points datagrid.pu.folder at it, so the
        // folders of earlier calls are no longer used.
        File folder = Files.createTempDirectory("pu").toFile();
        File jar = new File(folder, "psconnector-epu-2.0.jar");
        Files.write(jar.toPath(), new byte[0]);
        System.setProperty("service.name", "psconnector");
        System.setProperty("service.version", "2.0");
        System.setProperty("datagrid.pu.folder", folder.getPath());
        System.setProperty("datagrid.ha", Boolean.toString(ha));
        return jar;
    }

    static GigaSpace space() {
        return SpaceProxyCreator.getInstance().create("psconnector", 0).getNativeGSHandle();
    }

    @BeforeClass
    public static void deployAnEarlierUnit() throws Exception {
        // HA is off here, so the later getInstance is expected to undeploy this unit and deploy
        // again; the earlier space is kept so a_ can tell the proxies apart.
        GRID.deploy(setUpService(false), new SLA("psconnector", 1, 1), "psconnector", "2.0");
        earlierSpace = space();
        Logger.getLogger(PsConnectorLocalDataGridDeployer.class.getName()).addHandler(new Handler() {
            @Override public void publish(LogRecord record) { LOG.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    @Test
    public void a_getInstanceRedeploysTheUnitWithTheDeployersSla() {
        assertSame(PscLocalDataGridImpl.getInstance(), PscLocalDataGridImpl.getInstance());
        assertTrue(GRID.isDeployed("psconnector-epu-2.0"));
        assertNotSame("outside HA the existing unit is undeployed first", earlierSpace, space());
        // The logged SLA must name the unit as its deployment zone, with one partition and no
        // backups, all in a single message.
        assertTrue(LOG.toString(), LOG.stream().anyMatch(m -> m.contains("deploymentZone=psconnector-epu-2.0")
                && m.contains("numberOfPartitions=1") && m.contains("numberOfBackupsPerPartition=0")));
    }

    @Test
    public void b_theClusterMonitorIsBuiltOnce() {
        assertSame(PsConnectorClusterMonitor.getInstance(), PsConnectorClusterMonitor.getInstance());
        assertTrue(GRID.isDeployed("psconnector-epu-2.0"));
    }

    @Test
    public void c_shutdownMarksFirstAndUndeploysOnTheNextCall() {
        // The first shutdown leaves the unit deployed, and only the second undeploys it.
        PscLocalDataGridImpl.getInstance().shutdown();
        assertTrue(GRID.isDeployed("psconnector-epu-2.0"));
        PscLocalDataGridImpl.getInstance().shutdown();
        assertFalse(GRID.isDeployed("psconnector-epu-2.0"));
    }
}
