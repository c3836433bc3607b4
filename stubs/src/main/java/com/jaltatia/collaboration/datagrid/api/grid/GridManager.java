/*
 * Stand-in for the platform's data grid API (com.jaltatia.collaboration.datagrid.api), which no
 * reachable registry serves. The real grid deploys processing units on other machines; this one
 * keeps them in memory: see DataGrid.
 */
package com.jaltatia.collaboration.datagrid.api.grid;

public interface GridManager {

    DataGrid getGrid();
}
