// Replacement for xUtils 2's DB module (com.lidroid.xutils), written from the app's calls: a DAO for one entity type.
package com.lidroid.xutils.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Binds one entity class to the DbUtils of one database file and forwards each call with that
 * class. The subclass gives the version, and onUpdate runs when an existing file's stored version
 * differs.
 */
public abstract class DAOImpl<T> {
    protected Class<T> classT;
    private final DbUtils db;

    public DAOImpl(Context context, Class<T> classT, String dbFullPath) {
        this.classT = classT;
        this.db = DbUtils.create(context, dbFullPath, getVersion(), new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                onUpdate(db, oldVersion, newVersion);
            }
        });
    }

    public abstract void onUpdate(DbUtils db, int oldVersion, int newVersion);

    public abstract int getVersion();

    public List<T> findAll() throws DbException {
        return db.findAll(classT);
    }

    public List<T> findAll(Selector selector) throws DbException {
        return db.findAll(selector);
    }

    public T findFirst(Selector selector) throws DbException {
        return db.findFirst(selector);
    }

    public T findById(Object id) throws DbException {
        return db.findById(classT, id);
    }

    public void saveAll(List<T> entities) throws DbException {
        db.saveAll(entities);
    }

    public void saveOrUpdate(T entity) throws DbException {
        db.saveOrUpdate(entity);
    }

    public void saveOrUpdateAll(List<T> entities) throws DbException {
        db.saveOrUpdateAll(entities);
    }

    public void delete(WhereBuilder where) throws DbException {
        db.delete(classT, where);
    }

    public void deleteAll() throws DbException {
        db.deleteAll(classT);
    }

    public void deleteAll(List<T> entities) throws DbException {
        db.deleteAll(entities);
    }
}
