/*
 * Shows the signed-in user's game transaction history. onCreate loads the stored user record
 * through UserDBHelper. GetDVPGameTranx then shows a progress dialog and requests the history with
 * a URL ending in that user's id. If the reply has "success" equal to "1", it is parsed into
 * DVPHistoryMdl rows bound to the list view. Any other reply shows the server's message in a
 * toast. The back button and system back both start HistoryLandingPage.
 */
package taldeno.qwikpay.History;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.DVPHistoryAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPHistoryMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class DVPHistory extends Activity {

    ListView listDVPHistory;
    Button btnBack;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    JSONArray jsonArray = null;
    JSONData jsonData = null;
    JSONObject jsonObject = null;

    DVPHistoryMdl dvpHistoryMdl = null;
    DVPHistoryAdp dvpHistoryAdp = null;
    ArrayList<DVPHistoryMdl> dvpHistoryMdls = null;

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dvp_game_history);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // This replaces the UserInfo created one line above with the record read from the
        // database. The id sent in the request URL comes from this record.
        userInfo = userDBHelper.retrieveUserInfo();

        btnBack = (Button) findViewById(R.id.btnBack);
        listDVPHistory = (ListView) findViewById(R.id.listDVPHistory);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DVPHistory.this,HistoryLandingPage.class));
            }
        });

        GetDVPGameTranx();
    }

    public void GetDVPGameTranx(){

        // setCancelable(true) lets the user dismiss the spinner with back before the reply
        // arrives. The dialog is dismissed again in whichever branch handles the reply.
        dialog = ProgressDialog.show(this, "", "Loading...please wait.",true);
        dialog.setCancelable(true);

        dvpHistoryMdls = new ArrayList<>();
        dvpHistoryMdls.clear();

        jsonObject = new JSONObject();
        jsonArray = new JSONArray();

        jsonData = new JSONData(this);

        // The request path is GET_DVP_HISTORY followed by the fixed segments "0/0/0/0/DVP_QP/" and
        // the user's id. The fixed part is sent unchanged on every call.
        jsonData.fetchData(config.GET_DVP_HISTORY + "0/0/0/0/DVP_QP/" + userInfo.getUQPID(),"GetDVPGameTranx",0,new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                if(result.optString("success").equals("1")){

                    System.out.println("GetDVPGameTranx result="+result.toString());
                    dialog.dismiss();

                    try {
                        // getJSONArray throws JSONException when "dvp_game_history" is missing or
                        // is not an array. The catch below only prints it, so no rows are shown in
                        // that case.
                        jsonArray = result.getJSONArray("dvp_game_history");

                        for(int i=0; i<jsonArray.length(); i++){

                            jsonObject = jsonArray.getJSONObject(i);

                            // Every field is read with optString, so a key missing from a row
                            // gives an empty string instead of aborting the loop.
                            dvpHistoryMdl = new DVPHistoryMdl(jsonObject.optString("GT_ID"),jsonObject.optString("GT_MACHINE_ID")
                                    ,jsonObject.optString("MACHINE_NAME"),jsonObject.optString("GT_USER_TYPE"),jsonObject.optString("USER_TYPE")
                                    ,jsonObject.optString("GT_QP_ID_OR_CARD_NO"),jsonObject.optString("GT_PRICE_IN_COINS"),jsonObject.optString("GT_PREV_COIN_BALANCE")
                                    ,jsonObject.optString("GT_CUR_COIN_BALANCE"),jsonObject.optString("GT_CONTACT_LOCATION"),jsonObject.optString("LOCATION_NAME")
                                    ,jsonObject.optString("CREATED_BY"),jsonObject.optString("UPDATED_BY"),jsonObject.optString("CREATED_DATE")
                                    ,jsonObject.optString("GT_COIN_TYPE"),jsonObject.optString("GT_COIN_SOURCE"),jsonObject.optString("GT_DVPMAP_ID"));

                            dvpHistoryMdls.add(dvpHistoryMdl);
                        }

                        // The list is built and wrapped in the adapter on the callback's thread.
                        // Only setAdapter is posted to the UI thread.
                        dvpHistoryAdp = new DVPHistoryAdp(DVPHistory.this,dvpHistoryMdls,"");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                listDVPHistory.setAdapter(dvpHistoryAdp);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            listDVPHistory.setAdapter(dvpHistoryAdp);

                            dialog.dismiss();

                            // The failure text is read from "dvp_game_history_message", a key
                            // separate from the array used on success.
                            Toast.makeText(DVPHistory.this,result.optString("dvp_game_history_message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Starts HistoryLandingPage as a new activity, matching the back button, instead of
        // finishing this screen.
        Intent i = new Intent(DVPHistory.this,HistoryLandingPage.class);
        startActivity(i);
    }


}
