/*
 * Shows the member's personal profile read-only, from the locally stored user record. onCreate
 * loads the record once and copies identity, demographic, registration and account fields into
 * text views. It formats the date of birth through Config and wires Back to MyProfile and Edit to
 * MyProfileUpdate. Recommended-by, registration source and communication channel are always shown
 * as "-" rather than read from the record. Nothing is sent or fetched over the network here.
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

public class MyProfileUpdateView extends Activity {

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    TextView txtPageTitle, txtFullName, txtNickname, txtIDType, txtIDNo, txtDOB;
    TextView txtGender, txtRace, txtMaritalStatus, txtOccupation, txtLanguage, txtEduLvl;
    TextView txtQPID, txtRecommendedBy, txtSegment, txtRegDate, txtRegSource, txtRegPhVersion;
    TextView txtAccVerify, txtAccStatus, txtComChannel, txtKnowUs, txtHobby, txtReceivePromo;
    TextView txtRemarks;
    Button btnBack, btnEdit;
    RelativeLayout relHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_update_view);

        config          = new Config(MyProfileUpdateView.this);
        userInfo        = new UserInfo(MyProfileUpdateView.this);

        userDBHelper    = new UserDBHelper(MyProfileUpdateView.this);
        // The database record replaces the UserInfo built just above and supplies every value
        // shown below.
        userInfo        = userDBHelper.retrieveUserInfo();

        btnBack         = (Button)findViewById(R.id.btnBack);
        btnEdit         = (Button)findViewById(R.id.btnEdit);
        relHeader       = (RelativeLayout)findViewById(R.id.relHeader);

        txtPageTitle    = (TextView) findViewById(R.id.txtPageTitle);
        // The title is a literal string here, while the company screens take theirs from string
        // resources.
        txtPageTitle.setText("Profile Details");

        txtFullName     = (TextView) findViewById(R.id.txtFullName);
        txtFullName.setText(userInfo.getUName());

        txtNickname     = (TextView) findViewById(R.id.txtNickname);
        txtNickname.setText(userInfo.getUNickName());

        txtIDType       = (TextView) findViewById(R.id.txtIDType);
        txtIDType.setText(userInfo.getUIDType());

        txtIDNo         = (TextView) findViewById(R.id.txtIDNo);
        txtIDNo.setText(userInfo.getUIDNo());

        txtDOB         = (TextView) findViewById(R.id.txtDOB);
        System.out.println("DOB=="+userInfo.getUDob());
        // Both tests check for a non-empty string, so config.convertDOBDate runs only when a DOB
        // is stored. With an empty DOB the text view keeps whatever the layout gives it.
        if(!userInfo.getUDob().equals("")||!userInfo.getUDob().isEmpty()){
            txtDOB.setText(config.convertDOBDate(userInfo.getUDob()));
        }

        txtGender       = (TextView) findViewById(R.id.txtGender);
        txtGender.setText(userInfo.getUGender());

        txtRace         = (TextView) findViewById(R.id.txtRace);
        txtRace.setText(userInfo.getURace());

        txtMaritalStatus    = (TextView) findViewById(R.id.txtMaritalStatus);
        txtMaritalStatus.setText(userInfo.getUMaritalStatus());

        txtOccupation   = (TextView) findViewById(R.id.txtOccupation);
        txtOccupation.setText(userInfo.getUOccupation());

        txtLanguage     = (TextView) findViewById(R.id.txtLanguage);
        txtLanguage.setText(userInfo.getULanguage());

        txtEduLvl       = (TextView) findViewById(R.id.txtEduLvl);
        txtEduLvl.setText(userInfo.getUEduLvl());

        txtQPID         = (TextView) findViewById(R.id.txtQPID);
        txtQPID.setText(userInfo.getUQPID());

        txtRecommendedBy= (TextView) findViewById(R.id.txtRecommendedBy);
        // Recommended-by has no source in the record and is fixed to "-". Registration source and
        // communication channel below are handled the same way.
        txtRecommendedBy.setText("-");

        txtSegment      = (TextView) findViewById(R.id.txtSegment);
        txtSegment.setText(userInfo.getUQPSegment());

        txtRegDate      = (TextView) findViewById(R.id.txtRegDate);
        txtRegDate.setText(userInfo.getURegDate());

        txtRegSource    = (TextView) findViewById(R.id.txtRegSource);
        txtRegSource.setText("-");

        txtRegPhVersion = (TextView) findViewById(R.id.txtRegPhVersion);
        txtRegPhVersion.setText(userInfo.getURegPhoneOS());

        txtAccVerify    = (TextView) findViewById(R.id.txtAccVerify);
        // The verification line shows getUAccStatus and the status line shows getUActive, so the
        // two labels read different record fields.
        txtAccVerify.setText(userInfo.getUAccStatus());

        txtAccStatus    = (TextView) findViewById(R.id.txtAccStatus);
        txtAccStatus.setText(userInfo.getUActive());

        txtComChannel   = (TextView) findViewById(R.id.txtComChannel);
        txtComChannel.setText("-");

        txtKnowUs       = (TextView) findViewById(R.id.txtKnowUs);
        txtKnowUs.setText(userInfo.getUGetToKnowUs());

        txtHobby        = (TextView) findViewById(R.id.txtHobby);
        txtHobby.setText(userInfo.getUHobbies());

        txtReceivePromo = (TextView) findViewById(R.id.txtReceivePromo);
        txtReceivePromo.setText(userInfo.getUReceivePromo());


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to my profile home
                startActivity(new Intent(MyProfileUpdateView.this, MyProfile.class));
            }
        });

        // Edit opens MyProfileUpdate, the form for changing these details.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to my profile update page
                startActivity(new Intent(MyProfileUpdateView.this, MyProfileUpdate.class));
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
        startActivity(new Intent(MyProfileUpdateView.this, MyProfile.class));
    }

}
