package taldeno.qwikpay.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class MyProfileUpdate extends Activity {

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    RelativeLayout relHeader;
    TextView txtPageTitle;
    EditText edtFullName, edtNickname, edtIDType, edtIDNo, edtDOB, edtGender, edtRace;
    EditText edtMaritalStatus, edtOccupation, edtLanguage, edtEduLvl, edtHobby;
    Button btnBack, btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_update);

        config          = new Config(MyProfileUpdate.this);
        userDBHelper    = new UserDBHelper(MyProfileUpdate.this);
        userInfo        = userDBHelper.retrieveUserInfo();

        relHeader       = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle    = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText("Update Profile");
        btnBack         = (Button) findViewById(R.id.btnBack);
        btnSave         = (Button) findViewById(R.id.btnSave);

        edtFullName     = field(R.id.edtFullName, userInfo.getUName());
        edtNickname     = field(R.id.edtNickname, userInfo.getUNickName());
        edtIDType       = field(R.id.edtIDType, userInfo.getUIDType());
        edtIDNo         = field(R.id.edtIDNo, userInfo.getUIDNo());
        edtDOB          = field(R.id.edtDOB, userInfo.getUDob());
        edtGender       = field(R.id.edtGender, userInfo.getUGender());
        edtRace         = field(R.id.edtRace, userInfo.getURace());
        edtMaritalStatus= field(R.id.edtMaritalStatus, userInfo.getUMaritalStatus());
        edtOccupation   = field(R.id.edtOccupation, userInfo.getUOccupation());
        edtLanguage     = field(R.id.edtLanguage, userInfo.getULanguage());
        edtEduLvl       = field(R.id.edtEduLvl, userInfo.getUEduLvl());
        edtHobby        = field(R.id.edtHobby, userInfo.getUHobbies());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfileUpdate.this, MyProfileUpdateView.class));
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfileDetails();
            }
        });

        config.changeToPernamaHeader(relHeader);
    }

    EditText field(int id, String value) {
        EditText edt = (EditText) findViewById(id);
        edt.setText(value);
        return edt;
    }

    public void UpdateProfileDetails() {
        new JSONData(this).sendDataSet13("UpdateProfileDetails", config.UPDATE_PROFILE_DETAILS,
                "member_id", "member_name", "member_nickname", "member_id_type", "member_id_no", "member_dob",
                "member_gender", "member_race", "member_marital_status", "member_occupation", "member_preferred_lang",
                "member_education_level", "member_hobbies",
                userInfo.getUID(), edtFullName.getText().toString().trim(), edtNickname.getText().toString().trim(),
                edtIDType.getText().toString().trim(), edtIDNo.getText().toString().trim(), edtDOB.getText().toString().trim(),
                edtGender.getText().toString().trim(), edtRace.getText().toString().trim(),
                edtMaritalStatus.getText().toString().trim(), edtOccupation.getText().toString().trim(),
                edtLanguage.getText().toString().trim(), edtEduLvl.getText().toString().trim(),
                edtHobby.getText().toString().trim(), new DataCallback() {

                    @Override
                    public void onSuccess(final JSONObject result) {
                        MyProfileUpdate.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result.optString("status").equals("1")) {
                                    startActivity(new Intent(MyProfileUpdate.this, MyProfile.class));
                                }
                                Toast.makeText(MyProfileUpdate.this, result.optJSONArray("update_member_profile").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyProfileUpdate.this, MyProfileUpdateView.class));
    }
}
