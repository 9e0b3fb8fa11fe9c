/*
 * Consume record tagged "transfer" at construction, carrying project ids and target ids each as a
 * single String, with no parsing or checking of their contents here.
 */
package com.jalmerel.entity.order;

public class ConsumeTransfer extends ConsumeBase {
    private String projectIds;
    private String targetIds;

    public ConsumeTransfer(){
        super.setConsumeUnique("transfer");
    }

    public String getTargetIds() {
        return targetIds;
    }

    public String getProjectIds() {
        return projectIds;
    }

    public void setTargetIds(String targetIds) {
        this.targetIds = targetIds;
    }

    public void setProjectIds(String projectIds) {
        this.projectIds = projectIds;
    }
}
