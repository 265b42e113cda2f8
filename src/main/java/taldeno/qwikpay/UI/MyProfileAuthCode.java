/*
 * Sets or changes the member's six-character secure code after they re-enter their login password.
 * onCreate reads the email and code status from the local user record and wires the Save form. It
 * then opens a full-screen, non-cancellable password dialog, first asking Yes/No when the status
 * is "YES". AuthenticatePassword posts the email and typed password and dismisses the dialog only
 * on status "1", which uncovers the form. Save validates the two entries and SecureCodeFunction
 * posts them; on success the status is stored as "YES" and LandingPage opens. Back, the back key,
 * No and the dialog's close icon open MyProfile.
 */
package taldeno.qwikpay.UI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class MyProfileAuthCode extends AppCompatActivity {

    Config config = null;
    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;
    JSONData jsonData = null;

    TextInputLayout layOldPass;
    Button btnBack;
    Button btnSave;
    TextInputEditText edtSecureCode;
    TextInputEditText edtSecureCodeConfirm;
    Dialog dialogCP;

    /**
     * Set by the password dialog's Confirm button just before AuthenticatePassword reads it.
     */
    String str_old_pass = "";
    /**
     * Sent as username to both the password check and the secure code request.
     */
    String str_email = "";
    String str_secure_code = "";
    String str_secure_code_confirm = "";
    /**
     * SecureCodeFunction writes "YES" to the database after a successful create, and onCreate
     * reads it on the next visit to decide whether to ask before opening the password dialog.
     */
    String str_secure_code_status = "";

    @Override
    protected void onCreate(Bundle savedInstanceVale) {
        super.onCreate(savedInstanceVale);
        setContentView(R.layout.my_profile_auth_code);

        config = new Config(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);

        // The database record replaces the instance built above; the email, the status and the UID
        // used in SecureCodeFunction all come from it.
        userInfo = userDBHelper.retrieveUserInfo();

        str_email = userInfo.getUEmail();

        str_secure_code_status = userInfo.getUAuthCodeStatus();
        System.out.println("Secure Code==" + str_secure_code_status);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnSave = (Button) findViewById(R.id.btnSave);
        layOldPass = (TextInputLayout) findViewById(R.id.layOldPass);
        edtSecureCode = (TextInputEditText) findViewById(R.id.edtSecureCode);
        edtSecureCodeConfirm = (TextInputEditText) findViewById(R.id.edtSecureCodeConfirm);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentBack = new Intent(MyProfileAuthCode.this, MyProfile.class);
                startActivity(intentBack);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_secure_code = edtSecureCode.getText().toString().trim();
                str_secure_code_confirm = edtSecureCodeConfirm.getText().toString().trim();

                // Checks run in order and each failure returns after one toast: empty entries,
                // then mismatch, then length. Both entries are trimmed first, so spaces around the
                // code are ignored.
                if (str_secure_code.equals("") || str_secure_code_confirm.equals("")) {
                    Toast.makeText(MyProfileAuthCode.this, "Secure code cannot be empty.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!str_secure_code.equals(str_secure_code_confirm)) {
                    Toast.makeText(MyProfileAuthCode.this, "Secure code does not match.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length counts any characters, not only letters: "1234567" is rejected here,
                // "12345" by the next check, and exactly six passes.
                if (str_secure_code.length() > 6) {
                    Toast.makeText(MyProfileAuthCode.this, "Secure code must be six letters.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (str_secure_code.length() < 6) {
                    Toast.makeText(MyProfileAuthCode.this, "Secure code must be six letters.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (str_secure_code.length() == 6 && str_secure_code_confirm.length() == 6) {
                    if (str_secure_code.equals(str_secure_code_confirm)) {
                        SecureCodeFunction();
                    } else {
                        Toast.makeText(MyProfileAuthCode.this, "Secure code does not match.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyProfileAuthCode.this, "Secure code must be six letters.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the exact status "YES" shows the change prompt first; any other value, including
        // empty or "null", opens the password dialog directly.
        if (str_secure_code_status.equals("YES")) {
            AlertDialog.Builder builder;
            // The Material alert theme is used from Lollipop on, where it exists; older versions
            // get the default dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(MyProfileAuthCode.this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(MyProfileAuthCode.this);
            }
            builder.setTitle("Secure Code").setCancelable(false).setMessage("Do you wish to change Secure Code?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showConfirmPasswordDialog();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MyProfileAuthCode.this, MyProfile.class);
                            startActivity(intent);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else if (!str_secure_code_status.equals("") && !str_secure_code_status.equals("null")) {
            showConfirmPasswordDialog();
        } else {
            showConfirmPasswordDialog();
        }
    }

    public void SecureCodeFunction() {
        jsonData = new JSONData(this);
        jsonData.sendDataSet3("SecureCodeFunction", config.CREATE_AUTH_CODE, "username", "code", "confirmcode", str_email,
                str_secure_code, str_secure_code_confirm, new DataCallback() {

                    @Override
                    public void onSuccess(final JSONObject result) {
                        MyProfileAuthCode.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Only status "1" marks the code as set locally and moves to
                                // LandingPage; the server's MESSAGE_DESC from the first
                                // member_secure_code entry is shown in either case.
                                if (result.optString("status").equals("1")) {
                                    userDBHelper.updateSecureCodeStatus(userInfo.getUID(), "YES");
                                    Intent in = new Intent(MyProfileAuthCode.this, LandingPage.class);
                                    startActivity(in);
                                }

                                Toast.makeText(MyProfileAuthCode.this, result.optJSONArray("member_secure_code").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }//end onSuccess
                });
    }

    public void showConfirmPasswordDialog() {
        // Kept in dialogCP so AuthenticatePassword can dismiss it once the password is accepted.
        dialogCP = new Dialog(MyProfileAuthCode.this);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.confirm_password);
        dialogCP.show();
        // Not cancellable, so the back key and outside touches cannot close it; it is left only
        // through a successful password check or the close icon.
        dialogCP.setCancelable(false);

        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // MATCH_PARENT in both directions makes the dialog cover the whole Save form until it is
        // dismissed.
        dialogCP.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imgClose = (ImageView) dialogCP.findViewById(R.id.imgClose);
        final EditText edtOldPass = (EditText) dialogCP.findViewById(R.id.edtOldPass);
        Button btnConfirm = (Button) dialogCP.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close leaves for MyProfile without dismissing the dialog.
                Intent close = new Intent(MyProfileAuthCode.this, MyProfile.class);
                startActivity(close);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_old_pass = edtOldPass.getText().toString().trim();

                // Only an empty password is caught here; any other value goes to the server to be
                // checked.
                if (str_old_pass.equals("")) {
                    Toast.makeText(MyProfileAuthCode.this, "Please enter the login password.", Toast.LENGTH_SHORT).show();
                } else {
                    AuthenticatePassword();
                }
            }
        });
    }

    public void AuthenticatePassword() {
        jsonData = new JSONData(this);
        // Posts username = str_email and password = str_old_pass to config.CHECK_PASSWORD; the
        // callback decides only from the returned status.
        jsonData.sendDataSet2("AuthenticatePassword", config.CHECK_PASSWORD, "username", "password", str_email,
                str_old_pass, new DataCallback() {

                    @Override
                    public void onSuccess(final JSONObject result) {
                        MyProfileAuthCode.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Dismissing the dialog on status "1" is the only step that
                                // exposes the Save form.
                                if (result.optString("status").equals("1")) {
                                    dialogCP.dismiss();
                                } else {
                                    // Keep the dialog open so the secure code form stays locked until the password is confirmed
                                    Toast.makeText(MyProfileAuthCode.this, result.optJSONArray("user_authentication").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }//end onSuccess
                });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MyProfileAuthCode.this, MyProfile.class);
        startActivity(intent);
    }
}
