/*
 * Stand-in for Alibaba Cloud real-person verification's RPResult (com.alibaba.security.realidentity):
 * how a verification ended.
 */
package com.alibaba.security.realidentity;

public enum RPResult {
	AUDIT_PASS,
	AUDIT_FAIL,
	AUDIT_NOT
}
