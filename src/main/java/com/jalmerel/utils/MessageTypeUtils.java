package com.jalmerel.utils;

/**
 * Message-center type codes. Each value equals its constant name, and the string value, not the
 * name, is what identifies a type, so changing a value changes which messages it stands for.
 */
public class MessageTypeUtils {
    //消息中心类型
    /*
    系统消息:0

    系统消息/保证金:
	SM_I_BIND------支付管理通知:绑定手机号,after:绑定手机号为支付管理手机号
	SM_I_REG-------支付管理通知:注册为工人
	SM_I_AUTH------支付管理通知:审核资格证书,after:资格证书审核结果
	SM_I_INREG-----支付管理通知:注册为小组工
	SM_I_PROJECT---支付管理通知:新增小组工程项目,after:新增小组工程项目结果
	SM_I_BILL------支付管理通知:新增小组工材料账单,after:新增小组工材料账单结果
	SM_I_WORK------支付管理通知:新增小组工日结报告,after:新增小组工日结报告结果
	SM_I_AVATOR----支付管理通知:设置或更换个人头像,after:设置或更换个人头像结果
    SM_A_PAY-------支付管理通知:订单支付,after:结果
	SM_P_IN_MANHOUR_ADD----支付管理通知:进行账单新增,after:结果
	SM_P_IN_BILL_ADD-------支付管理通知:进行日结报告新增,after:结果
	SM_P_IN_NOTE_ADD-------支付管理通知:进行对话笔记新增,after:结果
	SM_P_IN_NOTE_UP--------支付管理通知:进行对话笔记修改,after:结果
	SM_P_IN--------支付管理通知:账户余额转入,after:账户余额转入结果
	SM_P_WITHDRAW--支付管理通知:账户余额提现,after:账户余额提现结果
	SM_P_PHONE-----支付管理通知:修改支付管理手机号,after:修改支付管理手机号结果
	SM_I_MEMBER----支付管理通知:确认添加小组工成员,after:添加小组工成员结果
	SM_P_DEPOSIT---支付管理通知:保证金账户余额转入,after:保证金账户余额转入结果
	SM_I_DEPOSIT---支付管理通知:保证金账户余额转为交易,after:保证金账户余额转为交易结果
	SM_I_TRANSFER--支付管理通知:工资账户余额转为交易,after:工资账户余额转为交易结果
    SM_A_XUBAO-----支付管理通知:续报,after:续报结果
	SM_GUIDE-------支付管理通知:小助手通知(操作引导),after:引导步骤进行结果

    活动信息/优惠券:1

    activity_id:“”
    url:"连接地址"
    title:"活动主题"

    */
    public static final String SYS_MSG = "SYS_MSG";//系统消息——做消息详情跳转
    /**
     * The trailing notes say which detail screen each of these types jumps to.
     */
    public static final String SYS_MSG_ASS = "SYS_MSG_ASS";//系统消息/小助手——做消息详情跳转
    public static final String SYS_MSG_INTEGRAL = "SYS_MSG_INTEGRAL";//系统消息/小助手积分——积分详情跳转
    public static final String SYS_MSG_PROJECT = "SYS_MSG_PROJECT";//小助手积分——工程项目通知——做跳转
    public static final String SYS_MSG_PAY = "SYS_MSG_PAY";//系统消息/小助手积分——重要提示——做跳转

    public static final String ACTIVITY_MSG = "ACTIVITY_MSG";//活动信息/优惠券——做消息详情跳转

    //保证金
    public static final String SM_I_BIND = "SM_I_BIND";//支付管理通知：绑定手机号
    /**
     * SM_P_IN is a prefix of SM_P_IN_MANHOUR_ADD, SM_P_IN_BILL_ADD, SM_P_IN_NOTE_ADD and
     * SM_P_IN_NOTE_UP, so matching these codes by prefix instead of exact equality would mix them
     * up.
     */
    public static final String SM_I_REG = "SM_I_REG";//支付管理通知：注册为工人
    /**
     * The note lists the states shown for this type: under review, and not approved with a prompt
     * to upload the certificate again.
     */
    public static final String SM_I_AUTH = "SM_I_AUTH";//审核中（斜体）	绑定手机号       补充资格证书       审核不通过（圆点红，点击查看）	绑定手机号       补充资格证书       重新上传资格证书
    public static final String SM_I_INREG = "SM_I_INREG";//支付管理通知：注册为小组工
    public static final String SM_I_PROJECT = "SM_I_PROJECT";//支付管理通知：新增小组工程项目
    public static final String SM_I_BILL = "SM_I_BILL";//支付管理通知：新增小组工材料账单
    public static final String SM_I_WORK = "SM_I_WORK";//支付管理通知：新增小组工日结报告
    public static final String SM_I_AVATOR = "SM_I_AVATOR";//支付管理通知：设置或更换个人头像
    public static final String SM_A_PAY = "SM_A_PAY";//支付管理通知：订单支付
    public static final String SM_P_IN_MANHOUR_ADD = "SM_P_IN_MANHOUR_ADD";//支付管理通知：进行账单新增
    public static final String SM_P_IN_BILL_ADD = "SM_P_IN_BILL_ADD";//支付管理通知：进行日结报告新增
    public static final String SM_P_IN_NOTE_ADD = "SM_P_IN_NOTE_ADD";//支付管理通知：对话笔记新增
    public static final String SM_P_IN_NOTE_UP = "SM_P_IN_NOTE_UP";//支付管理通知：对话笔记修改
    public static final String SM_P_IN = "SM_P_IN";//支付管理通知：账户余额转入
    public static final String SM_P_WITHDRAW = "SM_P_WITHDRAW";//支付管理通知：账户余额提现
    public static final String SM_P_PHONE = "SM_P_PHONE";//支付管理通知：修改支付管理手机号
    public static final String SM_I_MEMBER = "SM_I_MEMBER";//支付管理通知：确认添加小组工成员
    public static final String SM_P_DEPOSIT = "SM_P_DEPOSIT";//支付管理通知：保证金账户余额转入
    public static final String SM_I_DEPOSIT = "SM_I_DEPOSIT";//支付管理通知：保证金账户余额转为交易
    public static final String SM_I_TRANSFER = "SM_I_TRANSFER";//支付管理通知：工资账户余额转为交易
    public static final String SM_A_XUBAO = "SM_A_XUBAO";//支付管理通知：续报
    public static final String SM_GUIDE = "SM_GUIDE";//支付管理通知：小助手通知(操作引导)
}
