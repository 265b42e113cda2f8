/*
 * Holds one menu item as eight String values, set by the constructor and exposed unchanged through
 * getters and setters.
 */
package taldeno.qwikpay.Model;

public class FBOMenuItemMdl {
    /**
     * These fields are package-private. itemPrice and itemPoint are Strings, so any numeric use
     * needs parsing by the caller, and a non-numeric value makes Integer.parseInt or
     * Double.parseDouble throw NumberFormatException.
     */
    String itemID,itemContID,itemLocID,itemLocName,itemName,itemCode,itemPrice,itemPoint;

    /**
     * The eight String parameters are assigned by position. itemPrice and itemPoint sit next to
     * each other, so swapping them still compiles.
     */
    public FBOMenuItemMdl(String itemID, String itemContID, String itemLocID, String itemLocName, String itemName, String itemCode, String itemPrice, String itemPoint) {
        this.itemID = itemID;
        this.itemContID = itemContID;
        this.itemLocID = itemLocID;
        this.itemLocName = itemLocName;
        this.itemName = itemName;
        this.itemCode = itemCode;
        this.itemPrice = itemPrice;
        this.itemPoint = itemPoint;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemContID() {
        return itemContID;
    }

    public void setItemContID(String itemContID) {
        this.itemContID = itemContID;
    }

    public String getItemLocID() {
        return itemLocID;
    }

    public void setItemLocID(String itemLocID) {
        this.itemLocID = itemLocID;
    }

    public String getItemLocName() {
        return itemLocName;
    }

    public void setItemLocName(String itemLocName) {
        this.itemLocName = itemLocName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemPoint() {
        return itemPoint;
    }

    public void setItemPoint(String itemPoint) {
        this.itemPoint = itemPoint;
    }
}
