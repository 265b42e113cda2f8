/*
 * Holds three strings for one location record: an ID, a name and a fee. All three are given at
 * construction and read or replaced through getter and setter pairs, and nothing is parsed or
 * validated.
 */
package taldeno.qwikpay.Model;

public class CouncilLocMdl {

    String councilLocID,  councilLocName, councilLocFee;

    /**
     * All three parameters are Strings, so swapped arguments still compile and are stored as
     * given.
     */
    public CouncilLocMdl(String councilLocID, String councilLocName, String councilLocFee) {
        this.councilLocID = councilLocID;
        this.councilLocName = councilLocName;
        this.councilLocFee = councilLocFee;
    }

    public String getCouncilLocID() {
        return councilLocID;
    }

    public void setCouncilLocID(String councilLocID) {
        this.councilLocID = councilLocID;
    }

    public String getCouncilLocName() {
        return councilLocName;
    }

    public void setCouncilLocName(String councilLocName) {
        this.councilLocName = councilLocName;
    }

    public String getCouncilLocFee() {
        return councilLocFee;
    }

    public void setCouncilLocFee(String councilLocFee) {
        this.councilLocFee = councilLocFee;
    }
}
