package com.jaltatia.zephyr.services.psconnector.datagrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.jaltatia.collaboration.datagrid.api.grid.SLA;

import java.io.File;

import org.junit.Test;

/** Runs in a JVM of its own (see the pom): the local grid is built once per JVM. */
public class FailedLocalDataGridTest {

    @Test
    public void aFailedDeployUndeploysTheUnitAndIsFatal() throws Exception {
        // under HA the unit deployed earlier from another folder stays; the jar is missing from the PU folder
        File jar = LocalDataGridTest.setUpService(true);
        LocalDataGridTest.GRID.deploy(jar, new SLA("psconnector", 1, 1), "psconnector", "2.0");
        jar.delete();
        try {
            PscLocalDataGridImpl.getInstance();
            fail("the local grid was built without its EPU jar");
        } catch (ExceptionInInitializerError e) {
            assertEquals("Fatal: Failed to initialize datagrid", e.getCause().getMessage());
        }
        assertFalse(LocalDataGridTest.GRID.isDeployed("psconnector-epu-2.0"));
    }
}
