/*
 * Loads the street-parking councils and lets the user pick one to go on to location and rate
 * selection. onCreate checks the network and, when it is available, starts the GetCouncils task.
 * That task's onPreExecute shows a cancelable progress dialog, doInBackground fetches and parses
 * the council array and posts the list or a message to the UI thread, and onPostExecute dismisses
 * the dialog. Tapping a council starts SelectLocRate with the council's ID, code and name as
 * extras, and onDestroy dismisses a dialog that is still showing.
 */
package taldeno.qwikpay.StreetParking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.CouncilAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.CouncilMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.JSONParser;

public class SelectCouncil extends Activity {
    RelativeLayout relHeader;
    Button btnBack;
    TextView txtPageTitle;

    ListView listCouncil;
    
    CouncilMdl councilMdl = null;
    CouncilAdp councilAdp = null;
    ArrayList<CouncilMdl> councilMdls = null;

    Config config = null;
    JSONParser jsonParser = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    
    ProgressDialog dialogCouncil;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.street_select_council);

        config = new Config(SelectCouncil.this);
        jsonParser = new JSONParser(SelectCouncil.this);
        userDBHelper = new UserDBHelper(SelectCouncil.this);
        userInfo = new UserInfo(SelectCouncil.this);

        userInfo = userDBHelper.retrieveUserInfo();

        relHeader = findViewById(R.id.relHeader);
        btnBack = findViewById(R.id.btnBack);
        listCouncil = findViewById(R.id.listCouncil);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.spmp_select_council);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectCouncil.this, MainPage.class));
            }
        });

        config.changeToPernamaHeader(relHeader);

        // Without a connection no request is made; the list stays empty and only a toast is shown.
        if (config.isNetworkAvailable(SelectCouncil.this)) {
            new GetCouncils().execute();
        } else {
            Toast.makeText(SelectCouncil.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SelectCouncil.this, MainPage.class));
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from staying attached to a window
        // that is going away.
        if (dialogCouncil != null && dialogCouncil.isShowing()) {
            dialogCouncil.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs the council request off the UI thread; the String type parameters carry no input,
     * progress or result, since doInBackground returns null on every path.
     */
    class GetCouncils extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialogCouncil = new ProgressDialog(SelectCouncil.this);
            dialogCouncil.setMessage("Retrieving councils...");
            dialogCouncil.setIndeterminate(false);
            // Cancelable lets the user dismiss the dialog with back, while the request itself
            // keeps running in the background.
            dialogCouncil.setCancelable(true);
            dialogCouncil.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request sends an empty parameter list, so the whole council list comes from one
            // GET.
            try {
                // request parameters
                ArrayList<NameValuePair> councilNameValuePairs = new ArrayList<NameValuePair>();

                // getting json values
                JSONObject json = jsonParser.makeHttpRequest(config.STREET_PARK_GET_COUNCIL, "GET", councilNameValuePairs);
                // getJSONArray throws if the response has no "council" array; that lands in the
                // catch below and shows the failure toast.
                JSONArray jsonArrays = json.getJSONArray("council");
                System.out.println("JsonArrays=" + jsonArrays.toString());

                councilMdls = new ArrayList<CouncilMdl>();
                councilMdls.clear();

                // Each array entry yields one CouncilMdl built from COUNCIL_ID, COUNCIL_NAME and
                // COUNCIL_CODE, with empty strings for the last two constructor arguments;
                // getString throws on a missing key, which fails the whole load.
                if (jsonArrays.length() > 0) {
                    for (int i = 0; i < jsonArrays.length(); i++) {
                        JSONObject jsonObject = jsonArrays.getJSONObject(i);

                        for (int j = 0; j < jsonObject.length(); j++) {
                            councilMdl = new CouncilMdl(jsonObject.getString("COUNCIL_ID"), jsonObject.getString("COUNCIL_NAME"),
                                    jsonObject.getString("COUNCIL_CODE"), "", "");
                        }

                        councilMdls.add(councilMdl);
                    }

                    // The adapter is built here on the background thread but only attached to the
                    // ListView inside runOnUiThread, because views may only be changed on the UI
                    // thread.
                    councilAdp = new CouncilAdp(SelectCouncil.this, councilMdls);
                    SelectCouncil.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listCouncil.setAdapter(councilAdp);

                            listCouncil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    councilMdl = councilMdls.get(position);

                                    Intent intent = new Intent(SelectCouncil.this, SelectLocRate.class);
                                    // These three extra keys are exactly the ones SelectLocRate
                                    // reads in its onCreate, and it appends the ID to its request
                                    // URL.
                                    intent.putExtra("councilID", councilMdl.getCouncilID());
                                    intent.putExtra("councilCode", councilMdl.getCouncilCode());
                                    intent.putExtra("councilName", councilMdl.getCouncilName());
                                    startActivity(intent);

                                }
                            });
                        }
                    });
                } else {
                    // An empty council array is not an error: the list stays empty and a "No
                    // data." toast explains it.
                    SelectCouncil.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SelectCouncil.this, "No data.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception ex) {
                // Failures are logged and a message is shown; the list stays empty.
                ex.printStackTrace();
                SelectCouncil.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectCouncil.this, "Unable to retrieve councils.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after doInBackground on every path, because exceptions are
            // caught there, so the dialog is always dismissed.
            dialogCouncil.dismiss();
        }
    }
}
