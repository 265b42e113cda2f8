/*
 * Hub screen for one location that leads to the package, pass and membership screens. onCreate
 * loads the stored user record and reads the "LocID" extra. Each of five tiles then starts its own
 * screen with that location id. The on-screen back button and the device back key both open
 * DVPLandingPage.
 */
package taldeno.qwikpay.DVP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.DVPAnnualPkgAdp;
import taldeno.qwikpay.Adapter.DVPMyAnnualPassAdp;
import taldeno.qwikpay.Adapter.DVPPackageAdp;
import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPAnnualPkgMdl;
import taldeno.qwikpay.Model.DVPMyAnnualPassMdl;
import taldeno.qwikpay.Model.DVPPackageMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.JSONData;

public class DVPPackage extends Activity {


    CardView cardViewPkg,cardAnnualPkg,cardMyAnnual;
    RelativeLayout relViewPkg,relAnnualPkg,relMyAnnualPass;
    ListView listPackages,listAnnual,listMyAnnualPkg;
    Spinner spinPackageCategory;

    Button btnBack,btnBuyPackage,btnBuyAnnual;
    TextView txtPageTitle;

    Config config=null;
    UserInfo userInfo=null;
    UserDBHelper userDBHelper=null;
    JSONData jsonData=null;
    JSONArray jsonArray=null;
    JSONObject jsonObject=null;
    TwoValueAdp twoValueAdp=null;


    DVPPackageMdl dvpPackageMdl=null;
    DVPPackageAdp dvpPackageAdp=null;
    ArrayList<DVPPackageMdl> dvpPackageMdls=null;

    DVPAnnualPkgMdl dvpAnnualPkgMdl=null;
    DVPAnnualPkgAdp dvpAnnualPkgAdp=null;
    ArrayList<DVPAnnualPkgMdl> dvpAnnualPkgMdls=null;

    DVPMyAnnualPassMdl dvpMyAnnualPassMdl=null;
    DVPMyAnnualPassAdp dvpMyAnnualPassAdp=null;
    ArrayList<DVPMyAnnualPassMdl> dvpMyAnnualPassMdls=null;



    /**
     * Defaults to "0" and is replaced in onCreate by the "LocID" extra. Every tile passes it on
     * unchanged, so the sub-screens always get the location this screen was opened with.
     */
    String str_selected_package_id="0";


    String str_loc_id="0";
    String str_qp_segment="";


    LinearLayout layViewPkg,layAnnualPass,layMyAnnualPass,layMembership,layMyMembership;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_packages);
        config=new Config(this);
        userInfo=new UserInfo(this);
        userDBHelper=new UserDBHelper(this);
        // The UserInfo made on the line above is replaced by the record stored in UserDBHelper;
        // the segment read below comes from that stored record.
        userInfo=userDBHelper.retrieveUserInfo();
        // The starting Intent must carry extras with a "LocID" string, because getExtras() is
        // dereferenced directly here.
        str_loc_id=getIntent().getExtras().getString("LocID");
        str_qp_segment=userInfo.getUQPSegment();



        btnBack=findViewById(R.id.btnBack);

        layViewPkg = findViewById(R.id.layViewPkg);
        layAnnualPass = findViewById(R.id.layAnnualPass);
        layMyAnnualPass = findViewById(R.id.layMyAnnualPass);
        layMembership = findViewById(R.id.layMembership);
        layMyMembership = findViewById(R.id.layMyMembership);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPPackage.this, DVPLandingPage.class));
            }
        });

        // This tile and the annual-pass tile both open DVPViewPackage; only the "normalORannual"
        // extra (TYPE_NORMAL here, TYPE_ANNUAL there) tells that screen which list to show.
        layViewPkg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPPackage.this, DVPViewPackage.class).putExtra("LocID", str_loc_id).putExtra("normalORannual", Constants.TYPE_NORMAL));
            }
        });

        layAnnualPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPPackage.this, DVPViewPackage.class).putExtra("LocID", str_loc_id).putExtra("normalORannual", Constants.TYPE_ANNUAL));
            }
        });

        // The pass and membership tiles pass only the location id, with no type flag.
        layMyAnnualPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPPackage.this, DVPMyPasses.class).putExtra("LocID", str_loc_id));
            }
        });

        layMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPPackage.this, DVPMembership.class).putExtra("LocID", str_loc_id));
            }
        });

        layMyMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPPackage.this, DVPMyMembership.class).putExtra("LocID", str_loc_id));
            }
        });
    }


    /**
     * super is not called, so this activity is not finished; the back key pushes DVPLandingPage on
     * top of it, like btnBack does.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(DVPPackage.this, DVPLandingPage.class));
    }
}
