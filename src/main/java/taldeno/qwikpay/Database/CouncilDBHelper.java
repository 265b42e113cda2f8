/*
 * Stores council and location details in a local SQLite table and reads them back. Rows are added,
 * or updated by council id, through one insert method whose action is chosen by a type string.
 * Reads return only the first row as a CouncilMdl, or null when the table is empty. Alongside
 * these are row counts, deletes by council id or of all rows, and a static check for whether the
 * database file exists.
 */
package taldeno.qwikpay.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import taldeno.qwikpay.Model.CouncilMdl;

public class CouncilDBHelper extends SQLiteOpenHelper
{

    public static final String DATABASE_NAME = "council.db";
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_TABLE_NAME = "councildetails";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_CUS_ID = "CusID";
    public static final String KEY_COUNCIL_ID  = "CouncilID";
    public static final String KEY_COUNCIL_NAME = "CouncilName";
    public static final String KEY_COUNCIL_CODE = "CouncilCode";
    public static final String KEY_COUNCIL_LOC_ID = "CouncilLocID";
    public static final String KEY_COUNCIL_LOC_NAME = "CouncilLocName";

    /**
     * All fields besides the id are nullable TEXT. CusID is written on insert but not read back by
     * retrieveCouncilInfo.
     */
    public static final String DATABASE_TABLE_CREATE =
            "CREATE TABLE " + DATABASE_TABLE_NAME + "("
                    + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_CUS_ID + " TEXT NULL,"
                    + KEY_COUNCIL_ID + " TEXT NULL,"
                    + KEY_COUNCIL_NAME + " TEXT NULL,"
                    + KEY_COUNCIL_CODE + " TEXT NULL,"
                    + KEY_COUNCIL_LOC_ID + " TEXT NULL,"
                    + KEY_COUNCIL_LOC_NAME + " TEXT NULL"
                    +");";


    public CouncilDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        System.out.println("In constructor");
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        try
        {
            db.execSQL(DATABASE_TABLE_CREATE);
            System.out.println("Create db.");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs onCreate again. On an existing table the CREATE fails and the exception is only
     * printed, so the stored rows stay.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onCreate(db);
    }

    /**
     * Checks the database file on disk without opening the helper. It therefore answers without
     * creating the file, which getReadableDatabase or getWritableDatabase would do.
     */
    public static boolean doesDatabaseExist(Context context, String dbName)
    {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }


    /**
     * Maps only the first row of the table and ignores any further rows. An empty table returns
     * null, so callers must check the result before use.
     */
    public CouncilMdl retrieveCouncilInfo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + DATABASE_TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        CouncilMdl councilMdl = null;
        if (cursor.getCount() <= 0)
        {
            System.out.println("No records.");
        }
        else
        {
            if (cursor.moveToFirst())
            {
                councilMdl = new CouncilMdl();
                councilMdl.setCouncilLocID(cursor.getString(cursor.getColumnIndex("CouncilLocID")));
                councilMdl.setCouncilLocName(cursor.getString(cursor.getColumnIndex("CouncilLocName")));
                councilMdl.setCouncilID(cursor.getString(cursor.getColumnIndex("CouncilID")));
                councilMdl.setCouncilName(cursor.getString(cursor.getColumnIndex("CouncilName")));
                councilMdl.setCouncilCode(cursor.getString(cursor.getColumnIndex("CouncilCode")));
            }
        }
        cursor.close();
        db.close();
        return  councilMdl;
    }

    /**
     * Only the exact string "Insert" adds a row, returning its id or -1 on failure. Any other type
     * updates every row with this council id and returns the count changed, which is 0 when none
     * match. str_type must not be null, since equals is called on it.
     */
    public long insertCouncilInfo(String str_type, String str_cus_id, String str_council_id, String str_council_name,String str_council_code, String str_council_loc_id, String str_council_loc_name)
    {
        long result = 0;
        SQLiteDatabase db= this.getWritableDatabase();

        ContentValues contentValues =new ContentValues();
        contentValues.put(KEY_CUS_ID, str_cus_id);
        contentValues.put(KEY_COUNCIL_ID, str_council_id);
        contentValues.put(KEY_COUNCIL_NAME, str_council_name);
        contentValues.put(KEY_COUNCIL_CODE, str_council_code);
        contentValues.put(KEY_COUNCIL_LOC_ID, str_council_loc_id);
        contentValues.put(KEY_COUNCIL_LOC_NAME, str_council_loc_name);

        if (str_type.equals("Insert"))
        {
            result = db.insert(DATABASE_TABLE_NAME, null, contentValues);
        }
        else
        {
            result = db.update(DATABASE_TABLE_NAME, contentValues, KEY_COUNCIL_ID +" = ?", new String[]{str_council_id});
        }

        db.close();
        return result;
    }


    /**
     * Removes every row with the given council id. The no-argument overload below passes a null
     * where clause, which deletes all rows.
     */
    public void deleteCouncilDetails(String str_council_id)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(DATABASE_TABLE_NAME, KEY_COUNCIL_ID+"=?", new String[]{str_council_id});
        db.close();

    }


    public void deleteCouncilDetails()
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(DATABASE_TABLE_NAME, null, null);
        db.close();

    }



    /**
     * Counts all rows by loading them into a cursor and taking its size.
     */
    public int getRowCount()
    {
        String countQuery = "SELECT  * FROM "+DATABASE_TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    public int getRowCountByCouncilID(String str_council_id)
    {
        String countQuery = "SELECT  * FROM "+DATABASE_TABLE_NAME + " WHERE " + KEY_COUNCIL_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf returns the id unchanged, or the text "null" when the id is null, and
        // that text then matches only an id stored as "null".
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(str_council_id)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
