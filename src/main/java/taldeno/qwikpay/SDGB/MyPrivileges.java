/*
 * Shows the privileges layout; both the on-screen back button and the system back key open
 * MainPage instead of finishing this activity.
 */
package taldeno.qwikpay.SDGB;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import taldeno.qwikpay.R;

public class MyPrivileges extends Activity {
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdgb_my_privileges);
        btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPrivileges.this, MainPage.class));
            }
        });

    }

    /**
     * super is not called, so back does not finish this screen; MainPage is started the same way
     * as the button does.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(MyPrivileges.this, MainPage.class));
    }
}
