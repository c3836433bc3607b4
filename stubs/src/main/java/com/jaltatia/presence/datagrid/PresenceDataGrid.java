/*
 * Stand-in for the presence data grid library (com.jaltatia.presence), which no reachable registry
 * serves.
 */
package com.jaltatia.presence.datagrid;

public interface PresenceDataGrid {

    void shutdown();
}
