/*
 * Stores strings in a one-column SQLite table and reads them back by cursor position, not by id.
 * open() must run before any other method, because every query goes through the static db handle
 * it sets. close() releases the helper. Rows come back in whatever order the unordered query
 * returns them. getidmax(), getid() and getcd() all use positions in that same order, so a caller
 * turns the count from getidmax() into a 0-based position before reading.
 */
package son.shoponline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database_pass {
    private static final String DATABASE_NAME = "pass";

    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ACCOUNT1 = "ACCOUNT1";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CD = "loi";


    /**
     * Created anew by each open(), so close() throws a NullPointerException if open() was never
     * called on this instance.
     */
    private OpenHelper openHelper;
    private static Context context;
    /**
     * Static, so all instances share the handle from the most recent open().
     */
    static SQLiteDatabase db;

    public Database_pass(Context context) {
        this.context = context;
    }
    public Database_pass open() throws SQLException {
        openHelper = new OpenHelper(context);
        db = openHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        openHelper.close();
    }
    public void DeleteDb(String id) {
        db.delete(TABLE_ACCOUNT1, COLUMN_ID + "=?", new String[]{ id });

    }
    public void DeleteAll() {
        db.delete(TABLE_ACCOUNT1, null, null);
    }
    /**
     * Inserts one row and returns its new AUTOINCREMENT row id. It returns -1 if the insert fails,
     * for example for a null value, because the column is NOT NULL.
     */
    public long createData(String loi) {



        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_CD, loi);

        return db.insert(TABLE_ACCOUNT1, null, initialValues);
    }
    /**
     * Joins all rows as a space, the id, " - cd:", the value and a newline, so a row with id 3 and
     * value abc gives " 3 - cd:abc\n". An empty table gives the empty string.
     */
    public String getData() {
        String[] columns = new String[]{ COLUMN_ID,COLUMN_CD};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        int id = c.getColumnIndex(COLUMN_ID);
        int cd = c.getColumnIndex(COLUMN_CD);
        String result = "";

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result = result + " " + c.getString(id)
                    + " - cd:" + c.getString(cd) + "\n";
        }
        c.close();
        return result;
    }
    // Returns the 1-based position of the row holding the last id, or 0 when there is no row
    public int getidmax() {
        String[] columns = new String[]{ COLUMN_ID,COLUMN_CD};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        int id = c.getColumnIndex(COLUMN_ID);
        if (!c.moveToLast()) {
            c.close();
            return 0;
        }
        // Example: ids 1, 2, 5 give st = 5. The walk passes 1 and 2, raising i to 3, and stops on
        // 5. So the result equals the row count when ids are distinct.
        int st=c.getInt(id);
        c.moveToFirst();
        int i=1;
        while (true) {
            if(c.getInt(id)!=st) {
                c.moveToNext();
                i++;
            } else break;


        }
        c.close();
        return i;
    }

    /**
     * Rewrites the primary key of the row whose id is idcu to idmoi. No row changes when idcu
     * matches none.
     */
    public void updateid(String idcu, String idmoi) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,idmoi);

        String selection = COLUMN_ID + "=?";
        String[] selectionArgs = new String[] { idcu };
        db.update(TABLE_ACCOUNT1, cv, selection, selectionArgs);


    }
    /**
     * pos is 0-based and must lie in 0..count-1. Outside that range moveToPosition leaves the
     * cursor off any row, and reading the column throws.
     */
    public String getid(int pos) {


        String[] columns = new String[]{ COLUMN_ID,COLUMN_CD};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        String result;
        int idcs = c.getColumnIndex(COLUMN_ID);
        c.moveToPosition(pos);
        result = c.getString(idcs);
        c.close();

        return result;
    }
    public String getcd(int pos) {


        String[] columns = new String[]{ COLUMN_ID,COLUMN_CD};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        String result;
        int cd = c.getColumnIndex(COLUMN_CD);
        c.moveToPosition(pos);

        result = c.getString(cd);
        c.close();

        return result;

    }

    /**
     * The table is created the first time the "pass" database is opened. Raising DATABASE_VERSION
     * makes onUpgrade drop and recreate it, which loses every row.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_ACCOUNT1 + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_CD + " TEXT NOT NULL"
                    + ");");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT1);
            onCreate(db);
        }
    }

}
