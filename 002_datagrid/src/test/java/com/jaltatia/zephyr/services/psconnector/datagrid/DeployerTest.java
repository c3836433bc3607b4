/*
 * Drives the psconnector deployer singleton against the shared local grid.
 * LocalDataGridTest.setUpService writes the system properties and an empty EPU jar that deploy
 * reads. The grid manager's grid is swapped by reflection to inject a failure. The grid and the
 * system properties outlive each test, so every test sets them up again.
 */
package com.jaltatia.zephyr.services.psconnector.datagrid;

import static org.junit.Assert.assertSame;
import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;

import com.jaltatia.collaboration.datagrid.api.grid.DataGrid;
import com.jaltatia.collaboration.datagrid.api.grid.GridManagerImpl;
import com.jaltatia.collaboration.datagrid.api.grid.SLA;
import com.jaltatia.presence.datagrid.common.DataGridException;
import com.jaltatia.zephyr.common.testutils.deencapsulation.Deencapsulation;

import java.io.File;

import org.junit.Test;
import org.openspaces.core.GigaSpace;

public class DeployerTest {

    @Test
    public void underHaAnExistingUnitIsLeftInPlace() throws Exception {
        // With HA on and a unit of the same name and version already deployed, deploy is expected
        // to hand back the space that already exists.
        File jar = LocalDataGridTest.setUpService(true);
        LocalDataGridTest.GRID.deploy(jar, new SLA("psconnector", 1, 1), "psconnector", "2.0");
        GigaSpace existing = LocalDataGridTest.space();
        assertSame(existing, PsConnectorLocalDataGridDeployer.getDeployer().deploy());
        PsConnectorLocalDataGridDeployer.getDeployer().undeploy();
    }

    @Test(expected = DataGridException.class)
    public void aMissingJarFailsTheDeploy() throws Exception {
        // setUpService returns the jar, so deleting it leaves the PU folder without the jar that
        // deploy looks for.
        LocalDataGridTest.setUpService(false).delete();
        PsConnectorLocalDataGridDeployer.getDeployer().deploy();
    }

    @Test(timeout = 10000, expected = DataGridException.class)
    public void aRuntimeErrorFromTheGridFailsTheDeployInsteadOfRetrying() throws Exception {
        LocalDataGridTest.setUpService(true);
        DataGrid failing = mock(DataGrid.class);
        // Any deploy on the mock throws an unchecked exception; the timeout catches a deploy that
        // keeps retrying instead of failing.
        doThrow(new IllegalStateException("grid down")).when(failing).deploy(any(File.class), any(SLA.class), anyString(), anyString());
        DataGrid real = GridManagerImpl.getInstance().getGrid();
        Deencapsulation.setField(GridManagerImpl.getInstance(), "grid", failing);
        try {
            PsConnectorLocalDataGridDeployer.getDeployer().deploy();
        } finally {
            // Restoring the real grid in finally keeps the failing mock away from later tests in
            // the same JVM.
            Deencapsulation.setField(GridManagerImpl.getInstance(), "grid", real);
        }
    }
}
