/*
 * Opens or creates the SQLite database choosecity.db at version 1. On first creation it makes the
 * allcity table, with an autoincrement _id column and string columns firstcode, city_name and
 * city_id. The other table-name constants are declared here, but onCreate creates only allcity.
 * onUpgrade is empty, so raising VERSION leaves the existing schema unchanged.
 */
package com.telterel.jindun.changeCommunity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "choosecity.db";
    public static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }
    public static final String TABLE_PROVINCE_NAME="allProvince";//省份表名
    public static final String TABLE_CITY_NAME="allcity";//城市表名
    public static final String TABLE_COUNTRY_NAME="allcountry";//国家表名
    public static final String TABLE_City_City_ID="city_id";//城市ID
    public static final String TABLE_City_City_FITSTCODE="firstcode";//首字母
    public static final String TABLE_City_City_NAME="city_name";//城市名字
    public static final String TABLE_CITY_ID ="_id";//id
    public static final String TABLE_STATION_NAME="allstation";//车站表名

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建城市表
        db.execSQL("create table if not exists allcity(" +TABLE_CITY_ID +" integer primary key autoincrement,"+
        TABLE_City_City_FITSTCODE +" string,"+TABLE_City_City_NAME+" string,"+ TABLE_City_City_ID + " string)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
