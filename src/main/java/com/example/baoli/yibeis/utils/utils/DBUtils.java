/*
 * Stores and looks up SaveDBJSONBean rows by url in a local xUtils database named test1. Each call
 * fetches a DbManager from the shared daoConfig. insert, query and delete catch DbException and
 * only print it, so callers never see database errors.
 */
package com.example.baoli.yibeis.utils.utils;

import com.example.baoli.yibeis.bean.SaveDBJSONBean;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBUtils {
    /**
     * Version 1 with an empty upgrade listener: raising the version runs no migration code of this
     * class.
     */
    private static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("test1")
            // 不设置dbDir时, 默认存储在app的私有目录.
            .setDbVersion(1)
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });

    private static DbManager getDbManager() {
        return x.getDb(daoConfig);
    }

    /**
     * 插入
     *
     * @param bean
     */
    public static void insert(SaveDBJSONBean bean) {
        DbManager db = getDbManager();
        try {
            db.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找
     */
    public static SaveDBJSONBean query(String url) {
        // Stays null when no row matches or when the query throws, so callers must treat null as
        // not cached.
        SaveDBJSONBean result = null;
        DbManager db = getDbManager();
        try {
            //findFirst查找出url值为url的第一条数据
            result = db.selector(SaveDBJSONBean.class).where("url", "=", url).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除
     *
     * @param url
     */
    public static void delete(String url) {
        DbManager db = getDbManager();
        try {
            // Removes every row whose url matches, not just the first.
            db.delete(SaveDBJSONBean.class, WhereBuilder.b("url", "=", url));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
