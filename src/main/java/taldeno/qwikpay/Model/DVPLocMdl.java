/*
 * Holds nine strings for one location record: identifiers, name, code, category, type, address and
 * two coin figures. All are set together by the constructor. Afterwards each is read or replaced
 * on its own through the getter and setter pairs, with no parsing or checks.
 */
package taldeno.qwikpay.Model;

public class DVPLocMdl {

    String locID, locContID, locName, locCode, locCategory, locType, locAddress, locCoinBal, locTtlCoins;

    /**
     * All nine parameters are Strings, so argument order is the only thing linking each value to
     * its field. Swapping locCoinBal and locTtlCoins still compiles.
     */
    public DVPLocMdl(String locID, String locContID, String locName, String locCode, String locCategory, String locType, String locAddress, String locCoinBal, String locTtlCoins) {
        this.locID = locID;
        this.locContID = locContID;
        this.locName = locName;
        this.locCode = locCode;
        this.locCategory = locCategory;
        this.locType = locType;
        this.locAddress = locAddress;
        this.locCoinBal = locCoinBal;
        this.locTtlCoins = locTtlCoins;
    }

    public String getLocID() {
        return locID;
    }

    public void setLocID(String locID) {
        this.locID = locID;
    }

    public String getLocContID() {
        return locContID;
    }

    public void setLocContID(String locContID) {
        this.locContID = locContID;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getLocCode() {
        return locCode;
    }

    public void setLocCode(String locCode) {
        this.locCode = locCode;
    }

    public String getLocCategory() {
        return locCategory;
    }

    public void setLocCategory(String locCategory) {
        this.locCategory = locCategory;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    /**
     * Both coin figures are stored as text and independently. A caller must parse them, and
     * nothing here keeps one consistent with the other.
     */
    public String getLocCoinBal() {
        return locCoinBal;
    }

    public void setLocCoinBal(String locCoinBal) {
        this.locCoinBal = locCoinBal;
    }

    public String getLocTtlCoins() {
        return locTtlCoins;
    }

    public void setLocTtlCoins(String locTtlCoins) {
        this.locTtlCoins = locTtlCoins;
    }
}
