/*
 * Activity that shows the registration screen by inflating the register layout when created, with
 * fields declared for the form's name, email, password, member-type, register and terms views.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import taldeno.qwikpay.R;

public class Register extends Activity {

    EditText edtFName,edtLName,edtNName,edtEmail,edtPassword,edtCPassword;
    Button btnMemberType, btnRegister;
    CheckBox cbTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);



    }
}
