/*
 * Lists the member's season passes and opens one in detail when tapped. onCreate loads the member
 * ID from the local user database, sets up the buttons and a spin animation for refresh, and calls
 * GetAppliedSeason when a network is available. GetAppliedSeason sends a Volley GET for
 * SEASON_PASS_VIEW plus the member ID. It turns each element of member_seasons into a
 * SeasonViewMdl and binds the list and its click handler on the UI thread. The request queue is
 * created on first use, shared by later refreshes and stopped in onDestroy.
 */
package taldeno.qwikpay.SeasonPass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.SeasonViewAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.SeasonViewMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.ConnectionService;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.JSONParser;

public class SPLandingPage extends AppCompatActivity
{
    RelativeLayout relHeader;

    TextView txtPageTitle;
    ListView listSeason;
    Button btnBack, btnNewSeason, btnRefresh;

    Config config = null;
    JSONParser jsonParser = null;

    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;

    /**
     * Spins the refresh button once per tap, whether or not the request has finished.
     */
    RotateAnimation rotateRefresh;

    String str_member_id = "";

    SeasonViewMdl seasonViewMdl = null;
    SeasonViewAdp seasonViewAdp = null;
    ArrayList<SeasonViewMdl> seasonViewMdls = null;

    ConnectionService connectionLiveData = null;

