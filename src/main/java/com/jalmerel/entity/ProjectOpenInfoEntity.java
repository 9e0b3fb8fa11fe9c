/*
 * Carries the status data used when a project is opened: the user's role as an int, the creator's
 * long id, sign-in counts, today's work hours and a flag for whether the user has signed in. The
 * class only stores these values and does not interpret userRole's numbers.
 */
package com.jalmerel.entity;

import java.io.Serializable;

/**
 * 项目打开信息
 * @Description 
 * @ClassName ProjectOpenInfoEntity 
 *
 */
public class ProjectOpenInfoEntity implements Serializable{
    
    /**
     * @Fields serialVersionUID
     */
    private static final long serialVersionUID = 3155050611133064407L;

    //是否是管理员
    private int userRole;
    
    //创建者Id
    private long createrId;
    
    //签到次数
    private int signinNum;
    
    //今日已签到人数
    private int signinPeopleNum;
    
    //今日工时
    private int manHour;
    
    //是否签到过
    private boolean hasWork;
    
    /**
     * All counts start at 0 and hasWork at false until their setters run.
     */
    public ProjectOpenInfoEntity(){}

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public long getCreaterId() {
        return createrId;
    }

    public void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    public int getSigninNum() {
        return signinNum;
    }

    public void setSigninNum(int signinNum) {
        this.signinNum = signinNum;
    }

    public int getManHour() {
        return manHour;
    }

    public void setManHour(int manHour) {
        this.manHour = manHour;
    }

    public int getSigninPeopleNum() {
        return signinPeopleNum;
    }

    public void setSigninPeopleNum(int signinPeopleNum) {
        this.signinPeopleNum = signinPeopleNum;
    }

    public boolean isHasWork() {
        return hasWork;
    }

    public void setHasWork(boolean hasWork) {
        this.hasWork = hasWork;
    }
    
    

}
