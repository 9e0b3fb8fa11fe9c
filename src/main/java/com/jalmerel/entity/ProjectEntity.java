/*
 * Holds one project's data: identity, owner, status, per-project lists such as work-hour and bill
 * entries, the member list, the manager list and display fields. Apart from accessors, the only
 * logic is the role checks. isManger compares an id with the project's own userId, while isBoss
 * and isManager look the id up in the projectManager list and accept only entries with status 0.
 * The String overloads parse the id and fall back to -1 when parsing fails.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 项目
 */
public class ProjectEntity implements Serializable {

	private String name;
	private int id;
	private String unitName;
	private String createTime;
	/**
	 * managerId is stored on its own; none of the role checks read it, because they use
	 * projectManager instead.
	 */
	private int managerId;
	private int status;
	private List<WorkHourEntity> dailys;
	private String realName;
	/**
	 * The owner's id, which isManger(int) compares against.
	 */
	private int userId;
	private List<WorkHourEntity> manhours;
	/**
	 * billDailyEntities and billEntities are separate lists of the same type, set and read
	 * independently.
	 */
	private List<BillDailyEntity> billDailyEntities;
	private List<BillDailyEntity> billEntities;
	private int memberCount;
	private int indexState;
	private int indexShow;
	private boolean daily;
	private List<MembersEntity> membersEntities;
    /**
     * Entries here drive isBoss and isManager; when the list is null, every id fails those checks.
     */
    private List<ProjectManagerEntity> projectManager;
    private String remarkName;
    private String chargeName;
    private String ownerName;
    private String lastActionDate;
    /**
     * nowMemberStatus, roleStatus, workTime and whichDay are plain ints with no range checks here.
     */
    private int nowMemberStatus;
    private int roleStatus;
    private int workTime;
    private int whichDay;
    private String workType;
    
    
    /**
     * 
     * @Title: getIndexShow 
     * @Description: 是否显示
     * @return
     */
    public int getIndexShow() {
        return indexShow;
    }
    
    
    /**
     * 
     * @Title: setIndexShow 
     * @Description: 是否隐藏
     * @param indexShow
     */
    public void setIndexShow(int indexShow) {
        this.indexShow = indexShow;
    }
    
    /**
     * 
     * @Title: getRoleStatus 
     * @Description: 身份状态 
     * @return
     */
    public int getRoleStatus() {
        return roleStatus;
    }
    
