/*
 * Stand-in for the presence data grid library (com.jaltatia.presence), which no reachable registry
 * serves.
 */
package com.jaltatia.presence.datagrid;

import org.openspaces.core.GigaSpace;

/**
 * A data grid over one space.
 */
public class PresenceDataGridImpl implements PresenceDataGrid {

    private final GigaSpace gigaSpace;

    public PresenceDataGridImpl(GigaSpace gigaSpace) {
        this.gigaSpace = gigaSpace;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + gigaSpace.getSpace().getURL() + "]";
    }
}
