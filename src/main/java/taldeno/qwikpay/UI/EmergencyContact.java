/*
 * Lets the signed-in member view and edit one emergency contact and send it to the server.
 * onCreate loads the stored member record from UserDBHelper, fills the form fields with it and
 * wires the buttons. Tapping the relationship field calls showRelationshipDialog, which fetches
 * relationship codes and shows them in a searchable full-screen dialog; a pick stores the code in
 * str_relationship and shows its name in the field. Save reads the text fields, requires name,
 * phone and relationship, and posts all values with the member id through JSONData, returning to
 * MyProfile on success. The str_ fields are the state these steps share.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class EmergencyContact extends Activity {

    TextView txtPageTitle;
    Button btnSave, btnBack, btnAdd;
    EditText edtPhoneNo, edtEmail, edtName, edtRelation, edtAddress;
    RelativeLayout relHeader;
    ListView listEmergencyContact, listRelationship;
    SearchView svRelationship;

    Config config = null;
    JSONObject jsonObject = null;
    JSONArray jsonArray = null;
    JSONData jsonData = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    TwoValueMdl twoValueMdl = null;
    TwoValueAdp twoValueAdp = null;
    ArrayList<TwoValueMdl> twoValueMdls = null;
    Dialog dialogRel;
    /**
     * Form state shared by onCreate, the save handler and the dialog. str_relationship holds the
     * relationship code that is sent, not the text shown in edtRelation, and is set either from
     * the stored record or by a pick in the dialog.
     */
    String str_member_id = "", str_qp_segment = "",
            str_relationship = "", str_name = "",
            str_email = "", str_phno = "",
            str_address = "", str_em_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_info);

        config = new Config(this);
        jsonData = new JSONData(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);

        // The stored record replaces the instance built just above. Its member id goes with every
        // save, and its emergency-contact values fill the form.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();
        str_em_name = userInfo.getUEmNAme();
        str_email = userInfo.getUEmEmail();
        str_phno = userInfo.getUEmTel();
        str_relationship = userInfo.getUEmRel();
        str_address = userInfo.getUEmAddress();


        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.ei_title);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnSave = (Button) findViewById(R.id.btnSave);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        edtName = (EditText) findViewById(R.id.edtNameEM);
        edtName.setText(str_em_name);
        edtEmail = (EditText) findViewById(R.id.edtEmailEM);
        edtEmail.setText(str_email);
        edtPhoneNo = (EditText) findViewById(R.id.edtPhoneNoEM);
        edtPhoneNo.setText(str_phno);
        edtAddress = (EditText) findViewById(R.id.edtAddressEM);
        edtAddress.setText(str_address);
        edtRelation = (EditText) findViewById(R.id.edtRelationEM);
        edtRelation.setText(str_relationship);
        // Clicking opens the code picker. Save never reads this field's text; it sends
        // str_relationship instead.
        edtRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRelationshipDialog();
            }
        });

        // Back starts MyProfile as a new activity, the same target as onBackPressed and a
        // successful save.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EmergencyContact.this, MyProfile.class));
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relationship is not read here because it already sits in str_relationship.
                str_name = edtName.getText().toString().trim();
                str_email = edtEmail.getText().toString().trim();
                str_phno = edtPhoneNo.getText().toString().trim();
                str_address = edtAddress.getText().toString().trim();

                // Name, phone and relationship must be non-empty after trimming. Email and address
                // may be empty and are still sent as empty strings. For example, name "A" and
                // phone "123" with no relationship stored or picked goes to the else branch and
                // shows the required-fields toast.
                if (!str_name.equals("")
                        && !str_phno.equals("")
                        && !str_relationship.equals("")) {

                    // The six key names pair by position with the six values that follow:
                    // member_contact_name gets str_name, and so on down to member_id, which gets
                    // str_member_id. Only onSuccess is handled by this callback.
                    jsonData.sendDataSet6("AddEmgContact",
                            config.ADD_EMERGENCY_CONTACT,
                            "member_contact_name",
                            "member_contact_email",
                            "member_contact_telephone",
                            "member_contact_address",
                            "member_contact_Relationship",
                            "member_id",
                            str_name,
                            str_email,
                            str_phno,
                            str_address,
                            str_relationship,
                            str_member_id, new DataCallback() {
                                @Override
                                public void onSuccess(JSONObject result) {
                                    // The toast and the activity start are posted with
                                    // runOnUiThread, so they run on the main thread whatever
                                    // thread delivers the callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(EmergencyContact.this, "SUCCESSFULLY SAVED.", Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(EmergencyContact.this, MyProfile.class));
                                        }
                                    });
                                }
                            });
                } else {
                    Toast.makeText(EmergencyContact.this, Constants.ENTER_REQUIRED_FIELDS, Toast.LENGTH_SHORT).show();
                }
            }
        });

        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Each call fetches the codes again and builds a fresh list, adapter and dialog, so nothing is
     * reused from an earlier tap.
     */
    public void showRelationshipDialog() {
        twoValueMdls = new ArrayList<>();
        twoValueMdls.clear();
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        // Requests the code set by appending RELATIONSHIP to the SYSTEM_CODES base; the handler
        // below reads a codes_view array from the response.
        jsonData.fetchData(config.SYSTEM_CODES + "RELATIONSHIP", "showRelationshipDialog", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // getJSONArray throws JSONException when codes_view is missing or is not an
                    // array. That lands in the catch below, which shows the no-data toast.
                    jsonArray = result.getJSONArray("codes_view");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // Each entry becomes a model with COD_NAME as its display value and
                            // COD_CODE as its return value. optString yields an empty string for a
                            // missing key instead of throwing.
                            twoValueMdl = new TwoValueMdl(jsonObject.optString("COD_NAME"), jsonObject.optString("COD_CODE"));
                            twoValueMdls.add(twoValueMdl);
                        }

                        twoValueAdp = new TwoValueAdp(EmergencyContact.this, twoValueMdls);
                        // The dialog and its views are created inside runOnUiThread so they are
                        // built on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogRel = new Dialog(EmergencyContact.this);
                                dialogRel.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogRel.setContentView(R.layout.relationship_dialog);
                                dialogRel.show();
                                dialogRel.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                // Stretches the dialog window to fill the screen in both
                                // directions.
                                dialogRel.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                                ImageView imgClose = (ImageView) dialogRel.findViewById(R.id.imgClose);
                                listRelationship = (ListView) dialogRel.findViewById(R.id.listRelationship);
                                svRelationship = (SearchView) dialogRel.findViewById(R.id.searchRelationship);

                                listRelationship.setAdapter(twoValueAdp);

                                // Each keystroke filters the adapter, and returning true marks the
                                // change as handled. Returning false on submit leaves submit to
                                // the SearchView's default handling.
                                svRelationship.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        twoValueAdp.filterData(newText);
                                        return true;
                                    }
                                });

                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogRel.dismiss();
                                    }
                                });

                                // A pick stores the model's return value (COD_CODE) in
                                // str_relationship for the next save and puts its display value
                                // (COD_NAME) in the field. For example, a row with name X and code
                                // Y saves Y while the field shows X.
                                listRelationship.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> hav, View v, int i, long l) {
                                        twoValueMdl = twoValueMdls.get(i);
                                        str_relationship = twoValueMdl.getReturnValue();
                                        dialogRel.dismiss();

                                        edtRelation.setText(twoValueMdl.getDisplayValue());
                                    }
                                });
                            }
                        });
                    } else {
                        Toast.makeText(EmergencyContact.this, "No relationship data.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EmergencyContact.this, "No relationship data.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the default back action, which would finish this activity, with starting MyProfile.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(EmergencyContact.this, MyProfile.class));
    }

}
