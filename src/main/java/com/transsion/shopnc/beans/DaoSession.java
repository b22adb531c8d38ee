/*
 * Builds one session over a shared Database, holding one DAO for each of the fourteen entity
 * types. The constructor takes the configuration map built by DaoMaster and clones each entry, so
 * the session gets its own identity scope of the chosen type. It then creates each DAO from its
 * clone and registers it under its entity class, so the base session's generic entity methods can
 * find it. The clear method empties every identity scope, and the getters return the DAOs created
 * in the constructor. DaoMaster.newSession creates sessions by passing in its own map.
 */
package com.transsion.shopnc.beans;

import com.transsion.shopnc.model.BottomData;
import com.transsion.shopnc.model.BottomDataDao;
import com.transsion.shopnc.model.BottomGroup;
import com.transsion.shopnc.model.BottomGroupDao;
import com.transsion.shopnc.model.CategoryGoodsClass;
import com.transsion.shopnc.model.CategoryGoodsClassDao;
import com.transsion.shopnc.model.CategoryGoodsClassItem;
import com.transsion.shopnc.model.CategoryGoodsClassItemDao;
import com.transsion.shopnc.model.CategoryRecommend;
import com.transsion.shopnc.model.CategoryRecommendDao;
import com.transsion.shopnc.model.HomeBanner;
import com.transsion.shopnc.model.HomeBannerDao;
import com.transsion.shopnc.model.HomeGood;
import com.transsion.shopnc.model.HomeGoodDao;
import com.transsion.shopnc.model.HomeGoodsClass;
import com.transsion.shopnc.model.HomeGoodsClassDao;
import com.transsion.shopnc.model.HomeGoodsType;
import com.transsion.shopnc.model.HomeGoodsTypeDao;
import com.transsion.shopnc.model.HomeLinkItem;
import com.transsion.shopnc.model.HomeLinkItemDao;
import com.transsion.shopnc.model.PageCacheData;
import com.transsion.shopnc.model.PageCacheDataDao;
import com.transsion.shopnc.model.Patch;
import com.transsion.shopnc.model.PatchDao;
import com.transsion.shopnc.model.PhoneData;
import com.transsion.shopnc.model.PhoneDataDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope, which
     * clear empties.
     */
    private final DaoConfig userInfoBeanDaoConfig;
    private final DaoConfig bottomDataDaoConfig;
    private final DaoConfig bottomGroupDaoConfig;
    private final DaoConfig categoryGoodsClassDaoConfig;
    private final DaoConfig categoryGoodsClassItemDaoConfig;
    private final DaoConfig categoryRecommendDaoConfig;
    private final DaoConfig homeBannerDaoConfig;
    private final DaoConfig homeGoodDaoConfig;
    private final DaoConfig homeGoodsClassDaoConfig;
    private final DaoConfig homeGoodsTypeDaoConfig;
    private final DaoConfig homeLinkItemDaoConfig;
    private final DaoConfig pageCacheDataDaoConfig;
    private final DaoConfig patchDaoConfig;
    private final DaoConfig phoneDataDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and returned by the matching getter on
     * every call.
     */
    private final UserInfoBeanDao userInfoBeanDao;
    private final BottomDataDao bottomDataDao;
    private final BottomGroupDao bottomGroupDao;
    private final CategoryGoodsClassDao categoryGoodsClassDao;
    private final CategoryGoodsClassItemDao categoryGoodsClassItemDao;
    private final CategoryRecommendDao categoryRecommendDao;
    private final HomeBannerDao homeBannerDao;
    private final HomeGoodDao homeGoodDao;
    private final HomeGoodsClassDao homeGoodsClassDao;
    private final HomeGoodsTypeDao homeGoodsTypeDao;
    private final HomeLinkItemDao homeLinkItemDao;
    private final PageCacheDataDao pageCacheDataDao;
    private final PatchDao patchDao;
    private final PhoneDataDao phoneDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in the base session, which uses it for its generic entity operations
        // and transactions.
        super(db);

        // Cloning leaves the master's config untouched, so each session gets its own identity
        // scope; a class missing from the map makes get return null and the clone call throw
        // NullPointerException.
        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        // The scope type decides caching: Session keeps loaded entities so repeated loads of one
        // key return a single object, while None keeps no cache.
        userInfoBeanDaoConfig.initIdentityScope(type);

        bottomDataDaoConfig = daoConfigMap.get(BottomDataDao.class).clone();
        bottomDataDaoConfig.initIdentityScope(type);

        bottomGroupDaoConfig = daoConfigMap.get(BottomGroupDao.class).clone();
        bottomGroupDaoConfig.initIdentityScope(type);

        categoryGoodsClassDaoConfig = daoConfigMap.get(CategoryGoodsClassDao.class).clone();
        categoryGoodsClassDaoConfig.initIdentityScope(type);

        categoryGoodsClassItemDaoConfig = daoConfigMap.get(CategoryGoodsClassItemDao.class).clone();
        categoryGoodsClassItemDaoConfig.initIdentityScope(type);

        categoryRecommendDaoConfig = daoConfigMap.get(CategoryRecommendDao.class).clone();
        categoryRecommendDaoConfig.initIdentityScope(type);

        homeBannerDaoConfig = daoConfigMap.get(HomeBannerDao.class).clone();
        homeBannerDaoConfig.initIdentityScope(type);

        homeGoodDaoConfig = daoConfigMap.get(HomeGoodDao.class).clone();
        homeGoodDaoConfig.initIdentityScope(type);

        homeGoodsClassDaoConfig = daoConfigMap.get(HomeGoodsClassDao.class).clone();
        homeGoodsClassDaoConfig.initIdentityScope(type);

        homeGoodsTypeDaoConfig = daoConfigMap.get(HomeGoodsTypeDao.class).clone();
        homeGoodsTypeDaoConfig.initIdentityScope(type);

        homeLinkItemDaoConfig = daoConfigMap.get(HomeLinkItemDao.class).clone();
        homeLinkItemDaoConfig.initIdentityScope(type);

        pageCacheDataDaoConfig = daoConfigMap.get(PageCacheDataDao.class).clone();
        pageCacheDataDaoConfig.initIdentityScope(type);

        patchDaoConfig = daoConfigMap.get(PatchDao.class).clone();
        patchDaoConfig.initIdentityScope(type);

        // Last of the fourteen clone-and-init pairs; every DAO registered in DaoMaster needs a
        // matching pair here, or its DAO cannot be built.
        phoneDataDaoConfig = daoConfigMap.get(PhoneDataDao.class).clone();
        phoneDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is initialised, since each DAO receives its
        // finished config and this session.
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
        bottomDataDao = new BottomDataDao(bottomDataDaoConfig, this);
        bottomGroupDao = new BottomGroupDao(bottomGroupDaoConfig, this);
        categoryGoodsClassDao = new CategoryGoodsClassDao(categoryGoodsClassDaoConfig, this);
        categoryGoodsClassItemDao = new CategoryGoodsClassItemDao(categoryGoodsClassItemDaoConfig, this);
        categoryRecommendDao = new CategoryRecommendDao(categoryRecommendDaoConfig, this);
        homeBannerDao = new HomeBannerDao(homeBannerDaoConfig, this);
        homeGoodDao = new HomeGoodDao(homeGoodDaoConfig, this);
        homeGoodsClassDao = new HomeGoodsClassDao(homeGoodsClassDaoConfig, this);
        homeGoodsTypeDao = new HomeGoodsTypeDao(homeGoodsTypeDaoConfig, this);
        homeLinkItemDao = new HomeLinkItemDao(homeLinkItemDaoConfig, this);
        pageCacheDataDao = new PageCacheDataDao(pageCacheDataDaoConfig, this);
        patchDao = new PatchDao(patchDaoConfig, this);
        phoneDataDao = new PhoneDataDao(phoneDataDaoConfig, this);

        // Maps each entity class to its DAO, so base-class calls such as insert or load on an
        // entity object are routed to the right DAO; an entity left out here cannot be handled
        // through those generic calls.
        registerDao(UserInfoBean.class, userInfoBeanDao);
        registerDao(BottomData.class, bottomDataDao);
        registerDao(BottomGroup.class, bottomGroupDao);
        registerDao(CategoryGoodsClass.class, categoryGoodsClassDao);
        registerDao(CategoryGoodsClassItem.class, categoryGoodsClassItemDao);
        registerDao(CategoryRecommend.class, categoryRecommendDao);
        registerDao(HomeBanner.class, homeBannerDao);
        registerDao(HomeGood.class, homeGoodDao);
        registerDao(HomeGoodsClass.class, homeGoodsClassDao);
        registerDao(HomeGoodsType.class, homeGoodsTypeDao);
        registerDao(HomeLinkItem.class, homeLinkItemDao);
        registerDao(PageCacheData.class, pageCacheDataDao);
        registerDao(Patch.class, patchDao);
        registerDao(PhoneData.class, phoneDataDao);
    }
    
    /**
     * Empties every identity scope so later loads read rows from the database again instead of
     * returning cached objects; stored data is not changed.
     */
    public void clear() {
        userInfoBeanDaoConfig.clearIdentityScope();
        bottomDataDaoConfig.clearIdentityScope();
        bottomGroupDaoConfig.clearIdentityScope();
        categoryGoodsClassDaoConfig.clearIdentityScope();
        categoryGoodsClassItemDaoConfig.clearIdentityScope();
        categoryRecommendDaoConfig.clearIdentityScope();
        homeBannerDaoConfig.clearIdentityScope();
        homeGoodDaoConfig.clearIdentityScope();
        homeGoodsClassDaoConfig.clearIdentityScope();
        homeGoodsTypeDaoConfig.clearIdentityScope();
        homeLinkItemDaoConfig.clearIdentityScope();
        pageCacheDataDaoConfig.clearIdentityScope();
        patchDaoConfig.clearIdentityScope();
        phoneDataDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call, and its cache belongs to this session only.
     */
    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

    public BottomDataDao getBottomDataDao() {
        return bottomDataDao;
    }

    public BottomGroupDao getBottomGroupDao() {
        return bottomGroupDao;
    }

    public CategoryGoodsClassDao getCategoryGoodsClassDao() {
        return categoryGoodsClassDao;
    }

    public CategoryGoodsClassItemDao getCategoryGoodsClassItemDao() {
        return categoryGoodsClassItemDao;
    }

    public CategoryRecommendDao getCategoryRecommendDao() {
        return categoryRecommendDao;
    }

    public HomeBannerDao getHomeBannerDao() {
        return homeBannerDao;
    }

    public HomeGoodDao getHomeGoodDao() {
        return homeGoodDao;
    }

    public HomeGoodsClassDao getHomeGoodsClassDao() {
        return homeGoodsClassDao;
    }

    public HomeGoodsTypeDao getHomeGoodsTypeDao() {
        return homeGoodsTypeDao;
    }

    public HomeLinkItemDao getHomeLinkItemDao() {
        return homeLinkItemDao;
    }

    public PageCacheDataDao getPageCacheDataDao() {
        return pageCacheDataDao;
    }

    public PatchDao getPatchDao() {
        return patchDao;
    }

    public PhoneDataDao getPhoneDataDao() {
        return phoneDataDao;
    }

}