    /**
     * 
     * @Title: setRoleStatus 
     * @Description: 设置身份
     * @param roleStatus
     */
    public void setRoleStatus(int roleStatus) {
        this.roleStatus = roleStatus;
    }
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
    public void setDaily(boolean daily) {
        this.daily = daily;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getMemberCount() {
        return memberCount;
    }
    public boolean isDaily() {
        return daily;
    }
    public String getName() {
        return name;
    }
    public int getId() {
        return id;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setManagerId(int managerId) {
        this.managerId = managerId;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getUnitName() {
        return unitName;
    }
    public String getCreateTime() {
        return createTime;
    }
    public int getManagerId() {
        return managerId;
    }
    public int getStatus() {
        return status;
    }
    public List<WorkHourEntity> getDailys() {
        return dailys;
    }
    public void setDailys(List<WorkHourEntity> dailys) {
        this.dailys = dailys;
    }
    public String getRealName() {
        return realName;
    }
    public void setRealName(String realName) {
        this.realName = realName;
    }
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public List<WorkHourEntity> getManhours() {
        return manhours;
    }
    public void setManhours(List<WorkHourEntity> manhours) {
        this.manhours = manhours;
    }
    
    public List<BillDailyEntity> getBillDailyEntities() {
        return billDailyEntities;
    }
    public void setBillDailyEntities(List<BillDailyEntity> billDailyEntities) {
        this.billDailyEntities = billDailyEntities;
    }
    
    /**
     * 
     * @Title: getBillEntities 
     * @Description: 日结项目的账单
     * @return
     */
    public List<BillDailyEntity> getBillEntities() {
        return billEntities;
    }
    public void setBillEntities(List<BillDailyEntity> billEntities) {
        this.billEntities = billEntities;
    }
    
    /**
     * 
     * @Title: getChargeName 
     * @Description: 负责人名字
     * @return
     */
    public String getChargeName() {
        return chargeName;
    }
    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }
    
    /**
     * 
     * @Title: getOwnerName 
     * @Description: 老板名字
     * @return
     */
    public String getOwnerName() {
        return ownerName;
    }
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public int getIndexState() {
        return indexState;
    }
    public void setIndexState(int indexState) {
        this.indexState = indexState;
    }
    public List<MembersEntity> getMembersEntities() {
        return membersEntities;
    }
    public void setMembersEntities(List<MembersEntity> membersEntities) {
        this.membersEntities = membersEntities;
    }
    /**
     * 判断是否为经理
     * @param userId
     * @return
     */
	public boolean isManger(int userId){
		// Only the owner's id passes; the manager list is not consulted.
		return userId == this.userId;
	}
	
	/**
	 * 判断是否为管理员
	 * @param userId
	 * @return
	 */
	public boolean isBoss(int userId){
		// Walks the list by index and stops at the first entry whose managerId equals userId and
		// whose status is 0. ProjectDetailEntity.isBoss instead compares with the owner's userId,
		// so the same method name answers a different question in the two classes.
		List<ProjectManagerEntity> projectManagerEntities = getProjectManager();
		if (projectManagerEntities!=null) {
			for (int i = 0; i < projectManagerEntities.size(); i++) {
				if (userId == projectManagerEntities.get(i).getManagerId() 
						&& projectManagerEntities.get(i).getStatus() == 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断是否为管理员
	 * @param userId
	 * @return
	 */
	public boolean isBoss(String userId){
	    // A null or non-numeric string makes parseInt throw, which leaves -1. That value passes
	    // only if a status-0 manager entry has id -1.
	    int id = -1;
	    try{
	        id = Integer.parseInt( userId );
	    }catch(NumberFormatException e){}
		return isBoss(id);
	}
	
	/**
	 * 判断是否为经理
	 * @param userId
	 * @return
	 */
	public boolean isManger(String userId){
	    // Same -1 fallback as isBoss(String), compared here against the owner's userId.
	    int id = -1;
        try{
            id = Integer.parseInt( userId );
        }catch(NumberFormatException e){}
		return isManger(id);
	}

	/**
	 * 判断是否为管理员, the same test as isBoss
	 */
	public boolean isManager(int userId){
		return isBoss(userId);
	}

	/**
	 * Delegates to isBoss(String), so parsing and the -1 fallback happen there.
	 */
	public boolean isManager(String userId){
		return isBoss(userId);
	}
    public List<ProjectManagerEntity> getProjectManager() {
        return projectManager;
    }
    public void setProjectManager(List<ProjectManagerEntity> projectManager) {
        this.projectManager = projectManager;
    }
    
    
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Parts are joined without separators: name A, realName B and userId 3 give
        // "项目名：ARealName:BUserId:3".
        return "项目名："+getName()+"RealName:"+getRealName()+"UserId:"+getUserId();
    }
    public String getRemarkName() {
        return remarkName;
    }
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
    public String getLastActionDate() {
        return lastActionDate;
    }
    public void setLastActionDate(String lastActionDate) {
        this.lastActionDate = lastActionDate;
    }
    public int getNowMemberStatus() {
        return nowMemberStatus;
    }
    public void setNowMemberStatus(int nowMemberStatus) {
        this.nowMemberStatus = nowMemberStatus;
    }

	public int getWorkTime() {
		return workTime;
	}
	public void setWorkTime(int workTime) {
		this.workTime = workTime;
	}
	public int getWhichDay() {
		return whichDay;
	}
	public void setWhichDay(int whichDay) {
		this.whichDay = whichDay;
	}
	public String getWorkType() {
		return workType;
	}
	public void setWorkType(String workType) {
		this.workType = workType;
	}
    
}
