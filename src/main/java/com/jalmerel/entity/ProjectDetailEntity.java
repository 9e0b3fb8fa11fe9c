/*
 * Describes a project in detail: its id, name and owner id, member and manager lists, three
 * running sums, and the wrapped ProjectEntity. All role and state checks read that wrapped
 * project, so when it is null they return false, or closed for isProjectClose. isBoss(String),
 * isManager(String) and isManger(String) parse the id first and use -1 when parsing fails.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
public class ProjectDetailEntity implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 7392644967315059503L;

	private int id;
	private String name;
	private int userId;
	private int memberCount;
	private boolean daily;
	private List<MembersEntity> members;
	private List<MembersEntity> managers;
	private ProjectEntity project;
	private boolean isSelectAll = false;
	/**
	 * The three sums are long values filled only through their setters.
	 */
	private long billIncomeSum;
	private long billPaySum;
	private long orderTransferSum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setDaily(boolean daily) {
        this.daily = daily;
    }

    public void setMembers(List<MembersEntity> members) {
        this.members = members;
    }

    public void setProject(ProjectEntity project) {
        this.project = project;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isDaily() {
        return daily;
    }

    public List<MembersEntity> getMembers() {
        return members;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }

    public List<MembersEntity> getManagers() {
        return managers;
    }

    public void setManagers(List<MembersEntity> managers) {
        this.managers = managers;
    }

    /**
     * 项目成员中，可正常使用的人数
     *
     * @return
     */
    public int getMembersNormal() {
        // Counts members whose status is 0. members must be non-null, or the loop throws
        // NullPointerException. Statuses [0, 1, 0] give 2.
        int index = 0;
        for (MembersEntity membersEntity : members) {
            if (membersEntity.getStatus() == 0) {
                index++;
            } else {
                continue;
            }
        }
        return index;
    }


    /**
     * 根据状态获取
     *
     * @param index
     * @param type
     * @return
     */
    public MembersEntity getMembersObject(int index, int type) {

        // Collects members whose status equals type, keeping list order, then returns the index-th
        // match. An index past the matches throws IndexOutOfBoundsException. Statuses [0, 1, 0, 1]
        // with type 1 and index 1 return the fourth member.
        List<MembersEntity> membersEntities = new ArrayList<MembersEntity>();
        for (MembersEntity membersEntity : members) {
            if (membersEntity.getStatus() == type) {
                membersEntities.add(membersEntity);
            }
        }
        return membersEntities.get(index);
    }

    public ProjectEntity getProject() {
        return project;
    }

    public boolean isProjectClose() {
        // A missing project counts as closed; otherwise status 1 means closed.
        if (project == null)
            return true;
        else
            return project.getStatus() == 1;
    }

    public boolean isBoss(int userId) {
        // Compares against the project's userId, not against the manager list.
        if (project == null)
            return false;
        return userId == project.getUserId();
    }

    /**
     * 判断是否为老板
     *
     * @param userId
     * @return
     */
    public boolean isBoss(String userId) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. That leaves
        // id at -1, which matches only a project whose userId is -1.
        int id = -1;
        try {
            id = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
        }
        return isBoss(id);
    }

    public boolean isManager(int userId) {
        if (project == null)
            return false;
        // A user counts as a manager only through an entry in the project's manager list whose
        // managerId matches and whose status is 0. Entries with any other status are skipped.
        List<ProjectManagerEntity> projectManagerEntities = project
                .getProjectManager();
        if (projectManagerEntities != null) {
            for (ProjectManagerEntity projectManagerEntity : projectManagerEntities) {
                if (projectManagerEntity.getManagerId() == userId
                        && projectManagerEntity.getStatus() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否为管理员
     *
     * @param userId
     * @return
     */
    public boolean isManager(String userId) {
        int id = -1;
        try {
            id = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
        }

        // With no project the answer is false before the parsed id is used.
        if (project == null)
            return false;

        if (isManager(id))
            return true;

        return false;
    }

    /**
     * 判断是否为经理
     *
     * @param userId
     * @return
     */
    public boolean isManger(String userId) {
        int id = -1;
        try {
            id = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
        }
        if (project == null)
            return false;
        // Same test as isBoss(String): the id is compared with the project's userId, not with the
        // manager list.
        return id == project.getUserId();
    }

    public long getBillIncomeSum() {
        return billIncomeSum;
    }

    public void setBillIncomeSum(long billIncomeSum) {
        this.billIncomeSum = billIncomeSum;
    }

    public long getBillPaySum() {
        return billPaySum;
    }

    public void setBillPaySum(long billPaySum) {
        this.billPaySum = billPaySum;
    }

    public long getOrderTransferSum() {
        return orderTransferSum;
    }

    public void setOrderTransferSum(long orderTransferSum) {
        this.orderTransferSum = orderTransferSum;
    }
}
