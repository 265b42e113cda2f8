/*
 * Shows the transfer credit history screen: it sets the page title and looks up the list view.
 * Both the on-screen back button and the system back key start HistoryLandingPage.
 */
package taldeno.qwikpay.History;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import taldeno.qwikpay.R;

public class TransferCreditHistory extends Activity{

    Button btnBack;
    TextView txtPageTitle;
    ListView listTransferHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_credit_history);

        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.tch_title);

        btnBack = findViewById(R.id.btnBack);
        listTransferHistory = findViewById(R.id.listTransferHistory);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransferCreditHistory.this, HistoryLandingPage.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished and HistoryLandingPage is pushed
        // as a new screen.
        startActivity(new Intent(TransferCreditHistory.this, HistoryLandingPage.class));
    }
}
