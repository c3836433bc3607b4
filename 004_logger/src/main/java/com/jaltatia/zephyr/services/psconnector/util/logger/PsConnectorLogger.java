package com.jaltatia.zephyr.services.psconnector.util.logger;

import com.jaltatia.common.logging.client.Logger;

import java.net.URL;

/**
 * Singleton logger
 */
public final class PsConnectorLogger {
    /**
     * Class logger
     */
    private static final Logger LOGGER = Logger.getLogger(PsConnectorLogger.class);

    /**
     * Singleton instance
     */
    private static PsConnectorLogger INSTANCE = new PsConnectorLogger();

    /**
     * Log configuration watch interval
     */
    private static final long LOG_CONFIG_WATCH_INTERVAL = 10000;

    /**
     * Private class constructor
     */
    private PsConnectorLogger() {
        super();
    }

    /**
     * Returns singleton instance
     *
     * @return singleton instance
     */
    public static PsConnectorLogger getInstance() {
        // The instance is built when the class loads, so every call returns the same object.
        return INSTANCE;
    }

    /**
     * Logs the log configuration location, or an error if none is given
     *
     * @param configFileUrl log configuration
     */
    public void initializeLogging(final URL configFileUrl) {
        // A null URL only logs an error and returns, so no exception reaches the caller.
        if (configFileUrl == null) {
            LOGGER.error("initializeLogging() failed to configure logging: configFileUrl is null");
            return;
        }
        // getFile() gives the URL's path and query, leaving out protocol and host.
        LOGGER.info("initializeLogging() configure using: " + configFileUrl.getFile());
    }

    public void stop() {
    }
}
