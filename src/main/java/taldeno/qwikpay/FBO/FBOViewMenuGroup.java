/*
 * Lists the menu groups for the table's container ID and shows a badge with the number of items in
 * the cart. onCreate reads the table, location and container IDs from the intent, then starts two
 * separate fetches. GetItemCount loads the cart for the user and location, and GetMenuGroup loads
 * the groups for the container. Both callbacks write the same jsonArray field. Tapping a group
 * opens FBOViewMenuCategory with that group's ID plus the table IDs, and the cart button opens
 * FBOViewCart with Page set to "MenuGroup".
 */
package taldeno.qwikpay.FBO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.FBOMenuGroupAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.FBOMenuGroupMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class FBOViewMenuGroup extends Activity {
    ListView listMenuGroup;
    TextView txtPageTitle, txtCount;
    RelativeLayout relHeader;
    Button btnBack, btnViewCart;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    JSONData jsonData = null;

    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    FBOMenuGroupMdl fboMenuGroupMdl = null;
    FBOMenuGroupAdp fboMenuGroupAdp = null;
    ArrayList<FBOMenuGroupMdl> fboMenuGroupMdls = null;
    
    /**
     * The badge is drawn on txtCount and shows the latest cart count held in itemCount.
     */
    BadgeView badge = null;
    int itemCount = 0;
    
    String str_cont_id = "", str_group_id = "", str_loc_id = "", str_table_id = "", str_qp_segment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbo_view_menu_group);
        config = new Config(FBOViewMenuGroup.this);
        userInfo = new UserInfo(FBOViewMenuGroup.this);
        userDBHelper = new UserDBHelper(FBOViewMenuGroup.this);
        userInfo = userDBHelper.retrieveUserInfo();
        str_qp_segment = userInfo.getUQPSegment();

        // These extras are required. The caller supplies them, and FBOViewMenuCategory sends the
        // same three back when it returns here.
        str_table_id = getIntent().getExtras().getString("TableID");
        str_loc_id = getIntent().getExtras().getString("TableLocID");
        str_cont_id = getIntent().getExtras().getString("TableContID");

        System.out.println("LocID Menu Group ==" + str_loc_id);

        listMenuGroup = (ListView)findViewById(R.id.listMenuGroup);
        btnBack = (Button)findViewById(R.id.btnBack);
        btnViewCart = (Button)findViewById(R.id.btnViewCart);
        relHeader = (RelativeLayout)findViewById(R.id.relHeader);

        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.fvmg_title);

        txtCount = (TextView)findViewById(R.id.txtCount);
        // The badge is created here, and GetItemCount creates a new one only if this field is
        // null.
        badge = new BadgeView(this, txtCount);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves the menu flow for the landing page and carries no IDs.
                startActivity(new Intent(FBOViewMenuGroup.this, LandingPage.class));
            }
        });

        btnViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page tells the cart which screen opened it, alongside the table IDs it needs.
                startActivity(new Intent(FBOViewMenuGroup.this, FBOViewCart.class)
                        .putExtra("Page", "MenuGroup")
                        .putExtra("TableID", str_table_id)
                        .putExtra("TableLocID", str_loc_id)
                        .putExtra("TableContID", str_cont_id));
            }
        });

        // Nothing here orders the two callbacks relative to each other. Each one updates only its
        // own view, apart from the shared jsonArray field.
        GetItemCount();
        GetMenuGroup();

        config.changeToPernamaHeader(relHeader);
    }

    /**
     * The cart URL is the cart endpoint, then the stored user ID, a slash and str_loc_id. The
     * count is the number of elements in fob_member_cart_items, so a cart with three rows shows a
     * badge of 3.
     */
    public void GetItemCount() {
        // The reset makes an empty cart show 0 instead of an earlier count.
        itemCount = 0;

        jsonData = new JSONData(FBOViewMenuGroup.this);
        jsonData.fetchData(config.FBO_VIEW_CART + userInfo.getUID() + "/" + str_loc_id, "GetItemCount", 0,
                new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        // Parsing and the badge update both run inside the posted Runnable,
                        // whereas GetMenuGroup parses first and posts only the view binding.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("Item Count Result=" + result.toString());
                                jsonArray = result.optJSONArray("fob_member_cart_items");
                                if (jsonArray.length() > 0) {
                                    itemCount = jsonArray.length();
                                    if (badge == null) {
                                        badge = new BadgeView(FBOViewMenuGroup.this, txtCount);
                                    }
                                    badge.setText("" + itemCount);
                                    badge.show();
                                } else {
                                    // An empty cart still shows the badge, reading "0" from the
                                    // reset at the start of the method.
                                    if (badge == null) {
                                        badge = new BadgeView(FBOViewMenuGroup.this, txtCount);
                                    }
                                    badge.setText("" + itemCount);
                                    badge.show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Appends str_cont_id to the group endpoint and reads the fob_menu_group array. Each element
     * becomes one model in response order, and the list backs both the list adapter and the click
     * lookup.
     */
    public void GetMenuGroup() {
        fboMenuGroupMdls = new ArrayList<FBOMenuGroupMdl>();
        fboMenuGroupMdls.clear();
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        jsonData = new JSONData(FBOViewMenuGroup.this);
        jsonData.fetchData(config.FBO_MENU_GROUP + str_cont_id, "GetItemCount", 0,
                new DataCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        jsonArray = result.optJSONArray("fob_menu_group");

                        // With no groups a toast is shown and the list gets no adapter or click
                        // listener.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);

                                for (int j = 0; j < jsonObject.length(); j++) {
                                    // Every field comes from a fixed key, and optString gives an
                                    // empty string for any key missing from the element.
                                    fboMenuGroupMdl = new FBOMenuGroupMdl(
                                            jsonObject.optString("FBO_GROUP_ID"),
                                            jsonObject.optString("FBO_GROUP_SEQ_ORDER"),
                                            jsonObject.optString("FBO_GROUP_CONT_ID"),
                                            jsonObject.optString("CLIENT_NAME"),
                                            jsonObject.optString("FBO_GROUP_NAME"),
                                            jsonObject.optString("FBO_GROUP_CODE"),
                                            jsonObject.optString("FBO_GROUP_ACTIVE"));
                                }

                                fboMenuGroupMdls.add(fboMenuGroupMdl);
                            }

                            fboMenuGroupAdp = new FBOMenuGroupAdp(FBOViewMenuGroup.this, fboMenuGroupMdls);

                            // The adapter and listener are set through runOnUiThread so the view
                            // changes happen on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listMenuGroup.setAdapter(fboMenuGroupAdp);
                                    listMenuGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // The group ID comes from the same position in
                                            // fboMenuGroupMdls, which backs the adapter in the
                                            // same order. The category screen reads it as GroupID
                                            // and uses it to build its request URL.
                                            startActivity(new Intent(FBOViewMenuGroup.this, FBOViewMenuCategory.class)
                                                    .putExtra("GroupID", fboMenuGroupMdls.get(i).getGroupID())
                                                    .putExtra("TableID", str_table_id)
                                                    .putExtra("TableLocID", str_loc_id)
                                                    .putExtra("TableContID", str_cont_id));
                                        }
                                    });
                                }
                            });
                        } else {
                            Toast.makeText(FBOViewMenuGroup.this, "Could not get menu group.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Matches btnBack, so both back paths open the landing page.
        startActivity(new Intent(FBOViewMenuGroup.this, LandingPage.class));
    }
}
