/*
 * Keeps a user profile as one row of nullable text columns in a local SQLite table, using the
 * Android SQLiteOpenHelper life cycle to create the table and to rebuild it when the version
 * changes. Callers save a whole profile with UserInfo, which inserts a row or updates the rows
 * whose UID matches. They read the first row back as a UserInfo model with retrieveUserInfo, or
 * change only the token or auth-code column by UID. Each data method gets its own handle from
 * getWritableDatabase or getReadableDatabase rather than using the db field. retrieveUserInfo and
 * getRowCount both assign and close the shared cursor field.
 */
package taldeno.qwikpay.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import taldeno.qwikpay.Model.UserInfo;

/**
 * Owns the schema and version of the database file named by DATABASE_NAME. The framework runs
 * onCreate or onUpgrade lazily, on the first getWritableDatabase or getReadableDatabase call, not
 * when the helper is constructed.
 */
public class UserDBHelper extends SQLiteOpenHelper {

    /**
     * Renaming this table or any KEY_ constant changes both the CREATE statement and every query.
     * A device that already has the file keeps its old table until DATABASE_VERSION is raised and
     * onUpgrade rebuilds it.
     */
    public static final String DATABASE_TABLE_NAME = "qpuserdetails2021";
    /**
     * No method here reads or writes _id; every update finds its rows by matching UID instead.
     */
    public static final String KEY_ROWID = "_id";
    /**
     * The update methods match rows with "UID=?". The schema does not declare UID unique, so an
     * update changes every row that holds that value.
     */
    public static final String KEY_UID = "UID";
    public static final String KEY_UName = "UName";
    public static final String KEY_UNickName = "UNickName";
    public static final String KEY_UIDNo = "UIDNo";
    public static final String KEY_UIDType = "UIDType";
    public static final String KEY_UQPID = "UQPID";
    public static final String KEY_UQPSegment = "UQPSegment";
    public static final String KEY_URegDate = "URegDate";
    public static final String KEY_URegPhoneOS = "URegPhoneOS";
    public static final String KEY_UCountry = "UCountry";
    public static final String KEY_UPhoneNo = "UPhoneNo";
    public static final String KEY_UEmail = "UEmail";
    public static final String KEY_UICNo = "UICNo";
    public static final String KEY_UDob = "UDob";
    public static final String KEY_UGender = "UGender";
    public static final String KEY_URace = "URace";
    public static final String KEY_UMaritalStatus = "UMaritalStatus";
    public static final String KEY_UOccupation = "UOccupation";
    public static final String KEY_UComName = "UComName";
    public static final String KEY_UComAddLine1 = "UComAddLine1";
    public static final String KEY_UComAddLine2 = "UComAddLine2";
    public static final String KEY_UComAddLine3 = "UComAddLine3";
    public static final String KEY_UComAddCity = "UComAddCity";
    public static final String KEY_UComAddState = "UComAddState";
    public static final String KEY_UComAddPostCode = "UComAddPostCode";
    public static final String KEY_UComTel1 = "UComTel1";
    public static final String KEY_ULanguage = "ULanguage";
    public static final String KEY_UContMethod = "UContMethod";
    public static final String KEY_UEduLvl = "UEduLvl";
    public static final String KEY_UGetToKnowUs = "UGetToKnowUs";
    public static final String KEY_UHobbies = "UHobbies";
    public static final String KEY_UReceivePromo = "UReceivePromo";
    public static final String KEY_UActive = "UActive";
    public static final String KEY_UAccStatus = "UAccStatus";
    /**
     * Top-up amounts and point totals are TEXT columns, so they hold the caller's strings exactly.
     * Any SQL ordering on them would be lexical, for example "10" sorting before "9".
     */
    public static final String KEY_UTopUpAmtTtl = "UTopUpAmtTtl";
    public static final String KEY_UTopUpAmtUsed = "UTopUpAmtUsed";
    public static final String KEY_UTopUpAmtBal = "UTopUpAmtBal";
    public static final String KEY_UPointCollected = "UPointCollected";
    public static final String KEY_UPointRedeemed = "UPointRedeemed";
    public static final String KEY_UPointBal = "UPointBal";
    public static final String KEY_UComEmail = "UComEmail";
    public static final String KEY_UComWebsite = "UComWebsite";
    public static final String KEY_UAddress = "UAddress";
    public static final String KEY_UCity = "UCity";
    public static final String KEY_UPostcode = "UPostcode";
    public static final String KEY_UComTel2 = "UComTel2";
    public static final String KEY_UParkingStatus = "UParkingStatus";
    public static final String KEY_UQRCode = "UQRCode";
    public static final String KEY_UAddress2 = "UAddress2";
    public static final String KEY_UAddress3 = "UAddress3";
    public static final String KEY_UAddress4 = "UAddress4";
    public static final String KEY_UComAddLine4 = "UComAddLine4";
    public static final String KEY_UState = "UState";
    public static final String KEY_UComState = "UComState";
    public static final String KEY_UComCountry = "UComCountry";
    public static final String KEY_EM_NAME = "UEMName";
    public static final String KEY_EM_EMAIL = "UEMEmail";
    public static final String KEY_EM_TEL = "UEMTel";
    public static final String KEY_EM_REL = "UEMRelationship";
    public static final String KEY_EM_ADDRESS = "UEMAddress";
    public static final String KEY_UStaffStatus = "UStaffStatus";
    /**
     * UserInfo and updateTokenID both write this column, and retrieveUserInfo copies it into the
     * model through setUToken.
     */
    public static final String KEY_UTokenID = "UTokenID";
    public static final String KEY_UAuthCodeStatus = "UAuthCodeStatus";

