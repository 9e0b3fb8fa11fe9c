/*
 * Fixes the page to 1 and inherits all request and parsing code from InfoAPIWorkHourList.
 */
package com.jalmerel.net.project;

/**
 * 工时详情：成员在项目中的工时汇总和第一页工时记录（与 InfoAPIWorkHourList 第1页相同）
 */
public class InfoAPIWorkHourDetail extends InfoAPIWorkHourList {

    public InfoAPIWorkHourDetail(String projectId, String userId) {
        super(projectId, userId, 1);
    }
}
