/*
 * Stand-in for the platform's data grid API (com.jaltatia.collaboration.datagrid.api), which no
 * reachable registry serves. The real grid deploys processing units on other machines; this one
 * keeps them in memory: see DataGrid.
 */
package com.jaltatia.collaboration.datagrid.api.grid;

public final class GridManagerImpl implements GridManager {

    private static final GridManagerImpl INSTANCE = new GridManagerImpl();

    private final DataGrid grid = new DataGrid();

    private GridManagerImpl() {
    }

    public static GridManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public DataGrid getGrid() {
        return grid;
    }
}
