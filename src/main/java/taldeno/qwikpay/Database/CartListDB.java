/*
 * Keeps cart lines in a local SQLite table, where each row holds a package id, its coin value and
 * a quantity, all stored as text. Callers insert a row or update rows matched by package id, read
 * back id and quantity pairs, count rows overall or for one package id, and clear the whole table.
 * Insert, update and the full read close the database before returning.
 */
package taldeno.qwikpay.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import taldeno.qwikpay.Model.CartListMdl;

public class CartListDB extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "dvpcart.db";
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_TABLE_NAME = "dvpcartlist";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_PACK_ID = "packID";
    public static final String KEY_PACK_COIN = "packCoin";
    public static final String KEY_PACK_QTY  = "packQty";

    /**
     * Every column besides the id is nullable TEXT, so coin and quantity values are kept as
     * strings and never checked as numbers.
     */
    public static final String DATABASE_TABLE_CREATE =
            "CREATE TABLE "+DATABASE_TABLE_NAME+"("
                    + KEY_ROWID+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_PACK_ID+ " TEXT NULL,"
                    + KEY_PACK_COIN+ " TEXT NULL,"
                    + KEY_PACK_QTY + " TEXT NULL"
                    +");";


    public CartListDB(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        System.out.println("In constructor");
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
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
     * printed, so the stored rows are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onCreate(db);
    }



    /**
     * Returns the new row id from insert, or -1 when SQLite rejects the row. A row is added even
     * if the package id is already present, so getRowCount can exceed one.
     */
    public long insertCartInfo(String PackID, String PackCoin, String PackQty)
    {
        long result = 0;
        SQLiteDatabase db= this.getWritableDatabase();

        ContentValues contentValues =new ContentValues();
        contentValues.put(KEY_PACK_ID, PackID);
        contentValues.put(KEY_PACK_COIN, PackCoin);
        contentValues.put(KEY_PACK_QTY, PackQty);
        result = db.insert(DATABASE_TABLE_NAME, null, contentValues);
        db.close();
        return result;

    }

    /**
     * Returns the number of rows changed. Every row with that package id gets the new coin and
     * quantity, and 0 means no row matched and nothing was added.
     */
    public long updateCartInfo(String PackID, String PackCoin, String PackQty)
    {
        long result = 0;
        SQLiteDatabase db= this.getWritableDatabase();

        ContentValues contentValues =new ContentValues();
        contentValues.put(KEY_PACK_ID, PackID);
        contentValues.put(KEY_PACK_COIN, PackCoin);
        contentValues.put(KEY_PACK_QTY, PackQty);
        result = db.update(DATABASE_TABLE_NAME, contentValues, KEY_PACK_ID +" = ?", new String[]{PackID});
        db.close();
        return result;
    }

    public void deleteCartInfo()
    {
        System.out.println("TAG Deleted table");
        String countQuery = "DELETE FROM "+DATABASE_TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        // the DELETE only runs once the cursor is stepped
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.getCount();
        cursor.close();
    }

    /**
     * Reads every row into models that carry only the package id and quantity; packCoin is not
     * read. An empty table gives an empty list, not null.
     */
    public ArrayList<CartListMdl> retrieveCartInfo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + DATABASE_TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<CartListMdl> cartListMdls = new ArrayList<>();
        cartListMdls.clear();
        CartListMdl cartListMdl = new CartListMdl();

        if (cursor.getCount() <= 0)
        {
            System.out.println("No records.");
        }
        else
        {
            while (cursor.moveToNext())
            {
                cartListMdl = new CartListMdl(cursor.getString(cursor.getColumnIndex("packID")),cursor.getString(cursor.getColumnIndex("packQty")));
                cartListMdls.add(cartListMdl);
            }
        }
        cursor.close();
        db.close();
        return  cartListMdls;
    }


    /**
     * Counts the rows whose package id matches by loading them into a cursor and taking its size,
     * so duplicate ids each count.
     */
    public int getRowCount(String packID)
    {
        String countQuery = "SELECT  * FROM "+DATABASE_TABLE_NAME+" WHERE "+KEY_PACK_ID+"=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{packID});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts every cart row the same way, by the size of a cursor over the whole table.
     */
    public int getAllRowCount()
    {
        String countQuery = "SELECT  * FROM "+DATABASE_TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
