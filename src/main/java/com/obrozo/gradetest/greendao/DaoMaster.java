/*
 * Acts as the central entry point for the greenDAO schema. It creates or drops every table through
 * each DAO's static methods, registers each DAO class so its configuration lands in the shared
 * config map, and hands that map to each new DaoSession. OpenHelper creates all tables when the
 * database is first created at SCHEMA_VERSION.
 */
package com.obrozo.gradetest.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * DaoMaster 负责创建和删除所有数据库表，并注册各个 DAO。
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passes SCHEMA_VERSION to the helper, so the opened database is versioned by this constant.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here because onCreate runs on a newly created database that has
            // none of these tables yet.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    /**
     * Shared by the open helper and the AbstractDaoMaster constructor, so both see the same schema
     * version.
     */
    public static final int SCHEMA_VERSION = 11;

    /**
     * 创建所有数据库表
     *
     * @param db          数据库
     * @param ifNotExists 为 true 时仅在表不存在时创建
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Adding a DAO means adding it here, in dropAllTables, in the constructor's registration
        // list and in DaoSession.
        DownloadFileDao.createTable(db, ifNotExists);
        ExamInfoDao.createTable(db, ifNotExists);
        ExamRecordDao.createTable(db, ifNotExists);
        SubjectInfoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        VideoInfoDao.createTable(db, ifNotExists);
        AnswerRecordDao.createTable(db, ifNotExists);
    }

    /**
     * 删除所有数据库表
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadFileDao.dropTable(db, ifExists);
        ExamInfoDao.dropTable(db, ifExists);
        ExamRecordDao.dropTable(db, ifExists);
        SubjectInfoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        VideoInfoDao.dropTable(db, ifExists);
        AnswerRecordDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DaoConfig that DaoSession later looks up by DAO class; a
        // DAO class not registered here leaves nothing for that lookup to find.
        registerDaoClass(DownloadFileDao.class);
        registerDaoClass(ExamInfoDao.class);
        registerDaoClass(ExamRecordDao.class);
        registerDaoClass(SubjectInfoDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(VideoInfoDao.class);
        registerDaoClass(AnswerRecordDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to the Session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
