/*
 * Shows the member's stored company details read-only. onCreate loads the user record from the
 * local database once and copies the company name, address lines, city, postcode, state and
 * country into text views. It also offers Back to MyProfile and Edit to the MyProfileCompany form.
 * Nothing is fetched from the server here, so only locally saved values appear.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class MyProfileCompanyView extends Activity {

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    TextView txtPageTitle, txtCompanyName, txtAddress1, txtAddress2, txtAddress3, txtAddress4;
    TextView txtCity, txtPostCode, txtState, txtCountry;
    RelativeLayout relHeader;
    Button btnBack, btnEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_company_view);

        config = new Config(MyProfileCompanyView.this);
        userInfo = new UserInfo(MyProfileCompanyView.this);

        userDBHelper = new UserDBHelper(MyProfileCompanyView.this);
        // The database record replaces the UserInfo constructed just above, and every text view
        // below reads from it.
        userInfo = userDBHelper.retrieveUserInfo();

        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.mp_u_company);

        txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
        txtCompanyName.setText(userInfo.getUComName());

        txtAddress1 = (TextView) findViewById(R.id.txtAddress1);
        txtAddress1.setText(userInfo.getUComAddLine1());

        txtAddress2 = (TextView) findViewById(R.id.txtAddress2);
        txtAddress2.setText(userInfo.getUComAddLine2());

        txtAddress3 = (TextView) findViewById(R.id.txtAddress3);
        txtAddress3.setText(userInfo.getUComAddLine3());

        txtAddress4 = (TextView) findViewById(R.id.txtAddress4);
        txtAddress4.setText(userInfo.getUComAddLine4());

        txtCity = (TextView) findViewById(R.id.txtCity);
        txtCity.setText(userInfo.getUComAddCity());

        txtPostCode = (TextView) findViewById(R.id.txtPostCode);
        txtPostCode.setText(userInfo.getUComAddPostCode());

        txtState = (TextView) findViewById(R.id.txtState);
        // State and country are shown as stored text. The edit form uses these same stored values
        // to preselect its spinners.
        txtState.setText(userInfo.getUComState());

        txtCountry = (TextView) findViewById(R.id.txtCountry);
        txtCountry.setText(userInfo.getUComCountry());

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnEdit = (Button) findViewById(R.id.btnEdit);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to my profile home
                startActivity(new Intent(MyProfileCompanyView.this, MyProfile.class));
            }
        });

        // Edit opens the form, which reloads the same local record to prefill its boxes.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to company edit page
                startActivity(new Intent(MyProfileCompanyView.this, MyProfileCompany.class));
            }
        });

        config.changeToPernamaHeader(relHeader);
    }


    /**
     * System back opens MyProfile as a new activity, the same target as the Back button.
     */
    @Override
    public void onBackPressed() {
        //go to my profile home
        startActivity(new Intent(MyProfileCompanyView.this, MyProfile.class));
    }


}
