/*
 * Stand-in for the presence data grid library (com.jaltatia.presence), which no reachable registry
 * serves.
 */
package com.jaltatia.presence.datagrid;

import com.jaltatia.presence.datagrid.common.DataGridException;

import java.io.File;

import org.openspaces.core.GigaSpace;

public abstract class PresenceDataGridDeployer {

    protected String epuName;
    protected File processingUnitFile;
    protected String processingUnit;

    public abstract GigaSpace deploy() throws DataGridException;

    public abstract void undeploy();

    protected abstract GigaSpace getSpace() throws DataGridException;

    /**
     * Returns once getSpace() answers.
     */
    protected void waitForSpace() throws DataGridException {
        getSpace();
    }
}
