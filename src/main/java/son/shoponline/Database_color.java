/*
 * Keeps a single SQLite table of integer counts under an auto-increment _id and offers insert,
 * delete, id rewrite and position-based reads. The constructor only stores the context. open()
 * must run before any other method, since it creates the helper and sets the static db every
 * method uses, and close() releases the helper again. Reads run a fresh unordered query each time
 * and move the cursor to a zero-based position, so positions follow the order SQLite returns rows
 * in.
 */
package son.shoponline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database_color {

    public static final String COLUMN_ID = "_id";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DB_USER4";
    private static final String TABLE_ACCOUNT1 = "ACCOUNT1";
    public static final String COLUMN_CD = "count";
    /**
     * context and db are static, so every instance shares them and the most recent open() decides
     * which connection all instances use.
     */
    private static Context context;
    static SQLiteDatabase db;
    private OpenHelper openHelper;

    public Database_color(Context c) {
        context = c;
    }

    public Database_color open() throws SQLException {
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
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public long createData(Integer counts) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_CD, counts);

        return db.insert(TABLE_ACCOUNT1, null, cv);
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_ACCOUNT1 + " (" + COLUMN_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_CD
                    + " INTEGER NOT NULL);");
        }

        /**
         * Any version change drops the table and recreates it empty, discarding stored counts.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT1);
            onCreate(db);
        }
    }

    public String getData() {
        String[] columns = new String[]{COLUMN_ID, COLUMN_CD};
        Cursor cursor = db.query(TABLE_ACCOUNT1, columns, null, null, null,
                null, null);
        int index_id = cursor.getColumnIndex(COLUMN_ID);
        int index_cd = cursor.getColumnIndex(COLUMN_CD);

        cursor.moveToFirst();
        String result = "";

        while (cursor.isAfterLast() == false) {
            result = result + " " + cursor.getString(index_id) + " - cd:"
                    + cursor.getInt(index_cd) + "\n";
            cursor.moveToNext();
        }
        cursor.close();
        return result;

    }
    // counts the rows up to and including the one holding the last id
    public int getidmax(){
        // Needs at least one row. Trace with ids 3, 7 and 9: idcheck is 9, the loop steps past 3
        // and 7 to raise countitem to 3, then stops on 9. Because _id is unique, this equals the
        // number of rows.
        String[] columns = new String[]{COLUMN_ID,COLUMN_CD};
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
     * Moves a row from _id id1 to id2; as _id is the primary key, id2 must not already be taken.
     */
    public void updateid(String id1, String id2) {

        ContentValues updateValues = new ContentValues();

        updateValues.put(COLUMN_ID, id2);

        String where = COLUMN_ID + "=?";
        db.update(TABLE_ACCOUNT1, updateValues, where, new String[]{id1});
    }

    public String getid(int b) {
        String[] columns = new String[]{COLUMN_ID, COLUMN_CD};

        Cursor cursor = db.query(TABLE_ACCOUNT1, columns, null, null, null,
                null, null);
        int index_id = cursor.getColumnIndex(COLUMN_ID);

        // b is a zero-based position in query order and must lie in 0..count-1 for the read to
        // find a row.
        cursor.moveToPosition(b);
        String vl = cursor.getString(index_id);
        cursor.close();
        return vl;
    }

    public Integer getcd(int b) {
        String[] columns = new String[]{COLUMN_ID, COLUMN_CD};

        Cursor cursor = db.query(TABLE_ACCOUNT1, columns, null, null, null,
                null, null);
        int index_cd = cursor.getColumnIndex(COLUMN_CD);

        cursor.moveToPosition(b);
        int vl = cursor.getInt(index_cd);
        cursor.close();
        return vl;
    }
}
