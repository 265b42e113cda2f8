/*
 * Stores and reads the app's user data in the "QuickParking" SharedPreferences file. Setters write
 * sign-in, area, booking, price and cost strings, and getters return them with "" as the default.
 * The constructor creates one editor that several setters reuse, while saveData, saveArea and
 * FBorNot first replace it with a fresh one. Every string setter and removeAll ends with apply on
 * API 9 and later and with commit otherwise; setFirstTimeLaunch always commits.
 */
package taldeno.qwikpay.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefManager {
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;
    /**
     * True where Editor.apply exists; apply writes to disk asynchronously, while commit blocks
     * until the write is done.
     */
    boolean apply = false;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "QuickParking";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_LOGIN = "IsLogIn";

    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        apply = Build.VERSION.SDK_INT >= 9;
        // Same name as PREF_NAME; mode 0 is MODE_PRIVATE, so only this app reads the file.
        pref = _context.getSharedPreferences("QuickParking", PRIVATE_MODE);
        // Edits on an Editor are staged until apply or commit, and setters that don't call edit()
        // write through whichever editor this field holds at that time.
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reports a first launch until
        // setFirstTimeLaunch(false) is stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    // Sign In save
    public void saveData(Context context, String name, String email, String bal, String phoneno, String plateno, String refID, String cusID, String rememberme, String userid, String areaname) {
        editor = pref.edit();
        editor.putString("Name", name);
        editor.putString("Email", email);
        editor.putString("Bal", bal);
        editor.putString("PhoneNo", phoneno);
        editor.putString("PlateNo", plateno);
        editor.putString("RefID", refID);
        editor.putString("CusID", cusID);
        editor.putString("UserID", userid);
        editor.putString("RememberMe", rememberme);
        // saveArea and saveBooking also write AreaName; the last of these calls decides what
        // getAreaName returns.
        editor.putString("AreaName", areaname);

        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void saveArea(Context context, String areaid, String areaname, String corpid) {
        editor = pref.edit();
        editor.putString("CorpID", corpid);
        editor.putString("AreaID", areaid);
        editor.putString("AreaName", areaname);

        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void FBorNot(Context context, String fborNot) {
        editor = pref.edit();
        editor.putString("FBorNot", fborNot);

        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    public void saveHour(Context context, String hour) {
        editor.putString("Hour", hour);

        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    public void savePrice(Context context, String priceH) {
        editor.putString("Price", priceH);

        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void saveBooking(Context context, String areaname, String plateno, String duration) {
        editor.putString("AreaName", areaname);
        editor.putString("PlateNo", plateno);
        editor.putString("Duration", duration);

        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void saveTotalCost(String totalcost) {
        editor.putString("TotalCost", totalcost);

        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public String getName() {
        return pref.getString("Name", "");
    }

    public String getEmail() {
        return pref.getString("Email", "");
    }

    public String getBalance() {
        return pref.getString("Bal", "");
    }

    public String getPhoneNo() {
        return pref.getString("PhoneNo", "");
    }

    public String getRefID() {
        return pref.getString("RefID", "");
    }

    public String getCusID() {
        return pref.getString("CusID", "");
    }

    public String getUserID() {
        return pref.getString("UserID", "");
    }

    public String getCorpID() {
        return pref.getString("CorpID", "");
    }

    /**
     * None of the setters here writes "CarID", so this returns "" unless other code stores the
     * key.
     */
    public String getCarID() {
        return pref.getString("CarID", "");
    }

    public String getHour() {
        return pref.getString("Hour", "");
    }

    public String getPrice() {
        return pref.getString("Price", "");
    }

    public String getAreaName() {
        return pref.getString("AreaName", "");
    }

    public String getAreaID() {
        return pref.getString("AreaID", "");
    }

    public String getPlateNo() {
        return pref.getString("PlateNo", "");
    }

    public String getDuration() {
        return pref.getString("Duration", "");
    }

    public String getTotalCost() {
        return pref.getString("TotalCost", "");
    }

    public String getFBorNot() {
        return pref.getString("FBorNot", "");
    }

    /**
     * Empties the whole file; SharedPreferences runs the clear before any other edit staged on
     * this editor, whatever the call order.
     */
    public void removeAll() {
        editor.clear();
        editor.remove("FBorNot");

        if (apply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
