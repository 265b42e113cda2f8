package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import taldeno.qwikpay.Async.SystemCodes;
import taldeno.qwikpay.Database.CouncilDBHelper;
import taldeno.qwikpay.StreetParking.MainPage;
import taldeno.qwikpay.StreetParking.SelectCouncil;
import taldeno.qwikpay.StreetParking.SelectLocRate;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MyVehicles;
import taldeno.qwikpay.UI.ParkingStatus;

/** My vehicles, parking status, street parking. */
public class ParkingTest extends AppTestBase {
    @Test
    public void myVehiclesAddAndEditStoreOnTheServer() throws Exception {
        MyVehicles v = go(tile(logIn("1001"), R.id.layVehicle), MyVehicles.class);
        ListView list = v.findViewById(R.id.listMyVehicles);
        assertTrue(idleUntil(() -> list.getCount() == 2));
        list.performItemClick(null, 0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("WXY1234", text(edit.findViewById(R.id.edtVNumber)));
        pick(edit, R.id.txtVColor, R.id.listVehicleColor, "BLUE");
        edit.findViewById(R.id.swLPR).performClick();
        click(edit.findViewById(R.id.btnAdd), "Vehicle WXY1234 updated.");
        JSONObject car = server.find("vehicles", "VEHICLE_NO", "WXY1234");
        assertEquals("BLU", car.optString("VEHICLE_COLOR_CODE"));
        assertEquals("N", car.optString("VEHICLE_LPR"));
        assertEquals("Y", car.optString("VEHICLE_PRIMARY"));
        v.findViewById(R.id.btnAddVehicle).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtVNumber)).setText("  ");
        click(add.findViewById(R.id.btnAdd), "Vehicle number must not be empty.");
        ((EditText) add.findViewById(R.id.edtVNumber)).setText("abc123");
        pick(add, R.id.txtVType, R.id.listVehicleType, "VAN");
        pick(add, R.id.txtVModel, R.id.listVehicleModel, "HONDA CITY");
        add.findViewById(R.id.swActive).performClick();
        add.findViewById(R.id.swPrimary).performClick();
        click(add.findViewById(R.id.btnAdd), "Vehicle ABC123 added.");
        JSONObject added = server.find("vehicles", "VEHICLE_NO", "ABC123");
        assertEquals("1001 VAN CITY  Y Y N", String.join(" ", added.optString("VEHICLE_MEMBER_ID"), added.optString("VEHICLE_TYPE_CODE"),
                added.optString("VEHICLE_MODEL_CODE"), added.optString("VEHICLE_COLOR_CODE"), added.optString("VEHICLE_ACTIVE_YN"),
                added.optString("VEHICLE_PRIMARY"), added.optString("VEHICLE_LPR")));
        assertEquals("N", car.optString("VEHICLE_PRIMARY"));
        assertTrue(idleUntil(() -> list.getCount() == 3));
        assertEquals("ABC123", text(list.getAdapter().getView(2, null, list).findViewById(R.id.txtVehicleNumber)));
    }

    @Test
    public void parkingStatusListsActiveParkingAndShowsDetails() throws Exception {
        ParkingStatus p = go(tile(logIn("1001"), R.id.layStatus), ParkingStatus.class);
        ListView list = p.findViewById(R.id.listParkingStatus);
        assertTrue(idleUntil(() -> list.getCount() == 1));
        assertEquals("WXY1234", text(list.getAdapter().getView(0, null, list).findViewById(R.id.txtVehicleNo)));
        list.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(server.locName("101"), text(d.findViewById(R.id.txtLocation)));
        assertEquals("2026-06-20 09:30:00", text(d.findViewById(R.id.txtDate)));
        assertTrue(text(d.findViewById(R.id.txtFee)).matches("RM \\d+\\.\\d\\d"));
        server.find("parking", "PARKING_ID", "5001").put("PARKING_END_DATE_TIME", "2000-01-01 00:00:00");
        ShadowToast.reset();
        open(ParkingStatus.class, new Intent());
        assertTrue(idleUntil(() -> "No active parking.".equals(toast())));
    }

    @Test
    @Config(shadows = Geo.class)
    public void streetParkingPaysAndStartsAParking() throws Exception {
        MainPage m = council(go(tile(logIn("1002"), R.id.layStreetPark), MainPage.class), "1", "11");
        assertEquals("JALAN SS2/24", text(m.findViewById(R.id.txtCouncil)));
        try (Cursor c = new CouncilDBHelper(m).getReadableDatabase().rawQuery("SELECT CusID FROM " + CouncilDBHelper.DATABASE_TABLE_NAME, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1002", c.getString(0));
        }
        ((LocationCallback) ReflectionHelpers.getField(m, "mLocationCallback")).onLocationResult(LocationResult.create(List.of(new Location("gps"))));
        car(m);
        m.findViewById(R.id.layDuration).performClick();
        ListView hours = ShadowDialog.getLatestDialog().findViewById(R.id.listDuration);
        assertTrue(idleUntil(() -> hours.getCount() == 10));
        hours.getAdapter().getView(1, null, hours).findViewById(R.id.radioButton).performClick();
        assertEquals("2hrs RM 1.60", text(m.findViewById(R.id.txtDuration)));
        double bal = server.balance("1002");
        m.findViewById(R.id.btnConfirmPayment).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("RM 1.60", text(pay.findViewById(R.id.txtTtlAmt)));
        ShadowToast.reset();
        pay.findViewById(R.id.btnConfirm).performClick();
        go(m, LandingPage.class);
        assertTrue(toast().startsWith("Street parking for VAB9012 paid until"));
        assertEquals(bal - 1.60, server.balance("1002"), 0.001);
        JSONObject p = server.find("parking", "PARKING_MEMBER_ID", "1002");
        assertEquals("201 VAB9012 1.60", p.optString("PARKING_LOC_ID") + " " + p.optString("PARKING_VEHICLE_NO") + " " + p.optString("PARKING_FEE"));
        JSONObject t = server.find("council_tickets", "VEHICLE_NO", "VAB9012");
        assertEquals("MBPJ 11 120 1.60 1 Jalan Ampang, Kuala Lumpur", String.join(" ", t.optString("COUNCIL_CODE"), t.optString("COUNCIL_LOC_ID"),
                t.optString("DURATION"), t.optString("AMOUNT"), t.optString("GPS_LOCATION")));
        ListView status = open(ParkingStatus.class, new Intent()).findViewById(R.id.listParkingStatus);
        assertTrue(idleUntil(() -> status.getCount() == 1));
    }

    @Test
    public void systemCodesAnswerWithTheListOrToastOffline() throws Exception {
        SystemCodes online = new SystemCodes(RuntimeEnvironment.getApplication(), "STATE", "codes_view", "SystemCodes");
        online.execute();
        assertTrue(idleUntil(() -> online.getStatus() == AsyncTask.Status.FINISHED));
        assertEquals("SELANGOR", online.get().getJSONObject(0).optString("COD_NAME"));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SystemCodes offline = new SystemCodes(RuntimeEnvironment.getApplication(), "STATE", "codes_view", "SystemCodes");
        offline.execute();
        assertTrue(idleUntil(() -> offline.getStatus() == AsyncTask.Status.FINISHED && "No internet connection.".equals(toast())));
    }

    @Test
    public void streetParkingChecks() {
        tile(logIn("1001"), R.id.layStreetPark);
        assertEquals("Street Parking feature will be available soon.", toast());
        MainPage m = open(MainPage.class, new Intent());
        click(m.findViewById(R.id.layCar), "Please select council.");
        click(m.findViewById(R.id.btnConfirmPayment), "Please Select council.");
        m = council(m, "2", "21");
        click(m.findViewById(R.id.layDuration), "Please select car.");
        click(m.findViewById(R.id.btnConfirmPayment), "Please select car.");
        car(m);
        click(m.findViewById(R.id.btnConfirmPayment), "Please select duration.");
    }

    /** Picks a council and one of its locations through SelectCouncil and SelectLocRate; back on a new MainPage. */
    private static MainPage council(MainPage m, String id, String loc) {
        SelectCouncil c = go(tile(m, R.id.layCouncil), SelectCouncil.class);
        choose(c.findViewById(R.id.listCouncil), id);
        SelectLocRate r = go(c, SelectLocRate.class);
        choose(r.findViewById(R.id.listLocFee), loc);
        return go(r, MainPage.class);
    }

    /** Picks the member's first vehicle in the car dialog; it shows as primary. */
    private static void car(MainPage m) {
        m.findViewById(R.id.layCar).performClick();
        ListView cars = ShadowDialog.getLatestDialog().findViewById(R.id.listCars);
        assertTrue(idleUntil(() -> cars.getCount() > 0));
        assertTrue(((RadioButton) cars.getAdapter().getView(0, null, cars).findViewById(R.id.rdVehicle)).isChecked());
        String no = text(cars.getAdapter().getView(0, null, cars).findViewById(R.id.txtVehicleNumber));
        cars.performItemClick(null, 0, 0);
        assertEquals(no, text(m.findViewById(R.id.txtCar)));
    }

    /** Opens a code-table picker from field and chooses the row named name. */
    private static void pick(Dialog form, int field, int listId, String name) {
        form.findViewById(field).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(listId) != null));
        choose(ShadowDialog.getLatestDialog().findViewById(listId), name);
        assertEquals(name, text(form.findViewById(field)));
    }

    /** Waits for the list to fill, then taps the row whose adapter item is item. */
    private static void choose(ListView l, String item) {
        assertTrue(idleUntil(() -> l.getAdapter() != null && l.getCount() > 0));
        for (int i = 0; i < l.getCount(); i++) if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) { l.performItemClick(null, i, i); return; }
        throw new AssertionError(item + " not listed");
    }

    private static <T extends Activity> T tile(T a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
