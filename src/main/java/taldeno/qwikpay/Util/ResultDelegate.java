/*
 * Receives the iPay payment results. Success prints its transaction details to standard output,
 * failure prints one fixed line, and the cancel, requery and connection-error callbacks do
 * nothing.
 */
package taldeno.qwikpay.Util;

import com.ipay.IPayIHResultDelegate;
import com.ipay.obj.MCTokenizationRet;

import java.io.Serializable;

public class ResultDelegate implements IPayIHResultDelegate, Serializable {

    /**
     * A fixed value keeps serialized instances readable after the class changes; the static fields
     * below are not part of the serialized state.
     */
    private static final long serialVersionUID = 10001L;

    public static String resultInfo;
    public static String resultTitle;
    public static String resultExtra;
    public static MCTokenizationRet mcTokenizationRet;

    @Override
    public void onPaymentSucceeded(String transId, String refNo, String amount, String remark, String authCode) {
        System.out.println("IpayPayment success--"+transId+"\n"+refNo+"\n"+amount+"\n"+remark+"\n"+authCode);

    }

    @Override
    public void onPaymentFailed(String transId, String refNo, String amount, String remark, String errDesc) {
        System.out.println("IpayPayment fail");

    }

    @Override
    public void onPaymentCanceled(String merchantCode, String refNo, String amount, String remark, String errDesc) {

    }

    @Override
    public void onRequeryResult(String merchantCode, String refNo, String amount, String result) {

    }

    @Override
    public void onConnectionError(String merchantCode, String refNo, String iHResultError, String applicationError, String application, String description, String error) {

    }
}
