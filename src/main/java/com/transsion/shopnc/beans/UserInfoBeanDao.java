/*
 * Maps UserInfoBean objects to rows of the USER_INFO_BEAN SQLite table through greenDAO's
 * AbstractDao. Each of the fourteen fields has a fixed position: Properties gives its ordinal from
 * 0 to 13, and createTable lays out the columns in that order. bindValues binds each field at
 * ordinal plus one because statement parameters start at 1, and readEntity reads it at cursor
 * offset plus ordinal. Strings are nullable TEXT columns, while counts and flags are NOT NULL
 * INTEGER columns, with flags encoded as 1 or 0. The table has no primary key, and the key methods
 * report this by returning null or false.
 */
package com.transsion.shopnc.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_BEAN".
*/
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Void> {

    /**
     * createTable and dropTable spell out the same name in quotes, so changing it in one place
     * without the others splits them apart.
     */
    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that fixes the column position, and it must equal the
         * column order in createTable and the offsets in readEntity. For example, Point is ordinal
         * 2, bound at index 3 and read at offset + 2.
         */
        public final static Property User_name = new Property(0, String.class, "user_name", false, "USER_NAME");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property Point = new Property(2, String.class, "point", false, "POINT");
        public final static Property Level_name = new Property(3, String.class, "level_name", false, "LEVEL_NAME");
        public final static Property Favorites_store = new Property(4, String.class, "favorites_store", false, "FAVORITES_STORE");
        public final static Property Favorites_goods = new Property(5, String.class, "favorites_goods", false, "FAVORITES_GOODS");
        public final static Property Order_unship_count = new Property(6, int.class, "order_unship_count", false, "ORDER_UNSHIP_COUNT");
        public final static Property Order_send_count = new Property(7, int.class, "order_send_count", false, "ORDER_SEND_COUNT");
        public final static Property Order_complete_count = new Property(8, int.class, "order_complete_count", false, "ORDER_COMPLETE_COUNT");
        public final static Property Order_cancel_count = new Property(9, int.class, "order_cancel_count", false, "ORDER_CANCEL_COUNT");
        public final static Property Order_unpaid_count = new Property(10, int.class, "order_unpaid_count", false, "ORDER_UNPAID_COUNT");
        /**
         * Flag properties are boolean.class in Java but are stored as INTEGER columns holding 1 or
         * 0.
         */
        public final static Property Order_unship_message = new Property(11, boolean.class, "order_unship_message", false, "ORDER_UNSHIP_MESSAGE");
        public final static Property Order_cancel_message = new Property(12, boolean.class, "order_cancel_message", false, "ORDER_CANCEL_MESSAGE");
        public final static Property Order_send_message = new Property(13, boolean.class, "order_send_message", false, "ORDER_SEND_MESSAGE");
    }


    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, which SQLite
        // skips when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. The six text columns accept NULL,
        // and the eight integer columns are NOT NULL because their fields are primitives that
        // always get a value bound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"USER_NAME\" TEXT," + // 0: user_name
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"POINT\" TEXT," + // 2: point
                "\"LEVEL_NAME\" TEXT," + // 3: level_name
                "\"FAVORITES_STORE\" TEXT," + // 4: favorites_store
                "\"FAVORITES_GOODS\" TEXT," + // 5: favorites_goods
                "\"ORDER_UNSHIP_COUNT\" INTEGER NOT NULL ," + // 6: order_unship_count
                "\"ORDER_SEND_COUNT\" INTEGER NOT NULL ," + // 7: order_send_count
                "\"ORDER_COMPLETE_COUNT\" INTEGER NOT NULL ," + // 8: order_complete_count
                "\"ORDER_CANCEL_COUNT\" INTEGER NOT NULL ," + // 9: order_cancel_count
                "\"ORDER_UNPAID_COUNT\" INTEGER NOT NULL ," + // 10: order_unpaid_count
                "\"ORDER_UNSHIP_MESSAGE\" INTEGER NOT NULL ," + // 11: order_unship_message
                "\"ORDER_CANCEL_MESSAGE\" INTEGER NOT NULL ," + // 12: order_cancel_message
                "\"ORDER_SEND_MESSAGE\" INTEGER NOT NULL );"); // 13: order_send_message
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when the table is absent; without it SQLite reports an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // Clearing first matters because null strings are skipped below, and a skipped parameter
        // must read as NULL rather than keep a value left from the previous entity bound to this
        // statement.
        stmt.clearBindings();
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(1, user_name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(3, point);
        }
 
        String level_name = entity.getLevel_name();
        if (level_name != null) {
            stmt.bindString(4, level_name);
        }
 
        String favorites_store = entity.getFavorites_store();
        if (favorites_store != null) {
            stmt.bindString(5, favorites_store);
        }
 
        String favorites_goods = entity.getFavorites_goods();
        if (favorites_goods != null) {
            stmt.bindString(6, favorites_goods);
        }
        // Primitive ints are widened to long for bindLong, so every count is bound and there is no
        // null case.
        stmt.bindLong(7, entity.getOrder_unship_count());
        stmt.bindLong(8, entity.getOrder_send_count());
        stmt.bindLong(9, entity.getOrder_complete_count());
        stmt.bindLong(10, entity.getOrder_cancel_count());
        stmt.bindLong(11, entity.getOrder_unpaid_count());
        // Flags become 1L for true and 0L for false, and readEntity turns them back with getShort
        // != 0, so true binds as 1 and a stored 1 reads as true.
        stmt.bindLong(12, entity.getOrder_unship_message() ? 1L: 0L);
        stmt.bindLong(13, entity.getOrder_cancel_message() ? 1L: 0L);
        stmt.bindLong(14, entity.getOrder_send_message() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // Takes the same steps as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. The two overloads must bind identical indexes and encodings, or rows
        // written through each path would differ.
        stmt.clearBindings();
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(1, user_name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(3, point);
        }
 
        String level_name = entity.getLevel_name();
        if (level_name != null) {
            stmt.bindString(4, level_name);
        }
 
        String favorites_store = entity.getFavorites_store();
        if (favorites_store != null) {
            stmt.bindString(5, favorites_store);
        }
 
        String favorites_goods = entity.getFavorites_goods();
        if (favorites_goods != null) {
            stmt.bindString(6, favorites_goods);
        }
        stmt.bindLong(7, entity.getOrder_unship_count());
        stmt.bindLong(8, entity.getOrder_send_count());
        stmt.bindLong(9, entity.getOrder_complete_count());
        stmt.bindLong(10, entity.getOrder_cancel_count());
        stmt.bindLong(11, entity.getOrder_unpaid_count());
        stmt.bindLong(12, entity.getOrder_unship_message() ? 1L: 0L);
        stmt.bindLong(13, entity.getOrder_cancel_message() ? 1L: 0L);
        stmt.bindLong(14, entity.getOrder_send_message() ? 1L: 0L);
    }

    /**
     * No key column exists, so there is never a key to read, and this returns null for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Positions are offset plus ordinal, so with offset 0 user_name comes from column 0 and
        // order_send_message from column 13. A NULL text column gives null, flags are read as
        // short and compared with 0, and the values go straight into the full UserInfoBean
        // constructor in its parameter order.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // point
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // favorites_store
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // favorites_goods
            cursor.getInt(offset + 6), // order_unship_count
            cursor.getInt(offset + 7), // order_send_count
            cursor.getInt(offset + 8), // order_complete_count
            cursor.getInt(offset + 9), // order_cancel_count
            cursor.getInt(offset + 10), // order_unpaid_count
            cursor.getShort(offset + 11) != 0, // order_unship_message
            cursor.getShort(offset + 12) != 0, // order_cancel_message
            cursor.getShort(offset + 13) != 0 // order_send_message
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Overwrites every field of an existing entity from the same positions used by the
        // constructor form above, and sets strings to null where their columns are NULL.
        entity.setUser_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoint(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFavorites_store(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFavorites_goods(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder_unship_count(cursor.getInt(offset + 6));
        entity.setOrder_send_count(cursor.getInt(offset + 7));
        entity.setOrder_complete_count(cursor.getInt(offset + 8));
        entity.setOrder_cancel_count(cursor.getInt(offset + 9));
        entity.setOrder_unpaid_count(cursor.getInt(offset + 10));
        entity.setOrder_unship_message(cursor.getShort(offset + 11) != 0);
        entity.setOrder_cancel_message(cursor.getShort(offset + 12) != 0);
        entity.setOrder_send_message(cursor.getShort(offset + 13) != 0);
     }
    
    /**
     * The row id from an insert is not stored anywhere on the entity, since UserInfoBean has no
     * key field.
     */
    @Override
    protected final Void updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * getKey and hasKey report that an entity never has a key, which matches the keyless table.
     */
    @Override
    public Void getKey(UserInfoBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
