/*
 * Shows the member's saved delivery addresses fetched from the server, lets the user pick one to
 * pay against, and adds or edits addresses in a full-screen dialog. GetAddresses fills the list
 * and gives each row a popup menu; choosing Select sets flag to 1, which the Proceed button needs
 * before it forwards this page's intent extras to ApplyVoucher. The add/edit dialog fills the
 * country and state spinners from two asynchronous lookups, whose listeners write the chosen
 * values into the shared str_* fields that AddressFunction then posts as one form. Every network
 * callback moves to the UI thread before touching views.
 */
package taldeno.qwikpay.EBB;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.EBBAddressAdp;
import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.EBBAddressMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.ScanToPay.ApplyVoucher;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

public class EBBLandingPage extends AppCompatActivity {
    ListView listAddress;

    //CLASS OBJECTS
    Config config=null;
    UserInfo userInfo=null;
    UserDBHelper userDBHelper=null;
    /**
     * Holds the address last picked from a row menu; it stays null until then and is passed to
     * showAddressDialog for Add, where that branch never reads it.
     */
    EBBAddressMdl ebbAddressMdl=null;
    EBBAddressAdp ebbAddressAdp=null;
    ArrayList<EBBAddressMdl>ebbAddressMdls=null;
    /**
     * Scratch JSON holders reused by several methods; each method replaces them before use, so no
     * value carries meaning from one call to the next.
     */
    JSONArray jsonArray=null,jsonArray1=null;
    JSONObject jsonObject=null;
    JSONData jsonData =null;

    //BUTTONS
    Button btnBack,btnAddAddress,btnProceed;

    //STRINGS
    String str_member_id="",str_address_id="0",str_name="",str_phno1="",str_phno2="";
    /**
     * These strings are the state shared between the dialog, the spinner listeners and
     * AddressFunction; the location and coordinate fields keep their empty starting values in this
     * class and are posted as they are.
     */
    String str_line1="",str_line2="",str_line3="",str_line4="";
    String str_city="",str_country="",str_state="",str_landmark="",str_note="";
    /**
     * str_default is overwritten from the switch each time the dialog opens, so its "N" start only
     * matters before the first dialog.
     */
    String str_lat="",str_lng="",str_location="",str_token="",str_default="N",str_postcode="";
    /**
     * Display names, not ids, are what AddressFunction sends as state and country; they also
     * choose which spinner row is preselected.
     */
    String str_country_name="",str_state_name="";

    /**
     * Stays 0 until an address is chosen with Select; once 1 it is never reset while this activity
     * instance lives.
     */
    public int flag=0;

    //DIALOGS
    Dialog dialogAddress,dialogPayment,dialogConfirm;

    //SPINNERS
    Spinner spinCountry,spinState;

    //SPINNER OBJECTS
    TwoValueMdl countryMdl=null;
    TwoValueAdp countryAdp=null;
    ArrayList<TwoValueMdl>countryMdls=null;

