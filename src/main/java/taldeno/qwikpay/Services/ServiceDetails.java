/*
 * Shows one location service handed over by the service list. The serialized model arrives in the
 * launching intent under "ServiceMdl". Its location, service, provider and HTML description fill
 * the text views, and the header is restyled through Config. The back button and the device back
 * key both open the service list again as a new activity, while the request button only shows a
 * toast.
 */
package taldeno.qwikpay.Services;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import taldeno.qwikpay.Model.LocServiceMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

// - short description of the page: get single service details.
// - Table(s) used: NIL
public class ServiceDetails extends Activity {

    // ui
    RelativeLayout relHeader;
    Button btnBack, btnRequest;
    TextView txtPageTitle, txtLoc, txtService, txtProvider, txtDesc;

    // model class
    LocServiceMdl locServiceMdl = null;

    // class
    Config config = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_details);

        config = new Config(ServiceDetails.this);
        // Precondition: the launching intent carries a LocServiceMdl under the key "ServiceMdl",
        // as ServiceList's item click puts it; every text view below is filled from this one
        // model.
        locServiceMdl = (LocServiceMdl)getIntent().getExtras().getSerializable("ServiceMdl");

        // initialise xml vars
        txtLoc = findViewById(R.id.txtServiceLoc);
        txtLoc.setText(locServiceMdl.getClsLocName());
        txtService = findViewById(R.id.txtService);
        txtService.setText(locServiceMdl.getClsService());
        txtProvider = findViewById(R.id.txtServiceProvider);
        txtProvider.setText(locServiceMdl.getClsServProvider());
        txtDesc = findViewById(R.id.txtServiceDesc);
        // The description is parsed as HTML so markup in it renders as styled text rather than as
        // raw tags.
        Spanned html_string = Html.fromHtml(locServiceMdl.getClsDesc());
        txtDesc.setText(html_string);

        relHeader = findViewById(R.id.relHeader);
        btnBack = findViewById(R.id.btnBack);
        btnRequest = findViewById(R.id.btnRequestService);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceDetails.this, ServiceList.class));
            }
        });

        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ServiceDetails.this, "Coming soon.", Toast.LENGTH_SHORT).show();
            }
        });

        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Back starts ServiceList as a new activity instead of simply finishing this one, matching the
     * header's back button.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ServiceDetails.this, ServiceList.class));
    }
}
