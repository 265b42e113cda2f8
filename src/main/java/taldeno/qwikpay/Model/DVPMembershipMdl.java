/*
 * Holds six strings for one membership offer: memID, location name and ID, amount, renewal amount
 * and validityDays. Each is stored and returned exactly as given.
 */
package taldeno.qwikpay.Model;

public class DVPMembershipMdl {

    String memID, locName, amt, renewAmt, validityDays, locID;

    /**
     * locName is the second argument while locID is the last, so callers must keep that split
     * order when building an instance.
     */
    public DVPMembershipMdl(String memID, String locName, String amt, String renewAmt, String validityDays, String locID) {
        this.memID = memID;
        this.locName = locName;
        this.amt = amt;
        this.renewAmt = renewAmt;
        this.validityDays = validityDays;
        this.locID = locID;
    }

    public String getMemID() {
        return memID;
    }

    public void setMemID(String memID) {
        this.memID = memID;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * renewAmt is held separately from amt, and the class never falls back from one to the other
     * when either is null.
     */
    public String getRenewAmt() {
        return renewAmt;
    }

    public void setRenewAmt(String renewAmt) {
        this.renewAmt = renewAmt;
    }

    public String getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(String validityDays) {
        this.validityDays = validityDays;
    }

    public String getLocID() {
        return locID;
    }

    public void setLocID(String locID) {
        this.locID = locID;
    }
}
