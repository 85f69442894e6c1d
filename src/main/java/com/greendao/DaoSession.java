/*
 * Creates one DAO per entity for a single session, from the configs that DaoMaster registered.
 * Each config is copied and given an identity scope of the requested type before its DAO is built.
 * Device, Photo and Video DAOs are kept in fields with getters, while the Plan and Pet DAOs are
 * reached only through the entity-class registration.
 */
package com.greendao;

import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.commondata.Photo;
import com.dalterix.p839.commondata.Plan;
import com.dalterix.p839.commondata.Video;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity and registers each, so the session's generic insert, loadAll, update,
 * delete and queryBuilder find the DAO from the entity class.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Only DAOs that have a getter are kept in a field.
     */
    private final DeviceDao deviceDao;
    private final PhotoDao photoDao;
    private final VideoDao videoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scope without changing the master's shared
        // config; a missing registration would throw here.
        DaoConfig deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);
        DaoConfig planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);
        DaoConfig petDaoConfig = daoConfigMap.get(PetDao.class).clone();
        petDaoConfig.initIdentityScope(type);
        DaoConfig photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(type);
        DaoConfig videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        deviceDao = new DeviceDao(deviceDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);

        registerDao(Device.class, deviceDao);
        // No field or getter refers to this DAO; it is used only through the entity-class lookup.
        registerDao(Plan.class, new PlanDao(planDaoConfig, this));
        registerDao(Pet.class, new PetDao(petDaoConfig, this));
        registerDao(Photo.class, photoDao);
        registerDao(Video.class, videoDao);
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

}
