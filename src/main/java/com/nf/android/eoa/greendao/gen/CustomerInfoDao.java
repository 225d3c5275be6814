/*
 * Maps CustomerInfo objects to rows of the CUSTOMER_INFO table for greenDAO. createTable and
 * dropTable issue the DDL, the two bindValues methods write an entity's fields into an insert or
 * update statement, and readKey and the two readEntity methods turn a cursor row back into an
 * entity. One fixed column order ties them together: property ordinal N is column N in the CREATE
 * TABLE, bind position N+1 and cursor column offset+N. The base AbstractDao calls these hooks, and
 * after an insert it passes the new row id to updateKeyAfterInsert so the entity learns its key.
 */
package com.nf.android.eoa.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.nf.android.eoa.ui.customer.CustomerInfo;

// Written by hand in the form greenDAO 3.2.2 generates for the entities CustomerInfo and DepMember.
/** 
 * DAO for table "CUSTOMER_INFO".
*/
public class CustomerInfoDao extends AbstractDao<CustomerInfo, Long> {

    /**
     * The DDL strings in createTable and dropTable spell the same name in their own quoted
     * literals, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "CUSTOMER_INFO";

    /**
     * Properties of entity CustomerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key. Each ordinal must match the
         * column's position in createTable, because readEntity reads column offset+ordinal and
         * bindValues binds position ordinal+1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * id is separate from the numeric _id key: its TEXT column is declared UNIQUE, so SQLite
         * rejects a second row with the same non-null id, while any number of rows may have a null
         * id.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property Area = new Property(4, String.class, "area", false, "AREA");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Fax = new Property(6, String.class, "fax", false, "FAX");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
        public final static Property Tel = new Property(9, String.class, "tel", false, "TEL");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property Website = new Property(11, String.class, "website", false, "WEBSITE");
        public final static Property UserId = new Property(12, String.class, "userId", false, "USER_ID");
        public final static Property UserImg = new Property(13, String.class, "userImg", false, "USER_IMG");
        public final static Property UserName = new Property(14, String.class, "userName", false, "USER_NAME");
        /**
         * visible and display are primitive ints kept in NOT NULL columns; they are always bound
         * and always read, and are never mapped to null.
         */
        public final static Property Visible = new Property(15, int.class, "visible", false, "VISIBLE");
        public final static Property VisibleId = new Property(16, String.class, "visibleId", false, "VISIBLE_ID");
        public final static Property VisibleName = new Property(17, String.class, "visibleName", false, "VISIBLE_NAME");
        public final static Property Display = new Property(18, int.class, "display", false, "DISPLAY");
        public final static Property UpdateRemark = new Property(19, String.class, "updateRemark", false, "UPDATE_REMARK");
    }


    public CustomerInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call does nothing instead of failing on an existing
        // table. OpenHelper.onCreate passes false because the table cannot exist yet at that
        // point.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"COMPANY_ID\" TEXT ," + // 2: companyId
                "\"ADDRESS\" TEXT ," + // 3: address
                "\"AREA\" TEXT ," + // 4: area
                "\"EMAIL\" TEXT ," + // 5: email
                "\"FAX\" TEXT ," + // 6: fax
                "\"NAME\" TEXT ," + // 7: name
                "\"REMARK\" TEXT ," + // 8: remark
                "\"TEL\" TEXT ," + // 9: tel
                "\"TYPE\" TEXT ," + // 10: type
                "\"WEBSITE\" TEXT ," + // 11: website
                "\"USER_ID\" TEXT ," + // 12: userId
                "\"USER_IMG\" TEXT ," + // 13: userImg
                "\"USER_NAME\" TEXT ," + // 14: userName
                "\"VISIBLE\" INTEGER NOT NULL ," + // 15: visible
                "\"VISIBLE_ID\" TEXT ," + // 16: visibleId
                "\"VISIBLE_NAME\" TEXT ," + // 17: visibleName
                "\"DISPLAY\" INTEGER NOT NULL ," + // 18: display
                "\"UPDATE_REMARK\" TEXT );"); // 19: updateRemark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQLite error.
        // DevOpenHelper.onUpgrade passes true, so an upgrade works whichever tables are present.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerInfo entity) {
        // Bindings are cleared first so that a slot this entity leaves unbound, because its field
        // is null, goes in as SQL NULL rather than keeping a value bound earlier on the same
        // statement.
        stmt.clearBindings();
 
        // A null _id is left unbound, so on insert SQLite's AUTOINCREMENT chooses the key and
        // updateKeyAfterInsert copies it back; an _id that is already set is written as given.
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.id;
        if (id != null) {
            // Bind positions are one-based, so each is one above its property ordinal: id is
            // ordinal 1 and position 2, tel ordinal 9 and position 10, updateRemark ordinal 19 and
            // position 20.
            stmt.bindString(2, id);
        }
 
        String companyId = entity.companyId;
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String area = entity.area;
        if (area != null) {
            stmt.bindString(5, area);
        }
 
        String email = entity.email;
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String fax = entity.fax;
        if (fax != null) {
            stmt.bindString(7, fax);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String tel = entity.tel;
        if (tel != null) {
            stmt.bindString(10, tel);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String website = entity.website;
        if (website != null) {
            stmt.bindString(12, website);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(13, userId);
        }
 
        String userImg = entity.userImg;
        if (userImg != null) {
            stmt.bindString(14, userImg);
        }
 
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(15, userName);
        }
        // visible is bound with no null check, since an int field cannot be null, and this always
        // satisfies its NOT NULL column.
        stmt.bindLong(16, entity.visible);
 
        String visibleId = entity.visibleId;
        if (visibleId != null) {
            stmt.bindString(17, visibleId);
        }
 
        String visibleName = entity.visibleName;
        if (visibleName != null) {
            stmt.bindString(18, visibleName);
        }
        stmt.bindLong(19, entity.display);
 
        String updateRemark = entity.updateRemark;
        if (updateRemark != null) {
            stmt.bindString(20, updateRemark);
        }
    }

    /**
     * Binds exactly like the DatabaseStatement version, but against a raw Android SQLiteStatement.
     * The two must be kept identical, or the same entity would be stored differently depending on
     * which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerInfo entity) {
        stmt.clearBindings();
 
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.id;
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String companyId = entity.companyId;
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String area = entity.area;
        if (area != null) {
            stmt.bindString(5, area);
        }
 
        String email = entity.email;
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String fax = entity.fax;
        if (fax != null) {
            stmt.bindString(7, fax);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String tel = entity.tel;
        if (tel != null) {
            stmt.bindString(10, tel);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String website = entity.website;
        if (website != null) {
            stmt.bindString(12, website);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(13, userId);
        }
 
        String userImg = entity.userImg;
        if (userImg != null) {
            stmt.bindString(14, userImg);
        }
 
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(15, userName);
        }
        stmt.bindLong(16, entity.visible);
 
        String visibleId = entity.visibleId;
        if (visibleId != null) {
            stmt.bindString(17, visibleId);
        }
 
        String visibleName = entity.visibleName;
        if (visibleName != null) {
            stmt.bindString(18, visibleName);
        }
        stmt.bindLong(19, entity.display);
 
        String updateRemark = entity.updateRemark;
        if (updateRemark != null) {
            stmt.bindString(20, updateRemark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's starting offset, returning null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a fresh entity from the row, passing constructor arguments in column order. offset is
     * where this entity's columns begin in the cursor; with offset 5, for example, tel (ordinal 9)
     * comes from column 14. Nullable columns are tested with isNull first, so SQL NULL becomes
     * Java null rather than whatever the getter yields.
     */
    @Override
    public CustomerInfo readEntity(Cursor cursor, int offset) {
        CustomerInfo entity = new CustomerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // area
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fax
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tel
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // website
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userImg
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userName
            cursor.getInt(offset + 15), // visible
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // visibleId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // visibleName
            cursor.getInt(offset + 18), // display
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // updateRemark
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place from the same columns and offsets as the two-argument
     * readEntity. Every field is overwritten, including _id, and a field whose column is NULL
     * becomes null.
     */
    @Override
    public void readEntity(Cursor cursor, CustomerInfo entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.companyId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.address = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.area = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.email = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.fax = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.name = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.remark = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.tel = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.type = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.website = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.userId = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.userImg = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.userName = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        // visible and display are read with getInt directly, with no isNull test, matching their
        // NOT NULL columns.
        entity.visible = cursor.getInt(offset + 15);
        entity.visibleId = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.visibleName = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.display = cursor.getInt(offset + 18);
        entity.updateRemark = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomerInfo entity, long rowId) {
        // Receives the row id SQLite returned for the insert. Storing it in _id lets later updates
        // and deletes find the row, and the same value is returned as the key.
        entity._id = rowId;
        return rowId;
    }
    
    /**
     * Returns null for a null entity, and also for an entity whose _id is still unset.
     */
    @Override
    public Long getKey(CustomerInfo entity) {
        if(entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    /**
     * True only once _id is set, either by the caller or by updateKeyAfterInsert. A null entity is
     * not checked and throws NullPointerException.
     */
    @Override
    public boolean hasKey(CustomerInfo entity) {
        return entity._id != null;
    }

    /**
     * Returning true tells the base class that CustomerInfo objects can be changed in place. The
     * three-argument readEntity and updateKeyAfterInsert rely on this, since both assign fields
     * directly.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
