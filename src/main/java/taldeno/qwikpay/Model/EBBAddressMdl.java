/*
 * Holds one address record as seventeen String values. The constructor sets them all at once, and
 * plain getters and setters then read or replace them one at a time. No method validates, trims,
 * converts or combines values, so each setter changes exactly one field. All state lives in the
 * instance, and nothing is static or shared between instances.
 */
package taldeno.qwikpay.Model;

public class EBBAddressMdl {
    /**
     * These fields have no access modifier, so any class in taldeno.qwikpay.Model can read or
     * overwrite them directly without the setters. Each field starts as whatever the constructor
     * received, including null.
     */
    String AID,AMemberID,ADefault,ARecipientName,AContactNo1,AContactNo2,AAddress,AAddLine1,AAddLine2,AAddLine3,AAddLine4,ACity,AState,APostCode,ACountry,ALandmark,ADeliveryNote;

    /**
     * Parameters are assigned by position in field order. All seventeen are String, so swapping
     * two arguments still compiles and stores each value in the other's field.
     */
    public EBBAddressMdl(String AID, String AMemberID, String ADefault, String ARecipientName, String AContactNo1, String AContactNo2, String AAddress, String AAddLine1, String AAddLine2, String AAddLine3, String AAddLine4, String ACity, String AState, String APostCode, String ACountry, String ALandmark, String ADeliveryNote) {
        this.AID = AID;
        this.AMemberID = AMemberID;
        this.ADefault = ADefault;
        this.ARecipientName = ARecipientName;
        this.AContactNo1 = AContactNo1;
        this.AContactNo2 = AContactNo2;
        this.AAddress = AAddress;
        this.AAddLine1 = AAddLine1;
        this.AAddLine2 = AAddLine2;
        this.AAddLine3 = AAddLine3;
        this.AAddLine4 = AAddLine4;
        this.ACity = ACity;
        this.AState = AState;
        this.APostCode = APostCode;
        this.ACountry = ACountry;
        this.ALandmark = ALandmark;
        this.ADeliveryNote = ADeliveryNote;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getAMemberID() {
        return AMemberID;
    }

    public void setAMemberID(String AMemberID) {
        this.AMemberID = AMemberID;
    }

    public String getADefault() {
        return ADefault;
    }

    /**
     * ADefault is a String rather than a boolean, so whatever marker the caller passes is kept as
     * given. Instances do not know of each other, so this class never compares ADefault across
     * addresses that share an AMemberID.
     */
    public void setADefault(String ADefault) {
        this.ADefault = ADefault;
    }

    public String getARecipientName() {
        return ARecipientName;
    }

    public void setARecipientName(String ARecipientName) {
        this.ARecipientName = ARecipientName;
    }

    public String getAContactNo1() {
        return AContactNo1;
    }

    public void setAContactNo1(String AContactNo1) {
        this.AContactNo1 = AContactNo1;
    }

    public String getAContactNo2() {
        return AContactNo2;
    }

    public void setAContactNo2(String AContactNo2) {
        this.AContactNo2 = AContactNo2;
    }

    public String getAAddress() {
        return AAddress;
    }

    /**
     * AAddress and the four line fields are independent. Replacing AAddress leaves AAddLine1 to
     * AAddLine4 untouched, and after setAAddLine2("x") getAAddress() still returns the
     * constructor's value.
     */
    public void setAAddress(String AAddress) {
        this.AAddress = AAddress;
    }

    public String getAAddLine1() {
        return AAddLine1;
    }

    public void setAAddLine1(String AAddLine1) {
        this.AAddLine1 = AAddLine1;
    }

    public String getAAddLine2() {
        return AAddLine2;
    }

    public void setAAddLine2(String AAddLine2) {
        this.AAddLine2 = AAddLine2;
    }

    public String getAAddLine3() {
        return AAddLine3;
    }

    public void setAAddLine3(String AAddLine3) {
        this.AAddLine3 = AAddLine3;
    }

    public String getAAddLine4() {
        return AAddLine4;
    }

    public void setAAddLine4(String AAddLine4) {
        this.AAddLine4 = AAddLine4;
    }

    public String getACity() {
        return ACity;
    }

    public void setACity(String ACity) {
        this.ACity = ACity;
    }

    public String getAState() {
        return AState;
    }

    public void setAState(String AState) {
        this.AState = AState;
    }

    public String getAPostCode() {
        return APostCode;
    }

    public void setAPostCode(String APostCode) {
        this.APostCode = APostCode;
    }

    public String getACountry() {
        return ACountry;
    }

    public void setACountry(String ACountry) {
        this.ACountry = ACountry;
    }

    public String getALandmark() {
        return ALandmark;
    }

    public void setALandmark(String ALandmark) {
        this.ALandmark = ALandmark;
    }

    public String getADeliveryNote() {
        return ADeliveryNote;
    }

    public void setADeliveryNote(String ADeliveryNote) {
        this.ADeliveryNote = ADeliveryNote;
    }
}
