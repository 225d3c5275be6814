/*
 * Maps DepMember objects to rows of the DEP_MEMBER table for greenDAO. createTable and dropTable
 * manage the DDL, the two bindValues methods fill insert and update statements from an entity, and
 * readKey and the two readEntity methods rebuild an entity from a cursor row. Property ordinal,
 * CREATE TABLE column position, bind position minus one, and cursor offset all follow one order.
 * Apart from the key, every column is plain TEXT with no constraint, so any field may be null and
 * duplicate values are allowed.
 */
package com.nf.android.eoa.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.nf.android.eoa.ui.contactnew.DepMember;

// Written by hand in the form greenDAO 3.2.2 generates for the entities CustomerInfo and DepMember.
/** 
 * DAO for table "DEP_MEMBER".
*/
public class DepMemberDao extends AbstractDao<DepMember, Long> {

    /**
     * createTable and dropTable repeat this name in their own quoted literals, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "DEP_MEMBER";

    /**
     * Properties of entity DepMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only key property. Each ordinal is the column's place in createTable,
         * the cursor column relative to offset, and one less than its bind position: company_id is
         * ordinal 9, read at offset+9 and bound at 10.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Dep_id = new Property(1, String.class, "dep_id", false, "DEP_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property User_manage = new Property(3, String.class, "user_manage", false, "USER_MANAGE");
        public final static Property User_mobile = new Property(4, String.class, "user_mobile", false, "USER_MOBILE");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property User_name = new Property(6, String.class, "user_name", false, "USER_NAME");
        public final static Property User_picture = new Property(7, String.class, "user_picture", false, "USER_PICTURE");
        public final static Property Letter = new Property(8, String.class, "letter", false, "LETTER");
        public final static Property Company_id = new Property(9, String.class, "company_id", false, "COMPANY_ID");
        public final static Property Im_login_name = new Property(10, String.class, "im_login_name", false, "IM_LOGIN_NAME");
        /**
         * Both parent-department fields are stored as single TEXT columns, so each travels as one
         * string.
         */
        public final static Property FatherDeptList = new Property(11, String.class, "fatherDeptList", false, "FATHER_DEPT_LIST");
        public final static Property FatherDeptNameList = new Property(12, String.class, "fatherDeptNameList", false, "FATHER_DEPT_NAME_LIST");
    }


    public DepMemberDao(DaoConfig config) {
        super(config);
    }
    
    public DepMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true skips creation when the table already exists; false, as
        // OpenHelper.onCreate passes, makes an existing table an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DEP_ID\" TEXT ," + // 1: dep_id
                "\"USER_ID\" TEXT ," + // 2: user_id
                "\"USER_MANAGE\" TEXT ," + // 3: user_manage
                "\"USER_MOBILE\" TEXT ," + // 4: user_mobile
                "\"EMAIL\" TEXT ," + // 5: email
                "\"USER_NAME\" TEXT ," + // 6: user_name
                "\"USER_PICTURE\" TEXT ," + // 7: user_picture
                "\"LETTER\" TEXT ," + // 8: letter
                "\"COMPANY_ID\" TEXT ," + // 9: company_id
                "\"IM_LOGIN_NAME\" TEXT ," + // 10: im_login_name
                "\"FATHER_DEPT_LIST\" TEXT ," + // 11: fatherDeptList
                "\"FATHER_DEPT_NAME_LIST\" TEXT );"); // 12: fatherDeptNameList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true lets the drop succeed on a database that never had this table, as
        // DevOpenHelper.onUpgrade needs.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepMember entity) {
        // Clearing first means every field left unbound because it is null is stored as SQL NULL,
        // not as a value left from an earlier bind on the same statement.
        stmt.clearBindings();
 
        // Leaving a null _id unbound lets SQLite's AUTOINCREMENT assign the key on insert;
        // updateKeyAfterInsert then copies it into the entity.
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String dep_id = entity.dep_id;
        if (dep_id != null) {
            // Each position is the property ordinal plus one, because statement bindings start at
            // 1: dep_id is ordinal 1 at position 2, fatherDeptNameList ordinal 12 at position 13.
            stmt.bindString(2, dep_id);
        }
 
        String user_id = entity.user_id;
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
 
        String user_manage = entity.user_manage;
        if (user_manage != null) {
            stmt.bindString(4, user_manage);
        }
 
        String user_mobile = entity.user_mobile;
        if (user_mobile != null) {
            stmt.bindString(5, user_mobile);
        }
 
        String email = entity.email;
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String user_name = entity.user_name;
        if (user_name != null) {
            stmt.bindString(7, user_name);
        }
 
        String user_picture = entity.user_picture;
        if (user_picture != null) {
            stmt.bindString(8, user_picture);
        }
 
        String letter = entity.letter;
        if (letter != null) {
            stmt.bindString(9, letter);
        }
 
        String company_id = entity.company_id;
        if (company_id != null) {
            stmt.bindString(10, company_id);
        }
 
        String im_login_name = entity.im_login_name;
        if (im_login_name != null) {
            stmt.bindString(11, im_login_name);
        }
 
        String fatherDeptList = entity.fatherDeptList;
        if (fatherDeptList != null) {
            stmt.bindString(12, fatherDeptList);
        }
 
        String fatherDeptNameList = entity.fatherDeptNameList;
        if (fatherDeptNameList != null) {
            stmt.bindString(13, fatherDeptNameList);
        }
    }

    /**
     * Binds the same thirteen values in the same positions as the DatabaseStatement version, but
     * on a raw Android SQLiteStatement. Any column change must be made in both methods, or rows
     * would differ depending on the statement type used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DepMember entity) {
        stmt.clearBindings();
 
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String dep_id = entity.dep_id;
        if (dep_id != null) {
            stmt.bindString(2, dep_id);
        }
 
        String user_id = entity.user_id;
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
 
        String user_manage = entity.user_manage;
        if (user_manage != null) {
            stmt.bindString(4, user_manage);
        }
 
        String user_mobile = entity.user_mobile;
        if (user_mobile != null) {
            stmt.bindString(5, user_mobile);
        }
 
        String email = entity.email;
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String user_name = entity.user_name;
        if (user_name != null) {
            stmt.bindString(7, user_name);
        }
 
        String user_picture = entity.user_picture;
        if (user_picture != null) {
            stmt.bindString(8, user_picture);
        }
 
        String letter = entity.letter;
        if (letter != null) {
            stmt.bindString(9, letter);
        }
 
        String company_id = entity.company_id;
        if (company_id != null) {
            stmt.bindString(10, company_id);
        }
 
        String im_login_name = entity.im_login_name;
        if (im_login_name != null) {
            stmt.bindString(11, im_login_name);
        }
 
        String fatherDeptList = entity.fatherDeptList;
        if (fatherDeptList != null) {
            stmt.bindString(12, fatherDeptList);
        }
 
        String fatherDeptNameList = entity.fatherDeptNameList;
        if (fatherDeptNameList != null) {
            stmt.bindString(13, fatherDeptNameList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at the entity's starting offset; a NULL key comes back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a new DepMember with constructor arguments in column order, reading column
     * offset+ordinal for each. With offset 3, for example, letter (ordinal 8) comes from column
     * 11. Every column is tested with isNull first, so SQL NULL becomes null in the entity.
     */
    @Override
    public DepMember readEntity(Cursor cursor, int offset) {
        DepMember entity = new DepMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dep_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_manage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_mobile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // user_picture
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // letter
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // company_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // im_login_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fatherDeptList
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // fatherDeptNameList
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, including _id, from the same columns as the
     * two-argument readEntity; fields whose column is NULL become null.
     */
    @Override
    public void readEntity(Cursor cursor, DepMember entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.dep_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.user_id = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.user_manage = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.user_mobile = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.email = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.user_name = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.user_picture = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.letter = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.company_id = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.im_login_name = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.fatherDeptList = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.fatherDeptNameList = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DepMember entity, long rowId) {
        // Stores the row id SQLite returned for the insert in _id, so the entity can be updated or
        // deleted afterwards, and returns it as the key.
        entity._id = rowId;
        return rowId;
    }
    
    /**
     * A null entity, or one not yet inserted with no _id set, yields a null key.
     */
    @Override
    public Long getKey(DepMember entity) {
        if(entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    /**
     * True once _id is set. The entity itself is not null-checked, so passing null throws
     * NullPointerException.
     */
    @Override
    public boolean hasKey(DepMember entity) {
        return entity._id != null;
    }

    /**
     * Returning true marks DepMember objects as changeable in place, which the three-argument
     * readEntity and updateKeyAfterInsert require, since both assign its fields directly.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
