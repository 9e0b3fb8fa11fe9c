/*
 * Holds one row of a transfer list: month and date strings, the person's name and image URL, a
 * note, a type code, a long cash value and the isShowMoth flag. It is neither Serializable nor
 * Parcelable and has no logic beyond its accessors.
 */
package com.jalmerel.entity;

/**
 * 转账/转工时人员视图
 */
public class TransferEntity {

    private String month;
    
    private String mDate;

    private String name;

    /**
     * Kept as long, unlike the int amount fields in the order classes.
     */
    private long cash;

    private String imageUrl;
    
    private String note;
    
    private int type;
    
    /**
     * Read through isShowMoth and set through setIsShowMoth; it starts as false.
     */
    private boolean isShowMoth;
    

    public String getMonth() {
        return month;
    }

    public String getmDate() {
        return mDate;
    }

    /**
     * 转账人名称
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 金额或工时数
     * @return
     */
    public long getCash() {
        return cash;
    }
    
    public String getNote() {
        return note;
    }
    
    /**
     * 头像网络地址
     * @return
     */
    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setMonth(String month) {
        this.month = month;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCash(long cash) {
        this.cash = cash;
    }

    public void setNote(String note) {
        this.note = note;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isShowMoth() {
        return isShowMoth;
    }

    public void setIsShowMoth(boolean isShowMoth) {
        this.isShowMoth = isShowMoth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
