/*
 * Replaces the drop-and-recreate upgrade of greenDAO's DevOpenHelper with one that keeps rows: it
 * lists the DAO tables whose data is carried over and hands them to MigrationHelper.
 */
package com.obrozo.gradetest.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obrozo.gradetest.greendao.AnswerRecordDao;
import com.obrozo.gradetest.greendao.DaoMaster;
import com.obrozo.gradetest.greendao.DownloadFileDao;
import com.obrozo.gradetest.greendao.ExamInfoDao;
import com.obrozo.gradetest.greendao.ExamRecordDao;
import com.obrozo.gradetest.greendao.SubjectInfoDao;
import com.obrozo.gradetest.greendao.UserDao;
import com.obrozo.gradetest.greendao.VideoInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class DbUpgradeHelper extends DaoMaster.DevOpenHelper {
    public DbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // An old version equal to or above the new one skips migration.
        if (oldVersion >= newVersion) {
            return;
        }
        List<Class<? extends AbstractDao<?, ?>>> daoList = new ArrayList<>();
        daoList.add(DownloadFileDao.class);
        daoList.add(ExamInfoDao.class);
        daoList.add(ExamRecordDao.class);
        daoList.add(VideoInfoDao.class);
        daoList.add(UserDao.class);
        // SubjectInfo rows are carried over only when the old version is at least 3, and
        // AnswerRecord rows only when it is at least 11. Any DAO table missing from the list is
        // still dropped and recreated by migrate, so it comes back empty.
        if (oldVersion >= 3) {
            daoList.add(SubjectInfoDao.class);
        }
        if (oldVersion >= 11) {
            daoList.add(AnswerRecordDao.class);
        }
        int daoList_size = daoList.size();
        MigrationHelper.getInstance().migrate(db, daoList.toArray(new Class[daoList_size]));
    }
}
