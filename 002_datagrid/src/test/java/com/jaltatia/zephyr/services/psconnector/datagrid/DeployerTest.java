package com.jaltatia.zephyr.services.psconnector.datagrid;

import static org.junit.Assert.assertSame;

import com.jaltatia.collaboration.datagrid.api.grid.SLA;
import com.jaltatia.presence.datagrid.common.DataGridException;

import java.io.File;

import org.junit.Test;
import org.openspaces.core.GigaSpace;

public class DeployerTest {

    @Test
    public void underHaAnExistingUnitIsLeftInPlace() throws Exception {
        File jar = LocalDataGridTest.setUpService(true);
        LocalDataGridTest.GRID.deploy(jar, new SLA("psconnector", 1, 1), "psconnector", "2.0");
        GigaSpace existing = LocalDataGridTest.space();
        assertSame(existing, PsConnectorLocalDataGridDeployer.getDeployer().deploy());
        PsConnectorLocalDataGridDeployer.getDeployer().undeploy();
    }

    @Test(expected = DataGridException.class)
    public void aMissingJarFailsTheDeploy() throws Exception {
        LocalDataGridTest.setUpService(false).delete();
        PsConnectorLocalDataGridDeployer.getDeployer().deploy();
    }
}
