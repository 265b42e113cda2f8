/*
 * Holds one menu category as seven String values. The constructor sets them, and getters and
 * setters read or replace them with no checks or conversions.
 */
package taldeno.qwikpay.Model;

public class FBOMenuCategoryMdl {
    /**
     * catSeq is a String, so comparing it directly orders lexicographically: "10" sorts before "9"
     * unless it is parsed as a number first.
     */
    String catID,catSeq,catContID,catClientName,catName,catCode,catStatus;

    /**
     * The seven String parameters are assigned in field order, and any null is stored as given.
     */
    public FBOMenuCategoryMdl(String catID, String catSeq, String catContID, String catClientName, String catName, String catCode, String catStatus) {
        this.catID = catID;
        this.catSeq = catSeq;
        this.catContID = catContID;
        this.catClientName = catClientName;
        this.catName = catName;
        this.catCode = catCode;
        this.catStatus = catStatus;
    }

    public String getCatID() {
        return catID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public String getCatSeq() {
        return catSeq;
    }

    public void setCatSeq(String catSeq) {
        this.catSeq = catSeq;
    }

    public String getCatContID() {
        return catContID;
    }

    public void setCatContID(String catContID) {
        this.catContID = catContID;
    }

    public String getCatClientName() {
        return catClientName;
    }

    public void setCatClientName(String catClientName) {
        this.catClientName = catClientName;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getCatStatus() {
        return catStatus;
    }

    public void setCatStatus(String catStatus) {
        this.catStatus = catStatus;
    }
}
