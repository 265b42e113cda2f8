package taldeno.qwikpay.Util;

import android.content.Context;

// Held by LandingPage and SPLandingPage; they only construct it (network checks use Config).
public class ConnectionService {
    Context ctx;

    public ConnectionService(Context ctx) {
        this.ctx = ctx;
    }
}
