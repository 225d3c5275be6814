/*
 * Lazily created singleton that reads region and dictionary rows from an SQLite database and maps
 * each row into a CodeItem or one of its subtypes. open must run before any query, because the
 * database field is assigned only there and every query method dereferences it. Region levels live
 * in the REGION table: top-level rows have code_type REGION_1, and the children of a region are
 * read with code_type "REGION_" plus a code. Each region row maps id, code_value and code_name
 * onto the item. The generic dictionary queries take a table name or full SQL and build plain
 * CodeItems from code_name and code_value.
 */
package com.nf.android.eoa.widget.addressselector;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RegionDao {
    /** 国家查询SQL，CHN 排在最前 */
    public static String countrySql = "select * from COUNTRY " +
            " ORDER BY " +
            " case when code_value='CHN' then 0 " +
            " else 1 end " +
            " asc";
    /**
     * Two placeholders, so it needs a two-element argument array, for example through
     * queryCodeItems.
     */
    public static String relationSql = "select * from RELATION where code_value !=? and code_value !=?";
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static RegionDao instance;
    /**
     * Assigned only by open; a query before open throws a NullPointerException.
     */
    private SQLiteDatabase database;

    private RegionDao() {

    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized RegionDao getInstance() {
        if (instance == null) {
            instance = new RegionDao();
        }
        return instance;
    }

    /**
     * DatabaseManager is initialised with the context before its instance is asked for the
     * BusinessData.sqlite handle, and a repeated call replaces the stored handle.
     */
    public void open(Context context) {
        DatabaseManager.init(context);
        database = DatabaseManager.getInstance().getDatabase("BusinessData.sqlite");
    }

    /**
     * Matches on code_value alone, whatever the code_type, and builds the item from the first
     * matching row.
     */
    public City findCityByCode(String code) {
        City city = null;
        Cursor rs = database.rawQuery("select * from REGION where code_value=?",
                new String[]{code});
        // moveToFirst is false for an empty result, so an unknown code yields null.
        if (rs != null && rs.moveToFirst()) {
            city = new City();
            city.id = rs.getInt(rs.getColumnIndex("id"));
            city.value = rs.getString(rs.getColumnIndex("code_value"));
            String codeOrder = rs.getString(rs.getColumnIndex("code_order"));
            city.name = rs.getString(rs.getColumnIndex("code_name"));
            rs.close();
        }
        return city;
    }


    /**
     * Reads the children of pid: for pid "110000" the filter is code_type "REGION_110000". Rows
     * are sorted by code_value, and no match gives an empty list.
     */
    public List<City> listCities(String pid) {
        List<City> cityItems = new ArrayList<>();
        Cursor rs = database.rawQuery("select * from REGION where code_type=? order by code_value asc",
                new String[]{"REGION_" + pid});
        // The cursor starts before the first row, so moveToNext visits each row exactly once.
        while (rs.moveToNext()) {
            City temp = new City();
            temp.id = rs.getInt(rs.getColumnIndex("id"));
            temp.value = rs.getString(rs.getColumnIndex("code_value"));
            String codeOrder = rs.getString(rs.getColumnIndex("code_order"));
            temp.name = rs.getString(rs.getColumnIndex("code_name"));
            cityItems.add(temp);
        }
        rs.close();
        return cityItems;

    }

    /**
     * Same single-row query as findCityByCode; only the result type differs, so equality then goes
     * through Province.id.
     */
    public Province findProvinceByCode(String code) {
        Province province = null;
        Cursor rs = database.rawQuery("select * from REGION where code_value=?",
                new String[]{code});
        if (rs != null && rs.moveToFirst()) {
            province = new Province();
            province.id = rs.getInt(rs.getColumnIndex("id"));
            province.value = rs.getString(rs.getColumnIndex("code_value"));
            province.name = rs.getString(rs.getColumnIndex("code_name"));
            String codeOrder = rs.getString(rs.getColumnIndex("code_order"));
            rs.close();
        }
        return province;
    }

    /**
     * Unlike the other lookups, this one also requires code_type REGION_PATH_DESC. The result
     * carries only the name and value.
     */
    public RegionPath findRegionPath(String code) {
        RegionPath province = null;
        Cursor rs = database.rawQuery("select * from REGION where code_value=? and code_type=?",
                new String[]{code, "REGION_PATH_DESC"});
        if (rs != null && rs.moveToFirst()) {
            province = new RegionPath();
            int id = rs.getInt(rs.getColumnIndex("id"));
            province.value = rs.getString(rs.getColumnIndex("code_value"));
            province.name = rs.getString(rs.getColumnIndex("code_name"));
            String codeOrder = rs.getString(rs.getColumnIndex("code_order"));
            rs.close();
        }
        return province;
    }

    /**
     * 查询乡镇
     */
    public List<Town> listTowns(String pid) {
        // Same "REGION_" + pid child lookup as listCities and listCounties, with the rows mapped
        // to Town.
        List<Town> items = new ArrayList<>();
        Cursor rs = database.rawQuery("select * from REGION where code_type=? order by code_value asc",
                new String[]{"REGION_" + pid});
        while (rs.moveToNext()) {
            Town item = new Town();
            item.id = rs.getInt(rs.getColumnIndex("id"));
            item.value = rs.getString(rs.getColumnIndex("code_value"));
            item.name = rs.getString(rs.getColumnIndex("code_name"));
            String codeOrder = rs.getString(rs.getColumnIndex("code_order"));
            items.add(item);
        }
        rs.close();
        return items;

    }

    /**
     * 查询 字典表中的全部值
     *
     * @param codeType 字典表名
     * @return 符合条件的结果
     */
    public List<CodeItem> listCodeItems(String codeType) {
        // codeType is placed into the SQL as a table name. That table must have code_type,
        // code_desc, code_name, code_value and filter columns, because reading a missing column
        // throws.
        List<CodeItem> items = new ArrayList<>();
        try {
            Cursor rs = database.rawQuery("select * from " + codeType + " order by code_value asc",
                    null);
            // This is the only null return; every other path yields a list.
            if (rs == null) return null;
            while (rs.moveToNext()) {
                CodeItem item = new CodeItem();
                String type = rs.getString(rs.getColumnIndex("code_type"));
                String desc = rs.getString(rs.getColumnIndex("code_desc"));
                item.name = rs.getString(rs.getColumnIndex("code_name"));
                item.value = rs.getString(rs.getColumnIndex("code_value"));
                String filter = rs.getString(rs.getColumnIndex("filter"));
                items.add(item);
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 查询省份
     */
    public List<Province> listProvinces() {
        List<Province> provinceItems = new ArrayList<>();
        // Top-level rows share code_type REGION_1; deeper levels are read with "REGION_" plus a
        // code.
        Cursor rs = database.rawQuery("select * from REGION where code_type=? order by code_value asc",
                new String[]{"REGION_1"});
        while (rs.moveToNext()) {
            Province province = new Province();
            province.id = rs.getInt(rs.getColumnIndex("id"));
            province.value = rs.getString(rs.getColumnIndex("code_value"));
            province.name = rs.getString(rs.getColumnIndex("code_name"));
            String codeOrder = rs.getString(rs.getColumnIndex("code_order"));
            provinceItems.add(province);
        }
        rs.close();
        return provinceItems;

    }

    /**
     * Same "REGION_" + code child lookup as listCities, with the rows mapped to County.
     */
    public List<County> listCounties(String code) {
        List<County> countyItems = new ArrayList<>();
        Cursor rs = database.rawQuery("select * from REGION where code_type=? order by code_value asc",
                new String[]{"REGION_" + code});
        while (rs.moveToNext()) {
            County county = new County();
            county.id = rs.getInt(rs.getColumnIndex("id"));
            county.value = rs.getString(rs.getColumnIndex("code_value"));
            county.name = rs.getString(rs.getColumnIndex("code_name"));
            String codeOrder = rs.getString(rs.getColumnIndex("code_order"));
            countyItems.add(county);
        }
        rs.close();
        return countyItems;

    }



    /**
     * Substring match on the filter column of table arch. For regionName "Hai" the pattern is
     * "%Hai%"; a null regionName becomes "%null%" through string concatenation.
     */
    public List<CodeItem> searchByFilter(String arch, String regionName) {
        List<CodeItem> items = new ArrayList<>();
        Cursor rs = null;
        try {
            rs = database.rawQuery("select * from " + arch + " where filter like ?",
                    new String[]{"%" + regionName + "%"});
            while (rs.moveToNext()) {
                CodeItem item = new CodeItem();
                String type = rs.getString(rs.getColumnIndex("code_type"));
                String desc = rs.getString(rs.getColumnIndex("code_desc"));
                item.name = rs.getString(rs.getColumnIndex("code_name"));
                item.value = rs.getString(rs.getColumnIndex("code_value"));
                String filter = rs.getString(rs.getColumnIndex("filter"));
                items.add(item);
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            // After a normal loop the cursor is already closed and is skipped here; after an
            // exception it is closed here.
            if (rs!=null && !rs.isClosed()){
                rs.close();
            }
        }
        return items;
    }

    public County findCountyByCode(String code) {
        County city = null;
        Cursor rs = database.rawQuery("select * from REGION where code_value=?",
                new String[]{code});
        if (rs != null && rs.moveToFirst()) {
            city = new County();
            city.id = rs.getInt(rs.getColumnIndex("id"));
            city.value = rs.getString(rs.getColumnIndex("code_value"));
            city.name = rs.getString(rs.getColumnIndex("code_name"));
            String codeOrder = rs.getString(rs.getColumnIndex("code_order"));
            rs.close();
        }
        return city;
    }


    /**
     * Returns rows of table type whose code_type equals pCode, in the order the query returns
     * them, as plain CodeItems.
     */
    public List<CodeItem> listCodeItemsByType(String type, String pCode) {
        List<CodeItem> countyItems = new ArrayList<>();
        Cursor rs = null;
        try {
            rs = database.rawQuery("select * from " + type + " where code_type =?",
                    new String[] { pCode });
            while (rs.moveToNext()) {
                CodeItem countyItem = new CodeItem();
                String code_type = rs.getString(rs.getColumnIndex("code_type"));
                String desc = rs.getString(rs.getColumnIndex("code_desc"));
                countyItem.name = rs.getString(rs.getColumnIndex("code_name"));
                countyItem.value = rs.getString(rs.getColumnIndex("code_value"));
                String filter = rs.getString(rs.getColumnIndex("filter"));
                countyItems.add(countyItem);
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            if (rs!=null && !rs.isClosed()){
                rs.close();
            }
        }
        return countyItems;
    }

    /**
     * The caller supplies the whole statement, such as countrySql or relationSql. param must hold
     * one value per placeholder, and the result must expose the five dictionary columns.
     */
    public List<CodeItem> queryCodeItems(String querySql, String[] param) {
        List<CodeItem> items = new ArrayList<>();
        Cursor rs = null;
        try {
            rs = database.rawQuery(querySql, param);
            while (rs.moveToNext()) {
                CodeItem item = new CodeItem();
                String type = rs.getString(rs.getColumnIndex("code_type"));
                String desc = rs.getString(rs.getColumnIndex("code_desc"));
                item.name = rs.getString(rs.getColumnIndex("code_name"));
                item.value = rs.getString(rs.getColumnIndex("code_value"));
                String filter = rs.getString(rs.getColumnIndex("filter"));
                items.add(item);
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            if (rs!=null && !rs.isClosed()){
                rs.close();
            }
        }
        return items;

    }

    /**
     * Prefix match on code_name: for name "Bei" the pattern is "Bei%". The query has no ORDER BY,
     * and exceptions are not caught here.
     */
    public List<CodeItem> searchCodeItemsByName(String type, String name) {
        List<CodeItem> items = new ArrayList<>();
        Cursor rs = database.rawQuery("select * from " + type + " where code_name like ?",
                new String[]{name + "%"});
        while (rs.moveToNext()) {
            CodeItem item = new CodeItem();
            String code_type = rs.getString(rs.getColumnIndex("code_type"));
            String desc = rs.getString(rs.getColumnIndex("code_desc"));
            item.name = rs.getString(rs.getColumnIndex("code_name"));
            item.value = rs.getString(rs.getColumnIndex("code_value"));
            String filter = rs.getString(rs.getColumnIndex("filter"));
            items.add(item);
        }
        rs.close();
        return items;
    }
}
