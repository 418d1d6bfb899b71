/*
 * Keeps the app's local records in SQLite through static helpers: unread-notice state per house,
 * marks on home-page items, read markers for neighbor-circle messages, coupons, counter purchase
 * records, alternate photo-pickup recipients and bill rows. Every method builds a new DBHelper
 * from the Context it is given and stores it and its opened database in the shared static fields.
 * It then runs one SQL statement or query and closes the database on its normal path, so no
 * connection stays open between calls. The Create methods must run before any insert, check or
 * read that uses their table. On an exception, the existence checks return false and the list
 * readers return whatever rows they had already gathered. The autoid and dummy readers have no
 * catch, so their failures reach the caller.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.bean.NoticBean;
import com.telterel.jindun.changeCommunity.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLdb {
    public static Object CreateNotic;
    /**
     * Shared by all methods. Each call replaces it with a newly opened database, so a value left
     * here by one call is never reused by the next.
     */
    static SQLiteDatabase db;
    /**
     * Set to a new DBHelper built from the caller's Context at the start of every method.
     */
    private static DBHelper databasehelper;

    /**
     * @Title: CreateNotic
     * @Description: 公告未读表
     * @param context
     * @return void
     */
    public static void CreateNotic(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // notics2 holds a houseID next to a JSON-serialized NoticBean. Because of "if not exists",
        // a repeat call does nothing once the table is there.
        String sql = "create table if not exists notics2(_id integer primary key autoincrement,houseID varchar(1000),beanString varchar(1000))";
        db.execSQL(sql);
        db.close();
    }
    /**
     * @Title: CreateBill
     * @Description: 账单表
     * @param context
     * @return void
     */
    public static void CreateBill(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Every bill column is varchar, including the amount and the isupload flag, so readers get
        // them all back as strings.
        String sql = "create table if not exists bill1(_id integer primary key autoincrement,msg varchar(1000),billid varchar(1000),billno varchar(1000),Atm varchar(1000),CompayID varchar(1000),CompayName varchar(1000),PayType varchar(1000),isupload varchar(1000),address varchar(1000))";
        db.execSQL(sql);
        db.close();
    }
    /**
     * @Title: CreateGetMyselfGood
     * @Description: 柜台购买记录表
     * @param context
     * @return void
     */
    public static void CreateGetMyselfGood(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // This layout has only a billID column besides the key.
        String sql = "create table if not exists myselfgood(_id integer primary key autoincrement,billID varchar(1000))";
        db.execSQL(sql);
        db.close();
    }
    /**
     * @Title: CreateProvince
     * @Description: 行政区划表
     * @param context
     * @return void
     */
    public static void CreateProvince(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // The province and county tables share the same layout of firstcode, city_name and
        // city_id.
        String sql = "create table if not exists allProvince(_id integer primary key autoincrement,firstcode varchar(100),city_name varchar(100),city_id varchar(100))";
        db.execSQL(sql);
        db.close();
    }
    /**
     * @Title: CreateCountry
     * @Description: 县区划表
     * @param context
     * @return void
     */
    public static void CreateCountry(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "create table if not exists allcountry(_id integer primary key autoincrement,firstcode varchar(100),city_name varchar(100),city_id varchar(100))";
        db.execSQL(sql);
        db.close();
    }
    /**
     * @Title: CreateGoodPoint
     * @Description: 首页标记
     * @param context
     * @return void
     */
    public static void CreateGoodPoint(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // goodpoint pairs an itemID with an itemIndex. GoodPointExist, InsertGoodPoint,
        // CancelGoodPoint and CancelGoodPointAll all work on this table.
        String sql = "create table if not exists goodpoint(_id integer primary key autoincrement,itemID varchar(100),itemIndex varchar(100))";
        db.execSQL(sql);
        db.close();
    }
    /**
     * @Title: CreateReadMessage
     * @Description: 邻居圈消息表
     * @param context
     * @return void
     */
