/*
 * Stores individual messages in the shared database, keyed by category_type. Reads return the 20
 * newest messages of a category, and replacement deletes a category's rows before upserting the
 * new ones. Every method catches DbException, logs it and continues.
 */
package com.pelbelor.hyw.aphone.messagedb;

import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.hyw.aphone.db.BaseDao;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageDao extends BaseDao<MessageEntity> {

    public MessageDao() {
        super(MessageEntity.class);
    }

    public static MessageDao create() {
        return new MessageDao();
    }

    public void saveOrUpdateMessages(List<MessageEntity> list) {
        try {
            // Upsert, so existing rows with the same key are overwritten rather than duplicated;
            // failures are only logged.
            super.saveOrUpdateAll(list);
            Log.e("saveMessage", "success");
        } catch (DbException e) {
            Log.e("saveMessage", "error");
            e.printStackTrace();
        }
    }

    public void replaceByCategory(int category, List<MessageEntity> messageEntities) {
        // An empty or null list returns early and keeps the old rows.
        if (messageEntities == null || messageEntities.isEmpty()) {
            return;
        }
        // For category 0, deleteByCategory does nothing, so the new rows are added next to the old
        // ones.
        deleteByCategory(category);
        saveOrUpdateMessages(messageEntities);
    }

    public List<MessageEntity> getMessagesByCategory(int category) {
        List<MessageEntity> list = new ArrayList<>();
        try {

            // Sorts by add_time descending and keeps the 20 newest; on error the empty list from
            // above is returned.
            list = findAll(Selector.from(classT).where("category_type", "=", category).orderBy
                    ("add_time", true).limit(20));
            Log.e("getMessageByCategory", "success");

        } catch (DbException e) {
            Log.e("getMessageByCategory", "error");
            e.printStackTrace();
        }

        return list;
    }

    public void deleteByCategory(int category) {

        // Category 0 is never deleted.
        if (category == 0) {
            return;
        }
        try {
            delete(WhereBuilder.b("category_type", "=", category));
            Log.e("deleteByCategory", "success");
        } catch (DbException e) {
            Log.e("deleteByCategory", "error");
            e.printStackTrace();
        }
    }

    public void deleteById(int id) {
        try {
            delete(WhereBuilder.b("id", "=", id));
            Log.e("deleteById", "success");

        } catch (DbException e) {
            Log.e("deleteById", "error");
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAll() {
        try {
            super.deleteAll();
            Log.e("deleteAll", "success");

        } catch (DbException e) {
            Log.e("deleteAll", "error");
            e.printStackTrace();
        }
    }
}
