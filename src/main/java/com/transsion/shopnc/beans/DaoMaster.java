/*
 * Sets up the greenDAO database schema at version 18 for fourteen DAO classes and hands out
 * DaoSession objects over one Database. The constructor registers each DAO class with the base
 * AbstractDaoMaster, which builds the per-DAO configuration map that every newSession call passes
 * on to DaoSession. OpenHelper ties the schema version to the Android open helper and creates
 * every table when the database file is first created. DevOpenHelper adds an upgrade path that
 * drops and recreates all tables, discarding stored rows. The DAO lists in createAllTables,
 * dropAllTables and the constructor must stay in step with DaoSession, so adding an entity means
 * editing all four.
 */
package com.transsion.shopnc.beans;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.transsion.shopnc.model.BottomDataDao;
import com.transsion.shopnc.model.BottomGroupDao;
import com.transsion.shopnc.model.CategoryGoodsClassDao;
import com.transsion.shopnc.model.CategoryGoodsClassItemDao;
import com.transsion.shopnc.model.CategoryRecommendDao;
import com.transsion.shopnc.model.HomeBannerDao;
import com.transsion.shopnc.model.HomeGoodDao;
import com.transsion.shopnc.model.HomeGoodsClassDao;
import com.transsion.shopnc.model.HomeGoodsTypeDao;
import com.transsion.shopnc.model.HomeLinkItemDao;
import com.transsion.shopnc.model.PageCacheDataDao;
import com.transsion.shopnc.model.PatchDao;
import com.transsion.shopnc.model.PhoneDataDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 18): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and the base master; raising it makes an existing database with a
     * lower stored version go through onUpgrade, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each statement fails on a table that already exists; onCreate can
        // pass false because it runs only on a newly created database file.
        UserInfoBeanDao.createTable(db, ifNotExists);
        BottomDataDao.createTable(db, ifNotExists);
        BottomGroupDao.createTable(db, ifNotExists);
        CategoryGoodsClassDao.createTable(db, ifNotExists);
        CategoryGoodsClassItemDao.createTable(db, ifNotExists);
        CategoryRecommendDao.createTable(db, ifNotExists);
        HomeBannerDao.createTable(db, ifNotExists);
        HomeGoodDao.createTable(db, ifNotExists);
        HomeGoodsClassDao.createTable(db, ifNotExists);
        HomeGoodsTypeDao.createTable(db, ifNotExists);
        HomeLinkItemDao.createTable(db, ifNotExists);
        PageCacheDataDao.createTable(db, ifNotExists);
        PatchDao.createTable(db, ifNotExists);
        PhoneDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a table missing from the file is skipped instead of raising an error,
        // so dropping works even on a database created before some of these tables existed.
        UserInfoBeanDao.dropTable(db, ifExists);
        BottomDataDao.dropTable(db, ifExists);
        BottomGroupDao.dropTable(db, ifExists);
        CategoryGoodsClassDao.dropTable(db, ifExists);
        CategoryGoodsClassItemDao.dropTable(db, ifExists);
        CategoryRecommendDao.dropTable(db, ifExists);
        HomeBannerDao.dropTable(db, ifExists);
        HomeGoodDao.dropTable(db, ifExists);
        HomeGoodsClassDao.dropTable(db, ifExists);
        HomeGoodsTypeDao.dropTable(db, ifExists);
        HomeLinkItemDao.dropTable(db, ifExists);
        PageCacheDataDao.dropTable(db, ifExists);
        PatchDao.dropTable(db, ifExists);
        PhoneDataDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and master; getWritableDb opens or creates the file,
        // running onCreate or the dropping onUpgrade first if needed, before the session is made.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase so the Database-based
        // constructor does the rest.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration lets the base class build a DaoConfig for that DAO in daoConfigMap; a
        // DAO left out here has no entry, so DaoSession's lookup for it returns null and its clone
        // call throws.
        registerDaoClass(UserInfoBeanDao.class);
        registerDaoClass(BottomDataDao.class);
        registerDaoClass(BottomGroupDao.class);
        registerDaoClass(CategoryGoodsClassDao.class);
        registerDaoClass(CategoryGoodsClassItemDao.class);
        registerDaoClass(CategoryRecommendDao.class);
        registerDaoClass(HomeBannerDao.class);
        registerDaoClass(HomeGoodDao.class);
        registerDaoClass(HomeGoodsClassDao.class);
        registerDaoClass(HomeGoodsTypeDao.class);
        registerDaoClass(HomeLinkItemDao.class);
        registerDaoClass(PageCacheDataDao.class);
        registerDaoClass(PatchDao.class);
        registerDaoClass(PhoneDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-scoped identity cache, so loading the same row twice within one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers choose the scope, for example IdentityScopeType.None to keep no cache of
        // loaded entities.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION here is what makes the platform compare it with the stored
            // version and call onCreate or onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here because the file has just been created and holds no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Order matters: tables are dropped first with ifExists true, then onCreate recreates
            // them with ifNotExists false, which would fail if any table were still present.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
