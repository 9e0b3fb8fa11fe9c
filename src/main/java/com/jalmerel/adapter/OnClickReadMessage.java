/*
 * Declares a callback, msgClickRead, that takes a list of MessageEntity objects.
 */
package com.jalmerel.adapter;

import com.jalmerel.entity.DBEntity.MessageEntity;

import java.util.List;

public interface OnClickReadMessage {
    public void msgClickRead(List<MessageEntity> messageEntityList);
}
