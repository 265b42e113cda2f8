/*
 * Decides the first screen at launch. onCreate builds the database helper, user model, config and
 * JSON client, requests permissions, then opens LandingPage if the local user table has any row
 * and Login otherwise. When a user is stored, that user's email is kept in str_email, which is the
 * username sent by both server calls. CheckActiveLogin asks the server whether that login is
 * active and, on status "0", passes the server's message to showLogoutDialog, whose button posts a
 * logout and returns to Login on success. Server replies are handled inside runOnUiThread, so
 * toasts, dialogs and navigation run on the main thread.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class Splash extends Activity {

    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;
    Config config = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    /**
     * Set to 1 when a stored user was found in onCreate and to 0 otherwise.
     */
    int count=0;
    /**
     * Stays empty unless onCreate finds a stored user; it is sent as the "username" value to both
     * the active-login and logout endpoints.
     */
    String str_email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);
        config = new Config(this);
        jsonData = new JSONData(this);

        config.requestAllPermissions();

        // A stored user goes straight to the landing page, otherwise to login
        if(userDBHelper.getRowCount() > 0){
            // Replaces the placeholder UserInfo built above with the stored record, so the email
            // read next comes from the local table.
            userInfo = userDBHelper.retrieveUserInfo();
            str_email = userInfo.getUEmail();
            startActivity(new Intent(this, LandingPage.class));
            count=1;
        }  else {
            count=0;
            startActivity(new Intent(this, Login.class));
        }
    }

    /**
     * Posts the stored email to CHECK_ACTIVE_LOGIN_URL. Status "0" opens the logout dialog with
     * MESSAGE_DESC from the first element of "user_active_login", status "1" opens LandingPage,
     * and any other status does neither; in every case that same message is then shown as a toast.
     */
    public void CheckActiveLogin(){

        jsonData.sendDataSet("CheckActiveLogin", config.CHECK_ACTIVE_LOGIN_URL,
                "username", str_email, new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(result.optString("status").equals("0")){
                                    jsonArray = result.optJSONArray("user_active_login");
                                    System.out.println("CheckActiveLogin==" +jsonArray.toString());
                                    showLogoutDialog(result.optJSONArray("user_active_login").optJSONObject(0).optString("MESSAGE_DESC"));
                                } else if(result.optString("status").equals("1")){
                                    startActivity(new Intent(Splash.this, LandingPage.class));
                                }
                                Toast.makeText(Splash.this,result.optJSONArray("user_active_login").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * Shows a full-screen, untitled dialog whose button posts the stored email to LOGOUT_URL; a
     * reply with status "1" opens Login, and the first "member_logout" element's MESSAGE_DESC is
     * always toasted.
     */
    public void showLogoutDialog(String str_msg){
        final Dialog dialog_logout = new Dialog(this);
        dialog_logout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_logout.setContentView(R.layout.logout_active_login);
        dialog_logout.show();
        dialog_logout.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog_logout.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView txtDesp = (TextView) dialog_logout.findViewById(R.id.txtDesp);
        Button btnDialogLogout = (Button) dialog_logout.findViewById(R.id.btnLogout);

        // An empty message leaves the text that the dialog layout already defines.
        if(!str_msg.equals(""))
        txtDesp.setText(str_msg);

        btnDialogLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new local JSONData is used for the logout call, separate from the field set in
                // onCreate.
                JSONData jsonData = new JSONData(Splash.this);
                jsonData.sendDataSet("Logout", config.LOGOUT_URL,
                        "username", str_email, new DataCallback() {
                            @Override
                            public void onSuccess(final JSONObject result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(result.optString("status").equals("1")){
                                            startActivity(new Intent(Splash.this, Login.class));
                                        }
                                        Toast.makeText(Splash.this,result.optJSONArray("member_logout").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
            }
        });
    }
}
