/*
 * Stand-in for the platform's data grid API (com.jaltatia.collaboration.datagrid.api), which no
 * reachable registry serves. The real grid deploys processing units on other machines; this one
 * keeps them in memory: see DataGrid.
 */
package com.jaltatia.collaboration.datagrid.api.space;

import com.jaltatia.collaboration.datagrid.api.grid.GridManagerImpl;

import org.openspaces.core.GigaSpace;

public final class SpaceProxyCreator {

    private static final SpaceProxyCreator INSTANCE = new SpaceProxyCreator();

    private SpaceProxyCreator() {
    }

    public static SpaceProxyCreator getInstance() {
        return INSTANCE;
    }

    /**
     * A proxy to the space of that name held by a deployed unit, or null. The in-memory grid holds a
     * space from the moment its unit is deployed, so there is nothing to wait for.
     */
    public SpaceProxy create(String spaceName, int timeoutMs) {
        GigaSpace space = GridManagerImpl.getInstance().getGrid().findSpace(spaceName);
        return space == null ? null : new SpaceProxy(space);
    }
}
