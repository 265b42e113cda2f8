/*
 * Holds ten strings for one package: ID, name, amount, validity days, entry and per-entry coin
 * limits, location, coin type, total coins and a description. The constructor sets all ten at
 * once. The getter and setter pairs then read or replace them one at a time, without parsing or
 * checking.
 */
package taldeno.qwikpay.Model;

public class DVPPkgAnnualMdl {

    String pID, pName, pAmt, pValidityDays, pMaxEntries, pMaxCoinsPerEntry, pLocID, pCoinType, pTtlCoins, pDesp;

    /**
     * All parameters are Strings, so order alone maps each argument to its field. pMaxEntries and
     * pMaxCoinsPerEntry sit side by side and would swap silently if misordered.
     */
    public DVPPkgAnnualMdl(String pID, String pName, String pAmt, String pValidityDays, String pMaxEntries, String pMaxCoinsPerEntry, String pLocID, String pCoinType, String pTtlCoins, String pDesp) {
        this.pID = pID;
        this.pName = pName;
        this.pAmt = pAmt;
        this.pValidityDays = pValidityDays;
        this.pMaxEntries = pMaxEntries;
        this.pMaxCoinsPerEntry = pMaxCoinsPerEntry;
        this.pLocID = pLocID;
        this.pCoinType = pCoinType;
        this.pTtlCoins = pTtlCoins;
        this.pDesp = pDesp;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpAmt() {
        return pAmt;
    }

    public void setpAmt(String pAmt) {
        this.pAmt = pAmt;
    }

    public String getpValidityDays() {
        return pValidityDays;
    }

    public void setpValidityDays(String pValidityDays) {
        this.pValidityDays = pValidityDays;
    }

    public String getpMaxEntries() {
        return pMaxEntries;
    }

    public void setpMaxEntries(String pMaxEntries) {
        this.pMaxEntries = pMaxEntries;
    }

    public String getpMaxCoinsPerEntry() {
        return pMaxCoinsPerEntry;
    }

    public void setpMaxCoinsPerEntry(String pMaxCoinsPerEntry) {
        this.pMaxCoinsPerEntry = pMaxCoinsPerEntry;
    }

    public String getpLocID() {
        return pLocID;
    }

    public void setpLocID(String pLocID) {
        this.pLocID = pLocID;
    }

    public String getpCoinType() {
        return pCoinType;
    }

    public void setpCoinType(String pCoinType) {
        this.pCoinType = pCoinType;
    }

    /**
     * pTtlCoins is stored apart from pMaxEntries and pMaxCoinsPerEntry, and no product or sum is
     * computed here. Whatever value the caller passes is returned unchanged.
     */
    public String getpTtlCoins() {
        return pTtlCoins;
    }

    public void setpTtlCoins(String pTtlCoins) {
        this.pTtlCoins = pTtlCoins;
    }

    public String getpDesp() {
        return pDesp;
    }

    public void setpDesp(String pDesp) {
        this.pDesp = pDesp;
    }
}
