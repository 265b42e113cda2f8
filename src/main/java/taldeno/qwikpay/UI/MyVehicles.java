/*
 * Shows the signed-in member's registered vehicles and lets them add or edit one in a full-screen
 * dialog. onCreate reads the member ID from the local user database, wires the header buttons and
 * info popups, then calls GetMyVehicles, which fetches the list and binds it to listMyVehicles.
 * Tapping a row or the add button opens VehicleFunction, whose type, model and colour fields each
 * call a Populate method that fetches a code list and opens a searchable picker. The entered
 * number, picked codes and switch flags live in shared activity fields, and VehicleOperation sends
 * them in one request, then reloads the list on success.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Adapter.VehicleAdp;
import taldeno.qwikpay.Async.SystemCodes;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.Model.VehicleMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

/**
 * State is shared through fields rather than return values: each picker, switch and list row
 * writes into the v* strings, and VehicleOperation reads whatever they hold when the add or update
 * button is pressed.
 */
public class MyVehicles extends Activity
{
    TextView txtPageTitle;
    RelativeLayout relHeader;
    Button btnBack, btnAddVehicle;
    ListView listMyVehicles, listVType, listVModel, listVColor;
    Dialog dialogAddVehicle, dialogVType, dialogVModel, dialogVColor;
    ImageView imgInfo1, imgInfo2, imgInfo3;

    SystemCodes systemCodesAsync = null;
    VehicleMdl vehicleMdl = null;
    VehicleAdp vehicleAdp = null;
    /**
     * Rows behind listMyVehicles; a row click looks up its vehicle by position in this list, so it
     * must be the same list handed to the adapter.
     */
    ArrayList<VehicleMdl> vehicleMdls = null;
    Config config = null;
    JSONParser jsonParser = null;
    JSONData jsonData = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    /**
     * Filled from the local user record in onCreate; appended to the vehicle-list URL and sent as
     * vehicle_member_id on add or update.
     */
    String str_member_id = "";
    RequestQueue requestQueue = null;