    TwoValueMdl stateMdl=null;
    TwoValueAdp stateAdp=null;
    ArrayList<TwoValueMdl>stateMdls=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebb_landing_page);

        config=new Config(this);
        userInfo=new UserInfo(this);
        userDBHelper=new UserDBHelper(this);
        // The object built on the line above is replaced by the stored record, and this must
        // happen before the id and token are read, since both go into every request.
        userInfo=userDBHelper.retrieveUserInfo();

        str_member_id=userInfo.getUID();
        str_token=userInfo.getUToken();
        System.out.println("tokenID=="+str_token);
        //BUTTONS
        btnBack=(Button)findViewById(R.id.btnBack);
        btnAddAddress=(Button)findViewById(R.id.btnEAddress);
        btnProceed=(Button)findViewById(R.id.btnEProceed);

        //INITIALISE WIDGETS
        listAddress=(ListView)findViewById(R.id.listAddress);

        //BUTTON ON CLICK LISTENERS
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ADD BUTTON ON CLICK
                showAddressDialog(ebbAddressMdl,"Add");
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LandingPage without finishing this activity, so this page stays on the
                // back stack beneath it.
                startActivity(new Intent(EBBLandingPage.this,LandingPage.class));
            }
        });
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an address is selected, the bill is paid as a POS bill is.
                if(flag==1){
                    // putExtras copies every extra from the intent that opened this page, so
                    // ApplyVoucher receives the same bill data; if flag is still 0 the tap does
                    // nothing and shows no message.
                    startActivity(new Intent(EBBLandingPage.this,ApplyVoucher.class).putExtras(getIntent()));
                }
            }
        });
        // Called last, after listAddress is bound, because the callback sets its adapter.
        GetAddresses();
    }

    /**
     * Fetches countries and maps each item's COUNTRY_ID and COUNTRY_NAME into a return/display
     * pair; spinCountry must already point at the dialog's spinner, so this runs only from
     * showAddressDialog.
     */
    public void populateCountry(){
        jsonArray=new JSONArray();
        jsonData =new JSONData(this);
        //SPINNER STRINGS
        String json_node="countries";
        String json_return="COUNTRY_ID";
        String json_display="COUNTRY_NAME";
        countryMdls=new ArrayList<>();
        countryMdls.clear();
        jsonData.fetchDataCodex(config.GET_COUNTRIES,json_return, json_display, json_node, new DataCallbackCodex() {
            @Override
            public void onSuccess(ArrayList<TwoValueMdl> result) {
                // This local list shadows the field of the same name; the adapter and listener
                // read the fetched list, and the field stays the empty list made above.
                final ArrayList<TwoValueMdl> countryMdls=result;
                EBBLandingPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countryAdp=new TwoValueAdp(EBBLandingPage.this,countryMdls);
                        spinCountry.setAdapter(countryAdp);
                        spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                                // The id goes into str_country, which the save button requires to
                                // be non-empty; the name goes into str_country_name, which is what
                                // gets posted.
                                str_country = countryMdls.get(i).getReturnValue();
                                str_country_name = countryMdls.get(i).getDisplayValue();
                                System.out.println("Country Name==" + str_country_name);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // Selects the country of the address being edited, or the last one chosen
                        // in this activity. The listener is set first so this selection also
                        // updates str_country.
                        setSpinText(spinCountry, str_country_name);
                    }
                });
            }

            @Override
            public void onFailure(String message) {

            }
        });

    }

    /**
     * Fetches the STATE system codes, using COD_CODE as the return value and COD_NAME as the shown
     * text, and wires spinState the same way as the country spinner.
     */
    public void populateState(){
        jsonArray=new JSONArray();
        stateMdls=new ArrayList<>();
        stateMdls.clear();
        stateMdls.add(new TwoValueMdl("Select State","0"));
        jsonData =new JSONData(this);
        //SPINNER STRINGS
        String json_node="codes_view";
        String json_return="COD_CODE";
        String json_display="COD_NAME";
        jsonData.fetchDataCodex(config.SYSTEM_CODES+"STATE",json_return, json_display, json_node, new DataCallbackCodex() {
            @Override
            public void onSuccess(ArrayList<TwoValueMdl> result) {
                final ArrayList<TwoValueMdl> stateMdls=result;
                EBBLandingPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateAdp=new TwoValueAdp(EBBLandingPage.this,stateMdls);
                        spinState.setAdapter(stateAdp);
                        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                                // str_state holds the code and is only checked for emptiness;
                                // str_state_name is the value sent to the server.
                                str_state = stateMdls.get(i).getReturnValue();
                                str_state_name = stateMdls.get(i).getDisplayValue();
                                System.out.println("State Name==" + str_state_name);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // Selects the state of the address being edited, or the last one chosen,
                        // with the listener already in place so str_state follows the selection.
                        setSpinText(spinState, str_state_name);
                    }
                });
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Selects the first adapter row whose toString() contains text, as a substring, and stops;
     * each row checked before a match resets the selection to 0. Example with rows "A","B" and
     * text "B": row 0 fails and selects 0, row 1 matches and selects 1. With no match the spinner
     * ends on 0, and an empty text matches row 0 at once.
     */
    public void setSpinText(Spinner spinner, String text) {
        System.out.println("spin text "+text);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().contains(text)) {
                spinner.setSelection(i);
                break;
            }
            spinner.setSelection(0);
        }
    }

    //POPULATE LIST OF ADDRESS
    public void GetAddresses(){
        // The request path is the member id, a slash, then str_address_id; this runs only from
        // onCreate, so a new instance always sends its starting value.
        ebbAddressMdls=new ArrayList<>();
        ebbAddressMdls.clear();
        jsonArray=new JSONArray();
        jsonArray1=new JSONArray();
        jsonObject=new JSONObject();
        jsonData =new JSONData(this);
        jsonData.fetchData(config.EBB_GET_ADDRESSES +str_member_id+"/"+str_address_id, "GetAddresses", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                final JSONObject json_result=result;
                EBBLandingPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a success value of "1" builds the list; any other reply leaves the
                        // list without an adapter and shows nothing.
                        if(json_result.optString("success").equals("1")) {
                            jsonArray=json_result.optJSONArray("get_member_retail_address_json");
                            for(int i=0;i<jsonArray.length();i++){
                                jsonObject=jsonArray.optJSONObject(i);
                                // Arguments are positional, so their order must match the
                                // EBBAddressMdl constructor; optString yields an empty string for
                                // any missing key rather than failing.
                                ebbAddressMdl=new EBBAddressMdl(jsonObject.optString("MRA_ID"),jsonObject.optString("MRA_MEMBER_ID"),jsonObject.optString("MRA_DEFAULT"),
                                                                jsonObject.optString("MRA_RECIPIENT_NAME"),jsonObject.optString("MRA_CONTACT_NO"),
                                                                jsonObject.optString("MRA_ALTERNATE_CONTACT_NO"),jsonObject.optString("MRA_FULL_ADDRESS"),
                                                                jsonObject.optString("MRA_ADDR_LINE1"),jsonObject.optString("MRA_ADDR_LINE2"),
                                                                jsonObject.optString("MRA_ADDR_LINE3"),jsonObject.optString("MRA_ADDR_LINE4"),
                                                                jsonObject.optString("MRA_CITY"),jsonObject.optString("MRA_STATE"),
                                                                jsonObject.optString("MRA_POSTCODE"),jsonObject.optString("MRA_COUNTRY"),
                                                                jsonObject.optString("MRA_LANDMARK"),jsonObject.optString("MRA_DELIVERY_NOTE"));
                                ebbAddressMdls.add(ebbAddressMdl);
                            }
                            ebbAddressAdp=new EBBAddressAdp(EBBLandingPage.this,ebbAddressMdls);
                            listAddress.setAdapter(ebbAddressAdp);
                            // A tap anywhere on a row opens the menu, anchored to that row's dots
                            // image, which the row layout must contain.
                            listAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                                    PopupMenu popupMenu=new PopupMenu(EBBLandingPage.this,view.findViewById(R.id.imgDots));
                                    popupMenu.getMenuInflater().inflate(R.menu.address_edit_menu,popupMenu.getMenu());
                                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem menuItem) {
                                            // Items are matched by their exact title text, so the
                                            // titles in address_edit_menu must read "Select",
                                            // "Edit" and "Remove"; any other title matches
                                            // nothing.
                                            if(menuItem.getTitle().equals("Select")){
                                                ebbAddressMdl=ebbAddressMdls.get(position);
                                                flag=1;
                                                Toast.makeText(EBBLandingPage.this, "Click Proceed for payment.", Toast.LENGTH_SHORT).show();
                                            }else if(menuItem.getTitle().equals("Edit")){
                                                //EDIT BUTTON ON CLICK
                                                ebbAddressMdl=ebbAddressMdls.get(position);
                                                showAddressDialog(ebbAddressMdl,"Edit");
                                            }else if(menuItem.getTitle().equals("Remove")){
                                                //REMOVE BUTTON ON CLICK
                                                ebbAddressMdl=ebbAddressMdls.get(position);
                                                // Storing the id here also changes which id an Edit
                                                // save would use if no Edit dialog sets it again.
                                                str_address_id=ebbAddressMdl.getAID();
                                                AlertDialog.Builder builder;
                                                // From Lollipop on, the builder uses the Material
                                                // alert theme; earlier versions use the activity's
                                                // own theme.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    builder = new AlertDialog.Builder(EBBLandingPage.this, android.R.style.Theme_Material_Dialog_Alert);
                                                } else {
                                                    builder = new AlertDialog.Builder(EBBLandingPage.this);
                                                }
                                                builder.setTitle("Remove address!")
                                                        .setMessage("Are you sure you want to remove this address?")
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (!config.isNetworkAvailable(EBBLandingPage.this)) {
                                                                    Toast.makeText(EBBLandingPage.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        })
                                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                                            }
                                            // Returning true marks the click as handled for every
                                            // item, matched or not.
                                            return true;
                                        }
                                    });
                                    popupMenu.show();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    //DIALOG FOR ADD AND EDIT
    public void showAddressDialog(EBBAddressMdl addressMdl, final String type){
        // A new Dialog is built on each call, and spinCountry and spinState are rebound to its
        // spinners below, so the populate methods always fill the dialog on screen.
        dialogAddress=new Dialog(this);
        dialogAddress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddress.setContentView(R.layout.ebb_add_address);
        dialogAddress.show();
        dialogAddress.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        // Stretches the dialog window to the full width and height of the screen.
        dialogAddress.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        TextView txtTitle=(TextView)dialogAddress.findViewById(R.id.txtTitle);
        final EditText edtNName=(EditText)dialogAddress.findViewById(R.id.edtEName);
        final EditText edtNPhno1=(EditText)dialogAddress.findViewById(R.id.edtEPhno1);
        final EditText edtNPhno2=(EditText)dialogAddress.findViewById(R.id.edtEPhno2);
        final EditText edtNAddLine1=(EditText)dialogAddress.findViewById(R.id.edtEAddLine1);
        final EditText edtNAddLine2=(EditText)dialogAddress.findViewById(R.id.edtEAddLine2);
        final EditText edtNAddLine3=(EditText)dialogAddress.findViewById(R.id.edtEAddLine3);
        final EditText edtNAddLine4=(EditText)dialogAddress.findViewById(R.id.edtEAddLine4);
        final EditText edtNCity=(EditText)dialogAddress.findViewById(R.id.edtECity);
        final EditText edtNZipCode=(EditText)dialogAddress.findViewById(R.id.edtEZipCode);
        final EditText edtNLandmark=(EditText)dialogAddress.findViewById(R.id.edtELandmark);
        final EditText edtNNote=(EditText)dialogAddress.findViewById(R.id.edtENote);
        SwitchCompat btnSwtDefault=(SwitchCompat)dialogAddress.findViewById(R.id.swDefault);

        // Must be assigned before populateCountry and populateState run, since their callbacks set
        // adapters on these fields.
        spinCountry=(Spinner)dialogAddress.findViewById(R.id.spinCountry);
        spinState=(Spinner)dialogAddress.findViewById(R.id.spinState);

        Button btnEAdd=(Button)dialogAddress.findViewById(R.id.btnEAdd);
        Button btnEClose=(Button)dialogAddress.findViewById(R.id.btnClose);

        btnEClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAddress.dismiss();
            }
        });
        // Only the exact string "Edit" fills the form; "Add" leaves the fields empty while str_*
        // values from earlier dialogs stay in place.
        if(type.equals("Edit")){
            //FILL WIDGETS WITH THE SELECTED ADDRESS
            str_address_id=addressMdl.getAID();
            str_state_name=addressMdl.getAState();
            str_country_name=addressMdl.getACountry();
            txtTitle.setText(R.string.eaa_edit_title);
            edtNName.setText(addressMdl.getARecipientName());
            edtNPhno1.setText(addressMdl.getAContactNo1());
            edtNPhno2.setText(addressMdl.getAContactNo2());
            edtNAddLine1.setText(addressMdl.getAAddLine1());
            edtNAddLine2.setText(addressMdl.getAAddLine2());
            edtNAddLine3.setText(addressMdl.getAAddLine3());
            edtNAddLine4.setText(addressMdl.getAAddLine4());
            edtNCity.setText(addressMdl.getACity());
            edtNZipCode.setText(addressMdl.getAPostCode());
            edtNLandmark.setText(addressMdl.getALandmark());
            edtNNote.setText(addressMdl.getADeliveryNote());
            btnEAdd.setText(R.string.eaa_btn_save);
            // Only "Y" turns the switch on; any other value leaves it in its layout default.
            if(addressMdl.getADefault().equals("Y")){
                btnSwtDefault.setChecked(true);
            }
        }
        //KEEP DEFAULT FLAG IN LINE WITH THE SWITCH SHOWN
        str_default=btnSwtDefault.isChecked()?"Y":"N";
        // Runs after the names above are set so the spinner callbacks can preselect the edited
        // address's country and state.
        populateCountry();
        populateState();
        // The listener is attached after the switch's initial state is set, so that setChecked
        // call does not reach it; str_default was already copied above for that reason.
        btnSwtDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    str_default="Y";
                }else {
                    str_default="N";
                }
            }
        });
        btnEAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are read only when the button is tapped, so edits made after the dialog
                // opened are included.
                str_name=edtNName.getText().toString().trim();
                str_phno1=edtNPhno1.getText().toString().trim();
                str_phno2=edtNPhno2.getText().toString().trim();
                str_line1=edtNAddLine1.getText().toString().trim();
                str_line2=edtNAddLine2.getText().toString().trim();
                str_line3=edtNAddLine3.getText().toString().trim();
                str_line4=edtNAddLine4.getText().toString().trim();
                str_city=edtNCity.getText().toString().trim();
                str_postcode=edtNZipCode.getText().toString().trim();
                str_landmark=edtNLandmark.getText().toString().trim();
                str_note=edtNNote.getText().toString().trim();
                // Name, first phone, first line, city, state and country are required; state and
                // country are ids set only by spinner selections, so they stay empty until a
                // lookup has succeeded and a row has been selected in this activity. Other fields
                // may be empty, and no format is checked.
                if(str_name.equals("")||str_phno1.equals("")||str_line1.equals("")||
                   str_state.equals("")||str_city.equals("")||str_country.equals("")){
                    Toast.makeText(EBBLandingPage.this, "Required details must not be empty.", Toast.LENGTH_SHORT).show();
                }else {
                    AddressFunction(type);
                }
            }
        });
    }

    //ADDRESS ADD AND EDIT FUNCTION
    public void AddressFunction(String type) {
        // Stays empty when type is neither "Add" nor "Edit".
        String service_name="";
        if (type.equals("Add"))
            service_name=config.EBB_ADD_ADDRESSES;
        else if (type.equals("Edit"))
            service_name=config.EBB_UPDATE_ADDRESSES+str_address_id;

        jsonData = new JSONData(EBBLandingPage.this);
        // Keys and values pair by position, nineteen of each: member_id takes str_member_id and so
        // on through token_id taking str_token, with state and country given their display names
        // rather than codes.
        jsonData.sendDataSet19("AddressFunction",service_name, "member_id", "mra_default", "recipient_name",
                "contact_no", "alternate_contact_no", "addr_line1", "addr_line2", "addr_line3", "addr_line4",
                "city", "state", "postcode", "country", "landmark", "delivery_note",
                "geo_address", "latitude", "longitude", "token_id",
                str_member_id,str_default, str_name, str_phno1, str_phno2, str_line1, str_line2,
                str_line3, str_line4, str_city, str_state_name, str_postcode, str_country_name, str_landmark, str_note,
                str_location, str_lat, str_lng, str_token, new DataCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        final JSONObject json_result = result;
                        EBBLandingPage.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success "1" the app returns to LandingPage; the dialog is not
                                // dismissed here.
                                if(json_result.optString("success").equals("1")){
                                    startActivity(new Intent(EBBLandingPage.this,LandingPage.class));
                                }
                                // The toast runs on every reply and reads the insert message key,
                                // for edits as well as adds, so it shows an empty text when that
                                // key is absent.
                                Toast.makeText(EBBLandingPage.this, json_result.optString("insert_member_retail_address_message"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    //ON BACK PRESSED
    @Override
    public void onBackPressed() {
        // super is not called, so Back opens LandingPage rather than closing this activity, which
        // stays on the back stack.
        startActivity(new Intent(EBBLandingPage.this,LandingPage.class));
    }
}
