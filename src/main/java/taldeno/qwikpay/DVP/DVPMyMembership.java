/*
 * Lists the user's membership subscriptions at one location, read from the server, with no action
 * on rows. onCreate loads the stored user, reads the LocID extra and starts GetSubscription, whose
 * callback fills the list on the UI thread. Both the back button and the system back key return to
 * DVPPackage for the same location.
 */
package taldeno.qwikpay.DVP;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.DVPSubscriptionAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPSubscriptionMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class DVPMyMembership extends AppCompatActivity {
    Button btnBack;
    ListView listMyMembership;

    String str_member_id = "", str_loc_id = "", str_location = "";
    Config config = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;

    DVPSubscriptionMdl dvpSubscriptionMdl = null;
    DVPSubscriptionAdp dvpSubscriptionAdp = null;
    ArrayList<DVPSubscriptionMdl> dvpSubscriptionMdls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_my_membership);

        btnBack = (Button) findViewById(R.id.btnBack);
        listMyMembership = (ListView) findViewById(R.id.listMyMembership);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = userDBHelper.retrieveUserInfo();

        jsonData = new JSONData(this);
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        // The launching intent must carry extras with a LocID entry; the value is used in the
        // fetch URL and in both back routes.
        str_loc_id = getIntent().getExtras().getString("LocID");
        str_member_id = userInfo.getUID();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP finishes this activity along with the others above an
                // existing DVPPackage instance in the task.
                startActivity(new Intent(DVPMyMembership.this, DVPPackage.class).putExtra("LocID", str_loc_id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        GetSubscription();
    }

    public void GetSubscription() {
        dvpSubscriptionMdls = new ArrayList<>();
        dvpSubscriptionMdls.clear();
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        // The URL is base + location + member + "0", for example LocID 5 and member 12 give base +
        // "5/12/0".
        jsonData.fetchData(config.DVP_MY_SUBSCRIPTION + str_loc_id + "/" + str_member_id + "/0", "GetSubscription", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // optString gives an empty string for a missing key, so anything but "1"
                        // leaves the list unset and only the toast below runs.
                        if (result.optString("success").equals("1")) {
                            jsonArray = result.optJSONArray("get_dvp_membership_subscription");
                            // Each array entry becomes one model, in server order, which is the
                            // row order the adapter shows.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);
                                dvpSubscriptionMdl = new DVPSubscriptionMdl(
                                        jsonObject.optString("DVPMS_ID"),
                                        jsonObject.optString("DVPMS_MEMBER_ID"),
                                        jsonObject.optString("DVPMS_VALIDITY_DAYS"),
                                        jsonObject.optString("DVPMS_TOTAL_AMT_PAID"),
                                        jsonObject.optString("DVPMS_QP_ID"),
                                        jsonObject.optString("DVPMS_LOC_ID"),
                                        jsonObject.optString("DVPMS_LAST_TRANSACTION_DATE"),
                                        jsonObject.optString("DVPMS_EXPIRY_DATE"),
                                        jsonObject.optString("DVPMS_DOB"));
                                dvpSubscriptionMdls.add(dvpSubscriptionMdl);
                            }
                            // A new adapter is built from the freshly filled list on each
                            // successful fetch.
                            dvpSubscriptionAdp = new DVPSubscriptionAdp(DVPMyMembership.this, dvpSubscriptionMdls);
                            listMyMembership.setAdapter(dvpSubscriptionAdp);
                        }
                        // Shown for both outcomes; a missing message key produces an empty toast.
                        Toast.makeText(DVPMyMembership.this, result.optString("get_dvp_membership_subscription_message"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back action with the same navigation as the back button.
        startActivity(new Intent(DVPMyMembership.this, DVPPackage.class).putExtra("LocID", str_loc_id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
