/*
 * Carries out the SQLite reads and writes for the cached signed-in user and the bank card record
 * through the DbOpenHelper singleton. One instance is created eagerly and shared. onInit must run
 * before any data method, because they all use dbHelper; UserDao's constructor makes that call.
 * The data methods are synchronized on the shared instance, so calls from different threads run
 * one at a time. The users table holds at most one row, because saveUserData clears it before
 * writing.
 */
package evrinia.jytec.com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import evrinia.jytec.com.model.SampleModel;
import evrinia.jytec.com.model.UserModel;

public class DemoDBManager {
    private static DemoDBManager dbMgr = new DemoDBManager();
    /**
     * Null until onInit runs. onInit is package-private, so only classes in this package, such as
     * UserDao, can set it.
     */
    private DbOpenHelper dbHelper;

    void onInit(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    /**
     * dbHelper keeps pointing at the old helper until onInit runs again and fetches the current
     * singleton.
     */
    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.closeDB();
        }
    }

    /**
     * Deletes every row first, so at most one user is stored. Passing null only clears the cache.
     * ver is stored as its string form.
     */
    public synchronized void saveUserData(UserModel.DataBean user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(UserDao.TABLE_USER, null, null);
            if (user != null) {
                ContentValues values = new ContentValues();
                values.put(UserDao.COLUMN_ID, user.getIdent());
                values.put(UserDao.COLUMN_DATETIME, user.getSupply_datetime());
                values.put(UserDao.service, user.getStore_service());
                values.put(UserDao.merchant, user.getStore_merchant());
                values.put(UserDao.service_code, user.getStore_service_code());
                values.put(UserDao.ver, String.valueOf(user.getVer()));
                values.put(UserDao.phone, user.getStore_phone());
                values.put(UserDao.range, user.getStore_range());
                values.put(UserDao.ident_kind, user.getIdent_kind());
                values.put(UserDao.store_face, user.getStore_face());
                values.put(UserDao.store_loc1, user.getStore_loc1());
                values.put(UserDao.store_loc2, user.getStore_loc2());
                values.put(UserDao.store_loc3, user.getStore_loc3());
                values.put(UserDao.store_loc4, user.getStore_loc4());
                values.put(UserDao.ident_classes, user.getIdent_classes());
                values.put(UserDao.store_locate, user.getStore_locate());
                values.put(UserDao.store_classes, user.getStore_classes());
                values.put(UserDao.store_classes_count, user.getStore_classes_count());
                // replace inserts or overwrites by ident; since the table was just emptied, it
                // inserts.
                db.replace(UserDao.TABLE_USER, null, values);
            }
        }
    }

    /**
     * Returns null when the table is empty or the database is not open. If there were several
     * rows, the loop would keep the last one.
     */
    public synchronized UserModel.DataBean getLocalUser() {
        UserModel.DataBean user = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from " + UserDao.TABLE_USER;
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                user = new UserModel.DataBean();
                user.setIdent(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_ID)));
                user.setSupply_datetime(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_DATETIME)));
                // ver is stored as TEXT; SQLite turns a numeric string such as "3" back into 3
                // here.
                user.setVer(cursor.getInt(cursor.getColumnIndex(UserDao.ver)));
                user.setStore_service(cursor.getString(cursor.getColumnIndex(UserDao.service)));
                user.setStore_merchant(cursor.getString(cursor.getColumnIndex(UserDao.merchant)));
                user.setStore_service_code(cursor.getString(cursor.getColumnIndex(UserDao.service_code)));
                user.setStore_phone(cursor.getString(cursor.getColumnIndex(UserDao.phone)));
                user.setStore_range(cursor.getString(cursor.getColumnIndex(UserDao.range)));
                user.setIdent_kind(cursor.getString(cursor.getColumnIndex(UserDao.ident_kind)));
                user.setStore_face(cursor.getString(cursor.getColumnIndex(UserDao.store_face)));
                user.setStore_loc1(cursor.getString(cursor.getColumnIndex(UserDao.store_loc1)));
                user.setStore_loc2(cursor.getString(cursor.getColumnIndex(UserDao.store_loc2)));
                user.setStore_loc3(cursor.getString(cursor.getColumnIndex(UserDao.store_loc3)));
                user.setStore_loc4(cursor.getString(cursor.getColumnIndex(UserDao.store_loc4)));
                user.setIdent_classes(cursor.getString(cursor.getColumnIndex(UserDao.ident_classes)));
                user.setStore_locate(cursor.getString(cursor.getColumnIndex(UserDao.store_locate)));
                user.setStore_classes(cursor.getString(cursor.getColumnIndex(UserDao.store_classes)));
                user.setStore_classes_count(cursor.getString(cursor.getColumnIndex(UserDao.store_classes_count)));
            }
            cursor.close();
        }
        return user;
    }

    /**
     * Returns the first row for the owner, or null. Parm1 to Parm4 map to UserName, CardNumber,
     * AlipayCard and AlipayName, and ParmInt1 maps to CardType. The database is closed afterward,
     * and the next call reopens it through the helper.
     */
    public synchronized SampleModel BankCardFind(String UserID) {
        SampleModel model = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from bankcard where ident_owner=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(UserID)});
        if (cursor.moveToNext()) {
            model = new SampleModel();
            model.setID(cursor.getString(cursor.getColumnIndex("ident_owner")));
            model.setParm1(cursor.getString(cursor.getColumnIndex("UserName")));
            model.setParm2(cursor.getString(cursor.getColumnIndex("CardNumber")));
            model.setParm3(cursor.getString(cursor.getColumnIndex("AlipayCard")));
            model.setParm4(cursor.getString(cursor.getColumnIndex("AlipayName")));
            model.setParmInt1(cursor.getInt(cursor.getColumnIndex("CardType")));
        }
        cursor.close();
        db.close();
        return model;
    }

    /**
     * Inserts without checking for an existing row, so callers look the card up first and use
     * BankCardUpdate when one is found. The bind order puts ParmInt1 fourth to match CardType.
     * getReadableDatabase normally returns the writable database, which lets the insert go
     * through.
     */
    public synchronized void BankCardAdd(SampleModel model) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "insert into bankcard(ident_owner,UserName,CardNumber,CardType,AlipayCard,AlipayName)";
        sql += " values (?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{model.getID(), model.getParm1(), model.getParm2(),
                model.getParmInt1(), model.getParm3(), model.getParm4()});
        db.close();
    }

    /**
     * Updates every row with that ident_owner; if there is none, nothing changes and no row is
     * added. The ID is bound last, to fill the where clause.
     */
    public synchronized void BankCardUpdate(SampleModel model) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "update bankcard set ";
        sql += "UserName =?,";
        sql += "CardNumber =?,";
        sql += "CardType=?,";
        sql += "AlipayCard=?,";
        sql += "AlipayName=? ";
        sql += "where ident_owner=?";
        db.execSQL(sql, new Object[]{model.getParm1(), model.getParm2(), model.getParmInt1(), model.getParm3(), model.getParm4(), model.getID()});
        db.close();
    }
}
