/*
 * Callback that returns a TwoValueMdl list on success or an error message on failure.
 */
package taldeno.qwikpay.Util;

import java.util.ArrayList;

import taldeno.qwikpay.Model.TwoValueMdl;

public interface DataCallbackCodex {
    void onSuccess(ArrayList<TwoValueMdl> token);
    void onFailure(String errorMessage);
}
