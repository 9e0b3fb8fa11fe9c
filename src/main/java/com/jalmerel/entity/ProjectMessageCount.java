/*
 * Carries per-project counters for tasks, notes and charges, keyed by a long project id. They are
 * plain fields with no logic.
 */
package com.jalmerel.entity;

import java.io.Serializable;

/**
 * 项目各种消息数量
 * @Description 
 * @ClassName ProjectMessageCount 
 *
 */
public class ProjectMessageCount implements Serializable {
    
    /**
     * @Fields serialVersionUID
     */
    private static final long serialVersionUID = -8450939972930208116L;

    //任务数
    private int taskCount;
    //项目ID
    private long projectId;
    //留言数
    private int noteCount;
    //消息数
    private int chargeCount;
    
    /**
     * The no-arg constructor leaves every counter and projectId at 0 until their setters run.
     */
    public ProjectMessageCount(){}

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public int getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(int chargeCount) {
        this.chargeCount = chargeCount;
    }
   
}
