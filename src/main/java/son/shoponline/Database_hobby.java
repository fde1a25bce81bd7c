/*
 * Stores pairs of text values, chuyende and item, in one SQLite table of a database named hobby,
 * keyed by an auto-increment _id. open() must be called first: it builds the helper and assigns
 * the static db that every query, insert, update and delete goes through. The reads getid, getcd
 * and getitem each run an unordered query of all rows and return one column from the row at a
 * zero-based position. Each closes its cursor before returning.
 */
package son.shoponline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database_hobby {

    public static final String COLUMN_ID = "_id";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "hobby";
    private static final String TABLE_ACCOUNT1 = "ACCOUNT1";
    public static final String COLUMN_CD = "chuyende";
    public static final String COLUMN_ITEM = "item";
    /**
     * Static, so every Database_hobby instance shares one context and one open connection; a later
     * open() replaces the connection for all.
     */
    private static Context context;
    static SQLiteDatabase db;
    private OpenHelper openHelper;

    public Database_hobby(Context c) {
        context = c;
    }

    public Database_hobby open() throws SQLException {
        openHelper = new OpenHelper(context);
        db = openHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        openHelper.close();
    }

    public void DeleteDb(String id) {
        db.delete(TABLE_ACCOUNT1, COLUMN_ID + "=?", new String[]{id});
    }

    public void DeleteAll() {
        db.delete(TABLE_ACCOUNT1, null, null);
    }

    /**
     * Both columns are NOT NULL, so a null argument makes the insert fail and return -1 instead of
     * a row id.
     */
    public long createData(String chuyende, String item) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_CD, chuyende);
        cv.put(COLUMN_ITEM, item);

        return db.insert(TABLE_ACCOUNT1, null, cv);
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_ACCOUNT1 + " (" + COLUMN_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_CD
                    + " TEXT NOT NULL, " + COLUMN_ITEM + " TEXT NOT NULL);");
        }

        /**
         * Raising DATABASE_VERSION drops and recreates the table, so all stored rows are lost.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT1);
            onCreate(db);
        }
    }

    /**
     * Builds one line per row holding the id, then the cd and item values. An empty table gives an
     * empty string, because the failed moveToFirst already leaves the cursor after the last row.
     */
    public String getData() {
        String[] columns = new String[]{COLUMN_ID, COLUMN_CD, COLUMN_ITEM};
        Cursor cursor = db.query(TABLE_ACCOUNT1, columns, null, null, null,
                null, null);
        int index_id = cursor.getColumnIndex(COLUMN_ID);
        int index_cd = cursor.getColumnIndex(COLUMN_CD);
        int index_item = cursor.getColumnIndex(COLUMN_ITEM);

        cursor.moveToFirst();
        String result = "";

        while (cursor.isAfterLast() == false) {
            result = result + " " + cursor.getString(index_id) + " - cd:"
                    + cursor.getString(index_cd) + " - item:" + cursor.getString(index_item) + "\n";
            cursor.moveToNext();
        }
        cursor.close();
        return result;

    }
    // counts the rows up to and including the one holding the last id
    public int getidmax(){
        // Requires a non-empty table. With rows whose ids are 2 and 5, idcheck is 5 and the loop
        // moves once past 2, so it returns 2. That is the row count, since ids are unique.
        String[] columns = new String[]{COLUMN_ID,COLUMN_CD,COLUMN_ITEM};
        Cursor cursor = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        int index_id = cursor.getColumnIndex(COLUMN_ID);
        cursor.moveToLast();
        int idcheck = cursor.getInt(index_id);
        int countitem = 1;
        cursor.moveToFirst();
        do{

            if (cursor.getInt(index_id) != idcheck) {
                cursor.moveToNext();
                countitem++;
            }
            else{
                break;
            }
        }
        while (cursor.getInt(index_id) != idcheck);
        cursor.close();
        return countitem;
    }

    /**
     * id2 becomes the row's new primary key, so it must be unused; an id1 that matches no row
     * changes nothing.
     */
    public void updateid(String id1, String id2) {

        ContentValues updateValues = new ContentValues();

        updateValues.put(COLUMN_ID, id2);

        String where = COLUMN_ID + "=?";
        db.update(TABLE_ACCOUNT1, updateValues, where, new String[]{id1});
    }

    public String getid(int b) {
        String[] columns = new String[]{COLUMN_ID, COLUMN_CD, COLUMN_ITEM};

        Cursor cursor = db.query(TABLE_ACCOUNT1, columns, null, null, null,
                null, null);
        int index_id = cursor.getColumnIndex(COLUMN_ID);

        cursor.moveToPosition(b);
        String vl = cursor.getString(index_id);
        cursor.close();
        return vl;
    }

    public String getcd(int b) {
        String[] columns = new String[]{COLUMN_ID, COLUMN_CD, COLUMN_ITEM};

        Cursor cursor = db.query(TABLE_ACCOUNT1, columns, null, null, null,
                null, null);
        int index_cd = cursor.getColumnIndex(COLUMN_CD);

        cursor.moveToPosition(b);
        String vl = cursor.getString(index_cd);
        cursor.close();
        return vl;
    }
    /**
     * As with getid and getcd, b must be a valid zero-based position in the unordered query
     * result.
     */
    public String getitem(int b) {
        String[] columns = new String[]{COLUMN_ID, COLUMN_CD, COLUMN_ITEM};

        Cursor cursor = db.query(TABLE_ACCOUNT1, columns, null, null, null,
                null, null);
        int index_item = cursor.getColumnIndex(COLUMN_ITEM);

        cursor.moveToPosition(b);
        String vl = cursor.getString(index_item);
        cursor.close();
        return vl;
    }
}
