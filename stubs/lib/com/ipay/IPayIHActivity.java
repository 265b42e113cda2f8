// Stand-in for the iPay88 SDK's checkout screen (com.ipay): no billing here, so it tells the
// delegate the payment was cancelled and finishes with RESULT_CANCELED.
package com.ipay;

import android.app.Activity;
import android.os.Bundle;

public class IPayIHActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IPayIHPayment payment = (IPayIHPayment) getIntent().getSerializableExtra("payment");
        IPayIHResultDelegate delegate = (IPayIHResultDelegate) getIntent().getSerializableExtra("delegate");
        delegate.onPaymentCanceled(payment.merchantCode, payment.refNo, payment.amount, payment.remark, "Transaction cancelled");
        setResult(RESULT_CANCELED);
        finish();
    }
}
