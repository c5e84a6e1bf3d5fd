/*
 * Stores message boxes, each holding its latest message as JSON in recent_message_json. saveAll
 * encodes the message before writing, and findAll decodes it after reading. saveMessageBoxes
 * replaces every box row and then upserts each latest message through MessageDao. Readers get only
 * boxes whose message was decoded.
 */
package com.pelbelor.hyw.aphone.messagedb;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.hyw.aphone.db.BaseDao;
import com.pelbelor.hyw.aphone.entity.message.MessageBoxEntity;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxDao extends BaseDao<MessageBoxEntity> {

    public MessageBoxDao() {
        super(MessageBoxEntity.class);
    }

    public static MessageBoxDao create() {
        return new MessageBoxDao();
    }

    /**
     * Returns an empty list when there are no rows or the query fails; boxes without a decoded
     * message are skipped.
     */
    public List<MessageBoxEntity> getMessageBoxList() {

        List<MessageBoxEntity> messageBoxEntities = new ArrayList<>();
        try {
            List<MessageBoxEntity> boxlist = findAll();

            if (boxlist != null && !boxlist.isEmpty()) {

                for (MessageBoxEntity messageBoxEntity : boxlist) {
                    if (messageBoxEntity.recent_message != null) {
                        messageBoxEntities.add(messageBoxEntity);
                    }
                }

                Log.e("getMessageBoxEntityList", "success");
            }
        } catch (DbException e) {
            Log.e("getMessageBoxEntityList", "error");
            e.printStackTrace();
        }

        return messageBoxEntities;
    }

    @Override
    public List<MessageBoxEntity> findAll() throws DbException {

        List<MessageBoxEntity> messageBoxEntities = super.findAll();

        if (messageBoxEntities != null && messageBoxEntities.size() > 0) {

            for (MessageBoxEntity messageBoxEntity : messageBoxEntities) {
                // Rows with empty JSON keep whatever recent_message the loaded object already has.
                if (!TextUtils.isEmpty(messageBoxEntity.recent_message_json)) {
                    messageBoxEntity.recent_message = MessageBoxEntity.decodeMessage(messageBoxEntity.recent_message_json);
                }
            }
        }
        return messageBoxEntities;
    }

    public List<MessageEntity> getMessageList() {

        List<MessageEntity> messageEntities = new ArrayList<>();

        List<MessageBoxEntity> boxEntityList = getMessageBoxList();
        for (MessageBoxEntity messageBoxEntity : boxEntityList) {

            if (messageBoxEntity.recent_message != null) {
                messageEntities.add(messageBoxEntity.recent_message);
            }
        }


        return messageEntities;
    }

    /**
     * Full replace: a null list changes nothing, but an empty list still deletes every box. If
     * saveAll throws, the table stays emptied and no messages are saved.
     */
    public void saveMessageBoxes(List<MessageBoxEntity> boxlist) {

        if (boxlist == null) {
            return;
        }

        try {
            // Delete runs before save, so boxes missing from the new list disappear.
            deleteAll();
            saveAll(boxlist);
            Log.e("saveMessageBox", "success");
            saveMessages(boxlist);

        } catch (DbException e) {
            Log.e("saveMessageBox", "error");
            e.printStackTrace();
        }
    }

    @Override
    public void saveAll(List<MessageBoxEntity> messageBoxEntities) throws DbException {

        // Encodes before super.saveAll so the JSON column carries the message. A box with a null
        // message keeps its existing JSON value.
        for (MessageBoxEntity messageBoxEntity : messageBoxEntities) {
            if (messageBoxEntity.recent_message != null) {
                messageBoxEntity.recent_message_json = MessageBoxEntity.encodeMessage(messageBoxEntity.recent_message);
            }
        }
        super.saveAll(messageBoxEntities);
    }

    /**
     * Collects the non-null latest messages and upserts them in the message table; errors there
     * are only logged.
     */
    private void saveMessages(List<MessageBoxEntity> messageBoxEntities) {

        List<MessageEntity> messageEntities = new ArrayList<>();
        for (MessageBoxEntity messageBoxEntity : messageBoxEntities) {
            if (messageBoxEntity.recent_message != null) {
                messageEntities.add(messageBoxEntity.recent_message);
            }
        }
        MessageDao.create().saveOrUpdateMessages(messageEntities);
    }
}
