// Stand-in for the OtpView library's (com.mukesh) completion callback: told the code once all six characters are in.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
