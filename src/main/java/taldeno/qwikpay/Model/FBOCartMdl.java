/*
 * Holds one cart entry as twelve String values, filled by the constructor and exposed through
 * matching getters and setters. No method does arithmetic, parsing or formatting, so prices,
 * quantities and totals stay exactly as the caller supplied them.
 */
package taldeno.qwikpay.Model;

public class FBOCartMdl {
    /**
     * These fields are package-private, so other classes in the same package can change them
     * without the setters. Price and total each come as a raw value plus a separate display value,
     * and the two are held independently.
     */
    String cartID,cartMemberID,cartLocID,cartLocName,cartItemName,cartPrice,cartPriceDisplay,cartQty,cartTotal,cartTotalDisplay,cartTableID,cartItemID;

    /**
     * The twelve String parameters are assigned by position. A swapped pair such as cartPrice and
     * cartPriceDisplay compiles and is stored crossed.
     */
    public FBOCartMdl(String cartID, String cartMemberID, String cartLocID, String cartLocName, String cartItemName, String cartPrice, String cartPriceDisplay, String cartQty, String cartTotal, String cartTotalDisplay, String cartTableID, String cartItemID) {
        this.cartID = cartID;
        this.cartMemberID = cartMemberID;
        this.cartLocID = cartLocID;
        this.cartLocName = cartLocName;
        this.cartItemName = cartItemName;
        this.cartPrice = cartPrice;
        this.cartPriceDisplay = cartPriceDisplay;
        this.cartQty = cartQty;
        this.cartTotal = cartTotal;
        this.cartTotalDisplay = cartTotalDisplay;
        this.cartTableID = cartTableID;
        this.cartItemID = cartItemID;
    }

    public String getCartID() {
        return cartID;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public String getCartMemberID() {
        return cartMemberID;
    }

    public void setCartMemberID(String cartMemberID) {
        this.cartMemberID = cartMemberID;
    }

    public String getCartLocID() {
        return cartLocID;
    }

    public void setCartLocID(String cartLocID) {
        this.cartLocID = cartLocID;
    }

    public String getCartLocName() {
        return cartLocName;
    }

    public void setCartLocName(String cartLocName) {
        this.cartLocName = cartLocName;
    }

    public String getCartItemName() {
        return cartItemName;
    }

    public void setCartItemName(String cartItemName) {
        this.cartItemName = cartItemName;
    }

    public String getCartPrice() {
        return cartPrice;
    }

    /**
     * Changing cartPrice leaves cartPriceDisplay, cartTotal and cartTotalDisplay as they were.
     */
    public void setCartPrice(String cartPrice) {
        this.cartPrice = cartPrice;
    }

    public String getCartPriceDisplay() {
        return cartPriceDisplay;
    }

    public void setCartPriceDisplay(String cartPriceDisplay) {
        this.cartPriceDisplay = cartPriceDisplay;
    }

    public String getCartQty() {
        return cartQty;
    }

    /**
     * Changing the quantity does not recompute any total. With cartPrice "5.00", cartQty "2" and
     * cartTotal "10.00", setCartQty("3") leaves cartTotal at "10.00" until setCartTotal is also
     * called.
     */
    public void setCartQty(String cartQty) {
        this.cartQty = cartQty;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getCartTotalDisplay() {
        return cartTotalDisplay;
    }

    public void setCartTotalDisplay(String cartTotalDisplay) {
        this.cartTotalDisplay = cartTotalDisplay;
    }

    public String getCartTableID() {
        return cartTableID;
    }

    public void setCartTableID(String cartTableID) {
        this.cartTableID = cartTableID;
    }

    public String getCartItemID() {
        return cartItemID;
    }

    public void setCartItemID(String cartItemID) {
        this.cartItemID = cartItemID;
    }
}
