/*
 * Consume record for a phone top-up, tagged "phone" by its constructor through ConsumeBase. Holds
 * an integer amount and coupon, plus the mobile number and its type as strings. All four are plain
 * fields with getters and setters, and they default to 0 or null until set.
 */
package com.jalmerel.entity.order;

public class ConsumePhone extends ConsumeBase {

    private int amount;

    private String mobile;

    private String mobileType;

    private int coupon;

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public ConsumePhone(){
        super.setConsumeUnique("phone");
    }

    public int getAmount() {
        return amount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }
}
