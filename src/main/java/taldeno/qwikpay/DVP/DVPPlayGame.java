/*
 * Screen opened after a machine QR code is scanned; a member picks how to pay for a game and
 * confirms it. The code runs in a fixed order. Choosing a package type sets the mode and loads
 * coin types from the server, and choosing a coin type loads either machine details or annual pass
 * details. Those responses fill the shared price, coin balance and pass id fields. Confirm posts
 * them, with the player count, to the normal or annual play endpoint. Every network callback
 * updates views inside runOnUiThread, and a successful play returns to LandingPage.
 */
package taldeno.qwikpay.DVP;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.DVPMyAnnualPassAdp;
import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPMyAnnualPassMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

public class DVPPlayGame extends Activity {
    TextView txtPageTitle,txtLocation,txtMacName,txtMacGamePrice,txtMemberCoin,txtPkgType,txtEntryRemain,txtExpiryDate,txtCoinType;
    Button btnBack,btnConfirm;
    LinearLayout layDetails,layAnnualDetails;
    Spinner spinPkgType, spinPlayers,spinCoinType;
    RelativeLayout relHeader;

    Config config=null;

    JSONArray jsonArray=null,jsonArray1=null;
    JSONObject jsonObject=null;
    JSONData jsonData=null;

    DVPMyAnnualPassMdl dvpMyAnnualPassMdl=null;
    DVPMyAnnualPassAdp dvpMyAnnualPassAdp=null;
    ArrayList<DVPMyAnnualPassMdl> dvpMyAnnualPassMdls=null;
    UserInfo userInfo=null;
    UserDBHelper userDBHelper=null;
    TwoValueAdp twoValueAdp=null;

