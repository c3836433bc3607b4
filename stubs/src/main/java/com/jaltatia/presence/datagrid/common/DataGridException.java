/*
 * Stand-in for the presence data grid library (com.jaltatia.presence), which no reachable registry
 * serves.
 */
package com.jaltatia.presence.datagrid.common;

public class DataGridException extends Exception {

    public DataGridException(DataGridErrorCode errorCode) {
        super(errorCode.name());
    }
}
