/*
 * Keeps the data for a successful-transfer page: total amount, the BillEntity items, remark, end
 * time, whether all amounts were equal and the pay way. Several fields mirror OrderEntity's
 * amount, items, remark, sameAmount and payWay, but nothing here copies values between the two
 * classes.
 */
package com.jalmerel.entity;

import java.util.ArrayList;

/**
 * 保存转账成功的页面数据
 */
public class TransferSuccessEntity {
    
    private int amount;
    /**
     * Declared as ArrayList rather than List, so setItems accepts only that concrete type.
     */
    private ArrayList<BillEntity> items;
    /**
     * 备注
     */
    private String remark;
    /**
     * 时间
     */
    private String endTime;
    /**
     * 金额一样
     */
    private boolean sameAmount;
    /**
     * 付款方式
     */
    private int payWay;
    
    public TransferSuccessEntity() {
        super();
    }
    
    public void setAmount(int amount) {
        this.amount = amount;
    }
    
    public void setItems(ArrayList<BillEntity> items) {
        this.items = items;
    }
    
    public int getAmount() {
        return amount;
    }
    
    public ArrayList<BillEntity> getItems() {
        return items;
    }
    
    public String getRemark() {
        return remark;
    }
    
    public String getEndTime() {
        return endTime;
    }
    
    public boolean isSameAmount() {
        return sameAmount;
    }
    
    public int getPayWay() {
        return payWay;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    
    public void setSameAmount(boolean sameAmount) {
        this.sameAmount = sameAmount;
    }
    
    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }
    
}
