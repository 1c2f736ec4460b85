/*
 * Defines and opens the local SQLite database "demo.db" at schema version 4, with a users table
 * whose column names come from UserDao and a bankcard table. One shared helper is kept in a static
 * field and built from the application context. closeDB closes its database and clears the field,
 * so the next getInstance builds a new helper. onCreate makes both tables on a new install, and
 * onUpgrade steps older installs forward.
 */
package evrinia.jytec.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on installs at a lower version, so each new version needs a
     * matching oldVersion branch there.
     */
    private static final int DATABASE_VERSION = 4;

    private static DbOpenHelper instance;
    /**
     * ident is the primary key, so a replace with the same ident overwrites that row. Every column
     * is TEXT, ver included.
     */
    private static final String USERTABLE_CREATE = "CREATE TABLE "
            + UserDao.TABLE_USER + " ("
            + UserDao.COLUMN_DATA + " TEXT, "
            + UserDao.COLUMN_DATETIME + " TEXT, "

            + UserDao.service + " TEXT, "
            + UserDao.merchant + " TEXT, "
            + UserDao.phone + " TEXT,"
            + UserDao.range + " TEXT,"

            + UserDao.service_code + " TEXT,"
            + UserDao.ver + " TEXT,"
            + UserDao.ident_kind + " TEXT,"
            + UserDao.store_face + " TEXT,"

            + UserDao.store_loc1 + " TEXT,"
            + UserDao.store_loc2 + " TEXT,"
            + UserDao.store_loc3 + " TEXT,"
            + UserDao.store_loc4 + " TEXT,"

            + UserDao.ident_classes + " TEXT,"
            + UserDao.store_locate + " TEXT,"
            + UserDao.store_classes + " TEXT,"
            + UserDao.store_classes_count + " TEXT,"

            + UserDao.COLUMN_ID + " TEXT PRIMARY KEY);";

    /**
     * Has no key or unique constraint, so the schema itself allows several rows per ident_owner.
     */
    private static final String bankcard = "create table bankcard("
            + "ident_owner int,"
            + "UserName varchar(20),"
            + "CardNumber varchar(20),"
            + "CardType int,"
            + "AlipayCard varchar(50),"
            + "AlipayName varchar(20))";

    public DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }


    /**
     * Uses the application context so the shared helper does not hold on to an Activity.
     */
    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }

        return instance;
    }

    private static String getUserDatabaseName() {
        return "demo.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(USERTABLE_CREATE);
        db.execSQL(bankcard);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branches are cumulative: from version 1 all three run, and from version 3 only the
        // last one runs. Recreating users throws away the cached user row, while bankcard rows are
        // kept.
        if (oldVersion < 2) {
            db.execSQL(bankcard);
        }

        if (oldVersion < 3) {
            db.execSQL("drop table " + UserDao.TABLE_USER);
            db.execSQL(USERTABLE_CREATE);
        }

        if (oldVersion < 4) {
            db.execSQL("drop table " + UserDao.TABLE_USER);
            db.execSQL(USERTABLE_CREATE);
        }
    }

    /**
     * Errors while closing are printed and ignored, and the shared instance is cleared either way.
     */
    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

}