    /**
     * Shared state between the spinner listeners and the network callbacks. str_pkg_type starts as
     * "Select" to match the first package entry, and str_players starts as "1" to match the first
     * player entry. str_member_coin stays empty until a details request succeeds.
     */
    String str_member_id="",str_machine_id="",str_loc_id="",str_member_coin="",str_game_price="",str_member_bal="",str_pkg_type="Select",str_players="1",str_annual_pass_id="",str_coin_type="",str_coin_type_name="";
    /**
     * Set from the package type (TYPE_MODE_G for normal, TYPE_MODE_AG for annual) and used as the
     * last path segment of the coin-type request.
     */
    String str_mode="";
    String[] qrCode=null;
    /**
     * Index 0 is the "Select" placeholder, so position 0 means no package has been chosen yet.
     */
    String[] packages={"Select", Constants.TYPE_NORMAL,Constants.TYPE_ANNUAL};
    /**
     * The chosen entry is sent to the server as the player_count string in PlayMachineGame.
     */
    String[] players={"1", "2", "3", "4", "5", "6", "7", "8", "9"};


    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_play_game);
        config=new Config(DVPPlayGame.this);
        jsonData=new JSONData(DVPPlayGame.this);
        userInfo=new UserInfo(DVPPlayGame.this);
        userDBHelper=new UserDBHelper(DVPPlayGame.this);
        // This replaces the UserInfo built above with the stored record, which supplies the member
        // id, top-up balance and the token used by PlayMachineGame.
        userInfo=userDBHelper.retrieveUserInfo();
        str_member_id=userInfo.getUID();
        str_member_bal=userInfo.getUTopUpAmtBal();
        // Scanned QR code holds "machineId/locationId"
        qrCode=getIntent().getExtras().getString("QrCode").split("/");
        // For example, "M7/L2" gives machine "M7" and location "L2". Any further segments are
        // ignored, and the extra needs at least one slash for index 1 to exist.
        str_machine_id=qrCode[0];
        str_loc_id=qrCode[1];


        txtPageTitle=findViewById(R.id.txtPageTitle);
        txtLocation=findViewById(R.id.txtLocName);
        txtMacName=findViewById(R.id.txtMacName);
        txtMacGamePrice=findViewById(R.id.txtMacGamePrice);
        txtMemberCoin=findViewById(R.id.txtCoinBal);
        txtPkgType=findViewById(R.id.txtPkgType);
        txtCoinType=findViewById(R.id.txtCoinType);
        txtEntryRemain=findViewById(R.id.txtEntryRemain);
        txtExpiryDate=findViewById(R.id.txtExpiryDate);


        spinPkgType=findViewById(R.id.spinPkgType);
        spinCoinType=findViewById(R.id.spinCoinType);
        spinPlayers=findViewById(R.id.spinPlayers);
        layDetails=findViewById(R.id.layDetails);
        layAnnualDetails=findViewById(R.id.layAnnualDetails);
        relHeader=findViewById(R.id.relHeader);
        btnBack=findViewById(R.id.btnBack);
        btnConfirm=findViewById(R.id.btnConfirmSM);

        ArrayAdapter packageAdapter = new ArrayAdapter (DVPPlayGame.this, android.R.layout.simple_spinner_item, packages);
        packageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPkgType.setAdapter(packageAdapter);
        spinPkgType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's text is kept in str_pkg_type, which later decides which
                // details request and which play endpoint are used.
                str_pkg_type = parent.getItemAtPosition(position).toString();
                // Going back to "Select" hides the details panel and resets the player spinner to
                // 1 instead of issuing a request.
                if(str_pkg_type.equals("Select")){
                    Toast.makeText(DVPPlayGame.this, "Please select package.", Toast.LENGTH_SHORT).show();
                    layDetails.setVisibility(View.GONE);
                    spinCoinType.setSelection(0);
                    spinPlayers.setSelection(0);
                }else{
                    if(str_pkg_type.equals(Constants.TYPE_NORMAL)){
                        str_mode= Constants.TYPE_MODE_G;
                    }else if(str_pkg_type.equals(Constants.TYPE_ANNUAL)){
                        str_mode= Constants.TYPE_MODE_AG;
                    }
                    // Each real package choice fetches the coin types again with the new mode,
                    // replacing the coin spinner's adapter and listener.
                    GetCoinTypes();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter playerAdapter = new ArrayAdapter (DVPPlayGame.this, android.R.layout.simple_spinner_item, players);
        playerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPlayers.setAdapter(playerAdapter);
        spinPlayers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The player count is tracked separately and is only read when Confirm is pressed.
                str_players = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPPlayGame.this,LandingPage.class));
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is the one from the most recent details response; parseInt needs it
                // to be a whole-number string. Disabling the button before sending blocks repeat
                // submissions; it is enabled again only when the server does not report success.
                if(Integer.parseInt(str_member_coin)>0){
                    btnConfirm.setEnabled(false);
                    PlayMachineGame();
                }
                else{
                    Toast.makeText(DVPPlayGame.this, "YOU HAVE INSUFFICIENT COIN TO PLAY THIS GAME.", Toast.LENGTH_SHORT).show();
                }
            }
        });








        config.changeToPernamaHeader(relHeader);

    }


    /**
     * Requests base + locationId + "/0/" + mode. fetchDataCodex turns each PC_CODE / PC_NAME pair
     * in the "dvp_package_category" array into a TwoValueMdl, which feeds the coin-type spinner.
     * On failure, the server message is shown as a toast.
     */
    public void GetCoinTypes(){
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        jsonData.fetchDataCodex
                (config.DVP_PACKAGE_CATEGORIES + str_loc_id + "/0/" + str_mode,
                        "PC_CODE",
                        "PC_NAME",
                        "dvp_package_category",new DataCallbackCodex() {
                            @Override
                            public void onSuccess(ArrayList<TwoValueMdl> twoValueMdls) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener indexes the same twoValueMdls list the
                                        // adapter was built from, so a spinner position maps
                                        // directly to its code (return value) and name (display
                                        // value).
                                        twoValueAdp=new TwoValueAdp(DVPPlayGame.this,twoValueMdls);
                                        spinCoinType.setAdapter(twoValueAdp);
                                        spinCoinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                str_coin_type = twoValueMdls.get(position).getReturnValue();
                                                str_coin_type_name = twoValueMdls.get(position).getDisplayValue();
                                                // Any entry whose display text is "Select" hides the
                                                // details panel and makes no request. The code and
                                                // name are still stored on the lines above, so a
                                                // later Confirm depends on the balance from an
                                                // earlier response.
                                                if(twoValueMdls.get(position).getDisplayValue().equals("Select")){
                                                    layDetails.setVisibility(View.GONE);
                                                }else{
                                                    layDetails.setVisibility(View.VISIBLE);
                                                    // With a normal package, the machine's coin balance
                                                    // for the chosen coin type is loaded; with an annual
                                                    // package, that member's pass for the chosen coin
                                                    // type is loaded.
                                                    if(str_pkg_type.equals(Constants.TYPE_NORMAL)){
                                                        GetMachineDetails();
                                                    }else if(str_pkg_type.equals(Constants.TYPE_ANNUAL)){
                                                        GetAnnualPassDetails();
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {
                                                layDetails.setVisibility(View.GONE);

                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(DVPPlayGame.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                });
    }


    /**
     * Requests base + locationId/machineId/memberId/coinType. The response carries two arrays: the
     * machine array gives price, location and name, and the pass array gives balance, pass id,
     * remaining entries and expiry. Only element 0 of each array is read.
     */
    public void GetAnnualPassDetails(){
        jsonArray = new JSONArray();
        jsonArray1= new JSONArray();
        jsonData = new JSONData(this);
        jsonData.fetchData
                (config.DVP_MACHINE_SCAN_ANNUAL_PASS + str_loc_id + "/"+str_machine_id+"/" + str_member_id+"/" + str_coin_type,
                        "GetAnnualPassDetails",
                        0,
                        new DataCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success is signalled by the string "1" in the "success"
                                        // field; any other value, including a missing field, takes
                                        // the failure branch.
                                        if(result.optString("success").equals("1")) {
                                            System.out.println("GetAnnualPassDetails="+result.toString());
                                            layDetails.setVisibility(View.VISIBLE);
                                            layAnnualDetails.setVisibility(View.VISIBLE);
                                            btnConfirm.setVisibility(View.VISIBLE);

                                            jsonArray = result.optJSONArray("dvp_machine_scan_json");
                                            str_game_price = jsonArray.optJSONObject(0).optString("MACHINE_GAME_PRICE");
                                            txtLocation.setText(jsonArray.optJSONObject(0).optString("LOCATION_NAME"));
                                            txtMacName.setText(jsonArray.optJSONObject(0).optString("MACHINE_NAME"));


                                            // The pass balance for the current entry becomes
                                            // str_member_coin, which Confirm checks against zero
                                            // and sends as coin_balance. DVPMAP_ID is kept as
                                            // str_annual_pass_id and sent as map_id.
                                            jsonArray1 = result.optJSONArray("dvp_machine_scan_annual_pass_json");
                                            str_member_coin = jsonArray1.optJSONObject(0).optString("DVPMAP_BAL_COINS_CUR_ENTRY");
                                            str_annual_pass_id = jsonArray1.optJSONObject(0).optString("DVPMAP_ID");
                                            txtEntryRemain.setText(jsonArray1.optJSONObject(0).optString("DVPMAP_ENTRIES_REMAINING"));
                                            txtExpiryDate.setText(jsonArray1.optJSONObject(0).optString("DVPMAP_EXPIRY_DATE"));

                                            txtMacGamePrice.setText(str_game_price);
                                            txtMemberCoin.setText(str_member_coin);
                                            txtPkgType.setText(str_pkg_type);
                                            txtCoinType.setText(str_coin_type_name);
                                        }
                                        else{
                                            // On failure the details panel is hidden and the
                                            // pass-specific message key is shown. The earlier
                                            // price and balance fields are not cleared.
                                            layDetails.setVisibility(View.GONE);
                                            Toast.makeText(DVPPlayGame.this, result.optString("dvp_machine_scan_annual_pass_json_message"), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
    }


    /**
     * Same request shape and response handling as GetAnnualPassDetails, but it uses the
     * machine-scan URL and reads only "dvp_machine_scan_json". The coin balance comes from
     * DVPMLC_COINS_BAL.
     */
    public void GetMachineDetails(){
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        jsonData.fetchData
                (config.DVP_MACHINE_SCAN + str_loc_id + "/"+str_machine_id+"/" + str_member_id+"/" + str_coin_type,
                        "GetAnnualPassDetails",
                        0,
                        new DataCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(result.optString("success").equals("1")) {
                                            System.out.println("GetMachineDetails="+result.toString());
                                            // The annual-only fields are hidden so values from an
                                            // earlier annual selection are not shown alongside
                                            // normal-package data.
                                            layAnnualDetails.setVisibility(View.GONE);
                                            btnConfirm.setVisibility(View.VISIBLE);
                                            jsonArray = result.optJSONArray("dvp_machine_scan_json");
                                            str_game_price = jsonArray.optJSONObject(0).optString("MACHINE_GAME_PRICE");
                                            str_member_coin = jsonArray.optJSONObject(0).optString("DVPMLC_COINS_BAL");

                                            txtLocation.setText(jsonArray.optJSONObject(0).optString("LOCATION_NAME"));
                                            txtMacName.setText(jsonArray.optJSONObject(0).optString("MACHINE_NAME"));


                                            txtMacGamePrice.setText(str_game_price);
                                            txtMemberCoin.setText(str_member_coin);
                                            txtPkgType.setText(str_pkg_type);
                                            txtCoinType.setText(str_coin_type_name);
                                        }
                                        else{
                                            layDetails.setVisibility(View.GONE);
                                            Toast.makeText(DVPPlayGame.this, result.optString("dvp_machine_scan_json_message"), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
    }




    /**
     * The request is sent only for TWO package types, normal and annual; any other str_pkg_type
     * sends nothing. sendDataSet8 pairs its eight key names with the eight values that follow, by
     * position. The two calls differ only in the endpoint, in the sixth key and value (coin_type
     * with the coin code, or map_id with the annual pass id), and in the response message key.
     */
    public void PlayMachineGame(){
        jsonData = new JSONData(DVPPlayGame.this);
        if(str_pkg_type.equals(Constants.TYPE_NORMAL)){
            jsonData.sendDataSet8
            ("PlayMachineGame",
                    config.DVP_PLAY_GAME_NORMAL_PLAYER_COUNT,
                    "loc_id",
                    "machine_id",
                    "member_id",
                    "game_price",
                    "coin_balance",
                    "coin_type",
                    "player_count",
                    Constants.TOKEN_ID,
                    str_loc_id,
                    str_machine_id,
                    str_member_id,
                    str_game_price,
                    str_member_coin,
                    str_coin_type,
                    str_players,
                    userInfo.getUToken()
                    , new DataCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("PlayMachineGame result=="+result.toString());
                                    // On success the member is sent to LandingPage; otherwise
                                    // Confirm is enabled again so the member can retry. In both
                                    // cases the server message is shown.
                                    if(result.optString("success").equals("1")){
                                        startActivity(new Intent(DVPPlayGame.this,LandingPage.class));
                                    }else{
                                        btnConfirm.setEnabled(true);
                                    }
                                    Toast.makeText(DVPPlayGame.this, result.optString("dvp_confirm_play_qwikpay_message"), Toast.LENGTH_SHORT).show();

                                }
                            });

                        }
                    });
        }
        else if(str_pkg_type.equals(Constants.TYPE_ANNUAL)){

            jsonData.sendDataSet8
                    ("PlayMachineGame",
                            config.DVP_PLAY_GAME_ANNUAL_PLAYER_COUNT,
                            "loc_id",
                            "machine_id",
                            "member_id",
                            "game_price",
                            "coin_balance",
                            "map_id",
                            "player_count",
                            Constants.TOKEN_ID,
                            str_loc_id,
                            str_machine_id,
                            str_member_id,
                            str_game_price,
                            str_member_coin,
                            str_annual_pass_id,
                            str_players,
                            userInfo.getUToken()
                            , new DataCallback() {
                                @Override
                                public void onSuccess(JSONObject result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            System.out.println("PlayMachineGame result=="+result.toString());
                                            // Same handling as the normal branch, but the toast
                                            // reads the annual-pass message key.
                                            if(result.optString("success").equals("1")){
                                                startActivity(new Intent(DVPPlayGame.this,LandingPage.class));
                                            }else{
                                                btnConfirm.setEnabled(true);
                                            }
                                            Toast.makeText(DVPPlayGame.this, result.optString("dvp_confirm_play_qwikpay_annual_pass_message"), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            });

        }
    }



    @Override
    public void onBackPressed() {
        // super is not called, so this screen stays on the back stack beneath LandingPage, as with
        // btnBack.
        startActivity(new Intent(DVPPlayGame.this,LandingPage.class));

    }
}
