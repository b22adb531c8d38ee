/*
 * Maps PageCacheData to the PAGE_CACHE_DATA table for greenDAO, writing url, content and page
 * number through bindValues and rebuilding objects from cursor rows in readEntity. Each field's
 * ordinal n is its bind index n+1 and its cursor column offset+n, so pageNo is ordinal 3, bind
 * index 4 and column offset+3. That order must stay the same in the SQL, the binders, the readers
 * and the PageCacheData constructor.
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
 * DAO for table "PAGE_CACHE_DATA".
*/
public class PageCacheDataDao extends AbstractDao<PageCacheData, Long> {

    public static final String TABLENAME = "PAGE_CACHE_DATA";

    /**
     * Properties of entity PageCacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * Primitive int, so pageNo is never null, fits the NOT NULL PAGE_NO column, and is read
         * with getInt rather than getLong.
         */
        public final static Property PageNo = new Property(3, int.class, "pageNo", false, "PAGE_NO");
    }


    public PageCacheDataDao(DaoConfig config) {
        super(config);
    }
    
    public PageCacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and PAGE_NO carry constraints; nothing here makes URL unique, so several rows
        // may share one url.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_CACHE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"CONTENT\" TEXT," + // 2: content
                "\"PAGE_NO\" INTEGER NOT NULL );"); // 3: pageNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_CACHE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PageCacheData entity) {
        // Clears the reused statement first, so a null url or content is written as NULL rather
        // than a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Left unbound when null so SQLite assigns the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // Always bound, at index 4 (ordinal 3 plus one).
        stmt.bindLong(4, entity.getPageNo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PageCacheData entity) {
        // Must stay identical to the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getPageNo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PageCacheData readEntity(Cursor cursor, int offset) {
        // Null checks guard the object-typed columns; offset+3 is read directly since PAGE_NO
        // cannot be NULL.
        PageCacheData entity = new PageCacheData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getInt(offset + 3) // pageNo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PageCacheData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPageNo(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PageCacheData entity, long rowId) {
        // Writes the new rowid back, so an object inserted without an id holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PageCacheData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PageCacheData entity) {
        // Needs a non-null entity, unlike getKey, which returns null for a null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
