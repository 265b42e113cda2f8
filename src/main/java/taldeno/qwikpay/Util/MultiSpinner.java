/*
 * A MultiSpinner class with no fields or methods.
 */
package taldeno.qwikpay.Util;

public class MultiSpinner {
}
