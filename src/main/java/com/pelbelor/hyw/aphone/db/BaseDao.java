/*
 * Base data-access class that opens one shared database for every entity type through xUtils, with
 * one schema version and no upgrade steps.
 */
package com.pelbelor.hyw.aphone.db;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.DAOImpl;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.config.AppConstants;

import zhl.common.utils.StorageUtils;

public class BaseDao<T> extends DAOImpl<T> {
    public BaseDao(Class<T> clazz) {
        // In debug builds the database file sits under the storage root path; otherwise it is the
        // bare name "xxfz.db".
        super(App.getOauthApplicationContext(), clazz, AppConstants.IS_DEBUG ? StorageUtils.getRootPath() + "/zhlhyw/db/xxfz_debug.db" : "xxfz.db");
    }

    @Override
    public void onUpdate(DbUtils db, int oldVersion, int newVersion) {
    }

    private void execSql(DbUtils db, String sql) {
        try {
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getVersion() {
        // Version 1, together with the empty onUpdate, means a version change runs no migration
        // here.
        return 1;
    }
}
