/*
 * String constants for message types: assistant supply and payment messages, order receivable and
 * withdraw, project events (note, man-hour, sign, bill, rename, task and their edit variants) and
 * topic praise or reply. Each constant's value is the same text as its name.
 */
package com.jalmerel.utils;

public class MessageUtils {
    //小助手消息类型
    public static final String ASS_SUPPLY = "ASS_SUPPLY";//消息类型
    /*
    data包含字段：
    jobid：工人id，从工程项目信息的content中获取
    type：用户id，根据id调用自己的接口获取所需助手的职位名称
    projectid：工程项目id，从工程项目信息的content中获取
    projectname：工程项目名称，从工程项目信息的中获取
归档：group_id：gid
    */
    //小助手类型
    public static final String ASS_PAY = "ASS_PAY";//消息类型
    /*
    orderid
    projectname：工程项目名称
    */
    //小助手收款类型
    public static final String ORDER_RECEIVABLES = "ORDER_RECEIVABLES";
    public static final String ORDER_WITHDRAW = "ORDER_WITHDRAW";//小助手付款
    //工程项目信息类型
    public static final String PRO_NOTE = "PRO_NOTE";
    /**
     * Edit events use separate types from their originals, e.g. PRO_NOTE_EDIT alongside PRO_NOTE.
     */
    public static final String PRO_MANHOUR = "PRO_MANHOUR";
    public static final String PRO_SIGN = "PRO_SIGN";
    public static final String PRO_BILL = "PRO_BILL";
    public static final String PRO_UP_NAME = "PRO_UP_NAME";
    public static final String PRO_TASK = "PRO_TASK";
    public static final String PRO_NOTE_EDIT = "PRO_NOTE_EDIT";
    public static final String PRO_TASK_EDIT = "PRO_TASK_EDIT";
    //消息中心话题互动
    public static final String TOPIC_PRAISE = "TOPIC_PRAISE";
    public static final String TOPIC_REPLY = "TOPIC_REPLY";
}
