/*
 * Pairs one ProjectEntity with a list of members. The setters store the given references directly
 * and the getters return them, so changes made to the list through either side show up on both.
 */
package com.jalmerel.entity;

import java.util.List;

public class TransferProjectEntity {
    
    private ProjectEntity projectEntity;
    private List<MembersEntity> membersEntityList;
    
    public TransferProjectEntity() {
        super();
    }
    
    public ProjectEntity getProjectEntity() {
        return projectEntity;
    }
    
    public List<MembersEntity> getMembersEntityList() {
        return membersEntityList;
    }
    
    public void setProjectEntity(ProjectEntity projectEntity) {
        this.projectEntity = projectEntity;
    }
    
    public void setMembersEntityList(List<MembersEntity> membersEntityList) {
        this.membersEntityList = membersEntityList;
    }
    
}
