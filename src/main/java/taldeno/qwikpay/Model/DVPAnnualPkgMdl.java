/*
 * Holds seven strings for one package offer, fixed by a single constructor and then read or
 * replaced through getter and setter pairs. No value is parsed, range-checked or derived from
 * another.
 */
package taldeno.qwikpay.Model;

public class DVPAnnualPkgMdl {

    String  apID, apName, apAmt, apValidity, apMaxEntry, apMaxCoinsPerEntry, apLocID;

    /**
     * Every parameter is a String, so position alone decides which field each argument lands in.
     * Swapping apAmt and apValidity, for instance, compiles without error.
     */
    public DVPAnnualPkgMdl(String apID, String apName, String apAmt, String apValidity, String apMaxEntry, String apMaxCoinsPerEntry, String apLocID) {
        this.apID = apID;
        this.apName = apName;
        this.apAmt = apAmt;
        this.apValidity = apValidity;
        this.apMaxEntry = apMaxEntry;
        this.apMaxCoinsPerEntry = apMaxCoinsPerEntry;
        this.apLocID = apLocID;
    }

    public String getApID() {
        return apID;
    }

    public void setApID(String apID) {
        this.apID = apID;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    /**
     * Returned as stored text, so a caller doing arithmetic must parse it and handle a non-numeric
     * or null value itself.
     */
    public String getApAmt() {
        return apAmt;
    }

    public void setApAmt(String apAmt) {
        this.apAmt = apAmt;
    }

    public String getApValidity() {
        return apValidity;
    }

    public void setApValidity(String apValidity) {
        this.apValidity = apValidity;
    }

    public String getApMaxEntry() {
        return apMaxEntry;
    }

    public void setApMaxEntry(String apMaxEntry) {
        this.apMaxEntry = apMaxEntry;
    }

    public String getApMaxCoinsPerEntry() {
        return apMaxCoinsPerEntry;
    }

    public void setApMaxCoinsPerEntry(String apMaxCoinsPerEntry) {
        this.apMaxCoinsPerEntry = apMaxCoinsPerEntry;
    }

    public String getApLocID() {
        return apLocID;
    }

    public void setApLocID(String apLocID) {
        this.apLocID = apLocID;
    }
}