    /**
     * Every column except _id is nullable TEXT, so a null argument is stored as NULL. One column,
     * URememberMe, is named inline instead of through a KEY_ constant, and the ContentValues built
     * in UserInfo do not include it.
     */
    public static final String DATABASE_TABLE_CREATE =
            "CREATE TABLE " + DATABASE_TABLE_NAME + "(" +
                    KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    KEY_UID + " TEXT NULL," +
                    KEY_UName + " TEXT NULL," +
                    KEY_UNickName + " TEXT NULL," +
                    KEY_UIDNo + " TEXT NULL," +
                    KEY_UIDType + " TEXT NULL," +
                    KEY_UQPID + " TEXT NULL," +
                    KEY_UQPSegment + " TEXT NULL," +
                    KEY_URegDate + " TEXT NULL," +
                    KEY_URegPhoneOS + " TEXT NULL," +
                    KEY_UCountry + " TEXT NULL," +
                    KEY_UPhoneNo + " TEXT NULL," +
                    KEY_UEmail + " TEXT NULL," +
                    KEY_UICNo + " TEXT NULL," +
                    KEY_UDob + " TEXT NULL," +
                    KEY_UGender + " TEXT NULL," +
                    KEY_URace + " TEXT NULL," +
                    KEY_UMaritalStatus + " TEXT NULL," +
                    KEY_UOccupation + " TEXT NULL," +
                    KEY_UComName + " TEXT NULL," +
                    KEY_UComAddLine1 + " TEXT NULL," +
                    KEY_UComAddLine2 + " TEXT NULL," +
                    KEY_UComAddLine3 + " TEXT NULL," +
                    KEY_UComAddCity + " TEXT NULL," +
                    KEY_UComAddState + " TEXT NULL," +
                    KEY_UComAddPostCode + " TEXT NULL," +
                    KEY_UComTel1 + " TEXT NULL," +
                    KEY_ULanguage + " TEXT NULL," +
                    KEY_UContMethod + " TEXT NULL," +
                    KEY_UEduLvl + " TEXT NULL," +
                    KEY_UGetToKnowUs + " TEXT NULL," +
                    KEY_UHobbies + " TEXT NULL," +
                    KEY_UReceivePromo + " TEXT NULL," +
                    KEY_UActive + " TEXT NULL," +
                    KEY_UAccStatus + " TEXT NULL," +
                    KEY_UTopUpAmtTtl + " TEXT NULL," +
                    KEY_UTopUpAmtUsed + " TEXT NULL," +
                    KEY_UTopUpAmtBal + " TEXT NULL," +
                    KEY_UPointCollected + " TEXT NULL," +
                    KEY_UPointRedeemed + " TEXT NULL," +
                    KEY_UPointBal + " TEXT NULL," +
                    "URememberMe TEXT NULL," +
                    KEY_UComEmail + " TEXT NULL," +
                    KEY_UComWebsite + " TEXT NULL," +
                    KEY_UAddress + " TEXT NULL," +
                    KEY_UCity + " TEXT NULL," +
                    KEY_UPostcode + " TEXT NULL," +
                    KEY_UComTel2 + " TEXT NULL," +
                    KEY_UParkingStatus + " TEXT NULL," +
                    KEY_UQRCode + " TEXT NULL," +
                    KEY_UAddress2 + " TEXT NULL," +
                    KEY_UAddress3 + " TEXT NULL," +
                    KEY_UAddress4 + " TEXT NULL," +
                    KEY_UComAddLine4 + " TEXT NULL," +
                    KEY_UState + " TEXT NULL," +
                    KEY_UComState + " TEXT NULL," +
                    KEY_UComCountry + " TEXT NULL," +
                    KEY_EM_NAME + " TEXT NULL," +
                    KEY_EM_EMAIL + " TEXT NULL," +
                    KEY_EM_TEL + " TEXT NULL," +
                    KEY_EM_REL + " TEXT NULL," +
                    KEY_EM_ADDRESS + " TEXT NULL," +
                    KEY_UStaffStatus + " TEXT NULL," +
                    KEY_UTokenID + " TEXT NULL," +
                    KEY_UAuthCodeStatus + " TEXT NULL" +
                    ");";

