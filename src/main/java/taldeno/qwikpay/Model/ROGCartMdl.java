/*
 * Models one cart entry as twelve String values: identifiers for the entry, member, location,
 * product and stock, plus the product name, price, quantity and total. The price and the total
 * each come in a raw and a display form. The constructor fills every field, and the getter and
 * setter pairs read or replace one at a time with no parsing or checks.
 */
package taldeno.qwikpay.Model;

public class ROGCartMdl
{
    /**
     * Package-level access lets other classes in taldeno.qwikpay.Model set these fields directly,
     * bypassing the setters.
     */
    String rogID, rogMemberID, rogLocID, rogLocName, rogProdID, rogProdName, rogProdPrice, rogProdPriceDisplay, rogProdQty, rogProdTtlAmt, rogProdTtlAmtDisplay, rogStockID;

    /**
     * Parameters follow the field order. rogProdPrice and rogProdPriceDisplay sit side by side, as
     * do rogProdTtlAmt and rogProdTtlAmtDisplay, and swapping either pair compiles because every
     * argument is a String.
     */
    public ROGCartMdl(String rogID,String rogMemberID,String rogLocID,String rogLocName,String rogProdID,String rogProdName,String rogProdPrice,String rogProdPriceDisplay,String rogProdQty,String rogProdTtlAmt,String rogProdTtlAmtDisplay,String rogStockID)
    {
        this.rogID=rogID;
        this.rogMemberID=rogMemberID;
        this.rogLocID=rogLocID;
        this.rogLocName=rogLocName;
        this.rogProdID=rogProdID;
        this.rogProdName=rogProdName;
        this.rogProdPrice=rogProdPrice;
        this.rogProdPriceDisplay=rogProdPriceDisplay;
        this.rogProdQty=rogProdQty;
        this.rogProdTtlAmt=rogProdTtlAmt;
        this.rogProdTtlAmtDisplay=rogProdTtlAmtDisplay;
        this.rogStockID=rogStockID;
    }

    public String getRogID() {
        return rogID;
    }

    public void setRogID(String rogID) {
        this.rogID = rogID;
    }

    public String getRogMemberID() {
        return rogMemberID;
    }

    public void setRogMemberID(String rogMemberID) {
        this.rogMemberID = rogMemberID;
    }

    public String getRogLocID() {
        return rogLocID;
    }

    public void setRogLocID(String rogLocID) {
        this.rogLocID = rogLocID;
    }

    public String getRogLocName() {
        return rogLocName;
    }

    public void setRogLocName(String rogLocName) {
        this.rogLocName = rogLocName;
    }

    public String getRogProdID() {
        return rogProdID;
    }

    public void setRogProdID(String rogProdID) {
        this.rogProdID = rogProdID;
    }

    public String getRogProdName() {
        return rogProdName;
    }

    public void setRogProdName(String rogProdName) {
        this.rogProdName = rogProdName;
    }

    public String getRogProdPrice() {
        return rogProdPrice;
    }

    public void setRogProdPrice(String rogProdPrice) {
        this.rogProdPrice = rogProdPrice;
    }

    public String getRogProdPriceDisplay() {
        return rogProdPriceDisplay;
    }

    public void setRogProdPriceDisplay(String rogProdPriceDisplay) {
        this.rogProdPriceDisplay = rogProdPriceDisplay;
    }

    public String getRogProdQty() {
        return rogProdQty;
    }

    /**
     * Changing rogProdQty does not recompute rogProdTtlAmt or its display form, so a caller that
     * changes the quantity must set both totals as well.
     */
    public void setRogProdQty(String rogProdQty) {
        this.rogProdQty = rogProdQty;
    }

    public String getRogProdTtlAmt() {
        return rogProdTtlAmt;
    }

    /**
     * rogProdTtlAmt and rogProdTtlAmtDisplay are independent, so setting one leaves the other
     * showing the old total.
     */
    public void setRogProdTtlAmt(String rogProdTtlAmt) {
        this.rogProdTtlAmt = rogProdTtlAmt;
    }

    public String getRogProdTtlAmtDisplay() {
        return rogProdTtlAmtDisplay;
    }

    public void setRogProdTtlAmtDisplay(String rogProdTtlAmtDisplay) {
        this.rogProdTtlAmtDisplay = rogProdTtlAmtDisplay;
    }

    public String getRogStockID() {
        return rogStockID;
    }

    public void setRogStockID(String rogStockID) {
        this.rogStockID = rogStockID;
    }
}
