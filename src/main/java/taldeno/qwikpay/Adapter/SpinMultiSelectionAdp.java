/*
 * Declares an empty class in the adapter package, with no state or behaviour.
 */
package taldeno.qwikpay.Adapter;

public class SpinMultiSelectionAdp {
}
