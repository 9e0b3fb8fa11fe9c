package com.jalmerel.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.DBEntity.MessageGroupEntity;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.entity.DBEntity.UnitCustomEntity;
import com.jalmerel.entity.DBEntity.UnitHourEntity;
import com.jalmerel.entity.DBEntity.UnitNumberEntity;
import com.jalmerel.entity.DBEntity.UnitTimesEntity;
import com.jalmerel.entity.DBEntity.UnitWorkhourEntity;

import com.jalmerel.gen.MessageEntityDao;
import com.jalmerel.gen.MessageGroupEntityDao;
import com.jalmerel.gen.MonentEntityDao;
import com.jalmerel.gen.UnitCustomEntityDao;
import com.jalmerel.gen.UnitHourEntityDao;
import com.jalmerel.gen.UnitNumberEntityDao;
import com.jalmerel.gen.UnitTimesEntityDao;
import com.jalmerel.gen.UnitWorkhourEntityDao;

// Written in the form greenDAO 3.2.2 generates; no generator runs in this build, so keep it in step with the entity by hand.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig messageGroupEntityDaoConfig;
    private final DaoConfig monentEntityDaoConfig;
    private final DaoConfig unitCustomEntityDaoConfig;
    private final DaoConfig unitHourEntityDaoConfig;
    private final DaoConfig unitNumberEntityDaoConfig;
    private final DaoConfig unitTimesEntityDaoConfig;
    private final DaoConfig unitWorkhourEntityDaoConfig;

    private final MessageEntityDao messageEntityDao;
    private final MessageGroupEntityDao messageGroupEntityDao;
    private final MonentEntityDao monentEntityDao;
    private final UnitCustomEntityDao unitCustomEntityDao;
    private final UnitHourEntityDao unitHourEntityDao;
    private final UnitNumberEntityDao unitNumberEntityDao;
    private final UnitTimesEntityDao unitTimesEntityDao;
    private final UnitWorkhourEntityDao unitWorkhourEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        messageGroupEntityDaoConfig = daoConfigMap.get(MessageGroupEntityDao.class).clone();
        messageGroupEntityDaoConfig.initIdentityScope(type);

        monentEntityDaoConfig = daoConfigMap.get(MonentEntityDao.class).clone();
        monentEntityDaoConfig.initIdentityScope(type);

        unitCustomEntityDaoConfig = daoConfigMap.get(UnitCustomEntityDao.class).clone();
        unitCustomEntityDaoConfig.initIdentityScope(type);

        unitHourEntityDaoConfig = daoConfigMap.get(UnitHourEntityDao.class).clone();
        unitHourEntityDaoConfig.initIdentityScope(type);

        unitNumberEntityDaoConfig = daoConfigMap.get(UnitNumberEntityDao.class).clone();
        unitNumberEntityDaoConfig.initIdentityScope(type);

        unitTimesEntityDaoConfig = daoConfigMap.get(UnitTimesEntityDao.class).clone();
        unitTimesEntityDaoConfig.initIdentityScope(type);

        unitWorkhourEntityDaoConfig = daoConfigMap.get(UnitWorkhourEntityDao.class).clone();
        unitWorkhourEntityDaoConfig.initIdentityScope(type);

        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        messageGroupEntityDao = new MessageGroupEntityDao(messageGroupEntityDaoConfig, this);
        monentEntityDao = new MonentEntityDao(monentEntityDaoConfig, this);
        unitCustomEntityDao = new UnitCustomEntityDao(unitCustomEntityDaoConfig, this);
        unitHourEntityDao = new UnitHourEntityDao(unitHourEntityDaoConfig, this);
        unitNumberEntityDao = new UnitNumberEntityDao(unitNumberEntityDaoConfig, this);
        unitTimesEntityDao = new UnitTimesEntityDao(unitTimesEntityDaoConfig, this);
        unitWorkhourEntityDao = new UnitWorkhourEntityDao(unitWorkhourEntityDaoConfig, this);

        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(MessageGroupEntity.class, messageGroupEntityDao);
        registerDao(MonentEntity.class, monentEntityDao);
        registerDao(UnitCustomEntity.class, unitCustomEntityDao);
        registerDao(UnitHourEntity.class, unitHourEntityDao);
        registerDao(UnitNumberEntity.class, unitNumberEntityDao);
        registerDao(UnitTimesEntity.class, unitTimesEntityDao);
        registerDao(UnitWorkhourEntity.class, unitWorkhourEntityDao);
    }
    
    public void clear() {
        messageEntityDaoConfig.clearIdentityScope();
        messageGroupEntityDaoConfig.clearIdentityScope();
        monentEntityDaoConfig.clearIdentityScope();
        unitCustomEntityDaoConfig.clearIdentityScope();
        unitHourEntityDaoConfig.clearIdentityScope();
        unitNumberEntityDaoConfig.clearIdentityScope();
        unitTimesEntityDaoConfig.clearIdentityScope();
        unitWorkhourEntityDaoConfig.clearIdentityScope();
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public MessageGroupEntityDao getMessageGroupEntityDao() {
        return messageGroupEntityDao;
    }

    public MonentEntityDao getMonentEntityDao() {
        return monentEntityDao;
    }

    public UnitCustomEntityDao getUnitCustomEntityDao() {
        return unitCustomEntityDao;
    }

    public UnitHourEntityDao getUnitHourEntityDao() {
        return unitHourEntityDao;
    }

    public UnitNumberEntityDao getUnitNumberEntityDao() {
        return unitNumberEntityDao;
    }

    public UnitTimesEntityDao getUnitTimesEntityDao() {
        return unitTimesEntityDao;
    }

    public UnitWorkhourEntityDao getUnitWorkhourEntityDao() {
        return unitWorkhourEntityDao;
    }

}
