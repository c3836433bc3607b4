/*
 * Stand-in for the presence data grid library (com.jaltatia.presence), which no reachable registry
 * serves.
 */
package com.jaltatia.presence.datagrid.common;

public enum DataGridErrorCode {
    DATAGRID_PU_FAILED_TO_DEPLOY
}