public static void CreateReadMessage(Context context)
{
    databasehelper = new DBHelper(context);
    db = databasehelper.getReadableDatabase();
    // In readmessage, autoid is the row key and id is the caller's message identifier. levels and
    // fatherid locate a message in its thread. fatherid is the only integer column, which matches
    // the int parameters that the queries splice into the SQL.
    String sql = "create table if not exists readmessage(autoid integer primary key autoincrement,id varchar(1000),state varchar(100),levels varchar(100),fatherid integer)";
    db.execSQL(sql);
    db.close();
}
    /**
     * @Title: CreateCoupon
     * @Description: 优惠券表
     * @param context
     * @return void
     */
public static void CreateCoupon(Context context)
{
    databasehelper = new DBHelper(context);
    db = databasehelper.getReadableDatabase();
    // The autoid key is what getCoupon reports as "id" and what CancelCoupon deletes by. The id
    // column holds the bill id passed to InsertCoupon.
    String sql = "create table if not exists coupon(autoid integer primary key autoincrement,id varchar(1000),json varchar(1000))";
    db.execSQL(sql);
    db.close();
}
    /**
     * @Title: CreateDummy
     * @Description: 拍照收件备选用户和地址
     * @param context
     * @return void
     */
    public static void CreateDummy(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // userid groups the candidate rows by owner. id, name and address are the fields written
        // by InsertDummy and updatenDummy.
        String sql = "create table if not exists dummy(autoid integer primary key autoincrement,userid varchar(100),id varchar(1000),name varchar(500),address varchar(1000),a varchar(100),b varchar(100))";
        db.execSQL(sql);
        db.close();
    }
    /**
     * @Title: InsertOrUpdate
     * @Description: 判断公告未读信息是否存在
     * @param context
     * @param houseID
     * @return boolean
     */
    public static boolean InsertOrUpdate(Context context,String houseID)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            String sql = "select houseID from notics2 where houseID=?";
            // String.valueOf on a null houseID yields the text "null", so a null argument searches
            // for that literal string instead of matching SQL NULL.
            Cursor c = db.rawQuery(sql,new String[]{String.valueOf(houseID)});
            // Any count above zero gives true, so duplicate rows for one house still answer true.
            // If the query throws, control goes to the empty catch and false is returned.
            if (c.getCount()>0)
            {
                result = true;
            }
            else
            {
                result = false;
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * @Title: GoodPointExist
     * @Description: 判断是否标注
     * @param context
     * @param itemID
     * @return boolean
     */
    public static boolean GoodPointExist(Context context,String itemID)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            String sql = "select * from goodpoint where itemID=?";
            // Answers whether at least one goodpoint row carries this itemID. One mark or several
            // both give true.
            Cursor c = db.rawQuery(sql,new String[]{String.valueOf(itemID)});
            if (c.getCount()>0)
            {
                result = true;
            }
            else
            {
                result = false;
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * @Title: readMessageuserIDExist
     * @Description: 判断邻居圈消息是否读过
     * @param context
     * @param itemID
     * @return boolean
     */
    public static boolean readMessageuserIDExist(Context context,String itemID)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            String sql = "select * from readmessage where id=?";
            // Matches on the id column alone, ignoring levels and fatherid. A message seen at any
            // level therefore counts as read.
            Cursor c = db.rawQuery(sql,new String[]{String.valueOf(itemID)});
            if (c.getCount()>0)
            {
                result = true;
            }
            else
            {
                result = false;
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * @Title: readMessagehouseIDExist
     * @Description: 判断信息是否读过
     * @param context
     * @param houseid
     * @param levels
     * @param fatherid
     * @return boolean
     */
    public static boolean readMessagehouseIDExist(Context context,String houseid,String levels,int fatherid)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            // fatherid is an int spliced into the SQL text, so fatherid 7 yields "... and
            // fatherid=7". The two string arguments are bound as parameters.
            String sql = "select * from readmessage where id=? and levels=? and fatherid="+fatherid;
            Cursor c = db.rawQuery(sql,new String[]{String.valueOf(houseid),String.valueOf(levels)});
            if (c.getCount()>0)
            {
                result = true;
            }
            else
            {
                result = false;
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * @Title: readMessageforumIDExist
     * @Description: 判断信息是否读过
     * @param context
     * @param forumid
     * @param levels
     * @param fatherid
     * @return boolean
     */
    public static boolean readMessageforumIDExist(Context context,String forumid,String levels,int fatherid)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            // Runs the same query as readMessagehouseIDExist. Only the name of the id argument
            // differs.
            String sql = "select * from readmessage where id=? and levels=? and fatherid="+fatherid;
            Cursor c = db.rawQuery(sql,new String[]{String.valueOf(forumid),String.valueOf(levels)});
            if (c.getCount()>0)
            {
                result = true;
            }
            else
            {
                result = false;
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * @Title: dummyExist
     * @Description: 判断备选用户是否存在
     * @param context
     * @param userid
     * @return boolean
     */
    public static boolean dummyExist(Context context,String userid)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            String sql = "select * from dummy where userid=?";
            // True means at least one candidate row exists for the user, which are the rows
            // updatenDummy's where clause will change.
            Cursor c = db.rawQuery(sql,new String[]{String.valueOf(userid)});
            if (c.getCount()>0)
            {
                result = true;
            }
            else
            {
                result = false;
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * @Title: InsetrNoticHouse
     * @Description: 插入公未读告表
     * @param context
     * @param houseId
     * @return void
     */
    public static void InsetrNoticHouse(Context context,String houseId)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        Gson gson=new Gson();
        // Every category counter on the fresh bean is set to the string "0", so a newly inserted
        // house starts with all of them zeroed.
        NoticBean bean=new NoticBean();
        bean.setInfo("0");
        bean.setNews("0");
        bean.setNotic("0");
        bean.setSmile("0");
        bean.setTravel("0");
        bean.setYouknows("0");
        // Gson turns the bean into a JSON string. It goes in the beanString column, and
        // updateNotic later replaces it.
        String beanString=gson.toJson(bean);
        String sql = "insert into notics2(houseID,beanString) values(?,?)";
        // This is a plain insert and houseID is not unique. Calling it twice for one house adds a
        // second row, which is why InsertOrUpdate exists to check first.
        db.execSQL(sql,new Object[]{houseId,beanString});
        db.close();
    }
    /**
     * @Title: InsetrNotic
     * @Description: 插入数据到公未读表
     * @param context
     * @param beanString
     * @return void
     */
    public static void InsetrNotic(Context context,String beanString)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "insert into notics2(houseID,beanString) values(?,?)";
        // The house id comes from MyApplication.user rather than from a parameter, so that user
        // must be set. A null user makes getHouseID throw a NullPointerException here.
        db.execSQL(sql,new Object[]{MyApplication.user.getHouseID(),beanString});
        db.close();
    }
    /**
     * @Title: InsertMyselfGood
     * @Description: 插入柜台购买记录
     * @param context
     * @param billid
     * @param userid
     * @param jsons
     * @return void
     */
    public static void InsertMyselfGood(Context context,String billid,String userid,String jsons)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Each row in myselfgood1 pairs a bill, a user and a JSON payload. getMyselfGood reads
        // back _id and jsons from this table, and CancelMyselfGood deletes by _id.
        String sql = "insert into myselfgood1(billID,userID,jsons) values(?,?,?)";
        db.execSQL(sql,new Object[]{billid,userid,jsons});
        db.close();
    }
    /**
     * @Title: InsertGoodPoint
     * @Description: 标注主页物品
     * @param context
     * @param itemID
     * @param itemIndex
     * @return void
     */
public static void InsertGoodPoint(Context context,String itemID,String itemIndex)
{
    databasehelper = new DBHelper(context);
    db = databasehelper.getReadableDatabase();
    String sql = "insert into goodpoint(itemID,itemIndex) values(?,?)";
    // Nothing here checks for duplicates. Calling GoodPointExist first is how a caller avoids
    // marking the same item twice.
    db.execSQL(sql,new Object[]{itemID,itemIndex});
    db.close();
}
    /**
     * @Title: InsertReadMessage
     * @Description: 插入邻居圈消息
     * @param context
     * @param itemID
     * @param state
     * @param levels
     * @param fatherID
     * @return void
     */
public static void InsertReadMessage(Context context,String itemID,String state,String levels,int fatherID)
{
    databasehelper = new DBHelper(context);
    db = databasehelper.getReadableDatabase();
    // fatherID is spliced in as an integer literal while the other three values are bound. With
    // fatherID 12 the statement ends "values(?,?,?,12)".
    String sql = "insert into readmessage(id,state,levels,fatherid) values(?,?,?,"+fatherID+")";
    db.execSQL(sql,new Object[]{itemID,state,levels});
    db.close();
}
    /**
     * @Title: InsertCoupon
     * @Description: 插入优惠券消息
     * @param context
     * @param billID
     * @param json
     * @return void
     */
public static void InsertCoupon(Context context,String billID,String json)
{
    databasehelper = new DBHelper(context);
    db = databasehelper.getReadableDatabase();
    String sql = "insert into coupon(id,json) values(?,?)";
    // billID lands in the id column. The autoid assigned by SQLite is what getCoupon exposes and
    // what CancelCoupon needs.
    db.execSQL(sql,new Object[]{billID,json});
    db.close();
}
    /**
     * @Title: InsertDummy
     * @Description: 插入备选用户
     * @param context
     * @param userID
     * @param uid
     * @param name
     * @param address
     * @return void
     */
    public static void InsertDummy(Context context,String userID,String uid,String name,String address)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql ="insert into dummy(userid,id,name,address) values(?,?,?,?)";
        // userid is not unique, so one user can build up several candidate rows. getDummy returns
        // all of them.
        db.execSQL(sql,new Object[]{userID,uid,name,address});
        db.close();
    }
    /**
     * @Title: updateNotic
     * @Description: 修改公未读表
     * @param context
     * @param beanString
     * @return void
     */
    public static void updateNotic(Context context,String beanString)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "update notics2 set beanString=? where houseID=?";
        // Rewrites beanString on every row for the current user's house. If that house has no row
        // yet, the update matches nothing and raises no error.
        db.execSQL(sql,new Object[]{beanString,MyApplication.user.getHouseID()});
        db.close();
    }
    /**
     * @Title: updatenDummy
     * @Description: 修改备选用户
     * @param context
     * @param userID
     * @param uid
     * @param name
     * @param address
     * @return void
     */
    public static void updatenDummy(Context context,String userID,String uid,String name,String address)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // SQLite column names ignore case, so userID matches the userid column. Every candidate
        // row for that user gets the same id, name and address.
        String sql = "update dummy set id=?, name=?, address=? where userID =?";
        db.execSQL(sql,new Object[]{uid,name,address,userID});
        db.close();
    }
    /**
     * @Title: CancelMyselfGood
     * @Description: 删除买购买记录
     * @param context
     * @param id
     * @return void
     */
    public static void CancelMyselfGood(Context context,String id)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // The _id matched here is the value getMyselfGood puts under the "id" key.
        String sql = "delete from myselfgood1 where _id =?";
        db.execSQL(sql,new Object[]{id});
        db.close();
    }
    /**
     * @Title: CancelGoodPoint
     * @Description: 删除主页标注
     * @param context
     * @param id
     * @return void
     */
 public static void CancelGoodPoint(Context context,String id)
 {
     databasehelper = new DBHelper(context);
     db = databasehelper.getReadableDatabase();
     // The parameter is compared against itemID rather than _id, so every mark on that item is
     // removed at once.
     String sql = "delete from goodpoint where itemID =?";
     db.execSQL(sql,new Object[]{id});
     db.close();
 }
    /**
     * @Title: CancelCoupon
     * @Description: 删除优惠券
     * @param context
     * @param id
     * @return void
     */
    public static void CancelCoupon(Context context,String id)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Expects the autoid value that getCoupon reports under "id", not the bill id stored by
        // InsertCoupon.
        String sql = "delete from coupon where autoid =?";
        db.execSQL(sql,new Object[]{id});
        db.close();
    }
    /**
     * @Title: CancelGoodPointAll
     * @Description: 删除全部主页标注
     * @param context
     * @return void
     */
