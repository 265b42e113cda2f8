/*
 * Looks up one compound by its number and, when its status is unpaid, shows a full-screen dialog
 * with its details and a pay button. doInBackground starts a JSONData fetch, and the callback
 * moves to the UI thread. There it turns each array entry into a KompaunMdl, copies the first
 * one's values into the str_ fields and branches on the status flag. The dialog assigns the
 * TextView and ImageView fields and then starts the inner GetCouncil task, which reads those
 * fields to fill in the council name and logo once its own request returns. The Context passed in
 * must be an Activity, since every UI step casts it to one.
 */
package taldeno.qwikpay.Async;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.CouncilMdl;
import taldeno.qwikpay.Model.KompaunMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

public class GetSummonDetails extends AsyncTask<String, String, String> {

    /**
     * Used as a plain Context for helpers and toasts, and cast to Activity for runOnUiThread,
     * finish and the dialog.
     */
    Context ctx;
    ImageView imgMajlisLogo;
    TextView txtMajlisName, txtDate, txtTime, txtNoKompaun, txtNoKenderaan, txtWarna, txtJenisKenderaan;
    TextView txtNoPetak, txtModelKenderaan, txtCukaiJualan, txtTempatKesalahan, txtLokasiKesalahan;
    TextView txtOffcType, txtOffcDesp, txtAmount;
    TextView txtNamaSaksi, txtCaraSerah, txtDikeluarkanOleh, txtNoCukai, txtKodHasil;
    TextView txtJenisKesalahan, txtKeteranganKesalahan, txtButirKesalahan;
    String referenceno;

    JSONParser jsonParser;
    Config config;
    /**
     * Appended directly to KOMPAUN_DETAILS to form the request URL, so a number such as K123 gives
     * KOMPAUN_DETAILS followed by K123.
     */
    String kompaunNo = "";
    String cusid = "";
    /**
     * type is forwarded unchanged to CompoundPayment when the user taps pay.
     */
    String lid, orgid, type;
    /**
     * The UserInfo built here is replaced in the constructor by the one read through UserDBHelper.
     */
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    KompaunMdl kompaunMdl = null;
    CouncilMdl councilMdl = null;
    ArrayList<CouncilMdl> councilMdls = null;
    ArrayList<KompaunMdl> kompaunMdls = null;
    /**
     * Filled from the first fetched compound on the UI thread and read later by the dialog and the
     * pay button's listener.
     */
    String str_council_id = "";
    String str_date="";
    String str_time="";
    String str_revenueCode = "";
    String str_compoundID ="";
    String str_kompaunNo ="";
    String str_vehicleNo ="";
    String str_vehicleType ="";
    String str_lotNo ="";
    String str_vehicleModel ="";
    String str_vehicleTax ="";
    String str_vehicleColor ="";
    String strImgOnePath = "";
    String strImgTwoPath = "";
    String strImgThreePath = "";
    String strImgFourPath = "";
    String str_offc_type ="";
    String str_offc_desp ="";
    String str_belum_14 ="";
    String str_lepas_14 ="";
    String str_bulan ="";
    String str_amount ="";
    String str_payment_flag = "";
    String str_location = "";
    String str_gps_location = "";
    String str_cusID = "";
    String str_lid = "";
    String str_orgid = "";
    String str_type = "";
    String str_img1 = "";
    String str_img2 = "";
    String str_img3 = "";
    String str_img4 = "";
    String regex = "(?:[0-9]{2})?[0-9]{2}$/^[0-3]?[0-9]/^[0-3]?[0-9]/^[0-3]?[0-9] ";
    Pattern pattern = Pattern.compile(regex);

    /**
     * Reset in doInBackground and then overwritten by the callback as it walks the response array.
     */
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jObject = null;

