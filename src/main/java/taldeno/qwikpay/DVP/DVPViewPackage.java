/*
 * Shows the coin packages or annual passes offered at one location, and lets the user pick a
 * category to carry on to the purchase screen. onCreate reads the location id and the
 * normal-or-annual flag from the launching intent, sets the title and mode, then calls
 * GetPackageCategories to fill the spinner. Picking a spinner row other than "Select" calls
 * GetPackages or GetAnnualPackages, chosen by that flag, which fill the list and show the buy
 * button. The buy button launches DVPBuyPackage with a slash-joined code built from the location
 * and the chosen row's value. Back navigation reopens DVPPackage for the same location.
 */
package taldeno.qwikpay.DVP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.DVPAnnualPkgAdp;
import taldeno.qwikpay.Adapter.DVPPackageAdp;
import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPAnnualPkgMdl;
import taldeno.qwikpay.Model.DVPPackageMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.ScanToPay.DVPBuyPackage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

public class DVPViewPackage extends Activity
{
    Button btnBack,btnBuyPackage;
    TextView txtPageTitle;
    RelativeLayout relHeader;
    Spinner spinPackageCategory;
    ListView listPackages;

    /**
     * Holds the return value of the spinner row picked last, and stays "0" until a row is chosen,
     * so the buy code then carries 0 in that place.
     */
    String str_selected_package_id = "0";
    /**
     * str_loc_id and str_normal_or_annual come from the intent extras. str_mode is set in onCreate
     * only when the flag matches one of the two known types; otherwise it stays empty in the
     * category request.
     */
    String str_loc_id = "0" , str_normal_or_annual = "" , str_mode="";
    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    /**
     * These are shared scratch values that every fetch reassigns, so they only hold the last
     * response parsed.
     */
    JSONObject jsonObject = null;
    JSONArray jsonArray = null;
    JSONData jsonData = null;

    TwoValueAdp twoValueAdp = null;

    DVPPackageMdl dvpPackageMdl = null;
    DVPPackageAdp dvpPackageAdp = null;
    ArrayList<DVPPackageMdl> dvpPackageMdls = null;

