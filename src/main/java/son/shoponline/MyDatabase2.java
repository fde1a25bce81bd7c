/*
 * Keeps rows of username, password and date in an SQLite table and reads them back by cursor
 * position. open() must be called first, because every method uses the static db handle it
 * assigns, and close() ends the session. All reads run the same unordered query, so a position
 * given to getid, gettd, getcd or getdate points to the same row across these calls while the
 * table is unchanged. The table name matches the one in Database_pass, but the helper opens its
 * own database file, so the two tables are separate.
 */
package son.shoponline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabase2 {
    private static final String DATABASE_NAME = "DB_USER2";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ACCOUNT1 = "ACCOUNT1";
    public static final String COLUMN_NAME = "username";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PASS = "password";
    private OpenHelper openHelper;
    private static Context context;
    /**
     * Shared by every instance, so a later open() on another instance replaces it.
     */
    static SQLiteDatabase db;

    public MyDatabase2(Context context) {
        this.context = context;
    }
    public MyDatabase2 open() throws SQLException {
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
     * Inserts a row with username, password and date and returns its new id. It returns -1 if the
     * insert fails, for example when any of the three is null, because each column is NOT NULL.
     */
    public long createData(String ten,String cd, String date) {



        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_NAME, ten);
        initialValues.put(COLUMN_PASS, cd);
        initialValues.put(COLUMN_DATE, date);
        return db.insert(TABLE_ACCOUNT1, null, initialValues);
    }
    public String getData() {
        String[] columns = new String[]{ COLUMN_ID,COLUMN_NAME,COLUMN_PASS,COLUMN_DATE};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        int id = c.getColumnIndex(COLUMN_ID);
        int td = c.getColumnIndex(COLUMN_NAME);
        int cd = c.getColumnIndex(COLUMN_PASS);
        int dd = c.getColumnIndex(COLUMN_DATE);
        String result = "";

        // Each row renders as " id - td:username - cd:password - date:date\n". An empty table
        // gives the empty string.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result = result + " " + c.getString(id)
                    + " - td:" + c.getString(td) + " - cd:" + c.getString(cd)+ " - date:" + c.getString(dd) + "\n";
        }
        c.close();
        return result;
    }
    // Returns the 1-based position of the row holding the last id, or 0 when there is no row
    public int getidmax() {
        String[] columns = new String[]{ COLUMN_ID,COLUMN_NAME,COLUMN_PASS,COLUMN_DATE};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        int id = c.getColumnIndex(COLUMN_ID);
        if (!c.moveToLast()) {
            c.close();
            return 0;
        }
        // Example: ids 4, 7, 9 give st = 9. The rows holding 4 and 7 raise i to 3, and the loop
        // stops at 9, returning 3. That is the row count when ids are distinct.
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
     * Moves the row with id idcu to the primary key idmoi. Nothing changes when no row has id
     * idcu.
     */
    public void updateid(String idcu, String idmoi) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,idmoi);

        String selection = COLUMN_ID + "=?";
        String[] selectionArgs = new String[] { idcu };
        db.update(TABLE_ACCOUNT1, cv, selection, selectionArgs);


    }
    /**
     * pos is a 0-based cursor position, not an id, and must be below the row count, or reading the
     * column throws.
     */
    public String getid(int pos) {


        String[] columns = new String[]{ COLUMN_ID,COLUMN_NAME,COLUMN_PASS,COLUMN_DATE};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        String result;
        int idcs = c.getColumnIndex(COLUMN_ID);
        c.moveToPosition(pos);
        result = c.getString(idcs);
        c.close();

        return result;
    }
    public String gettd(int pos) {


        String[] columns = new String[]{ COLUMN_ID,COLUMN_NAME,COLUMN_PASS,COLUMN_DATE};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        String result;
        int td = c.getColumnIndex(COLUMN_NAME);
        c.moveToPosition(pos);

        result = c.getString(td);
        c.close();

        return result;

    }
    public String getcd(int pos) {


        String[] columns = new String[]{ COLUMN_ID,COLUMN_NAME,COLUMN_PASS,COLUMN_DATE};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        String result;
        int cd = c.getColumnIndex(COLUMN_PASS);
        c.moveToPosition(pos);

        result = c.getString(cd);
        c.close();

        return result;
    }
    /**
     * Replaces the password of the row whose id equals id. Unlike the getters, this selects by id,
     * not by position.
     */
    public void updatecd(String id,String cd) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_PASS, cd);

        String selection = COLUMN_ID + "=?";
        String[] selectionArgs = new String[] { id };
        db.update(TABLE_ACCOUNT1, cv, selection, selectionArgs);


    }
    public String getdate(int pos) {


        String[] columns = new String[]{ COLUMN_ID,COLUMN_NAME,COLUMN_PASS,COLUMN_DATE};
        Cursor c = db.query(TABLE_ACCOUNT1, columns, null, null, null, null, null);
        String result;
        int date = c.getColumnIndex(COLUMN_DATE);
        c.moveToPosition(pos);

        result = c.getString(date);
        c.close();

        return result;
    }
    /**
     * Creates the table the first time DB_USER2 is opened. Raising DATABASE_VERSION makes
     * onUpgrade drop and recreate it, which deletes every stored row.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_ACCOUNT1 + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NAME + " TEXT NOT NULL, "
                    + COLUMN_PASS + " TEXT NOT NULL, "
                    + COLUMN_DATE + " TEXT NOT NULL"
                    + ");");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT1);
            onCreate(db);
        }
    }

}
