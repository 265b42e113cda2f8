/*
 * Represents one purchase record as nine String values set by the constructor and then read or
 * replaced through getter and setter pairs. No value is parsed or validated, so retailDate and
 * retailFee stay exactly as the given text.
 */
package taldeno.qwikpay.Model;

public class PurchaseHistoryMdl
{
    /**
     * These fields are declared in a different order from the constructor parameters; field order
     * plays no part in construction.
     */
    String retailID, retailCategory, memberID, retailType, qpID, retailDate, locName, retailFee, clientName;

    /**
     * The parameter order is retailID, memberID, qpID, locName, clientName, then retailCategory,
     * retailType, retailDate and retailFee. With nine Strings, passing them in field-declaration
     * order would still compile and would store, for example, the retailCategory value under
     * memberID.
     */
    public PurchaseHistoryMdl(String retailID,String memberID,String qpID,String locName,String clientName,String retailCategory,String retailType,String retailDate,String retailFee)
    {
        this.retailID = retailID;
        this.retailCategory = retailCategory;
        this.memberID = memberID;
        this.retailType = retailType;
        this.qpID = qpID;
        this.retailDate = retailDate;
        this.locName = locName;
        this.retailFee = retailFee;
        this.clientName = clientName;
    }

    public String getRetailID() {
        return retailID;
    }

    public void setRetailID(String retailID) {
        this.retailID = retailID;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getQpID() {
        return qpID;
    }

    public void setQpID(String qpID) {
        this.qpID = qpID;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getRetailCategory() {
        return retailCategory;
    }

    public void setRetailCategory(String retailCategory) {
        this.retailCategory = retailCategory;
    }

    public String getRetailType() {
        return retailType;
    }

    public void setRetailType(String retailType) {
        this.retailType = retailType;
    }

    public String getRetailDate() {
        return retailDate;
    }

    public void setRetailDate(String retailDate) {
        this.retailDate = retailDate;
    }

    public String getRetailFee() {
        return retailFee;
    }

    public void setRetailFee(String retailFee) {
        this.retailFee = retailFee;
    }
}
