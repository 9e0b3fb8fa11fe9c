/*
 * Posts a phone recharge order's details to /phoneorder/write. The nine constructor values are
 * kept in fields and copied into the request parameters under keys of the same names. No response
 * parsing is defined here.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

/**
 * 手机充值结果回写订单
 */
public class UserInfoAPIPhoneOrderWrite extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/phoneorder/write";
	private String orderId;
	private int amount;
	private int price;
	private String mobile;
	/**
	 * This status is a request field sent to the server, not the status of a parsed response.
	 */
	private int status;
	private String orderLianLian;
	private String remark;
	private int payWay;
	private int type;

	/**
	 * Values are kept as given with no checks; the int fields are sent as numbers and the strings
	 * as text.
	 */
	public UserInfoAPIPhoneOrderWrite(String orderId, int amount, int price, String mobile, int status,
			String orderLianLian, String remark, int payWay, int type) {
		super(RELATIVE_URL);
		this.orderId = orderId;
		this.amount = amount;
		this.price = price;
		this.mobile = mobile;
		this.status = status;
		this.orderLianLian = orderLianLian;
		this.remark = remark;
		this.payWay = payWay;
		this.type = type;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("orderId", orderId);
		params.put("amount", amount);
		params.put("price", price);
		params.put("mobile", mobile);
		params.put("status", status);
		params.put("orderLianLian", orderLianLian);
		params.put("remark", remark);
		params.put("payWay", payWay);
		params.put("type", type);
		return params;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}
}
