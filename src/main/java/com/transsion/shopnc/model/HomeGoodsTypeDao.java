/*
 * Maps HomeGoodsType objects to HOME_GOODS_TYPE, a table whose only column is _id, through
 * greenDAO's AbstractDao. Binding, reading and key handling all deal with that single column.
 */
package com.transsion.shopnc.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.transsion.shopnc.beans.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HOME_GOODS_TYPE".
*/
public class HomeGoodsTypeDao extends AbstractDao<HomeGoodsType, Long> {

    public static final String TABLENAME = "HOME_GOODS_TYPE";

    /**
     * Properties of entity HomeGoodsType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public HomeGoodsTypeDao(DaoConfig config) {
        super(config);
    }
    
    public HomeGoodsTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against an existing table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite choose each new _id without reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_GOODS_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_GOODS_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeGoodsType entity) {
        // With a null id nothing is bound at all, so the insert adds a row whose _id SQLite
        // chooses. Clearing keeps an id from an earlier entity from being reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeGoodsType entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeGoodsType readEntity(Cursor cursor, int offset) {
        HomeGoodsType entity = new HomeGoodsType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomeGoodsType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeGoodsType entity, long rowId) {
        // Receives the row id SQLite assigned, for example 7, stores it in the entity and returns
        // it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeGoodsType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(HomeGoodsType entity) {
        // Unlike getKey, this dereferences entity directly, so it must only be given a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
