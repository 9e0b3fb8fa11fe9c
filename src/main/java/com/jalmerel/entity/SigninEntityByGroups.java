/*
 * Pairs a count for a day's sign-in group with one person's SignHistoryEntity, so a group is
 * represented by a single record plus the number of entries it holds.
 */
package com.jalmerel.entity;

import java.io.Serializable;

/**
 * 工时签到按天分组对象
 * @Description 
 * @ClassName SigninEntityByGroups 
 *
 */
public class SigninEntityByGroups implements Serializable{
    
    /**
     * @Fields serialVersionUID
     */
    private static final long serialVersionUID = 7674978482215800904L;

    //对应签到组内数量
    private int counts;
    
    //个人签到的详细信息
    private SignHistoryEntity signinEntity;
    
    
    /**
     * signinEntity stays null until setSigninEntity is called.
     */
    public SigninEntityByGroups(){}


    public int getCounts() {
        return counts;
    }


    public void setCounts(int counts) {
        this.counts = counts;
    }


    public SignHistoryEntity getSigninEntity() {
        return signinEntity;
    }


    public void setSigninEntity(SignHistoryEntity signinEntity) {
        this.signinEntity = signinEntity;
    }

    
    
}
