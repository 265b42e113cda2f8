/*
 * Holds eleven strings describing one pass held by a member: identifiers, remaining entries,
 * balance for the current entry, counter, expiry date, an online-sale value, location, and coin
 * type with its name. Values are stored and returned as text only. Nothing here decrements
 * entries, compares the expiry date with another date or parses any number.
 */
package taldeno.qwikpay.Model;

public class DVPMyAnnualPassMdl {

    /**
     * The fields are split over two declarations, but the constructor takes all eleven in one
     * sequence, from mapID through mapCoinTypeName.
     */
    String mapID, mapMemberID, mapAPID, mapEntryRemain, mapBalCoinCurEntry;
    String mapCounterID, mapExpiryDate, mapOnlineSale, mapLocID, mapCoinType, mapCoinTypeName;

    /**
     * Every parameter is a String, so an argument placed in the wrong position compiles and is
     * stored in the wrong field.
     */
    public DVPMyAnnualPassMdl(String mapID, String mapMemberID, String mapAPID, String mapEntryRemain, String mapBalCoinCurEntry, String mapCounterID, String mapExpiryDate, String mapOnlineSale, String mapLocID, String mapCoinType, String mapCoinTypeName) {
        this.mapID = mapID;
        this.mapMemberID = mapMemberID;
        this.mapAPID = mapAPID;
        this.mapEntryRemain = mapEntryRemain;
        this.mapBalCoinCurEntry = mapBalCoinCurEntry;
        this.mapCounterID = mapCounterID;
        this.mapExpiryDate = mapExpiryDate;
        this.mapOnlineSale = mapOnlineSale;
        this.mapLocID = mapLocID;
        this.mapCoinType = mapCoinType;
        this.mapCoinTypeName = mapCoinTypeName;
    }

    public String getMapID() {
        return mapID;
    }

    public void setMapID(String mapID) {
        this.mapID = mapID;
    }

    public String getMapMemberID() {
        return mapMemberID;
    }

    public void setMapMemberID(String mapMemberID) {
        this.mapMemberID = mapMemberID;
    }

    public String getMapAPID() {
        return mapAPID;
    }

    public void setMapAPID(String mapAPID) {
        this.mapAPID = mapAPID;
    }

    public String getMapEntryRemain() {
        return mapEntryRemain;
    }

    public void setMapEntryRemain(String mapEntryRemain) {
        this.mapEntryRemain = mapEntryRemain;
    }

    public String getMapBalCoinCurEntry() {
        return mapBalCoinCurEntry;
    }

    public void setMapBalCoinCurEntry(String mapBalCoinCurEntry) {
        this.mapBalCoinCurEntry = mapBalCoinCurEntry;
    }

    public String getMapCounterID() {
        return mapCounterID;
    }

    public void setMapCounterID(String mapCounterID) {
        this.mapCounterID = mapCounterID;
    }

    /**
     * Returned exactly as stored, so any date comparison requires the caller to parse this text
     * and handle a null or malformed value.
     */
    public String getMapExpiryDate() {
        return mapExpiryDate;
    }

    public void setMapExpiryDate(String mapExpiryDate) {
        this.mapExpiryDate = mapExpiryDate;
    }

    public String getMapOnlineSale() {
        return mapOnlineSale;
    }

    public void setMapOnlineSale(String mapOnlineSale) {
        this.mapOnlineSale = mapOnlineSale;
    }

    public String getMapLocID() {
        return mapLocID;
    }

    public void setMapLocID(String mapLocID) {
        this.mapLocID = mapLocID;
    }

    public String getMapCoinType() {
        return mapCoinType;
    }

    /**
     * Changing mapCoinType does not update mapCoinTypeName, so a caller switching coin type must
     * set both.
     */
    public void setMapCoinType(String mapCoinType) {
        this.mapCoinType = mapCoinType;
    }

    public String getMapCoinTypeName() {
        return mapCoinTypeName;
    }

    public void setMapCoinTypeName(String mapCoinTypeName) {
        this.mapCoinTypeName = mapCoinTypeName;
    }
}
