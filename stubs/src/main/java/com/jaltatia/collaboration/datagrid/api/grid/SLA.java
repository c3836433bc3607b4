/*
 * Stand-in for the platform's data grid API (com.jaltatia.collaboration.datagrid.api), which no
 * reachable registry serves. The real grid deploys processing units on other machines; this one
 * keeps them in memory: see DataGrid.
 */
package com.jaltatia.collaboration.datagrid.api.grid;

public class SLA {

    private final String spaceName;
    private final int memoryCapacityMb;
    private final int maxMemoryPerMachineMb;
    private String deploymentZone;
    private boolean mirrorAware;
    private int millisecToWait;
    private int numberOfPartitions;
    private int numberOfContainersPerNode;
    private int numberOfBackupsPerPartition;

    public SLA(String spaceName, int memoryCapacityMb, int maxMemoryPerMachineMb) {
        this.spaceName = spaceName;
        this.memoryCapacityMb = memoryCapacityMb;
        this.maxMemoryPerMachineMb = maxMemoryPerMachineMb;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setDeploymentZone(String deploymentZone) {
        this.deploymentZone = deploymentZone;
    }

    public void setMirrorAware(boolean mirrorAware) {
        this.mirrorAware = mirrorAware;
    }

    public void setMillisecToWait(int millisecToWait) {
        this.millisecToWait = millisecToWait;
    }

    public void setNumberOfPartitions(int numberOfPartitions) {
        this.numberOfPartitions = numberOfPartitions;
    }

    public void setNumberOfContainersPerNode(int numberOfContainersPerNode) {
        this.numberOfContainersPerNode = numberOfContainersPerNode;
    }

    public void setNumberOfBackupsPerPartition(int numberOfBackupsPerPartition) {
        this.numberOfBackupsPerPartition = numberOfBackupsPerPartition;
    }

    @Override
    public String toString() {
        return "SLA[spaceName=" + spaceName + ", memoryCapacityMb=" + memoryCapacityMb
                + ", maxMemoryPerMachineMb=" + maxMemoryPerMachineMb + ", deploymentZone=" + deploymentZone
                + ", mirrorAware=" + mirrorAware + ", millisecToWait=" + millisecToWait
                + ", numberOfPartitions=" + numberOfPartitions + ", numberOfContainersPerNode=" + numberOfContainersPerNode
                + ", numberOfBackupsPerPartition=" + numberOfBackupsPerPartition + "]";
    }
}
