/*
 * Lists up to five of the signed-in member's retail purchases and links to the member web portal.
 * onCreate caches the member's UID and segment from the stored user, binds views and click
 * handlers, starts GetPurchaseHistory, and switches the header when the segment is not "QWIK PAY".
 * GetPurchaseHistory checks connectivity and fetches the retail history. On the UI thread it turns
 * each JSON entry into a PurchaseHistoryMdl for a PurchaseHistoryAdp. An empty array, a status
 * other than "1", or no network each result in a toast instead of rows. Both back paths start
 * HistoryLandingPage.
 */
package taldeno.qwikpay.History;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.PurchaseHistoryAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.PurchaseHistoryMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class PurchaseHistory extends Activity {

    ListView listPurchaseHistory;
    RelativeLayout relHeader;
    TextView txtPageTitle;
    Button btnBack;
    LinearLayout layPortal;

    JSONData jsonData = null;
    Config config = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    /**
     * The member id is appended to the retail-history URL; the segment picks the header style.
     */
    String str_member_id = "";
    String str_qp_segment = "";

    /**
     * purchaseHistoryMdl carries over between entries because it is not reset inside the loops;
     * purchaseHistoryMdls is the adapter's backing list.
     */
    PurchaseHistoryMdl purchaseHistoryMdl = null;
    PurchaseHistoryAdp purchaseHistoryAdp = null;
    ArrayList<PurchaseHistoryMdl> purchaseHistoryMdls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_history);

        config = new Config(this);
        jsonData = new JSONData(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // The stored record supplies the UID and segment read next, so a stored user must exist
        // when this screen opens.
        userInfo = userDBHelper.retrieveUserInfo();

        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.purh_title);
        btnBack = (Button) findViewById(R.id.btnBack);
        listPurchaseHistory = (ListView) findViewById(R.id.listPurchaseHistory);
        layPortal = (LinearLayout) findViewById(R.id.layPortal);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PurchaseHistory.this, HistoryLandingPage.class));
            }
        });

        // The portal row hands the portal address to any app that handles ACTION_VIEW.
        layPortal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://members.portal.example/v21/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        GetPurchaseHistory();


        if (!str_qp_segment.equals("QWIK PAY")) {
            config.changeToPernamaHeader(relHeader);
        }

    }


    public void GetPurchaseHistory() {
        purchaseHistoryMdls = new ArrayList<PurchaseHistoryMdl>();
        purchaseHistoryMdls.clear();

        // When offline, the no-connection toast is the only effect and the list keeps its previous
        // adapter.
        if (config.isNetworkAvailable(this)) {
            // The URL is the retail-history endpoint followed by the member id cached in onCreate.
            jsonData.fetchData(config.GET_RETAIL_HISTORY + str_member_id, "GetPurchaseHistory", 0, new DataCallback() {
                @Override
                public void onSuccess(final JSONObject result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.optString("status").equals("1")) {
                                // Success requires status to equal the string "1"; the entries are
                                // then read from member_retail_history.
                                jsonArray = result.optJSONArray("member_retail_history");

                                // A successful but empty array shows a no-transactions toast and
                                // clears the list instead of building an adapter.
                                if (jsonArray.length()>0) {
                                    System.out.println("Purchase History Results=" + jsonArray.toString());

                                    // Caps the rows at five: 9 entries produce rows from indexes 0
                                    // to 4, while 4 entries take the else branch and produce all
                                    // 4.
                                    if (jsonArray.length()>=5) {
                                        for (int x=0;x<5;x++) {
                                            jsonObject = jsonArray.optJSONObject(x);
                                            // The same model is rebuilt once per key in the entry,
                                            // so only its last build is kept; an entry with no
                                            // keys builds nothing.
                                            for (int y=0;y<jsonObject.length();y++) {
                                                purchaseHistoryMdl = new PurchaseHistoryMdl(
                                                        jsonObject.optString("RETAIL_ID"),
                                                        jsonObject.optString("RETAIL_MEMBER_ID"),
                                                        jsonObject.optString("MEMBER_QP_ID"),
                                                        jsonObject.optString("LOCATION_NAME"),
                                                        jsonObject.optString("CLIENT_NAME"),
                                                        jsonObject.optString("RETAIL_CATEGORY"),
                                                        jsonObject.optString("RETAIL_TYPE"),
                                                        jsonObject.optString("RETAIL_DATE"),
                                                        jsonObject.optString("RETAIL_FEE_AMT"));
                                            }

                                            // Adds whatever purchaseHistoryMdl holds, so an entry
                                            // with no keys adds the previous entry's model again,
                                            // or null if it is the first entry.
                                            purchaseHistoryMdls.add(purchaseHistoryMdl);
                                        }
                                    } else {
                                        for (int x=0;x<jsonArray.length();x++) {
                                            jsonObject = jsonArray.optJSONObject(x);
                                            for (int y=0;y<jsonObject.length();y++) {
                                                purchaseHistoryMdl = new PurchaseHistoryMdl(
                                                        jsonObject.optString("RETAIL_ID"),
                                                        jsonObject.optString("RETAIL_MEMBER_ID"),
                                                        jsonObject.optString("MEMBER_QP_ID"),
                                                        jsonObject.optString("LOCATION_NAME"),
                                                        jsonObject.optString("CLIENT_NAME"),
                                                        jsonObject.optString("RETAIL_CATEGORY"),
                                                        jsonObject.optString("RETAIL_TYPE"),
                                                        jsonObject.optString("RETAIL_DATE"),
                                                        jsonObject.optString("RETAIL_FEE_AMT"));
                                            }

                                            purchaseHistoryMdls.add(purchaseHistoryMdl);
                                        }
                                    }



                                    // Already on the UI thread here, so runOnUiThread runs this at
                                    // once and the adapter is replaced before the outer run
                                    // returns.
                                    PurchaseHistory.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            purchaseHistoryAdp = new PurchaseHistoryAdp(PurchaseHistory.this, purchaseHistoryMdls);
                                            listPurchaseHistory.setAdapter(purchaseHistoryAdp);
                                        }
                                    });

                                } else {
                                    // The empty-history path also sets a null adapter so earlier
                                    // rows disappear.
                                    PurchaseHistory.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PurchaseHistory.this, "NO PURCHASE TRANSACTIONS.", Toast.LENGTH_SHORT).show();
                                            listPurchaseHistory.setAdapter(null);
                                        }
                                    });
                                }

                            } else {
                                // The failure message is MESSAGE_DESC from the first element of
                                // member_retail_history.
                                listPurchaseHistory.setAdapter(null);
                                Toast.makeText(PurchaseHistory.this, result.optJSONArray("member_retail_history").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else {
            // Reports a missing connection without clearing the list.
            Toast.makeText(this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts HistoryLandingPage instead of calling super, so this activity is not finished by the
     * back key.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(PurchaseHistory.this, HistoryLandingPage.class));
    }
}
