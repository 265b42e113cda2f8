// Stand-in for the iPay88 SDK's result callback (com.ipay): how the checkout reports its outcome.
package com.ipay;

public interface IPayIHResultDelegate {
    void onPaymentSucceeded(String transId, String refNo, String amount, String remark, String authCode);

    void onPaymentFailed(String transId, String refNo, String amount, String remark, String errDesc);

    void onPaymentCanceled(String merchantCode, String refNo, String amount, String remark, String errDesc);

    void onRequeryResult(String merchantCode, String refNo, String amount, String result);

    void onConnectionError(String merchantCode, String refNo, String iHResultError, String applicationError, String application, String description, String error);
}
