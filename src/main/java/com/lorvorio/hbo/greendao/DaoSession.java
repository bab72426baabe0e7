/*
 * Holds one DAO per entity type for a single session. The constructor clones each DAO config from
 * the master's map and gives the copy its own identity scope of the requested type. It then builds
 * the DAO on that copy and registers it under its entity class, so the base session's generic
 * calls reach the right DAO. Callers get DAOs through the getters rather than building their own.
 */
package com.lorvorio.hbo.greendao;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final DownloadPlayBeanDao downloadPlayBeanDao;
    private final DownloadTaskBeanDao downloadTaskBeanDao;
    private final LanguageTranslationBeanDao languageTranslationBeanDao;

    private final org.greenrobot.greendao.internal.DaoConfig downloadPlayBeanConfig;
    private final org.greenrobot.greendao.internal.DaoConfig downloadTaskBeanConfig;
    private final org.greenrobot.greendao.internal.DaoConfig languageTranslationBeanConfig;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,
            org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map; a missing map entry throws NullPointerException here.
        downloadPlayBeanConfig = daoConfigMap.get(DownloadPlayBeanDao.class).clone();
        downloadPlayBeanConfig.initIdentityScope(type);

        downloadTaskBeanConfig = daoConfigMap.get(DownloadTaskBeanDao.class).clone();
        downloadTaskBeanConfig.initIdentityScope(type);

        languageTranslationBeanConfig = daoConfigMap.get(LanguageTranslationBeanDao.class).clone();
        languageTranslationBeanConfig.initIdentityScope(type);

        // DAOs are built only after their configs have identity scopes, since each DAO takes its
        // scope from the config.
        downloadPlayBeanDao = new DownloadPlayBeanDao(downloadPlayBeanConfig, this);
        downloadTaskBeanDao = new DownloadTaskBeanDao(downloadTaskBeanConfig, this);
        languageTranslationBeanDao = new LanguageTranslationBeanDao(languageTranslationBeanConfig, this);

        // Maps each entity class to its DAO so base-class insert, load and delete calls on an
        // entity find the matching DAO.
        registerDao(DownloadPlayBean.class, downloadPlayBeanDao);
        registerDao(DownloadTaskBean.class, downloadTaskBeanDao);
        registerDao(LanguageTranslationBean.class, languageTranslationBeanDao);
    }

    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }

    public LanguageTranslationBeanDao getLanguageTranslationBeanDao() {
        return languageTranslationBeanDao;
    }
}
