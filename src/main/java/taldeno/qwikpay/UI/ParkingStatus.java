/*
 * Shows the signed-in member's active parking sessions in a list and opens a full-screen detail
 * dialog when one is tapped. onCreate loads the member record from the local user database, wires
 * the views and calls GetParkingStatus. GetParkingStatus checks connectivity, then requests the
 * parking-status endpoint with the member id appended. Its callback moves to the UI thread, builds
 * one ParkingStatusMdl per array entry, binds them through ParkingStatusAdp and only then attaches
 * the item click listener. The back button and the system back key both start LandingPage.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.ParkingStatusAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.ParkingStatusMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class ParkingStatus extends Activity {

    /**
     * Both values come from the stored user record in onCreate, and the member id is appended to
     * the status URL.
     */
    String str_member_id = "", str_qp_segment = "";

    Button btnBack;
    RelativeLayout relHeader;

    Config config = null;
    JSONData jsonData = null;
    /**
     * Scratch holders that the parse loop overwrites on every entry, so they hold only the last
     * entry once parsing ends.
     */
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    /**
     * Shared by the parse loop and the click handler; a tap overwrites it with the tapped row
     * before the dialog reads from it.
     */
    ParkingStatusMdl parkingStatusMdl = null;
    ParkingStatusAdp parkingStatusAdp = null;
    /**
     * Rebuilt on every GetParkingStatus call; the click handler indexes this same list by ListView
     * position, so it must stay the list the adapter was built from.
     */
    ArrayList<ParkingStatusMdl> parkingStatusMdls = null;

    TextView txtPageTitle;
    ListView listParkingStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_status);

        config = new Config(ParkingStatus.this);
        jsonData = new JSONData(ParkingStatus.this);

        userInfo = new UserInfo(ParkingStatus.this);
        userDBHelper = new UserDBHelper(ParkingStatus.this);
        // Replaces the UserInfo built on the line above with the record read from the database, so
        // the member id and segment come from storage.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();

        btnBack = (Button) findViewById(R.id.btnBack);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.ps_title);
        listParkingStatus = (ListView) findViewById(R.id.listParkingStatus);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens LandingPage without calling finish, so this screen stays on the back stack
                // under it.
                startActivity(new Intent(ParkingStatus.this, LandingPage.class));
            }
        });

        // The request is asynchronous, so the list is still empty when onCreate returns and is
        // filled later from the callback.
        GetParkingStatus();

        config.changeToPernamaHeader(relHeader);
    }

    public void GetParkingStatus() {

        parkingStatusMdls = new ArrayList<ParkingStatusMdl>();
        parkingStatusMdls.clear();

        // With no network no request is sent, and whatever adapter the list already has is kept.
        if(config.isNetworkAvailable(ParkingStatus.this)) {
            // The URL is the base endpoint with the member id appended, for example id "123" gives
            // GET_PARKING_STATUS + "123".
            jsonData.fetchData(config.GET_PARKING_STATUS+str_member_id, "GetParkingStatus", 0, new DataCallback(){

                @Override
                public void onSuccess(JSONObject result) {

                    // The callback may arrive off the main thread, and ListView, Dialog and Toast
                    // must be used on the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // optString returns an empty string when "status" is absent, so a
                            // reply without it takes the else branch below.
                            if(result.optString("status").equals("1")){

                                jsonArray = result.optJSONArray("member_active_parking");

                                // An empty array only shows a toast and leaves the list's current
                                // adapter in place.
                                if(jsonArray.length() > 0){

                                    for(int i = 0; i < jsonArray.length(); i++){

                                        jsonObject = jsonArray.optJSONObject(i);

                                        // Argument order must match the ParkingStatusMdl
                                        // constructor; optString yields an empty string for any
                                        // missing key instead of throwing.
                                        parkingStatusMdl = new ParkingStatusMdl(jsonObject.optString("PARKING_ID"),
                                                jsonObject.optString("PARKING_MEMBER_ID"),
                                                jsonObject.optString("MEMBER_QP_ID"),
                                                jsonObject.optString("LOCATION_NAME"),
                                                jsonObject.optString("OPERATOR_NAME"),
                                                jsonObject.optString("PARKING_CATEGORY"),
                                                jsonObject.optString("PARKING_TYPE"),
                                                jsonObject.optString("PARKING_START_DATE_TIME"),
                                                jsonObject.optString("DURATION"),
                                                jsonObject.optString("PARKING_FEE"),
                                                jsonObject.optString("PARKING_VEHICLE_NO"));

                                        parkingStatusMdls.add(parkingStatusMdl);
                                    }

                                    // The adapter and click listener are created only when at
                                    // least one entry was parsed.
                                    parkingStatusAdp = new ParkingStatusAdp(ParkingStatus.this, parkingStatusMdls);
                                    listParkingStatus.setAdapter(parkingStatusAdp);

                                    listParkingStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // Position maps straight to a list index because the
                                            // adapter was built from parkingStatusMdls.
                                            parkingStatusMdl = parkingStatusMdls.get(position);

                                            // A new dialog is built on every tap and is not
                                            // reused.
                                            final Dialog dialogParkStatus = new Dialog(ParkingStatus.this);

                                            dialogParkStatus.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialogParkStatus.setContentView(R.layout.parking_status_details);
                                            dialogParkStatus.show();
                                            // The full-screen size and animation are applied after
                                            // show(), once the dialog's window exists.
                                            dialogParkStatus.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                            dialogParkStatus.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                            ImageView imgClose = (ImageView) dialogParkStatus.findViewById(R.id.imgClose);
                                            TextView txtLocation = (TextView) dialogParkStatus.findViewById(R.id.txtLocation);
                                            TextView txtDate = (TextView) dialogParkStatus.findViewById(R.id.txtDate);
                                            TextView txtFee = (TextView) dialogParkStatus.findViewById(R.id.txtFee);
                                            TextView txtDuration = (TextView) dialogParkStatus.findViewById(R.id.txtDuration);
                                            TextView txtParkingType = (TextView) dialogParkStatus.findViewById(R.id.txtParkingType);

                                            txtLocation.setText(parkingStatusMdl.getLocName());
                                            txtDate.setText(parkingStatusMdl.getParkStartDate());
                                            // The fee is shown with an "RM " prefix, so "5.00"
                                            // displays as "RM 5.00".
                                            txtFee.setText("RM "+parkingStatusMdl.getParkFee());
                                            txtDuration.setText(parkingStatusMdl.getParkDuration());
                                            txtParkingType.setText(parkingStatusMdl.getParkType());

                                            imgClose.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View view) {
                                                    dialogParkStatus.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                                else{
                                    Toast.makeText(ParkingStatus.this, "No Parking Status.", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{

                                // Clears any earlier rows, then shows the server's message from
                                // the first element of the member_active_parking array.
                                listParkingStatus.setAdapter(null);
                                Toast.makeText(ParkingStatus.this, result.optJSONArray("member_active_parking").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
        else{
            Toast.makeText(ParkingStatus.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back opens LandingPage instead of closing this screen.
        startActivity(new Intent(ParkingStatus.this, LandingPage.class));
    }
}
