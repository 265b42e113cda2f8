/*
 * Shows the stored correspondence address read-only. onCreate reads the user record from
 * UserDBHelper once and copies each address field into its TextView. It wires Edit to open
 * MyProfileAddress, and Back and the back key to open MyProfile, so the values shown are those in
 * the local database when the screen is created.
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

public class MyProfileAddressView extends Activity {

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    RelativeLayout relHeader;
    TextView txtPageTitle;
    TextView txtAddress1;
    TextView txtAddress2;
    TextView txtAddress3;
    TextView txtAddress4;
    TextView txtCity;
    TextView txtPostCode;
    TextView txtState;
    TextView txtCountry;
    Button btnEdit;
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_address_view);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // Replaces the UserInfo built just above with the database record; every TextView below
        // reads from it.
        userInfo = userDBHelper.retrieveUserInfo();

        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtAddress1 = (TextView) findViewById(R.id.txtAddress1);
        txtAddress2 = (TextView) findViewById(R.id.txtAddress2);
        txtAddress3 = (TextView) findViewById(R.id.txtAddress3);
        txtAddress4 = (TextView) findViewById(R.id.txtAddress4);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtPostCode = (TextView) findViewById(R.id.txtPostCode);
        txtState = (TextView) findViewById(R.id.txtState);
        txtCountry = (TextView) findViewById(R.id.txtCountry);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnEdit = (Button) findViewById(R.id.btnEdit);

        txtPageTitle.setText(R.string.mpua_title);
        txtAddress1.setText(userInfo.getUAddress());
        txtAddress2.setText(userInfo.getUAddress2());
        txtAddress3.setText(userInfo.getUAddress3());
        txtAddress4.setText(userInfo.getUAddress4());
        txtCity.setText(userInfo.getUCity());
        txtPostCode.setText(userInfo.getUPostcode());
        // State and country appear as the stored names, the same values MyProfileAddress uses to
        // preselect its spinners.
        txtState.setText(userInfo.getUState());
        txtCountry.setText(userInfo.getUCountry());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentBack = new Intent(MyProfileAddressView.this, MyProfile.class);
                startActivity(intentBack);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing happens in a separate activity; the fields here are set only in
                // onCreate, so this screen does not refresh on its own afterwards.
                Intent intentEdit = new Intent(MyProfileAddressView.this, MyProfileAddress.class);
                startActivity(intentEdit);
            }
        });

        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MyProfileAddressView.this, MyProfile.class);
        startActivity(intent);
    }
}
