/*
 * Event for the outcome of adding a member: the constructor's code goes to RemoteEvent and is also
 * kept as AddType, either ADD_SUCCESS 1 or ADD_FAIL 2.
 */
package com.jalmerel.event;

import com.solrinex.sdk.event.RemoteEvent;

public class AddMemberEvent extends RemoteEvent {
    public AddMemberEvent(int code) {
        super(code);
        AddType = code;
    }

    //添加成功
    public static final int ADD_SUCCESS = 1;
    //添加失败
    public static final int ADD_FAIL = 2;
    private int AddType;

    public int getAddType() {
        return AddType;
    }

    public void setAddType(int addType) {
        AddType = addType;
    }
}
