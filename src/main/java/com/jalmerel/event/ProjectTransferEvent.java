/*
 * Plain holder, not a RemoteEvent, for a project transfer outcome: TransferType is
 * Transfer_SUCCESS 1 or Transfer_FAIL 2, as given to the constructor.
 */
package com.jalmerel.event;

public class ProjectTransferEvent {

    public ProjectTransferEvent(int Type) {
        TransferType=Type;
    }
    //转换成功
    public static final int Transfer_SUCCESS = 1;
    //转换失败
    public static final int Transfer_FAIL = 2;
    private int TransferType;

    public int getTransferType() {
        return TransferType;
    }

    public void setTransferType(int transferType) {
        TransferType = transferType;
    }
}