    DVPAnnualPkgMdl dvpAnnualPkgMdl = null;
    DVPAnnualPkgAdp dvpAnnualPkgAdp = null;
    ArrayList<DVPAnnualPkgMdl> dvpAnnualPkgMdls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_view_packages);

        config = new Config(this);

        // The launching intent must carry a "LocID" and a "normalORannual" extra, because both
        // feed every request URL and the navigation extras.
        str_loc_id = getIntent().getExtras().getString("LocID");
        str_normal_or_annual = getIntent().getExtras().getString("normalORannual");

        btnBack = (Button)findViewById(R.id.btnBack);
        btnBuyPackage = (Button)findViewById(R.id.btnBuyPackage);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        relHeader = (RelativeLayout)findViewById(R.id.relHeader);

        spinPackageCategory = (Spinner)findViewById(R.id.spinPackageCategory);
        listPackages = (ListView)findViewById(R.id.listPackages);


        // The flag picks both the title and the mode appended to the category URL. A value
        // matching neither keeps the layout's title and leaves the mode empty.
        if (str_normal_or_annual.equals(Constants.TYPE_NORMAL))
        {
            txtPageTitle.setText("View Coin Packages");
            str_mode = Constants.TYPE_MODE_B;
        }
        else if (str_normal_or_annual.equals(Constants.TYPE_ANNUAL))
        {
            txtPageTitle.setText("View Annual Passes");
            str_mode = Constants.TYPE_MODE_AB;
        }

        // Categories are requested once here, while package lists are fetched only later from the
        // spinner listener.
        GetPackageCategories();
        config.changeToPernamaHeader(relHeader);


        // Back starts DVPPackage with the same location id instead of finishing this activity, the
        // same as onBackPressed.
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(DVPViewPackage.this , DVPPackage.class).putExtra("LocID",str_loc_id));
            }
        });

        btnBuyPackage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(DVPViewPackage.this , DVPBuyPackage.class);
                // The code joins four slash-separated parts, so with location "12" and selected
                // value "5" it becomes "0/12/5/0".
                intent.putExtra("QrCode","0/"+str_loc_id+"/"+str_selected_package_id+"/0");
                intent.putExtra("Packages",str_normal_or_annual);
                intent.putExtra("Page","ViewPkg");
                startActivity(intent);
            }
        });
    }


    /**
     * Requests the category rows for this location and mode, passing PC_CODE and PC_NAME as the
     * two field names, then installs the spinner adapter and its selection listener. With location
     * "12" the URL ends in "12/0/" followed by the mode.
     */
    public void GetPackageCategories()
    {
        jsonArray = new JSONArray();


        jsonData = new JSONData(DVPViewPackage.this);
        jsonData.fetchDataCodex(config.DVP_PACKAGE_CATEGORIES + str_loc_id + "/0/" + str_mode, "PC_CODE", "PC_NAME", "dvp_package_category", new DataCallbackCodex()
        {
            @Override
            public void onSuccess(final ArrayList<TwoValueMdl> twoValueMdls)
            {
                // Adapter and listener changes are posted through runOnUiThread, so they run on
                // the main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        twoValueAdp = new TwoValueAdp(DVPViewPackage.this,twoValueMdls);
                        spinPackageCategory.setAdapter(twoValueAdp);

                        // The listener is attached only in the success path, so no package fetch
                        // can start before the categories arrive.
                        spinPackageCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected(AdapterView<?> parent , View view , int position , long id)
                            {
                                // The value is stored before the placeholder check, so even the
                                // "Select" row overwrites the previous choice.
                                str_selected_package_id = twoValueMdls.get(position).getReturnValue();
                                // A row whose display text is exactly "Select" acts as the
                                // placeholder: it empties the list and hides the buy button
                                // instead of fetching.
                                if (twoValueMdls.get(position).getDisplayValue().equals("Select"))
                                {
                                    listPackages.setAdapter(null);
                                    btnBuyPackage.setVisibility(View.GONE);
                                }
                                else
                                {
                                    // Each selection starts a new request, and the list models and
                                    // adapter are replaced when its response arrives.
                                    if (str_normal_or_annual.equals(Constants.TYPE_NORMAL))
                                    {
                                        GetPackages();
                                    }
                                    else if (str_normal_or_annual.equals(Constants.TYPE_ANNUAL))
                                    {
                                        GetAnnualPackages();
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent)
                            {
                                // With no row selected the buy button is hidden, but the list
                                // keeps whatever it showed.
                                btnBuyPackage.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }

            // on failure the message is shown and the spinner keeps no adapter
            @Override
            public void onFailure(final String errorMessage)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(DVPViewPackage.this,errorMessage,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }




    /**
     * Fetches the coin packages for the location and the selected row, using a URL that ends in
     * "/0/0/B"; with location "12" and value "5" the suffix is "12/5/0/0/B". Parsing runs in the
     * callback itself, and only the adapter swap is posted to the UI thread.
     */
    public void GetPackages()
    {
        // A fresh list on each call means the adapter shows only the latest response, never a
        // merge with earlier picks.
        dvpPackageMdls = new ArrayList<>();dvpPackageMdls.clear();
        jsonObject = new JSONObject();
        jsonArray = new JSONArray();



        jsonData=new JSONData(DVPViewPackage.this);
        jsonData.fetchData(config.DVP_PACKAGES + str_loc_id + "/" + str_selected_package_id + "/0/0/B", "GetPackages", 0, new DataCallback()
        {
            @Override
            public void onSuccess(final JSONObject result)
            {
                // Only a "success" value of "1" fills the list. Anything else empties it, hides
                // the buy button and toasts the server's dvp_packages_message.
                if (result.optString("success").equals("1"))
                {
                    System.out.println("GetPackages=" + result.toString());

                    jsonArray = result.optJSONArray("dvp_packages");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObject = jsonArray.optJSONObject(i);

                        // The inner loop builds the same model once per key of the element, so the
                        // model added below comes from that element. An element with no keys adds
                        // whatever model the previous element left, or null if it is the first.
                        for(int j = 0;j < jsonObject.length();j++)
                        {
                            // max_qty, gift_card_available and voucher_applicable are read from
                            // the top level of the response, so every package in one response
                            // shares them.
                            dvpPackageMdl = new DVPPackageMdl(
                                    jsonObject.optString("PKG_ID"),
                                    jsonObject.optString("PKG_NAME"),
                                    jsonObject.optString("PKG_CATEGORY"),
                                    jsonObject.optString("PKG_COINS"),
                                    jsonObject.optString("PKG_PRICE"),
                                    jsonObject.optString("PKG_DESCRIPTION"),
                                    jsonObject.optString("PKG_CONTACT_LOCATION"),
                                    result.optString("max_qty"),
                                    result.optString("gift_card_available"),
                                    result.optString("voucher_applicable")
                                    );
                        }
                        dvpPackageMdls.add(dvpPackageMdl);
                    }

                    dvpPackageAdp = new DVPPackageAdp(DVPViewPackage.this,dvpPackageMdls);
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            btnBuyPackage.setVisibility(View.VISIBLE);
                            listPackages.setAdapter(dvpPackageAdp);
                        }
                    });
                }
                else
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            listPackages.setAdapter(null);
                            btnBuyPackage.setVisibility(View.GONE);
                            Toast.makeText(DVPViewPackage.this,result.optString("dvp_packages_message"),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }








    /**
     * Follows the same flow as GetPackages but for annual passes. Here the URL puts the selected
     * value last (with location "12" and value "5" the suffix is "12/0/5"), and both parsing and
     * the list update run inside runOnUiThread.
     */
    public void GetAnnualPackages()
    {
        dvpAnnualPkgMdls = new ArrayList<>();dvpAnnualPkgMdls.clear();
        jsonObject = new JSONObject();
        jsonArray = new JSONArray();



        jsonData = new JSONData( DVPViewPackage.this);
        jsonData.fetchData(config.DVP_ANNUAL_PACKAGES + str_loc_id + "/0/" + str_selected_package_id, "GetPackages", 0, new DataCallback()
        {
            @Override
            public void onSuccess(final JSONObject result)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        if (result.optString("success").equals("1"))
                        {
                            // Each element of get_dvp_annual_pass becomes one model, kept in
                            // response order.
                            jsonArray = result.optJSONArray("get_dvp_annual_pass");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                jsonObject = jsonArray.optJSONObject(i);

                                dvpAnnualPkgMdl = new DVPAnnualPkgMdl(jsonObject.optString("DVPAP_ID"),
                                                                        jsonObject.optString("DVPAP_NAME"),
                                                                        jsonObject.optString("DVPAP_AMOUNT"),
                                                                        jsonObject.optString("DVPAP_VALIDITY_DAYS"),
                                                                        jsonObject.optString("DVPAP_MAX_ENTRIES"),
                                                                        jsonObject.optString("DVPAP_MAX_COINS_PER_ENTRY"),
                                                                        jsonObject.optString("DVPAP_LOC_ID")
                                                                    );

                                dvpAnnualPkgMdls.add(dvpAnnualPkgMdl);
                            }


                            dvpAnnualPkgAdp = new DVPAnnualPkgAdp(DVPViewPackage.this, dvpAnnualPkgMdls);
                            btnBuyPackage.setVisibility(View.VISIBLE);
                            listPackages.setAdapter(dvpAnnualPkgAdp);
                        }
                        else
                        {
                            // A failed response clears any list shown for an earlier pick and
                            // toasts get_dvp_annual_pass_message.
                            listPackages.setAdapter(null);
                            btnBuyPackage.setVisibility(View.GONE);
                            Toast.makeText(DVPViewPackage.this,result.optString("get_dvp_annual_pass_message"),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Super is not called, so the back key does not finish this activity by itself; it starts
     * DVPPackage with the same location id, like the on-screen back button.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(DVPViewPackage.this , DVPPackage.class).putExtra("LocID",str_loc_id));
    }
}
