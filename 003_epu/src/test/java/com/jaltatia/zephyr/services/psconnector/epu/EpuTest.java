/*
 * Checks two EPU start-up effects. Constructing PscPUInit first logs, through PsConnectorLogger, a
 * configuration path ending in psc-epu-log4j.properties. PscEpuDataGridImpl.getInstance is null
 * until a grid is constructed, and afterwards returns the most recently constructed one.
 */
package com.jaltatia.zephyr.services.psconnector.epu;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltatia.zephyr.services.psconnector.util.logger.PsConnectorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.openspaces.core.GigaSpace;

public class EpuTest {

    @Test
    public void theEpuStartHandsItsLogConfigurationToTheLogger() {
        List<String> log = new ArrayList<>();
        Logger.getLogger(PsConnectorLogger.class.getName()).addHandler(new Handler() {
            @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        new PscPUInit();
        assertTrue(log.toString(), log.get(0).endsWith("/psc-epu-log4j.properties"));
    }

    @Test
    public void theEpuGridIsReachableOnceBuilt() {
        // Holds only if no PscEpuDataGridImpl was constructed earlier in the same JVM.
        assertNull(PscEpuDataGridImpl.getInstance());
        new PscEpuDataGridImpl(new GigaSpace("psconnector"));
        // Two grids are built so the check shows that getInstance follows the later one.
        PscEpuDataGridImpl latest = new PscEpuDataGridImpl(new GigaSpace("psconnector"));
        assertSame(latest, PscEpuDataGridImpl.getInstance());
    }
}