public static void CancelGoodPointAll(Context context)
{
    databasehelper = new DBHelper(context);
    db = databasehelper.getReadableDatabase();
    // With no where clause this empties goodpoint but keeps the table.
    String sql = "delete from goodpoint";
    db.execSQL(sql);
    db.close();
}
    /**
     * @Title: CancelDummy
     * @Description: 删除备选用户
     * @param context
     * @param userid
     * @return void
     */
    public static void CancelDummy(Context context,String userid)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Removes every candidate row stored for this user.
        String sql ="delete from dummy where userid=?";
        db.execSQL(sql,new Object[]{userid});
        db.close();
    }
    /**
     * @Title: getdata
     * @Description: 获取账单记录
     * @param context
     * @return List<HashMap<String,String>>
     */
public static List<HashMap<String,String>> getdata(Context context)
{
    List<HashMap<String,String>> dataList=new ArrayList<HashMap<String,String>>();
    try {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Reads all rows of bill2. The loop below needs every listed column to exist in it.
        String sql = "select * from bill2";
        Cursor c = db.rawQuery(sql,null);
        // Logs the row count at info level before the rows are walked.
        Log.i("c长度",String.valueOf(c.getCount()));

        int id;
        String isupload;
        String msg;
        String billid;
        String billno;
        String Atm;
        String CompayID;
        String CompayName;
        String PayType;
        String address;
        while (c.moveToNext())
        {
            // getColumnIndex gives -1 for a column the result lacks, and the Cursor getters reject
            // -1 by throwing. The catch then returns the rows already collected.
            id=c.getInt(c.getColumnIndex("_id"));
            msg=c.getString(c.getColumnIndex("msg"));
            billid=c.getString(c.getColumnIndex("billid"));
            billno=c.getString(c.getColumnIndex("billno"));
            Atm=c.getString(c.getColumnIndex("Atm"));
            CompayID=c.getString(c.getColumnIndex("CompayID"));
            CompayName=c.getString(c.getColumnIndex("CompayName"));
            PayType=c.getString(c.getColumnIndex("PayType"));
            address=c.getString(c.getColumnIndex("address"));
            isupload=c.getString(c.getColumnIndex("isupload"));
            HashMap<String, String> localHashMap=new HashMap<String, String>();
            // The integer key is stored as text under "id". The other map keys repeat the column
            // names exactly, including the mixed case of Atm, CompayID and PayType.
            localHashMap.put("id", String.valueOf(id));
            localHashMap.put("msg", msg);
            localHashMap.put("billid", billid);
            localHashMap.put("billno", billno);
            localHashMap.put("Atm", Atm);
            localHashMap.put("CompayID", CompayID);
            localHashMap.put("CompayName", CompayName);
            localHashMap.put("PayType", PayType);
            localHashMap.put("address", address);
            localHashMap.put("isupload", isupload);
            dataList.add(localHashMap);
        }
        c.close();
        db.close();
        // Normal exit after the cursor and database are closed. The return after the catch hands
        // back whatever partial list existed when a step threw.
        return dataList;
    } catch (Exception e) {
    }
    return dataList;
}
    /**
     * @Title: getMyselfGood
     * @Description: 获取购买历史记录
     * @param context
     * @return List<HashMap<String,String>>
     */
    public static List<HashMap<String,String>> getMyselfGood(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        List<HashMap<String,String>> list=new ArrayList<HashMap<String,String>>();
        try {
            String sql = "select * from myselfgood1";
            Cursor c = db.rawQuery(sql,null);
            int id;
            String json;
            while (c.moveToNext())
            {
                id=c.getInt(c.getColumnIndex("_id"));
                // The jsons column is exposed under the key "json", next to the row key as "id".
                json=c.getString(c.getColumnIndex("jsons"));
                HashMap<String, String> localHashMap=new HashMap<String, String>();
                localHashMap.put("id", String.valueOf(id));
                localHashMap.put("json", json);
                list.add(localHashMap);
            }
            db.close();
            c.close();
            return list;
        } catch (Exception e) {
        }
        return list;
    }
    /**
     * @Title: getCoupon
     * @Description: 获取优惠券
     * @param context
     * @return List<HashMap<String,String>>
     */
    public static List<HashMap<String,String>> getCoupon(Context context)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        List<HashMap<String,String>> list=new ArrayList<HashMap<String,String>>();
        try {
            String sql = "select * from coupon";
            Cursor c = db.rawQuery(sql,null);
            int id;
            String json;
            while (c.moveToNext())
            {
                // autoid goes under "id", the value CancelCoupon takes to delete this coupon.
                id=c.getInt(c.getColumnIndex("autoid"));
                json=c.getString(c.getColumnIndex("json"));
                HashMap<String, String> localHashMap=new HashMap<String, String>();
                localHashMap.put("id", String.valueOf(id));
                localHashMap.put("json", json);
                list.add(localHashMap);
            }
            db.close();
            c.close();
            return list;
        } catch (Exception e) {
        }
        return list;
    }
    /**
     * @Title: getReadMessage
     * @Description: 邻居圈消息获取
     * @param context
     * @param levels
     * @param fatherid
     * @return List<String>
     */
    public static List<String> getReadMessage(Context context,String levels,int fatherid)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        List<String> list=new ArrayList<String>();
        try {
            // Collects the id column of every message at the given level under the given parent.
            // No match gives an empty list, and fatherid is spliced in as an integer as in the
            // other readmessage queries.
            String sql = "select * from readmessage where levels=? and fatherid="+fatherid;
            Cursor c = db.rawQuery(sql,new String[]{String.valueOf(levels)});
            String json;
            while (c.moveToNext())
            {
                json=c.getString(c.getColumnIndex("id"));
                list.add(json);
            }
            db.close();
            c.close();
            return list;
        } catch (Exception e) {
        }
        return list;
    }
    /**
     * @Title: getautoId
     * @Description: 邻居圈id获取
     * @param context
     * @param itemid
     * @return int
     */
    public static int getautoId(Context context,String itemid)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // 0 is returned when no row matches. AUTOINCREMENT keys in SQLite start at 1, so 0 cannot
        // be mistaken for a real row.
        int autoID = 0;
        String sql = "select * from readmessage where id=?";
        Cursor c = db.rawQuery(sql,new String[]{String.valueOf(itemid)});
        int aid;
        // Each row overwrites autoID, so with duplicates the last row the cursor yields wins. For
        // example, rows with autoid 3 and 9 returned in that order give 9.
        while (c.moveToNext())
        {
            aid=c.getInt(c.getColumnIndex("autoid"));
            autoID=aid;
        }
        db.close();
        c.close();
        return autoID;
    }
    /**
     * @Title: gethouseautoId
     * @Description: 邻居圈消息内id获取
     * @param context
     * @param itemid
     * @param levels
     * @param fatherid
     * @return int
     */
    public static int gethouseautoId(Context context,String itemid,String levels,int fatherid)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        int autoID = 0;
        // Same last-match rule as getautoId, narrowed by level and parent. No match returns 0.
        String sql = "select * from readmessage where id=? and levels=? and fatherid="+fatherid;
        Cursor c = db.rawQuery(sql,new String[]{String.valueOf(itemid),String.valueOf(levels)});
        int aid;
        while (c.moveToNext())
        {
            aid=c.getInt(c.getColumnIndex("autoid"));
            autoID=aid;
        }
        db.close();
        c.close();
        return autoID;
    }
    /**
     * @Title: getDummy
     * @Description: 获取备选收件人信息
     * @param context
     * @param userid
     * @return List<HashMap<String,String>>
     */
    public static List<HashMap<String,String>> getDummy(Context context,String userid)
    {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        List<HashMap<String,String>> list=new ArrayList<HashMap<String,String>>();
        // Unlike the other readers there is no catch here, so a query failure propagates to the
        // caller.
        String sql ="select * from dummy where userid=?";
        Cursor c = db.rawQuery(sql,new String[]{String.valueOf(userid)});
        String uid;
        String name;
        String address;
        while (c.moveToNext())
        {
            uid=c.getString(c.getColumnIndex("id"));
            name=c.getString(c.getColumnIndex("name"));
            address=c.getString(c.getColumnIndex("address"));
            HashMap<String, String> localHashMap=new HashMap<String, String>();
            // The id column is exposed as "uid", the same name the insert and update methods use
            // for that argument.
            localHashMap.put("uid", uid);
            localHashMap.put("name", name);
            localHashMap.put("address", address);
            list.add(localHashMap);
        }
        db.close();
        c.close();
        return list;
    }
}
