/*
 * Captures the records that PsConnectorLogger's JDK logger publishes during initializeLogging. The
 * path of a given URL is logged as the configuration in use, and a null URL yields a SEVERE
 * record.
 */
package com.jaltatia.zephyr.services.psconnector.util.logger;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class PsConnectorLoggerTest {

    private final List<LogRecord> records = new ArrayList<>();

    /**
     * No handler is ever removed, so a handler added by an earlier test keeps adding to that
     * test's own list, and each test reads only its own records.
     */
    private void captureLog() {
        Logger.getLogger(PsConnectorLogger.class.getName()).addHandler(new Handler() {
            @Override public void publish(LogRecord record) { records.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    @Test
    public void logsThePathOfTheConfiguration() throws Exception {
        captureLog();
        PsConnectorLogger.getInstance().initializeLogging(new URL("file:/etc/psc/log4j.properties"));
        assertEquals("initializeLogging() configure using: /etc/psc/log4j.properties", records.get(0).getMessage());
    }

    @Test
    public void logsAnErrorForNoConfiguration() {
        captureLog();
        PsConnectorLogger.getInstance().initializeLogging(null);
        assertEquals(Level.SEVERE, records.get(0).getLevel());
    }
}
