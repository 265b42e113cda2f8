/*
 * Shows the categories of one menu group in a grid and opens the item screen for a tapped
 * category. onCreate reads the user's segment from the local database, takes the group, table,
 * location and container IDs from the launching intent and wires the back button. It then calls
 * GetMenuCategories, which requests the group's categories, turns each one into a model and binds
 * them to the grid. The table, location and container IDs are passed on at every navigation, so
 * the next screen keeps the same table context.
 */
package taldeno.qwikpay.FBO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.FBOMenuCategoryAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.FBOMenuCategoryMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class FBOViewMenuCategory extends Activity {
    GridView gridMenuCategory;
    Button btnBack;
    RelativeLayout relHeader;
    TextView txtPageTitle;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    JSONData jsonData = null;

    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    FBOMenuCategoryMdl fboMenuCategoryMdl = null;
    FBOMenuCategoryAdp fboMenuCategoryAdp = null;
    ArrayList<FBOMenuCategoryMdl> fboMenuCategoryMdls = null;

    /**
     * The table, location and container IDs come from the launching intent and are forwarded
     * unchanged to every screen opened from here. The "0" default of str_table_id is always
     * replaced in onCreate, and becomes null if the extra is absent, because Bundle.getString
     * returns null for a missing key.
     */
    String str_cont_id = "", str_group_id = "", str_loc_id = "", str_table_id = "0", str_qp_segment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbo_view_menu_category);
        config = new Config(FBOViewMenuCategory.this);
        userInfo = new UserInfo(FBOViewMenuCategory.this);
        userDBHelper = new UserDBHelper(FBOViewMenuCategory.this);
        // The record loaded by the helper replaces the UserInfo built on the line above, and only
        // its segment is read here.
        userInfo = userDBHelper.retrieveUserInfo();
        str_qp_segment = userInfo.getUQPSegment();

        // getExtras() is used directly, so this screen must be started with extras, as
        // FBOViewMenuGroup does when a group row is tapped.
        str_group_id = getIntent().getExtras().getString("GroupID");
        str_table_id = getIntent().getExtras().getString("TableID");
        str_loc_id = getIntent().getExtras().getString("TableLocID");
        str_cont_id = getIntent().getExtras().getString("TableContID");

        System.out.println("GroupID==" + str_group_id);
        System.out.println("LocID Menu Category ==" + str_loc_id);

        btnBack = (Button)findViewById(R.id.btnBack);
        relHeader = (RelativeLayout)findViewById(R.id.relHeader);
        gridMenuCategory = (GridView)findViewById(R.id.gridMenuCategory);

        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText("Categories");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back starts a new group screen instead of finishing this one. GroupID is not
                // passed because that screen lists groups by container ID.
                startActivity(new Intent(FBOViewMenuCategory.this, FBOViewMenuGroup.class)
                        .putExtra("TableID", str_table_id)
                        .putExtra("TableLocID", str_loc_id)
                        .putExtra("TableContID", str_cont_id));
            }
        });

        // The grid stays empty until the fetch callback binds an adapter.
        GetMenuCategories();

        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Appends str_group_id to the category endpoint and reads the fob_menu_category array from the
     * response. Each element becomes one model, added in response order, and the list then backs
     * both the grid adapter and the click lookup.
     */
    public void GetMenuCategories() {
        fboMenuCategoryMdls = new ArrayList<FBOMenuCategoryMdl>();
        fboMenuCategoryMdls.clear();
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        jsonData = new JSONData(FBOViewMenuCategory.this);
        jsonData.fetchData(config.FBO_MENU_CATEGORY + str_group_id, "GetMenuCategories", 0,
                new DataCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        jsonArray = result.optJSONArray("fob_menu_category");

                        // With no categories a toast is shown and no adapter or click listener is
                        // set.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);

                                for (int j = 0; j < jsonObject.length(); j++) {
                                    // Every field comes from a fixed key, and optString yields an
                                    // empty string for any key missing from the element.
                                    fboMenuCategoryMdl = new FBOMenuCategoryMdl(
                                            jsonObject.optString("FBO_CAT_ID"),
                                            jsonObject.optString("FBO_CAT_SEQ_ORDER"),
                                            jsonObject.optString("FBO_CAT_CONT_ID"),
                                            jsonObject.optString("CLIENT_NAME"),
                                            jsonObject.optString("FBO_CAT_NAME"),
                                            jsonObject.optString("FBO_CAT_CODE"),
                                            jsonObject.optString("FBO_CAT_ACTIVE"));
                                }

                                fboMenuCategoryMdls.add(fboMenuCategoryMdl);
                            }

                            fboMenuCategoryAdp = new FBOMenuCategoryAdp(FBOViewMenuCategory.this, fboMenuCategoryMdls);

                            // Setting the adapter and the listener inside runOnUiThread keeps
                            // these view changes on the UI thread, whichever thread delivers
                            // onSuccess.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gridMenuCategory.setAdapter(fboMenuCategoryAdp);
                                    gridMenuCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Position i indexes fboMenuCategoryMdls directly
                                            // because the adapter was built from this same list in
                                            // the same order. For example, tapping the third cell
                                            // sends the FBO_CAT_ID of the third array element as
                                            // CategoryID.
                                            fboMenuCategoryMdl = fboMenuCategoryMdls.get(i);
                                            startActivity(new Intent(FBOViewMenuCategory.this, FBOViewMenuItem.class)
                                                    .putExtra("GroupID", str_group_id)
                                                    .putExtra("TableID", str_table_id)
                                                    .putExtra("CategoryID", fboMenuCategoryMdls.get(i).getCatID())
                                                    .putExtra("TableLocID", str_loc_id)
                                                    .putExtra("TableContID", str_cont_id));
                                        }
                                    });
                                }
                            });
                        } else {
                            Toast.makeText(FBOViewMenuCategory.this, "Could not get categories.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Mirrors btnBack, so the hardware back key and the header button lead to the same group
        // screen.
        startActivity(new Intent(FBOViewMenuCategory.this, FBOViewMenuGroup.class)
                .putExtra("TableID", str_table_id)
                .putExtra("TableLocID", str_loc_id)
                .putExtra("TableContID", str_cont_id));
    }
}
