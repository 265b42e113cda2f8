/*
 * Holds one history entry as seventeen strings: identifiers, the coins charged, the balances
 * before and after, location, audit fields and coin details. The object only stores and returns
 * these values, with no arithmetic, parsing or consistency checks. Because equals is not
 * overridden, two entries with identical values are still unequal.
 */
package taldeno.qwikpay.Model;

public class DVPHistoryMdl {


    /**
     * Each ID sits beside its display name as an independent field (gtMacID with macName, gtLocID
     * with gtLocName). Updating one through its setter leaves the other unchanged.
     */
    String  gtID, gtMacID, macName, gtUserType, userType, gtQpOrCardID, gtPriceCoins, gtPrevCoinBal,
        gtCurCoinBal, gtLocID, gtLocName, createdBy, updatedBy, createdDate, coinType, coinSource, dvpmamID;

    /**
     * With seventeen String parameters, the compiler cannot catch arguments given in the wrong
     * order. Callers must pass them exactly in the declared sequence, from gtID through dvpmamID.
     */
    public DVPHistoryMdl(String gtID, String gtMacID, String macName, String gtUserType, String userType, String gtQpOrCardID, String gtPriceCoins, String gtPrevCoinBal, String gtCurCoinBal, String gtLocID, String gtLocName, String createdBy, String updatedBy, String createdDate, String coinType, String coinSource, String dvpmamID) {
        this.gtID = gtID;
        this.gtMacID = gtMacID;
        this.macName = macName;
        this.gtUserType = gtUserType;
        this.userType = userType;
        this.gtQpOrCardID = gtQpOrCardID;
        this.gtPriceCoins = gtPriceCoins;
        this.gtPrevCoinBal = gtPrevCoinBal;
        this.gtCurCoinBal = gtCurCoinBal;
        this.gtLocID = gtLocID;
        this.gtLocName = gtLocName;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
        this.createdDate = createdDate;
        this.coinType = coinType;
        this.coinSource = coinSource;
        this.dvpmamID = dvpmamID;
    }

    public String getGtID() {
        return gtID;
    }

    public void setGtID(String gtID) {
        this.gtID = gtID;
    }

    public String getGtMacID() {
        return gtMacID;
    }

    public void setGtMacID(String gtMacID) {
        this.gtMacID = gtMacID;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public String getGtUserType() {
        return gtUserType;
    }

    public void setGtUserType(String gtUserType) {
        this.gtUserType = gtUserType;
    }

    /**
     * gtUserType and userType are separate fields filled by separate arguments, so they can hold
     * different text.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getGtQpOrCardID() {
        return gtQpOrCardID;
    }

    public void setGtQpOrCardID(String gtQpOrCardID) {
        this.gtQpOrCardID = gtQpOrCardID;
    }

    public String getGtPriceCoins() {
        return gtPriceCoins;
    }

    public void setGtPriceCoins(String gtPriceCoins) {
        this.gtPriceCoins = gtPriceCoins;
    }

    /**
     * Kept apart from gtCurCoinBal and gtPriceCoins, and nothing here relates the three values.
     * Any link between them is left to whoever builds the object.
     */
    public String getGtPrevCoinBal() {
        return gtPrevCoinBal;
    }

    public void setGtPrevCoinBal(String gtPrevCoinBal) {
        this.gtPrevCoinBal = gtPrevCoinBal;
    }

    public String getGtCurCoinBal() {
        return gtCurCoinBal;
    }

    public void setGtCurCoinBal(String gtCurCoinBal) {
        this.gtCurCoinBal = gtCurCoinBal;
    }

    public String getGtLocID() {
        return gtLocID;
    }

    public void setGtLocID(String gtLocID) {
        this.gtLocID = gtLocID;
    }

    public String getGtLocName() {
        return gtLocName;
    }

    public void setGtLocName(String gtLocName) {
        this.gtLocName = gtLocName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * The date is held as raw text, so ordering or comparing entries by it requires the caller to
     * parse it first.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getCoinSource() {
        return coinSource;
    }

    public void setCoinSource(String coinSource) {
        this.coinSource = coinSource;
    }

    public String getDvpmamID() {
        return dvpmamID;
    }

    public void setDvpmamID(String dvpmamID) {
        this.dvpmamID = dvpmamID;
    }
}
