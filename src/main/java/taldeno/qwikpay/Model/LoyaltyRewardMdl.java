/*
 * Holds one loyalty reward entry as five String values, set by the constructor and accessed
 * through getters and setters with no checks or conversions.
 */
package taldeno.qwikpay.Model;

public class LoyaltyRewardMdl {
    /**
     * lrDate and lrPointEarned are text, so summing points or ordering by date means parsing them
     * first; in string order "9" sorts after "10".
     */
    String lrID,lrLoc,lrDate,lrType,lrPointEarned;

    public LoyaltyRewardMdl(String lrID, String lrLoc, String lrDate, String lrType, String lrPointEarned) {
        this.lrID = lrID;
        this.lrLoc = lrLoc;
        this.lrDate = lrDate;
        this.lrType = lrType;
        this.lrPointEarned = lrPointEarned;
    }

    public String getLrID() {
        return lrID;
    }

    public void setLrID(String lrID) {
        this.lrID = lrID;
    }

    public String getLrLoc() {
        return lrLoc;
    }

    public void setLrLoc(String lrLoc) {
        this.lrLoc = lrLoc;
    }

    public String getLrDate() {
        return lrDate;
    }

    public void setLrDate(String lrDate) {
        this.lrDate = lrDate;
    }

    public String getLrType() {
        return lrType;
    }

    public void setLrType(String lrType) {
        this.lrType = lrType;
    }

    public String getLrPointEarned() {
        return lrPointEarned;
    }

    public void setLrPointEarned(String lrPointEarned) {
        this.lrPointEarned = lrPointEarned;
    }
}