    RequestQueue requestQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.season_pass_landing_page);

        config = new Config(SPLandingPage.this);
        connectionLiveData = new ConnectionService(this);
        jsonParser = new JSONParser(SPLandingPage.this);

        userDBHelper = new UserDBHelper(SPLandingPage.this);
        userInfo = new UserInfo(SPLandingPage.this);

        userInfo = userDBHelper.retrieveUserInfo();

        // This ID is appended to the season view URL on every fetch.
        str_member_id = userInfo.getUID();

        // The button turns from 180 to 360 degrees around its own centre (pivot 0.5 of width and
        // height) over 2000 ms at constant speed.
        rotateRefresh = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateRefresh.setDuration(2000);
        rotateRefresh.setInterpolator(new LinearInterpolator());

        relHeader = findViewById(R.id.relHeader);

        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.splp_title);

        listSeason = findViewById(R.id.listSeason);

        btnBack = findViewById(R.id.btnBack);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnNewSeason = findViewById(R.id.btnNewSeason);

        btnNewSeason.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                startActivity(new Intent(SPLandingPage.this, SPLocations.class));
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                startActivity(new Intent(SPLandingPage.this, LandingPage.class));
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                btnRefresh.startAnimation(rotateRefresh);
                // The animation plays even offline; GetAppliedSeason checks the network itself and
                // then only shows a toast.
                GetAppliedSeason();
            }
        });

        config.changeToPernamaHeader(relHeader);

        // Offline at start, no request is made and the list stays empty until a refresh succeeds.
        if(config.isNetworkAvailable(SPLandingPage.this))
        {
            GetAppliedSeason();
        }
        else
        {
            Toast.makeText(SPLandingPage.this, "No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void GetAppliedSeason()
    {
        if(config.isNetworkAvailable(SPLandingPage.this))
        {
            // The request queue is created on the first call and reused for each refresh.
            if(requestQueue == null)
            {
                requestQueue = Volley.newRequestQueue(SPLandingPage.this);
            }
            // A GET with no body; member 77 gives SEASON_PASS_VIEW + "77". Volley delivers the
            // response on the main thread, so the runOnUiThread blocks below run their bodies at
            // once.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, config.SEASON_PASS_VIEW + str_member_id, null, new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response)
                {
                    // A fresh list per response means a refresh replaces the rows instead of
                    // adding to them.
                    seasonViewMdls = new ArrayList<SeasonViewMdl>();
                    seasonViewMdls.clear();

                    try
                    {
                        // With status "1" but an empty member_seasons array, neither branch
                        // touches the list, so the previous rows stay on screen.
                        if(response.optString("status").equals("1"))
                        {
                            // getJSONArray throws if the key is missing or not an array; the catch
                            // below then leaves the list unchanged.
                            JSONArray jsonArray = response.getJSONArray("member_seasons");

                            if(jsonArray.length() > 0)
                            {
                                for(int x = 0; x < jsonArray.length(); x++)
                                {
                                    JSONObject object = jsonArray.getJSONObject(x);

                                    System.out.println("GetAppliedSeason results==" + object.toString());

                                    // Runs once per key of the row, building the model from the
                                    // same row each time; the model left after the loop is the one
                                    // added.
                                    for(int y = 0; y < object.length(); y++)
                                    {
                                        // optString gives "" for absent fields, so a partial row
                                        // still produces a model.
                                        seasonViewMdl = new SeasonViewMdl(
                                                object.optString("SEASON_ID"),
                                                object.optString("SEASON_LOC_ID"),
                                                object.optString("SEASON_LOCATION_NAME"),
                                                object.optString("SEASON_REF_NO"),
                                                object.optString("SEASON_TYPE"),
                                                object.optString("SEASON_REG_DATE"),
                                                object.optString("SEASON_START_DATE"),
                                                object.optString("SEASON_END_DATE"),
                                                object.optString("SEASON_STATUS"),
                                                object.optString("SEASON_TOTAL_DURATION_MONTH"),
                                                object.optString("SEASON_TOTAL_AMT"),
                                                object.optString("SEASON_TOTAL_TAX_AMT"),
                                                object.optString("SEASON_TOTAL_NETT_AMT"),
                                                object.optString("SEASON_DEPOSIT_AMT"),
                                                object.optString("SEASON_DEPOSIT_TAX_AMT"),
                                                object.optString("SEASON_DEPOSIT_NETT_AMT"),
                                                object.optString("SEASON_TOTAL_GROSS_AMT"),
                                                object.optString("SEASON_LAST_RENEW_DATE"),
                                                object.optString("SEASON_ZONE"),
                                                object.optString("SEASON_ORG_NAME"),
                                                object.optString("SEASON_DURATION_AMT"),
                                                object.optString("SEASON_CONTACT_NAME")
                                        );
                                    }

                                    // Added once per row, so the list has as many entries as the
                                    // array.
                                    seasonViewMdls.add(seasonViewMdl);
                                }

                                // The adapter is built before posting so the posted block only has
                                // to attach it.
                                seasonViewAdp = new SeasonViewAdp(SPLandingPage.this, seasonViewMdls);
                                // A final local is needed because the anonymous listener cannot
                                // capture the field reliably across later refreshes that reassign
                                // seasonViewMdls.
                                final ArrayList<SeasonViewMdl> shownMdls = seasonViewMdls;

                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        listSeason.setAdapter(seasonViewAdp);
                                        listSeason.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                        {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                            {
                                                // The listener reads the list given to this
                                                // adapter, so it matches the rows shown.
                                                seasonViewMdl = shownMdls.get(position);

                                                Intent intent = new Intent(SPLandingPage.this, SPViewDetails.class);

                                                Bundle bundle = new Bundle();
                                                // The model goes to SPViewDetails as a Serializable
                                                // extra under the key "Season".
                                                bundle.putSerializable("Season", seasonViewMdl);

                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                        else
                        {
                            runOnUiThread(new Runnable() 
                            {
                                @Override
                                public void run()
                                {
                                    // Any status other than "1" removes the adapter, emptying the
                                    // list, before the toast.
                                    listSeason.setAdapter(null);
                                    Toast.makeText(SPLandingPage.this, "NO DATA FOUND.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network and HTTP errors are only logged; the list and refresh state are left
                    // as they were.
                    System.out.println("SeasonView Response Error==" + error.toString());
                }
            });

            // Only queues the request; the listeners above run when the response or error arrives.
            requestQueue.add(jsonObjectRequest);
        }
        else
        {
            // This refresh path uses the shared constant text, while the startup check in onCreate
            // uses its own literal message.
            Toast.makeText(SPLandingPage.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The queue exists only if a fetch was attempted with a network available.
        if(requestQueue != null)
        {
            // Stopping halts the queue's dispatchers so no further requests are processed after
            // the activity goes away.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // As with the back button, super is not called; LandingPage is started on top of this
        // activity.
        startActivity(new Intent(SPLandingPage.this, LandingPage.class));
    }
}
