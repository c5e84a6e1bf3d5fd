/*
 * DAO for child member info records built on BaseDao, reached through a lazily created shared
 * instance.
 */
package com.pelbelor.hyw.aphone.dao;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.hyw.aphone.db.BaseDao;
import com.pelbelor.hyw.aphone.entity.user.ChildMemberInfoEntity;

import java.util.List;

public class ChildMemberInfoDao extends BaseDao<ChildMemberInfoEntity> {
    private static ChildMemberInfoDao instance;

    public static ChildMemberInfoDao getInstance() {
        if (instance == null) {
            instance = new ChildMemberInfoDao();
        }
        return instance;
    }

    /**
     * Public, so instances can also be created outside getInstance().
     */
    public ChildMemberInfoDao() {
        super(ChildMemberInfoEntity.class);
    }

    /**
     * Delegates to BaseDao but, unlike AdDao's wrappers, passes DbException on to the caller.
     */
    @Override
    public void saveOrUpdateAll(List<ChildMemberInfoEntity> entities) throws DbException {
        super.saveOrUpdateAll(entities);
    }


}
