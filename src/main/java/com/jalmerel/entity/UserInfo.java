/*
 * Holds one user's account profile, either as an empty instance from the cache constructor or
 * filled from a server JSON object. The JSON constructor hands the object to NetworkObject first,
 * then copies each key into a field, some directly and some through the setters. Whether the user
 * is verified is not stored as a flag: isAuth works it out from the auth name and ID number.
 * getString flattens the main fields into one line.
 */
package com.jalmerel.entity;

import android.text.TextUtils;

import com.solrinex.model.NetworkObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息 
 */
public class UserInfo extends NetworkObject {
    /**
     * Filled from the JSON key id, not from a key named userId.
     */
    private String userId;
    private String projectId;
    private String mobile;
    private String realname;
    private int income;
    private int consume;
    private String registerTime;
    private String registerIp;
    private boolean hasInsurance;
    private String authname;
    private String idcard;
    private String name;
    private int type;
    private String label;
    /**
     * These are boxed Booleans that start as null, and the JSON constructor never sets them, so
     * unboxing a getter result before its setter runs throws NullPointerException.
     */
    private Boolean baseInfo, faceInfo;
    private String avatar;
    private String mod;
    private int status;
    //是否已设置支付密码
    private boolean hasPayPWD;
    //用户积分
    private int integral;
	// 发短信类型
	private int smsType;
	/**
	 * Kept as the raw string from optString rather than a boolean, so an absent key leaves an
	 * empty string rather than false.
	 */
	private String hasPassword;

    /**
     * True only when both the auth name and the ID number are non-empty. TextUtils.isEmpty treats
     * null and an empty string alike, so a JSON object lacking either key yields false.
     */
    public boolean isAuth() {
        return !TextUtils.isEmpty(authname) && !TextUtils.isEmpty(idcard);
    }
    public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
 
	public Boolean getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(Boolean baseInfo) {
		this.baseInfo = baseInfo;
	}

	public Boolean getFaceInfo() {
		return faceInfo;
	}

	public void setFaceInfo(Boolean faceInfo) {
		this.faceInfo = faceInfo;
	}

	/**
	 * Builds an empty instance in which every field keeps its Java default until set; the flag is
	 * only passed on to NetworkObject.
	 */
	public UserInfo(boolean isCache){
        super(isCache);
    }

    /**
     * Every value is read with an opt accessor, so a missing key gives an empty string, 0 or false
     * instead of throwing. projectId, hasInsurance, name, label, baseInfo and faceInfo are never
     * read here and keep their defaults.
     */
    public UserInfo(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        userId = jsonObject.optString("id");
        realname = jsonObject.optString("realname");
        mobile = jsonObject.optString("mobile");
        income = jsonObject.optInt("income");
        consume = jsonObject.optInt("consume");
        registerTime = jsonObject.optString("registerTime");
        registerIp = jsonObject.optString("registerIp");
        smsType = jsonObject.optInt("smsType");
        hasPassword = jsonObject.optString("hasPassword");
        setStatus(jsonObject.optInt("status"));
        setMod(jsonObject.optString("mod"));
        setAvatar(jsonObject.optString("avatar"));
        setHasPayPWD(jsonObject.optBoolean("hasPayPassword"));
        setType(jsonObject.optInt("type"));
        setIntegral(jsonObject.optInt("integral"));
        if (jsonObject.optString("authname") != null && jsonObject.optString("idCard")!=null) {
            authname = jsonObject.optString("authname");
            idcard = jsonObject.optString("idcard");
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setRegisterIp(String registerIp) {
        this.registerIp = registerIp;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealname() {
        return realname;
    }

    public int getIncome() {
        return income;
    }

    public int getConsume() {
        return consume;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getRegisterIp() {
        return registerIp;
    }

    public String getAuthname() {
        return authname;
    }

    public void setAuthname(String authname) {
        this.authname = authname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public boolean isHasInsurance() {
        return hasInsurance;
    }

    public void setHasInsurance(boolean hasInsurance) {
        this.hasInsurance = hasInsurance;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Joins 13 fields with single spaces and no labels, and a null string prints as null; for
     * example, status 1 followed by a null mod appears as "... 1 null ...".
     */
    public String getString() {
        return userId + " " + realname + " " + mobile + " " + income + " " + consume + " " + registerTime + " " + registerIp+" "+status+" "+mod+" "+avatar+" "+hasPayPWD+" "+type+" "+integral;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the argument in type whatever the parameter is called; the JSON constructor passes it
     * optInt("type"), so a missing key sets 0.
     */
    public void setType(int employee) {
        this.type = employee;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isHasPayPWD() {
        return hasPayPWD;
    }

    public void setHasPayPWD(boolean hasPayPWD) {
        this.hasPayPWD = hasPayPWD;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
	public int getSmsType() {
		return smsType;
	}
	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}
	public String getHasPassword() {
		return hasPassword;
	}

	public void setHasPassword(String hasPassword) {
		this.hasPassword = hasPassword;
	}
	
}