    /**
     * The file lives in the app's database directory. Passing this name to doesDatabaseExist
     * checks for the file without opening it.
     */
    public static final String DATABASE_NAME = "qpuser2021.db";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, which drops the
     * table and every stored profile.
     */
    public static final int DATABASE_VERSION = 4;
    private SQLiteDatabase db = null;
    /**
     * Kept so retrieveUserInfo can pass it to the UserInfo model constructor.
     */
    Context ctx = null;
    /**
     * retrieveUserInfo and getRowCount each assign a fresh query result to this field and close it
     * before they return.
     */
    Cursor cursor = null;
    String memberId = "";

    /**
     * Passing a null CursorFactory selects the default cursors. No database is opened or created
     * here.
     */
    public UserDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no schema yet. An exception from execSQL is caught and
        // printed here, so a failed CREATE is not reported to whoever called getWritableDatabase.
        // The failure shows up later, when a query hits the missing table.
        try {
            db.execSQL(DATABASE_TABLE_CREATE);
            System.out.println("UserDBHelper Created.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table whatever oldVersion and newVersion are. For example, moving from version
        // 3 to 4 discards the stored row, and the profile has to be written again with an Insert.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);
        onCreate(db);
        System.out.println("UserDBHelper Updated.");
    }

    /**
     * Forces the create or upgrade step to run now. The returned handle is discarded, and the
     * other methods each fetch their own.
     */
    public void open() {
        this.getWritableDatabase();
    }

    /**
     * Checks only that the file exists, through Context.getDatabasePath. It does not open the
     * database, so it never triggers onCreate or onUpgrade, and it tests whatever name is passed
     * rather than DATABASE_NAME.
     */
    public boolean doesDatabaseExist(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    // typeOfAction is "Insert" or "Update"; returns the new row id on insert, otherwise 0
    public long UserInfo(String typeOfAction, String strUID, String strUName, String strUNickName,
                         String strUIDNo, String strUIDType, String strUQPID, String strUQPSegment, String strURegDate, String strURegPhoneOS,
                         String strUCountry, String strUPhoneNo, String strUEmail, String strUICNo, String strUDob, String strUGender,
                         String strURace, String strUMaritalStatus, String strUOccupation, String strUComName, String strUComAddLine1,
                         String strUComAddLine2, String strUComAddLine3, String strUComAddCity, String strUComAddState, String strUComAddPostCode,
                         String strUComTel1, String strULanguage, String strUContMethod, String strUEduLvl, String strUgetToKnowUs,
                         String strUHobbies, String strUReceivePromo, String strUActive, String strUAccStatus, String strUTopUpAmtTtl,
                         String strUTopUpAmtUsed, String strUTopUpAmtBal, String strUPointCollected, String strUPointedRedeemed, String strUPointBal,
                         String strComEmail, String strComWebsite, String strAddress, String strCity, String strPostcode,
                         String strComTel2, String strParking, String strQRCode, String strAddress2, String strAddress3,
                         String strAddress4, String strComAddressLine4, String strState, String strComState, String strComCountry,
                         String strEmName, String strEmEmail, String strEmTel, String strEmRelationship, String strEmAddress,
                         String strStaffStatus, String strToken, String strAuthCodeStatus) {

        // For "Insert", res becomes the id from insert, or -1 if insert fails. For "Update", or
        // any other string, it stays 0, so the caller cannot learn how many rows changed. The
        // comparison is case-sensitive: "insert" matches neither branch, so nothing is written,
        // though the database is still opened and closed.
        long res = 0L;
        System.out.println("UserDBHelper UserInfo." + res);
        SQLiteDatabase db = this.getWritableDatabase();
        // Every KEY_ column except _id is put here, even when the argument is null. An Update
        // therefore overwrites the whole row, and passing null for a field clears it. Callers
        // changing one field must pass every other field's current value too.
        ContentValues cv = new ContentValues();
        cv.put(KEY_UID, strUID);
        cv.put(KEY_UDob, strUDob);
        cv.put(KEY_UComName, strUComName);
        cv.put(KEY_UTopUpAmtTtl, strUTopUpAmtTtl);
        cv.put(KEY_EM_NAME, strEmName);

        cv.put(KEY_UName, strUName);
        cv.put(KEY_UGender, strUGender);
        cv.put(KEY_UComAddLine1, strUComAddLine1);
        cv.put(KEY_UTopUpAmtUsed, strUTopUpAmtUsed);
        cv.put(KEY_EM_EMAIL, strEmEmail);

        cv.put(KEY_UNickName, strUNickName);
        cv.put(KEY_URace, strURace);
        cv.put(KEY_UComAddLine2, strUComAddLine2);
        cv.put(KEY_UTopUpAmtBal, strUTopUpAmtBal);
        cv.put(KEY_EM_TEL, strEmTel);

        cv.put(KEY_UIDNo, strUIDNo);
        cv.put(KEY_UMaritalStatus, strUMaritalStatus);
        cv.put(KEY_UComAddLine2, strUComAddLine2);
        cv.put(KEY_UPointCollected, strUPointCollected);
        cv.put(KEY_EM_REL, strEmRelationship);

        cv.put(KEY_UIDType, strUIDType);
        cv.put(KEY_UOccupation, strUOccupation);
        cv.put(KEY_UComAddLine3, strUComAddLine3);
        cv.put(KEY_UPointRedeemed, strUPointedRedeemed);
        cv.put(KEY_EM_ADDRESS, strEmAddress);

        cv.put(KEY_UQPID, strUQPID);
        cv.put(KEY_UEduLvl, strUEduLvl);
        cv.put(KEY_UComAddCity, strUComAddCity);
        cv.put(KEY_UPointBal, strUPointBal);
        cv.put(KEY_UQPSegment, strUQPSegment);

        cv.put(KEY_ULanguage, strULanguage);
        cv.put(KEY_UComAddState, strUComAddState);
        cv.put(KEY_URegDate, strURegDate);
        cv.put(KEY_UContMethod, strUContMethod);
        cv.put(KEY_UComAddPostCode, strUComAddPostCode);

        cv.put(KEY_URegPhoneOS, strURegPhoneOS);
        cv.put(KEY_UGetToKnowUs, strUgetToKnowUs);
        cv.put(KEY_UComTel1, strUComTel1);
        cv.put(KEY_UCountry, strUCountry);
        cv.put(KEY_UHobbies, strUHobbies);

        cv.put(KEY_UComEmail, strComEmail);
        cv.put(KEY_UPhoneNo, strUPhoneNo);
        cv.put(KEY_UReceivePromo, strUReceivePromo);
        cv.put(KEY_UComWebsite, strComWebsite);
        cv.put(KEY_UEmail, strUEmail);

        cv.put(KEY_UActive, strUActive);
        cv.put(KEY_UComAddLine4, strComAddressLine4);
        cv.put(KEY_UICNo, strUICNo);
        cv.put(KEY_UAccStatus, strUAccStatus);
        cv.put(KEY_UComState, strComState);

        cv.put(KEY_UAddress, strAddress);
        cv.put(KEY_UCity, strCity);
        cv.put(KEY_UComCountry, strComCountry);
        cv.put(KEY_UPostcode, strPostcode);

        cv.put(KEY_UComTel2, strComTel2);
        cv.put(KEY_UQRCode, strQRCode);

        cv.put(KEY_UAddress2, strAddress2);
        cv.put(KEY_UAddress3, strAddress3);
        cv.put(KEY_UAddress4, strAddress4);
        cv.put(KEY_UState, strState);
        cv.put(KEY_UParkingStatus, strParking);
        cv.put(KEY_UStaffStatus, strStaffStatus);
        cv.put(KEY_UTokenID, strToken);
        cv.put(KEY_UAuthCodeStatus,strAuthCodeStatus);

        // typeOfAction must be non-null, because equals is called on it directly.
        if(typeOfAction.equals("Insert")) {
            res = db.insert(DATABASE_TABLE_NAME, null, cv);
        }
        else if(typeOfAction.equals("Update")) {
            // If no row has this UID, nothing is changed and nothing is inserted. For example,
            // calling Update before any Insert leaves the table empty. The affected-row count from
            // update is not returned.
            db.update(DATABASE_TABLE_NAME, cv, KEY_UID + "=?", new String[] {strUID});
        }
        // SQLiteOpenHelper caches the open database, so the next getWritableDatabase call from any
        // method reopens it after this close.
        db.close();
        return res;
    }

    /**
     * Queries without ORDER BY or WHERE and maps only the first row the cursor returns. It returns
     * null when the table is empty, so callers must check the result before using it.
     */
    public UserInfo retrieveUserInfo() {
        cursor = null;
        UserInfo ui = null;
        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE_NAME, null);
        // The count check below guards the column reads. On an empty cursor, moveToFirst returns
        // false and getString would throw, so the mapping runs only when getCount is above zero.
        cursor.moveToFirst();
        if(cursor.getCount() <= 0) {
            System.out.println("No records.");
            System.out.println("Inside retrieveUserInfo no record.");
        }
        else {
            if (cursor != null && cursor.getCount() > 0) {

                System.out.println("Inside retrieveUserInfo has record.");
                // The model is built with the Context saved by the constructor, then filled one
                // column at a time.
                ui = new UserInfo(ctx);
                // getColumnIndex returns -1 for an unknown name. Each KEY_ read here is a column
                // in DATABASE_TABLE_CREATE, so a renamed constant without a matching schema
                // rebuild would break these reads.
                ui.setUID(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                ui.setUName(cursor.getString(cursor.getColumnIndex(KEY_UName)));
                ui.setUNickName(cursor.getString(cursor.getColumnIndex(KEY_UNickName)));
                ui.setUIDNo(cursor.getString(cursor.getColumnIndex(KEY_UIDNo)));
                ui.setUIDType(cursor.getString(cursor.getColumnIndex(KEY_UIDType)));
                ui.setUQPID(cursor.getString(cursor.getColumnIndex(KEY_UQPID)));
                ui.setUQPSegment(cursor.getString(cursor.getColumnIndex(KEY_UQPSegment)));
                ui.setURegDate(cursor.getString(cursor.getColumnIndex(KEY_URegDate)));
                ui.setURegPhoneOS(cursor.getString(cursor.getColumnIndex(KEY_URegPhoneOS)));
                ui.setUCountry(cursor.getString(cursor.getColumnIndex(KEY_UCountry)));
                ui.setUPhoneNo(cursor.getString(cursor.getColumnIndex(KEY_UPhoneNo)));
                ui.setUEmail(cursor.getString(cursor.getColumnIndex(KEY_UEmail)));
                ui.setUICNo(cursor.getString(cursor.getColumnIndex(KEY_UICNo)));
                ui.setUDob(cursor.getString(cursor.getColumnIndex(KEY_UDob)));
                ui.setUGender(cursor.getString(cursor.getColumnIndex(KEY_UGender)));
                ui.setURace(cursor.getString(cursor.getColumnIndex(KEY_URace)));
                ui.setUMaritalStatus(cursor.getString(cursor.getColumnIndex(KEY_UMaritalStatus)));
                ui.setUOccupation(cursor.getString(cursor.getColumnIndex(KEY_UOccupation)));
                ui.setUComName(cursor.getString(cursor.getColumnIndex(KEY_UComName)));
                ui.setUComAddLine1(cursor.getString(cursor.getColumnIndex(KEY_UComAddLine1)));
                ui.setUComAddLine2(cursor.getString(cursor.getColumnIndex(KEY_UComAddLine2)));
                ui.setUComAddLine3(cursor.getString(cursor.getColumnIndex(KEY_UComAddLine3)));
                ui.setUComAddCity(cursor.getString(cursor.getColumnIndex(KEY_UComAddCity)));
                ui.setUComAddState(cursor.getString(cursor.getColumnIndex(KEY_UComAddState)));
                ui.setUComAddPostCode(cursor.getString(cursor.getColumnIndex(KEY_UComAddPostCode)));
                ui.setUComTel1(cursor.getString(cursor.getColumnIndex(KEY_UComTel1)));
                ui.setUComEmail(cursor.getString(cursor.getColumnIndex(KEY_UComEmail)));
                ui.setUComWebsite(cursor.getString(cursor.getColumnIndex(KEY_UComWebsite)));
                ui.setULanguage(cursor.getString(cursor.getColumnIndex(KEY_ULanguage)));
                ui.setUContMethod(cursor.getString(cursor.getColumnIndex(KEY_UContMethod)));
                ui.setUEduLvl(cursor.getString(cursor.getColumnIndex(KEY_UEduLvl)));
                ui.setUGetToKnowUs(cursor.getString(cursor.getColumnIndex(KEY_UGetToKnowUs)));
                ui.setUHobbies(cursor.getString(cursor.getColumnIndex(KEY_UHobbies)));
                ui.setUReceivePromo(cursor.getString(cursor.getColumnIndex(KEY_UReceivePromo)));
                ui.setUActive(cursor.getString(cursor.getColumnIndex(KEY_UActive)));
                ui.setUAccStatus(cursor.getString(cursor.getColumnIndex(KEY_UAccStatus)));
                ui.setUTopUpAmtTtl(cursor.getString(cursor.getColumnIndex(KEY_UTopUpAmtTtl)));
                ui.setUTopUpAmtUsed(cursor.getString(cursor.getColumnIndex(KEY_UTopUpAmtUsed)));
                ui.setUTopUpAmtBal(cursor.getString(cursor.getColumnIndex(KEY_UTopUpAmtBal)));
                ui.setUPointCollected(cursor.getString(cursor.getColumnIndex(KEY_UPointCollected)));
                ui.setUPointRedeemed(cursor.getString(cursor.getColumnIndex(KEY_UPointRedeemed)));
                ui.setUPointBal(cursor.getString(cursor.getColumnIndex(KEY_UPointBal)));
                ui.setUAddress(cursor.getString(cursor.getColumnIndex(KEY_UAddress)));
                ui.setUCity(cursor.getString(cursor.getColumnIndex(KEY_UCity)));
                ui.setUPostcode(cursor.getString(cursor.getColumnIndex(KEY_UPostcode)));
                ui.setUComTel2(cursor.getString(cursor.getColumnIndex(KEY_UComTel2)));
                ui.setUParkingStatus(cursor.getString(cursor.getColumnIndex(KEY_UParkingStatus)));
                ui.setUComAddLine4(cursor.getString(cursor.getColumnIndex(KEY_UComAddLine4)));
                ui.setUQRCode(cursor.getString(cursor.getColumnIndex(KEY_UQRCode)));
                ui.setUState(cursor.getString(cursor.getColumnIndex(KEY_UState)));
                ui.setUAddress2(cursor.getString(cursor.getColumnIndex(KEY_UAddress2)));
                ui.setUComState(cursor.getString(cursor.getColumnIndex(KEY_UComState)));
                ui.setUAddress3(cursor.getString(cursor.getColumnIndex(KEY_UAddress3)));
                ui.setUComCountry(cursor.getString(cursor.getColumnIndex(KEY_UComCountry)));
                ui.setUAddress4(cursor.getString(cursor.getColumnIndex(KEY_UAddress4)));
                ui.setUToken(cursor.getString(cursor.getColumnIndex(KEY_UTokenID)));
                ui.setUEmNAme(cursor.getString(cursor.getColumnIndex(KEY_EM_NAME)));
                ui.setUEmEmail(cursor.getString(cursor.getColumnIndex(KEY_EM_EMAIL)));
                ui.setUEmTel(cursor.getString(cursor.getColumnIndex(KEY_EM_TEL)));
                ui.setUEmRel(cursor.getString(cursor.getColumnIndex(KEY_EM_REL)));
                ui.setUEmAddress(cursor.getString(cursor.getColumnIndex(KEY_EM_ADDRESS)));
                ui.setUStaffStatus(cursor.getString(cursor.getColumnIndex(KEY_UStaffStatus)));
                ui.setUAuthCodeStatus(cursor.getString(cursor.getColumnIndex(KEY_UAuthCodeStatus)));
            }
        }
        db.close();
        cursor.close();
        return ui;
    }

    /**
     * Counts rows by fetching every row with SELECT * and reading getCount. A result of 0 means no
     * profile is stored, and 2 would mean UserInfo was called with "Insert" twice. This method
     * uses getReadableDatabase and does not close that handle.
     */
    public int getRowCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + DATABASE_TABLE_NAME;
        cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * A null whereClause deletes every row but keeps the table, so a later Insert works without a
     * rebuild. Because _id is AUTOINCREMENT, SQLite does not reuse old ids, and the next inserted
     * row gets an id above the highest one used before.
     */
    public void deleteUserInfo() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DATABASE_TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Changes only UTokenID, on rows whose UID equals strMemberID, and leaves every other column
     * as it was. It returns the number of rows changed, widened from int, which is 0 when no row
     * matches, for example before any Insert.
     */
    public long updateTokenID(String strMemberID, String strTokenID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UTokenID, strTokenID);
        // update row
        long update = db.update(DATABASE_TABLE_NAME, values, KEY_UID + "=?", new String[] {strMemberID});
        db.close();
        return update;
    }

    /**
     * Works like updateTokenID but writes only UAuthCodeStatus. It returns the number of matching
     * rows changed, and 0 leaves the table untouched.
     */
    public long updateSecureCodeStatus(String strMemberID, String strAuthCodeStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UAuthCodeStatus,strAuthCodeStatus);
        // update row
        long update = db.update(DATABASE_TABLE_NAME, values, KEY_UID + "=?", new String[] {strMemberID});
        db.close();
        return update;
    }
}
