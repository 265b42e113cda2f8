// Stand-in for the iPay88 in-app SDK's entry point (com.ipay). Billing is not available here:
// checkout opens IPayIHActivity, which always answers "cancelled", never paid.
package com.ipay;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public class IPayIH {

    private static final IPayIH instance = new IPayIH();

    public static IPayIH getInstance() {
        return instance;
    }

    public Intent checkout(IPayIHPayment payment, Activity activity, IPayIHResultDelegate delegate, int option) {
        Intent intent = new Intent(activity, IPayIHActivity.class);
        intent.putExtra("payment", payment);
        intent.putExtra("delegate", (Serializable) delegate);
        return intent;
    }
}
