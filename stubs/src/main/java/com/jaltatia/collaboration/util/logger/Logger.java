/*
 * Stand-in for the collaboration platform's logging facade (com.jaltatia.collaboration.util.logger),
 * which no reachable registry serves. It has the same members as the other facade's stand-in and
 * takes their java.util.logging logic from it.
 */
package com.jaltatia.collaboration.util.logger;

public class Logger extends com.jaltatia.common.logging.client.Logger {

    protected Logger(Class<?> clazz) {
        super(clazz);
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }
}
