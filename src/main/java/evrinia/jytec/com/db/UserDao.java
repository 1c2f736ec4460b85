/*
 * Names the users table and its columns, which DbOpenHelper uses to build the schema and
 * DemoDBManager uses for queries. It also gives callers an object whose methods forward to the
 * shared DemoDBManager. Constructing it with a Context sets the manager's database helper, so a
 * UserDao must exist before any of those methods is called.
 */
package evrinia.jytec.com.db;

import android.content.Context;

import evrinia.jytec.com.model.SampleModel;
import evrinia.jytec.com.model.UserModel;

public class UserDao {
    public static final String TABLE_USER = "users";
    /**
     * Primary key of the users table; saving a user with the same value overwrites the stored row.
     */
    public static final String COLUMN_ID = "ident";
    public static final String COLUMN_DATETIME = "savetime";
    public static final String COLUMN_DATA = "data";

    /**
     * These strings are used directly as column names in SQL. Installed databases keep the old
     * names until DbOpenHelper's onUpgrade recreates the table, so a rename also needs a version
     * bump.
     */
    public static final String ver = "ver";
    public static final String service = "service";
    public static final String merchant = "merchant";
    public static final String phone = "phone";
    public static final String range = "range";
    public static final String service_code = "service_code";
    public static final String ident_kind = "ident_kind";
    public static final String store_face = "store_face";
    public static final String store_loc1 = "store_loc1";
    public static final String store_loc2 = "store_loc2";
    public static final String store_loc3 = "store_loc3";
    public static final String store_loc4 = "store_loc4";
    public static final String ident_classes = "ident_classes";
    public static final String store_locate = "store_locate";
    public static final String store_classes = "store_classes";
    public static final String store_classes_count = "store_classes_count";

    /**
     * Every construction reinitializes the shared manager with the current helper singleton.
     */
    public UserDao(Context context) {
        DemoDBManager.getInstance().onInit(context);
    }

    public void saveUserData(UserModel.DataBean user) {
        DemoDBManager.getInstance().saveUserData(user);
    }

    public UserModel.DataBean getLocalUser() {
        return DemoDBManager.getInstance().getLocalUser();
    }

    public SampleModel BankCardFind(String UserID) {
        return DemoDBManager.getInstance().BankCardFind(UserID);
    }

    public void BankCardAdd(SampleModel data) {
        DemoDBManager.getInstance().BankCardAdd(data);
    }

    public void BankCardUpdate(SampleModel data) {
        DemoDBManager.getInstance().BankCardUpdate(data);
    }
}