    /**
     * Values posted by VehicleOperation. vType, vModel and vColor hold codes (COD_CODE from a
     * picker or the *_CODE fields of a listed vehicle), not display names; the three switch flags
     * are "Y" or "N", and vRemark carries the dialog mode, New or Edit.
     */
    String vID = "", vNumber = "", vType = "", vModel = "", vColor = "", vRemark = "New", vActive = "N", vPrimary = "N", vLPR = "N";
    String vTypeName = "", vModelName = "", vColorName = "";
    String str_qp_segment = "";
    Spinner spinVType, spinVModel, spinVColor;
    /**
     * Per-picker state: the model list, its adapter and the last tapped entry for type, model and
     * colour, each rebuilt on every Populate call.
     */
    TwoValueMdl vTypeMdl = null, vModelMdl = null, vColorMdl = null;
    TwoValueAdp vTypeAdp = null, vModelAdp = null, vColorAdp = null;
    ArrayList<TwoValueMdl> vTypeMdls = null, vModelMdls = null, vColorMdls = null;
    SearchView searchVType, searchVModel, searchVColor;
    EditText txtVType, txtVModel, txtVColor;
    JSONArray jsonArray = null, jsonArrayVType = null, jsonArrayVModel = null, jsonArrayVColor = null;
    JSONObject jObject = null, jObjectVType = null, jObjectVModel = null, jObjectVColor = null;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_vehicles);
        config = new Config(MyVehicles.this); jsonParser = new JSONParser(MyVehicles.this);
        userInfo = new UserInfo(MyVehicles.this); userDBHelper = new UserDBHelper(MyVehicles.this);
        // retrieveUserInfo replaces the UserInfo built on the line above, so the member ID and
        // segment come from the stored record.
        userInfo = userDBHelper.retrieveUserInfo(); str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();
        System.out.println("Member ID=="+str_member_id);

        relHeader = findViewById(R.id.relHeader);
        txtPageTitle = findViewById(R.id.txtPageTitle); txtPageTitle.setText(R.string.mv_title);
        listMyVehicles = findViewById(R.id.listMyVehicles);
        btnBack = findViewById(R.id.btnBack); btnAddVehicle = findViewById(R.id.btnAddVehicle);
        imgInfo1 = findViewById(R.id.imgInfo1); imgInfo2 = findViewById(R.id.imgInfo2); imgInfo3 = findViewById(R.id.imgInfo3);
        // Starts LandingPage as a new activity rather than finishing this one, matching
        // onBackPressed at the end of the class.
        btnBack.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            startActivity(new Intent(MyVehicles.this, LandingPage.class));
        } });

        // New mode clears the vehicle ID and the three codes, so values left from an earlier edit
        // are not sent with a new vehicle.
        btnAddVehicle.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            VehicleFunction("New");
        } });

        imgInfo1.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            // A fresh popup is built on each tap, sized to its content and anchored just below the
            // tapped icon; outside-touchable plus focusable lets a tap elsewhere or the back key
            // close it.
            PopupWindow window = new PopupWindow(MyVehicles.this);
            View view = getLayoutInflater().inflate(R.layout.my_vehicles_info1, null);
            // set content view
            window.setContentView(view);
            // set height and width
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // set outside touch
            window.setOutsideTouchable(true);
            // set focusable
            window.setFocusable(true);
            // set background drawable
            window.setBackgroundDrawable(new BitmapDrawable());
            // show
            window.showAsDropDown(v);
        } });

        imgInfo2.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            // Same popup as imgInfo1, with the second info layout.
            PopupWindow window = new PopupWindow(MyVehicles.this);
            View view = getLayoutInflater().inflate(R.layout.my_vehicles_info2, null);
            // set content view
            window.setContentView(view);
            // set height and width
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // set outside touch
            window.setOutsideTouchable(true);
            // set focusable
            window.setFocusable(true);
            // set background drawable
            window.setBackgroundDrawable(new BitmapDrawable());
            // show
            window.showAsDropDown(v);
        } });

        imgInfo3.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            // Same popup as imgInfo1, with the third info layout.
            PopupWindow window = new PopupWindow(MyVehicles.this);
            View view = getLayoutInflater().inflate(R.layout.my_vehicles_info3, null);
            // set content view
            window.setContentView(view);
            // set height and width
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // set outside touch
            window.setOutsideTouchable(true);
            // set focusable
            window.setFocusable(true);
            // set background drawable
            window.setBackgroundDrawable(new BitmapDrawable());
            // show
            window.showAsDropDown(v);
        } });

        GetMyVehicles(); /*To get member's vehicles when page load.*/
        // GetMyVehicles only starts the request, so this header call runs before the vehicle list
        // arrives.
        config.changeToPernamaHeader(relHeader);
    }/*Create*/

    /**
     * Fetches the member's vehicles and rebinds listMyVehicles; also called after a successful add
     * or update to refresh the page.
     */
    public void GetMyVehicles(){
        jsonData = new JSONData(MyVehicles.this);
        jsonArray = new JSONArray(); jObject = new JSONObject();
        // A new list on each call, so a refresh replaces the rows instead of appending to the
        // previous ones.
        vehicleMdls = new ArrayList<>(); vehicleMdls.clear();

        // The member ID is appended straight to the base URL; for member ID 42 the request goes to
        // GET_MY_VEHICLES followed by "42".
        jsonData.fetchData(config.GET_MY_VEHICLES + str_member_id, "GetMyVehicles", 0, new DataCallback()
        {
            @Override public void onSuccess(JSONObject result)
            {
                // The body runs through runOnUiThread because it touches views; if the callback
                // already arrives on the UI thread, it runs at once.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // optString gives an empty string when status is missing, so a reply
                        // without status takes the failure branch.
                        if (result.optString("status").equals("1"))
                        {
                            jsonArray = result.optJSONArray("member_vehicles");
                            // With status 1 and an empty array nothing is rebound, so the list
                            // keeps whatever adapter it had before.
                            if (jsonArray.length() > 0)
                            {
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    jObject = jsonArray.optJSONObject(i);
                                    System.out.println("GetMyVehicles results==" + jObject.toString());
                                    // Every pass of the inner loop reads the same keys of object
                                    // i, so for a non-empty object vehicleMdl ends up holding that
                                    // vehicle's fields.
                                    for (int j = 0; j < jObject.length(); j++)
                                    {
                                        vehicleMdl = new VehicleMdl(jObject.optString("VEHICLE_ID"),
                                                jObject.optString("VEHICLE_MEMBER_ID"),
                                                jObject.optString("VEHICLE_NO"),
                                                jObject.optString("VEHICLE_TYPE"),
                                                jObject.optString("VEHICLE_MODEL"),
                                                jObject.optString("VEHICLE_COLOR"),
                                                jObject.optString("VEHICLE_ACTIVE_YN"),
                                                jObject.optString("VEHICLE_PRIMARY"),
                                                jObject.optString("VEHICLE_LPR"),
                                                jObject.optString("VEHICLE_TYPE_CODE"),
                                                jObject.optString("VEHICLE_MODEL_CODE"),
                                                jObject.optString("VEHICLE_COLOR_CODE"));
                                    }
                                    // Rows are added in server order, which is the order the
                                    // adapter shows and the order a click position indexes.
                                    vehicleMdls.add(vehicleMdl);
                                }
                                vehicleAdp = new VehicleAdp(MyVehicles.this, vehicleMdls);
                                // Already on the UI thread here, so this inner runOnUiThread runs
                                // immediately rather than being queued.
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        listMyVehicles.setAdapter(vehicleAdp);
                                        listMyVehicles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                                                // The tapped vehicle stays in vehicleMdl because
                                                // VehicleFunction reads its number, names and flags
                                                // from that field in Edit mode.
                                                vehicleMdl = vehicleMdls.get(position);
                                                vID = vehicleMdl.getvID();
                                                // The codes, not the display names, are copied,
                                                // since these are the values sent back on update if
                                                // the user changes no picker.
                                                vType = vehicleMdl.getvTypeCode();
                                                vModel = vehicleMdl.getvModelCode();
                                                vColor = vehicleMdl.getvColorCode();
                                                VehicleFunction("Edit"); } }); } }); } }
                        else /*Status Failed*/
                        {
                            // Clearing the adapter empties the list when the server reports
                            // failure; the message shown is MESSAGE_DESC of the first
                            // member_vehicles entry.
                            listMyVehicles.setAdapter(null);
                            Toast.makeText(MyVehicles.this, result.optJSONArray("member_vehicles").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }); } }); } /*GetMyVehicles*/

    /**
     * Builds and shows the add/edit dialog each time it is called; flag "New" or "Edit" picks the
     * mode and is later passed on to VehicleOperation.
     */
    public void VehicleFunction(String flag){ /*flag - New | Edit*/
        vRemark = flag; /*to verify the flag from another method*/
        // Flags are reset first so Edit mode only turns on what the tapped vehicle has, and New
        // mode always starts with all three off.
        vActive = "N"; vPrimary = "N"; vLPR = "N"; /*Switches start unchecked*/
        // Only New clears the ID and codes; Edit keeps the values the row click set just before
        // this call.
        if (flag.equals("New")) { vID = ""; vType = ""; vModel = ""; vColor = ""; }
        dialogAddVehicle = new Dialog(MyVehicles.this); /*Add/Edit page popup*/
        dialogAddVehicle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddVehicle.setContentView(R.layout.my_vehicles_add); /*set the view to popup*/
        // The window animation is set after show(), once getWindow() belongs to the shown dialog;
        // the layout is then stretched to full screen.
        dialogAddVehicle.show(); dialogAddVehicle.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogAddVehicle.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView txtTitle = dialogAddVehicle.findViewById(R.id.txtTitle);
        EditText edtVNumber = dialogAddVehicle.findViewById(R.id.edtVNumber);
        Button btnAdd = dialogAddVehicle.findViewById(R.id.btnAdd);
        Button btnDelete = dialogAddVehicle.findViewById(R.id.btnDelete);
        ImageView imgClose = dialogAddVehicle.findViewById(R.id.imgClose);
        SwitchCompat swActive = dialogAddVehicle.findViewById(R.id.swActive);
        SwitchCompat swPrimary = dialogAddVehicle.findViewById(R.id.swPrimary);
        SwitchCompat swLPR = dialogAddVehicle.findViewById(R.id.swLPR);
        spinVType = dialogAddVehicle.findViewById(R.id.spinVType);
        spinVModel = dialogAddVehicle.findViewById(R.id.spinVModel);
        spinVColor = dialogAddVehicle.findViewById(R.id.spinVColor);
        txtVType = dialogAddVehicle.findViewById(R.id.txtVType);
        txtVModel = dialogAddVehicle.findViewById(R.id.txtVModel);
        txtVColor = dialogAddVehicle.findViewById(R.id.txtVColor);

        if (flag.equals("Edit"))
        {
            btnAdd.setText(R.string.btn_update);
            // Edit shows the stored number and the type, model and colour names, while the
            // matching codes are already in vType, vModel and vColor.
            edtVNumber.setText(vehicleMdl.getvNumber());

            txtVType.setText(vehicleMdl.getvType());
            txtVModel.setText(vehicleMdl.getvModel());
            txtVColor.setText(vehicleMdl.getvColor());

            txtTitle.setText(R.string.mva_edit);
            // Switches are checked before their listeners are attached below, so setChecked fires
            // no listener here and the flags are set by hand alongside it.
            if (vehicleMdl.getvActive().equals("Y")){ swActive.setChecked(true);
                vActive = "Y";  }
            if (vehicleMdl.getvPrimary().equals("Y")){ swPrimary.setChecked(true);
                vPrimary = "Y";  }
            if (vehicleMdl.getvLPR().equals("Y")){ swLPR.setChecked(true);
                vLPR = "Y"; } }

        /*To close the popup page.*/
        imgClose.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) { dialogAddVehicle.dismiss(); } });

        /*To show the vehicle type list*/
        txtVType.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The type, model and colour fields open pickers instead of taking typed text; each
            // tap fetches the code list again.
            PopulateVType("VEHICLE_TYPE"); }} );

        /*Vehicle model details*/
        txtVModel.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            PopulateVModel("VEHICLE_MODEL"); }} );

        /*Vehicle color details*/
        txtVColor.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            PopulateVColor("VEHICLE_COLOR"); }} );

        /*Vehicle Active*/
        swActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Each switch listener keeps its flag in step with the switch, so the value sent is
            // the switch's state when the button is pressed.
            if (isChecked) { vActive = "Y"; System.out.println("Switch Active Checked"); }
            else { vActive = "N"; System.out.println("Switch Active UnChecked"); }}} );

        /*Vehicle Primary*/
        swPrimary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) { vPrimary = "Y"; System.out.println("Switch Primary Checked"); }
            else { vPrimary = "N"; System.out.println("Switch Primary UnChecked"); }}} );

        /*Vehicle LPR*/
        swLPR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) { vLPR = "Y"; System.out.println("Switch LPR Checked"); }
            else { vLPR = "N"; System.out.println("Switch LPR UnChecked"); }}} );

        // The number is trimmed before the check, so a number of only spaces counts as empty and
        // no request is sent.
        btnAdd.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            vNumber = edtVNumber.getText().toString().trim();
            if (vNumber.equals("")) { Toast.makeText(MyVehicles.this, "Vehicle number must not be empty.", Toast.LENGTH_SHORT).show(); }
            else { VehicleOperation(flag); }}} );
    }/*VehicleFunction*/

    /**
     * Fetches the vehicle-type codes, with flag appended to SYSTEM_CODES_V2, and shows them in a
     * searchable full-screen picker whose choice sets vType and txtVType.
     */
    public void PopulateVType(String flag){ /*To get the vehicle type details*/
        jsonData = new JSONData(MyVehicles.this);
        // The list is replaced on each call so the picker only shows the entries from the latest
        // reply.
        jsonArrayVType = new JSONArray(); vTypeMdls = new ArrayList<>(); vTypeMdls.clear();
        jsonData.fetchData(config.SYSTEM_CODES_V2 + flag, "PopulateVType", 0,
                new DataCallback() { @Override public void onSuccess(JSONObject object)
        {
            try {
                // getJSONArray throws when codes_view is missing; the catch below only prints the
                // trace, so no picker and no message appear.
                jsonArrayVType = object.getJSONArray("codes_view");
                if (jsonArrayVType.length() > 0){
                    for (int i = 0; i<jsonArrayVType.length(); i++){
                        jObjectVType = jsonArrayVType.getJSONObject(i);
                            // Each entry keeps COD_NAME for display and COD_CODE as the value
                            // returned on selection.
                            vTypeMdl = new TwoValueMdl(jObjectVType.optString("COD_NAME"), jObjectVType.optString("COD_CODE"));
                        vTypeMdls.add(vTypeMdl); }
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // Adapter and dialog are built on the UI thread only after the whole
                            // list is parsed, so the picker opens already filled.
                            vTypeAdp = new TwoValueAdp(MyVehicles.this, vTypeMdls);
                            dialogVType = new Dialog(MyVehicles.this);
                            dialogVType.requestWindowFeature(Window.FEATURE_NO_TITLE); /*No Title bar for Dialog*/
                            dialogVType.setContentView(R.layout.my_vehicles_type_dialog); dialogVType.show();
                            dialogVType.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; /*Animation for the appearance of the dialog*/
                            dialogVType.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            ImageView imgClose = dialogVType.findViewById(R.id.imgClose);
                            listVType = dialogVType.findViewById(R.id.listVehicleType);
                            searchVType = dialogVType.findViewById(R.id.searchVType);
                            listVType.setAdapter(vTypeAdp);

                            // Each keystroke filters the adapter; returning false on submit leaves
                            // the search view's own submit handling in place.
                            searchVType.setOnQueryTextListener(new SearchView.OnQueryTextListener() { @Override public boolean onQueryTextChange(String userInput) {
                                vTypeAdp.filterData(userInput); return true; }
                            @Override public boolean onQueryTextSubmit(String query){ return false; } } );

                            imgClose.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) { dialogVType.dismiss(); } });

                            listVType.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                // The code goes into vType for the request and the name into
                                // txtVType for display, then the picker closes.
                                vTypeMdl = vTypeMdls.get(position);
                                vType = vTypeMdl.getReturnValue();
                                dialogVType.dismiss();
                                txtVType.setText(vTypeMdl.getDisplayValue());
                            }}); } });
                } else{
                    // An empty codes_view gives a toast and no picker.
                    runOnUiThread(new Runnable() { @Override public void run() {
                        Toast.makeText(MyVehicles.this, "No vehicle type details.", Toast.LENGTH_SHORT).show(); } }); }
            } catch (JSONException e) { e.printStackTrace(); } }
    }); /*PopulateVType*/
    }

    /**
     * Same flow as PopulateVType for vehicle models: fetch codes_view, build a searchable picker,
     * and on a tap set vModel to the code and txtVModel to the name.
     */
    public void PopulateVModel(String flag){ /*To get the vehicle model details*/
        jsonData = new JSONData(MyVehicles.this);
        jsonArrayVModel = new JSONArray(); vModelMdls = new ArrayList<>(); vModelMdls.clear();
        /*Fetch Data*/
        jsonData.fetchData(config.SYSTEM_CODES_V2 + flag, "PopulateVModel", 0,
                new DataCallback() { @Override public void onSuccess(JSONObject object)
        {
            try {
                jsonArrayVModel = object.getJSONArray("codes_view");
                if (jsonArrayVModel.length() > 0){
                    for (int i = 0; i<jsonArrayVModel.length(); i++){
                        jObjectVModel = jsonArrayVModel.getJSONObject(i);
                        // COD_NAME is shown in the picker, COD_CODE is what ends up in vModel.
                        vModelMdl = new TwoValueMdl(jObjectVModel.optString("COD_NAME"), jObjectVModel.optString("COD_CODE"));
                        vModelMdls.add(vModelMdl); }

                    runOnUiThread(new Runnable() { @Override public void run() {
                        vModelAdp = new TwoValueAdp(MyVehicles.this, vModelMdls);
                        dialogVModel = new Dialog(MyVehicles.this);
                        dialogVModel.requestWindowFeature(Window.FEATURE_NO_TITLE); /*No Title bar for Dialog*/

                        dialogVModel.setContentView(R.layout.my_vehicles_model_dialog); dialogVModel.show();
                        dialogVModel.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; /*Animation for the appearance of the dialog*/
                        dialogVModel.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        ImageView imgClose = dialogVModel.findViewById(R.id.imgClose);
                        listVModel = dialogVModel.findViewById(R.id.listVehicleModel);
                        searchVModel = dialogVModel.findViewById(R.id.searchVModel); listVModel.setAdapter(vModelAdp);

                        searchVModel.setOnQueryTextListener(new SearchView.OnQueryTextListener() { @Override public boolean onQueryTextChange(String userInput) {
                            vModelAdp.filterData(userInput); return true; } @Override public boolean onQueryTextSubmit(String query){ return false; } } );
                        imgClose.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) { dialogVModel.dismiss(); } });
                        listVModel.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Selection writes the code into vModel for VehicleOperation and the
                            // name into txtVModel, then closes the picker.
                            vModelMdl = vModelMdls.get(position);
                            vModel = vModelMdl.getReturnValue();
                            dialogVModel.dismiss();
                            txtVModel.setText(vModelMdl.getDisplayValue());
                        }}); } });
                } else {
                    // No model entries gives a toast and no picker; a missing codes_view is only
                    // printed by the catch below.
                    runOnUiThread(new Runnable() { @Override public void run() {
                        Toast.makeText(MyVehicles.this, "No vehicle model details.", Toast.LENGTH_SHORT).show();
                    } }); }
            } catch (JSONException e) { e.printStackTrace(); }
        }}); /*PopulateVModel*/
    }

    /**
     * Same flow as PopulateVType for vehicle colours: fetch codes_view, build a searchable picker,
     * and on a tap set vColor to the code and txtVColor to the name.
     */
    public void PopulateVColor(String flag){ /*To get the vehicle color details*/
        jsonData = new JSONData(MyVehicles.this);
        jsonArrayVColor = new JSONArray(); vColorMdls = new ArrayList<>(); vColorMdls.clear();
        /*Fetch Data*/
        jsonData.fetchData(config.SYSTEM_CODES_V2+flag, "PopulateVColor", 0,   new DataCallback() { @Override public void onSuccess(JSONObject object)
        {
            try {
                jsonArrayVColor = object.getJSONArray("codes_view");
                if (jsonArrayVColor.length() > 0){
                    for (int i = 0; i<jsonArrayVColor.length(); i++){
                        jObjectVColor = jsonArrayVColor.getJSONObject(i);
                        // COD_NAME is shown in the picker, COD_CODE is what ends up in vColor.
                        vColorMdl = new TwoValueMdl(jObjectVColor.optString("COD_NAME"), jObjectVColor.optString("COD_CODE"));
                        vColorMdls.add(vColorMdl); }
                    runOnUiThread(new Runnable() { @Override public void run() {
                        vColorAdp = new TwoValueAdp(MyVehicles.this, vColorMdls);
                        dialogVColor = new Dialog(MyVehicles.this);
                        dialogVColor.requestWindowFeature(Window.FEATURE_NO_TITLE); /*No Title bar for Dialog*/
                        dialogVColor.setContentView(R.layout.my_vehicles_color_dialog);
                        dialogVColor.show(); dialogVColor.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; /*Animation for the appearance of the dialog*/
                        dialogVColor.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        ImageView imgClose = dialogVColor.findViewById(R.id.imgClose);
                        listVColor = dialogVColor.findViewById(R.id.listVehicleColor);
                        searchVColor = dialogVColor.findViewById(R.id.searchVColor);
                        listVColor.setAdapter(vColorAdp);
                        searchVColor.setOnQueryTextListener(new SearchView.OnQueryTextListener() { @Override public boolean onQueryTextChange(String userInput) {
                            vColorAdp.filterData(userInput); return true; }
                            @Override public boolean onQueryTextSubmit(String query){ return false; } });

                        imgClose.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) { dialogVColor.dismiss(); } });
                        listVColor.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            vColorMdl = vColorMdls.get(position);
                            // Selection writes the code into vColor for VehicleOperation and the
                            // name into txtVColor, then closes the picker.
                            vColor = vColorMdl.getReturnValue();
                            dialogVColor.dismiss();
                            txtVColor.setText(vColorMdl.getDisplayValue());
                        }}); } });
                } else {
                    // No colour entries gives a toast and no picker.
                    runOnUiThread(new Runnable() { @Override public void run() {
                        Toast.makeText(MyVehicles.this, "No vehicle color details.", Toast.LENGTH_SHORT).show(); }
                    } ); }
            } catch (JSONException e) { e.printStackTrace(); }
        }}); } /*PopulateVColor*/

    /**
     * Sends the dialog's values to the add or update endpoint chosen by flag, then on success
     * closes the dialog and reloads the list.
     */
    public void VehicleOperation(String flag) /*Type-New | Edit*/ {
        String action = "";
        // New maps to ADD_VEHICLE_FUNCTION and Edit to UPDATE_VEHICLE_FUNCTION; any other flag
        // leaves action as an empty string.
        if (flag.equals("New")) { action = config.ADD_VEHICLE_FUNCTION;   }
        else if (flag.equals("Edit")) {   action = config.UPDATE_VEHICLE_FUNCTION;  }
        jsonArray = new JSONArray(); jsonData = new JSONData(MyVehicles.this);
        // Ten keys are paired in order with the ten values below, so the first key,
        // vehicle_member_id, goes with str_member_id and the last, vehicle_lpr, with vLPR.
        jsonData.sendDataSet10("VehicleOperation", action,
                "vehicle_member_id", "vehicle_id", "vehicle_no", "vehicle_type", "vehicle_model",
                "vehicle_color", "vehicle_active", "vehicle_remarks", "vehicle_primary", "vehicle_lpr",
                str_member_id, vID, vNumber, vType, vModel, vColor, vActive, vRemark, vPrimary, vLPR,
             new DataCallback() { @Override public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() { @Override public void run() {

                    // Only status 1 closes the dialog and refreshes, so on failure the user stays
                    // in the dialog with the entered values.
                    if (result.optString("status").equals("1")) {
                        dialogAddVehicle.dismiss();
                        GetMyVehicles(); /*Refresh the My Vehicle page*/
                    }
                    // The server message is shown whether or not the call succeeded, read from
                    // insert_member_vehicle for New and update_member_vehicle for Edit.
                    if (flag.equals("New"))
                    {
                        Toast.makeText(MyVehicles.this, result.optJSONArray("insert_member_vehicle").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                    }
                    else if (flag.equals("Edit"))
                    {
                        Toast.makeText(MyVehicles.this, result.optJSONArray("update_member_vehicle").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                    }
                } }); } });
    }/*VehicleOperation*/

    /*Back goes to the landing page*/
    @Override public void onBackPressed() { startActivity(new Intent(MyVehicles.this, LandingPage.class)); }  }