    /**
     * Stores the lookup inputs and builds the helpers, and reads the stored user info through
     * UserDBHelper on the calling thread, before execute is called.
     */
    public GetSummonDetails(Context context, String kompaunNumber, String customerID, String lid, String orgid, String type) {
        this.ctx = context;
        this.cusid = customerID;
        jsonParser = new JSONParser(this.ctx);
        config = new Config(this.ctx);
        this.kompaunNo = kompaunNumber;
        System.out.println("Kompaun no=="+this.kompaunNo);
        this.lid = lid;
        this.orgid = orgid;
        this.type = type;
        userInfo = new UserInfo(this.ctx);
        userDBHelper = new UserDBHelper(this.ctx);
        userInfo = userDBHelper.retrieveUserInfo();
        kompaunMdls = new ArrayList<>();
        kompaunMdls.clear(); //first we clear the kompaunMdls list
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // kompaunMdls is replaced here as well as in the constructor, and the callback appends
            // to this new list.
            kompaunMdls = new ArrayList<>();
            kompaunMdls.clear();
            jsonArray = new JSONArray();
            jObject = new JSONObject();
            jsonData = new JSONData(ctx);
            // The URL is the details endpoint plus the compound number; the response is handled in
            // onSuccess, while doInBackground itself always returns null.
            jsonData.fetchData(config.KOMPAUN_DETAILS+kompaunNo, "GetSummonDetails", Request.Method.GET, new DataCallback() {
                @Override
                public void onSuccess(JSONObject result) {

                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // optJSONArray gives null for a missing or non-array key, which falls
                            // through to the "No compound details." toast below.
                            jsonArray = result.optJSONArray("council_compound");
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jObject = jsonArray.optJSONObject(i);
                                    // The model is rebuilt from the same object on every pass, so
                                    // one model is added per array entry; with zero keys the body
                                    // never runs and the model from the previous entry, or null
                                    // for the first, is added instead.
                                    for (int j = 0; j < jObject.length(); j++) {
                                        // optString turns absent keys into empty strings, so
                                        // missing fields reach the model as "".
                                        kompaunMdl = new KompaunMdl(jObject.optString("COMPOUND_ID"), jObject.optString("MAJLIS"), jObject.optString("COMPOUND_COUNCIL_ID"),
                                                jObject.optString("LOKASI"), jObject.optString("KESALAHAN"), jObject.optString("COMPOUND_NO"),
                                                jObject.optString("COMPOUND_DATE"), jObject.optString("COMPOUND_TIME"), jObject.optString("COMPOUND_VEHICLE_NO"),
                                                jObject.optString("VEHICLE_TYPE"), jObject.optString("VEHICLE_MODEL"), jObject.optString("VEHICLE_COLOR"),
                                                jObject.optString("COMPOUND_VEHICLE_ROAX_TAX"), jObject.optString("COMPOUND_REMARKS"), jObject.optString("COMPOUND_BAY_NO"),
                                                jObject.optString("COMPOUND_AMOUNT"), jObject.optString("COMPOUND_STATUS"), jObject.optString("COMPOUND_STATUS_ORI"),
                                                jObject.optString("REVENUE_CODE"), jObject.optString("OFFICER_NAME"), jObject.optString("PARTNER_NAME"),
                                                jObject.optString("COMPOUND_GPS_LOCATION"), jObject.optString("PYMT14_DAYS"), jObject.optString("PYMT21_DAYS"),
                                                jObject.optString("PYMT31_DAYS"));
                                    }
                                    kompaunMdls.add(kompaunMdl);
                                }


                                //KOMPAUN DETAILS
                                str_council_id = kompaunMdls.get(0).getStr_council_id();
                                System.out.println("Council ID=="+str_council_id);
                                // Every detail below comes from index 0, so when the response
                                // holds several compounds only the first is displayed.
                                str_date = kompaunMdls.get(0).getStr_kompaun_date();
                                str_time = kompaunMdls.get(0).getStr_kompaun_time();
                                str_revenueCode = kompaunMdls.get(0).getStr_revenue_code();
                                str_compoundID = kompaunMdls.get(0).getStr_kompaun_id();
                                str_kompaunNo = kompaunMdls.get(0).getStr_kompaun_no();

                                //VEHICLE DETAILS
                                str_vehicleNo = kompaunMdls.get(0).getStr_vehicle_no();
                                // Vehicle number, colour, model, type and both locations are
                                // upper-cased for display; date, time, lot number, road tax and
                                // amount are kept as received.
                                str_vehicleNo = str_vehicleNo.toUpperCase();
                                str_vehicleColor = kompaunMdls.get(0).getStr_veh_color();
                                str_vehicleColor = str_vehicleColor.toUpperCase();
                                str_vehicleModel = kompaunMdls.get(0).getStr_veh_model();
                                str_vehicleModel = str_vehicleModel.toUpperCase();
                                str_vehicleTax = kompaunMdls.get(0).getStr_road_tax();
                                str_vehicleType = kompaunMdls.get(0).getStr_veh_type();
                                str_vehicleType = str_vehicleType.toUpperCase();
                                str_lotNo = kompaunMdls.get(0).getStr_bay_no();

                                //OFFENCE DETAILS
                                str_location = kompaunMdls.get(0).getStr_location();
                                str_location = str_location.toUpperCase();
                                str_gps_location = kompaunMdls.get(0).getStr_gps_location();
                                str_gps_location = str_gps_location.toUpperCase();
                                str_offc_type = kompaunMdls.get(0).getStr_kesalahan();
                                str_amount = kompaunMdls.get(0).getStr_amount();
                                // The original status value, not the display status, decides
                                // whether payment is offered.
                                str_payment_flag = kompaunMdls.get(0).getStr_status_ori();

                                // Only the exact value "NW" opens the payment dialog; any other
                                // value, including an empty string, is reported as paid and closes
                                // the current activity.
                                if (str_payment_flag.equals("NW")) {

                                    ((Activity) ctx).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final Dialog dialog = new Dialog(ctx);
                                            dialog.setContentView(R.layout.kompaun_details);
                                            dialog.show();
                                            // Stretches the dialog window to MATCH_PARENT in both
                                            // width and height.
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            Button btnPayNow = (Button) dialog.findViewById(R.id.btnPayNow);
                                            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

                                            //IMAGES
                                            final ImageView imgOne = (ImageView) dialog.findViewById(R.id.imgOne);
                                            final ImageView imgTwo = (ImageView) dialog.findViewById(R.id.imgTwo);
                                            final ImageView imgThree = (ImageView) dialog.findViewById(R.id.imgThree);
                                            final ImageView imgFour = (ImageView) dialog.findViewById(R.id.imgFour);

                                            //Initialize the TextView
                                            imgMajlisLogo = (ImageView) dialog.findViewById(R.id.imgMajlisLogo);
                                            txtMajlisName = (TextView) dialog.findViewById(R.id.txtMajlisName);
                                            txtDate = (TextView) dialog.findViewById(R.id.txtDate);
                                            txtTime = (TextView) dialog.findViewById(R.id.txtTime);
                                            txtNoKompaun = (TextView) dialog.findViewById(R.id.txtKompaunNo);
                                            txtNoKenderaan = (TextView) dialog.findViewById(R.id.txtNoKenderaan);
                                            txtWarna = (TextView) dialog.findViewById(R.id.txtWarna);
                                            txtJenisKenderaan = (TextView) dialog.findViewById(R.id.txtJenisKenderaan);
                                            txtNoPetak = (TextView) dialog.findViewById(R.id.txtNoPetak);
                                            txtModelKenderaan = (TextView) dialog.findViewById(R.id.txtModelKenderaan);
                                            txtCukaiJualan = (TextView) dialog.findViewById(R.id.txtCukaiJualan);
                                            txtTempatKesalahan = (TextView) dialog.findViewById(R.id.txtTempatKesalahan);
                                            txtLokasiKesalahan = (TextView) dialog.findViewById(R.id.txtLokasiKesalahan);
                                            txtOffcType = (TextView) dialog.findViewById(R.id.txtOffcType);
                                            txtOffcDesp = (TextView) dialog.findViewById(R.id.txtOffcDesp);
                                            txtAmount = (TextView) dialog.findViewById(R.id.txtAmount);

                                            // Runs on its own thread, so the council name and logo
                                            // appear after its request returns, while the fields
                                            // below are filled at once.
                                            new GetCouncil(str_council_id).execute();

                                            txtDate.setText(str_date);
                                            txtTime.setText(str_time);
                                            System.out.println("Kompaun no="+str_kompaunNo);
                                            txtNoKompaun.setText(str_kompaunNo);
                                            txtNoKenderaan.setText(str_vehicleNo);
                                            txtWarna.setText(str_vehicleColor);
                                            txtJenisKenderaan.setText(str_vehicleType);
                                            txtNoPetak.setText(str_lotNo);
                                            txtModelKenderaan.setText(str_vehicleModel);
                                            txtCukaiJualan.setText(str_vehicleTax);
                                            txtTempatKesalahan.setText(str_gps_location);
                                            txtLokasiKesalahan.setText(str_location);
                                            txtOffcType.setText(str_offc_type);
                                            txtOffcDesp.setText(str_offc_desp);
                                            txtAmount.setText(str_amount);
                                            txtAmount.setTextColor(Color.RED);

                                            btnPayNow.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Connectivity is checked at click time; without a
                                                    // connection the dialog stays open so the user can
                                                    // tap again.
                                                    if (config.isNetworkAvailable(ctx)) {
                                                        dialog.dismiss();
                                                        // Passes on the compound ID, the type, the customer
                                                        // ID, the amount and the upper-cased vehicle number
                                                        // captured from the fetch.
                                                        new CompoundPayment(ctx, str_compoundID, type, cusid,  str_amount, "", str_vehicleNo).execute();
                                                    } else {
                                                        Toast.makeText(ctx, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Cancel dismisses the dialog and opens LandingPage;
                                                    // the current activity is not finished here.
                                                    dialog.dismiss();

                                                    Intent i = new Intent(ctx, LandingPage.class);
                                                    ctx.startActivity(i);
                                                }
                                            });
                                        }
                                    });

                                } else {
                                    ((Activity) ctx).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The toast is shown first, then the hosting activity
                                            // is finished.
                                            Toast.makeText(ctx, "This compound is already paid.", Toast.LENGTH_SHORT).show();
                                            ((Activity) ctx).finish();
                                        }
                                    });
                                }
                            } else {
                                ((Activity) ctx).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With no compound data, only a toast is shown and the
                                        // activity stays open.
                                        Toast.makeText(ctx, "No compound details.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
            });

        } catch (Exception ex) {
            // Exceptions raised while setting up or starting the request are only printed, and the
            // task still returns null.
            ex.printStackTrace();
        }

        return null;
    }

    public void onBackPressed() {
        Intent intent = new Intent(ctx, GetSummonDetails.class);
        ctx.startActivity(intent);
    }

    /**
     * Fetches one council by ID through JSONParser on its own worker thread and pushes its name
     * and logo into the dialog views owned by the outer task.
     */
    class GetCouncil extends AsyncTask<String, String, String> {

        String councilID = "";

        public GetCouncil(String councilID) {
            this.councilID = councilID;
            System.out.println("councilID==" + councilID);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                ArrayList params = new ArrayList<>();
                // A GET with an empty parameter list, whose URL is STREET_PARK_GET_COUNCIL
                // followed by the council ID.
                JSONObject json = jsonParser.makeHttpRequest(config.STREET_PARK_GET_COUNCIL + councilID, "GET",
                        params);
                // getJSONArray throws when the key is missing, which jumps to the catch with no
                // toast shown.
                JSONArray jsonArray = json.getJSONArray("council");
                System.out.println("JsonArrays=" + jsonArray.toString());
                // councilMdls is a field of the outer task, and the posted UI updates read it.
                councilMdls = new ArrayList<>();
                councilMdls.clear();
                if (jsonArray.length() > 0) {
                    Log.d("GetCouncil Successful!", json.toString());
                    // Each entry adds a CouncilMdl and posts a UI update; every update reads index
                    // 0, so with three councils the first council's name is set three times.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject results = jsonArray.getJSONObject(i);
                        System.out.println("GetCouncil resultss==" + results.toString());
                        for (int j = 0; j < results.length(); j++) {
                            // The last two constructor arguments are always passed as empty
                            // strings.
                            councilMdl = new CouncilMdl(results.optString("COUNCIL_ID"), results.optString("COUNCIL_NAME"), results.optString("COUNCIL_CODE"),
                                    "", "");
                        }
                        councilMdls.add(councilMdl);
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtMajlisName.setText(councilMdls.get(0).getCouncilName());

                                // The logo URL is built from the requested councilID, not from any
                                // value in the response.
                                Glide.with(ctx)
                                        .load(config.STREET_PARK_GET_COUNCIL_LOGO + councilID)
                                        .into(imgMajlisLogo);
                            }
                        });
                    }

                } else {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty council array produces this toast, and the name and logo
                            // are left untouched.
                            Toast.makeText(ctx, "No data.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Results are already delivered through runOnUiThread inside doInBackground, so nothing
         * remains to do here.
         */
        @Override
        protected void onPostExecute(String s) {

        }
    }
}
