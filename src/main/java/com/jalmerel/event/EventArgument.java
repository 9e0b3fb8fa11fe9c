/*
 * Constants that tell an event's receivers what the event means: int codes in the 1001 to 1025
 * range, plus String tags. The string tags are matched by value, and ADD_RECORD_SUCCESS and
 * CHARGE_SUCCESS share the value "charge", so a receiver that compares against either one also
 * matches events sent under the other name.
 */
package com.jalmerel.event;

/*
* 发送信息后接受方参数
* */
public class EventArgument {
    //转让人员
    public static final int OWN_TRANSFER = 1001;
    //添加组员
    public static final int ADD_PROJECT_MEMBER = 1002;
    //删除组员
    public static final int DEL_PROJECT_MEMBER = 1003;
    //返回键
    public static final int ONKEY_BACK = 1004;
    //主管退出项目
    public static final int MANAGER_EXIT_PROJECT = 1005;
    //更改职务
    public static final int CHANGE_PROJECT_MEMBER = 1006;
    //标签关注
    public static final int TAGFOLLOW = 1007;
    //标签选择
    public static final int TAGCHOOSE = 1008;
    //刷新动态
    public static final int SYNCMOMENT = 1009;
    //刷新个人信息
    public static final int SYNC_USERINFOMATION = 1010;
    //切换选项
    public static final int CHANGE_WORK_TYPE = 1011;
    //更改打卡界面
    public static final int SIGN_MAP_UPDATE = 1012;
    //笔记列表
    public static final int NOTE_LIST_UPDATE = 1013;
    //更改消息状态
    public static final int CHANGE_MESSAGE_ATATE = 1014;

    //重置消息列表
    public static final int RESET_MESSAGE = 1016;
    //重置消息数量
    public static final int RESET_MESSAGE_COUNT = 1017;
    //创建项目发送何领导
    public static final int PROJECT_CREATE_ADD_LEADER = 1018;
    //创建项目发送何同事
    public static final int PROJECT_CREATE_ADD_MEMBER = 1023;
    /**
     * Second member-add code for project creation, kept distinct from PROJECT_CREATE_ADD_MEMBER at
     * 1023 so that receivers can tell the two apart.
     */
    public static final int PROJECT_CREATE_ADD_MEMBER2 = 1024;
    //更换部门
    public static final int GROUPNAME = 1019;
    //删除动态
    public static final int DEL_MONMENT = 1020;
    /**
     * Code 1021 has no label here; it sits between DEL_MONMENT 1020 and FACE_SIGN 1022, and like
     * every int code it must stay unique.
     */
    public static final int HAS_FACE = 1021;
    //刷脸签到
    public static final int FACE_SIGN = 1022;
    //切换标签
    public static final int CHANGE_TAB = 1025;
    //更改部门
    public static final String COMPANY = "company";
    //更改心情
    public static final String MIND = "mind";
    //转让成功
    public static final String ONTRANSFER_COMPLETE ="onTransfer" ;
    //设置主页项目
    public static final String SET_HOME_PROJECT ="set_home_project" ;
    //添加银行卡
    public static final  String ADD_BANKCARD="add_bankcard";
    //充值成功
    public static final String ADD_RECORD_SUCCESS= "charge";
    //充值成功
    public static final String CHARGE_SUCCESS= "charge";
    //签到列表刷新
    public static final String SIGN_LIST_UPDATE = "sign_update";

    /**
     * Tag for an added project; like the other strings it is matched by value, so it must not
     * collide with another tag.
     */
    public static final  String ADD_PROJECT="add_project";



}
