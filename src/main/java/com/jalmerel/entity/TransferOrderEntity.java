/*
 * Holds the fields of a transfer request and its resulting order: amount, remark, comma-separated
 * target ids, user id, amounts and project ids, type, ids, status, start time and a bank URL. It
 * does no parsing or validation, and list-like values such as targetIds stay as single strings.
 */
package com.jalmerel.entity;

public class TransferOrderEntity {
    //转账金额
    private int amount;
    //申请Id
    private String applyId;
    //备注
    private String remark;
    //跟谁转账 , 用逗号隔开
    private String targetIds;
    //用户id
    private String userId;
    
    /**
     * amounts and projectIds are plain strings, unlike the int amount, and no format is enforced
     * on them here.
     */
    private String amounts;
    
    private String projectIds;
    
    private int type;
    
    private int id;
    
    /**
     * orderId is a String while id is an int; the two are set and read separately.
     */
    private String orderId;
    
    private int status;
    
    private String beginTime;

	/**
	 * bankUrl is only stored and returned.
	 */
	private String bankUrl;
    
    public String getUserId() {
        return userId;
    }
    public int getAmount() {
        return amount;
    }
    public String getApplyId() {
        return applyId;
    }
    
    /**
     * No-arg constructor; every field starts as null or 0 until set.
     */
    public TransferOrderEntity(){
        super();
    }
    
    public String getRemark() {
        return remark;
    }
    
    public String getTargetIds() {
        return targetIds;
    }
    
    public String getAmounts() {
        return amounts;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }
    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setTargetIds(String targetIds) {
        this.targetIds = targetIds;
    }
    
    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }
    
    public void setProjectIds(String projectIds) {
        this.projectIds = projectIds;
    }
    
    public String getProjectIds() {
        return projectIds;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public int getId() {
        return id;
    }
    
    public String getOrderId() {
        return orderId;
    }
    
    public String getBeginTime() {
        return beginTime;
    }
     
    public int getStatus() {
        return status;
    }
    
    public String getBankUrl() {
		return bankUrl;
	}
	public void setBankUrl(String bankUrl) {
		this.bankUrl = bankUrl;
	}
    
}
