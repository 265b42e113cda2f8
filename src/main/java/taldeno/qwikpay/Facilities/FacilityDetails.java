/*
 * Shows one facility that the list screen hands over. onCreate reads a serialized FacilityMdl from
 * the launching intent's extras and fills the location, name, title and description views from it.
 * It also styles the header through Config. The description is treated as HTML markup rather than
 * plain text. The back button and system back both start FacilityList anew, while the book button
 * only shows a "Coming soon." toast.
 */
package taldeno.qwikpay.Facilities;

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

import taldeno.qwikpay.Model.FacilityMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class FacilityDetails extends Activity{

    TextView txtFacilityLoc,txtFacility,txtFacilityTitle,txtFacilityDesc;
    Button btnBack,btnBook;
    FacilityMdl facilityMdl = null;
    Config config = null;
    RelativeLayout relHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.facility_details);

        config = new Config(this);
        // The key "FacilityMdl" must match the key FacilityList uses when it builds the bundle,
        // and the cast assumes the extra really is a FacilityMdl.
        facilityMdl = (FacilityMdl) getIntent().getExtras().getSerializable("FacilityMdl");
        txtFacilityLoc = (TextView) findViewById(R.id.txtFacilityLoc);
        txtFacilityLoc.setText(facilityMdl.getfLocName());

        txtFacility = (TextView) findViewById(R.id.txtFacility);
        txtFacility.setText(facilityMdl.getfName());

        txtFacilityTitle = (TextView) findViewById(R.id.txtFacilityTitle);
        txtFacilityTitle.setText(facilityMdl.getfTitle());

        txtFacilityDesc = (TextView) findViewById(R.id.txtFacilityDesc);
        // Html.fromHtml turns tags in the server's description into styled spans, so markup shows
        // as formatting instead of as literal angle-bracket text.
        Spanned spn = Html.fromHtml(facilityMdl.getfDesc());
        txtFacilityDesc.setText(spn);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBook = (Button) findViewById(R.id.btnBook);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FacilityDetails.this,FacilityList.class));

            }
        });

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(FacilityDetails.this, "Coming soon.", Toast.LENGTH_SHORT).show();
            }
        });
        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so this activity is not finished here. A fresh
        // FacilityList is started instead, and it reloads its categories from the server.
        Intent i = new Intent(FacilityDetails.this,FacilityList.class);
        startActivity(i);
    }
}
