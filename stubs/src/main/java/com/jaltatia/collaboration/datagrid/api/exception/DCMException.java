/*
 * Stand-in for the platform's data grid API (com.jaltatia.collaboration.datagrid.api), which no
 * reachable registry serves. The real grid deploys processing units on other machines; this one
 * keeps them in memory: see DataGrid.
 */
package com.jaltatia.collaboration.datagrid.api.exception;

public class DCMException extends Exception {

    public DCMException(String message) {
        super(message);
    }
}
