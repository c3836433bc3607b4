/*
 * Stand-in for the platform's logging facade (com.jaltatia.common.logging.client), which no
 * reachable registry serves. It hands every call on to java.util.logging under the class's name.
 */
package com.jaltatia.common.logging.client;

import java.util.logging.Level;

public class Logger {

    private final java.util.logging.Logger delegate;

    protected Logger(Class<?> clazz) {
        this.delegate = java.util.logging.Logger.getLogger(clazz.getName());
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }

    public void info(String message) {
        log(Level.INFO, message, null);
    }

    public void warn(String message) {
        log(Level.WARNING, message, null);
    }

    public void error(String message) {
        log(Level.SEVERE, message, null);
    }

    public void error(String message, Throwable throwable) {
        log(Level.SEVERE, message, throwable);
    }

    public void fine(String message) {
        log(Level.FINE, message, null);
    }

    public void finer(String message) {
        log(Level.FINER, message, null);
    }

    public void finest(String message) {
        log(Level.FINEST, message, null);
    }

    private void log(Level level, String message, Throwable throwable) {
        // names the logger, not this stand-in, as the source of the record
        delegate.logp(level, delegate.getName(), null, message, throwable);
    }

    public boolean isFineEnabled() {
        return delegate.isLoggable(Level.FINE);
    }

    public boolean isFinerEnabled() {
        return delegate.isLoggable(Level.FINER);
    }

    public boolean isFinestEnabled() {
        return delegate.isLoggable(Level.FINEST);
    }
}
