/*
 * Holds one instance of each DAO for a single session. The constructor looks up each DAO's
 * template config in the map built by DaoMaster, clones it, and gives the clone an identity scope
 * of the requested type, so sessions do not share cached entities through the templates. Each DAO
 * is then built on its cloned config and registered under its entity class, which lets the base
 * session route generic calls by entity type.
 */
package com.obrozo.gradetest.greendao;

import com.obrozo.gradetest.data.DownloadFile;
import com.obrozo.gradetest.data.ExamInfo;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.SubjectInfo;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.data.musicbasic.AnswerRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DownloadFileDao downloadFileDao;
    private final ExamInfoDao examInfoDao;
    private final ExamRecordDao examRecordDao;
    private final SubjectInfoDao subjectInfoDao;
    private final UserDao userDao;
    private final VideoInfoDao videoInfoDao;
    private final AnswerRecordDao answerRecordDao;

    private final DaoConfig downloadFileDaoConfig;
    private final DaoConfig examInfoDaoConfig;
    private final DaoConfig examRecordDaoConfig;
    private final DaoConfig subjectInfoDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig videoInfoDaoConfig;
    private final DaoConfig answerRecordDaoConfig;

    /**
     * Every DAO class used below must have an entry in daoConfigMap; without one, get returns null
     * and the clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning before initIdentityScope keeps the scope off the shared template config, which
        // later sessions clone again.
        downloadFileDaoConfig = daoConfigMap.get(DownloadFileDao.class).clone();
        downloadFileDaoConfig.initIdentityScope(type);

        examInfoDaoConfig = daoConfigMap.get(ExamInfoDao.class).clone();
        examInfoDaoConfig.initIdentityScope(type);

        examRecordDaoConfig = daoConfigMap.get(ExamRecordDao.class).clone();
        examRecordDaoConfig.initIdentityScope(type);

        subjectInfoDaoConfig = daoConfigMap.get(SubjectInfoDao.class).clone();
        subjectInfoDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
        videoInfoDaoConfig.initIdentityScope(type);

        answerRecordDaoConfig = daoConfigMap.get(AnswerRecordDao.class).clone();
        answerRecordDaoConfig.initIdentityScope(type);

        // All configs are prepared before any DAO is built because each DAO takes its config in
        // its constructor; each DAO also receives this session.
        downloadFileDao = new DownloadFileDao(downloadFileDaoConfig, this);
        examInfoDao = new ExamInfoDao(examInfoDaoConfig, this);
        examRecordDao = new ExamRecordDao(examRecordDaoConfig, this);
        subjectInfoDao = new SubjectInfoDao(subjectInfoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);
        answerRecordDao = new AnswerRecordDao(answerRecordDaoConfig, this);

        // Maps each entity class to its DAO, so base-session operations given only an entity
        // object or class find the right DAO.
        registerDao(DownloadFile.class, downloadFileDao);
        registerDao(ExamInfo.class, examInfoDao);
        registerDao(ExamRecord.class, examRecordDao);
        registerDao(SubjectInfo.class, subjectInfoDao);
        registerDao(User.class, userDao);
        registerDao(VideoInfo.class, videoInfoDao);
        registerDao(AnswerRecord.class, answerRecordDao);
    }

    /**
     * Returns the same DAO instance for the whole life of this session.
     */
    public AnswerRecordDao getAnswerRecordDao() {
        return answerRecordDao;
    }
    
    public DownloadFileDao getDownloadFileDao() {
        return downloadFileDao;
    }

    public ExamRecordDao getExamRecordDao() {
        return examRecordDao;
    }

    public SubjectInfoDao getSubjectInfoDao() {
        return subjectInfoDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public VideoInfoDao getVideoInfoDao() {
        return videoInfoDao;
    }
}
