/*
 * Holds one vehicle record as twelve String values, set together through a positional constructor
 * and then read or changed one at a time, with no parsing or validation.
 */
package taldeno.qwikpay.Model;

public class VehicleMdl {

    String vID;
    String vMemberID;
    String vNumber;
    String vType;
    String vTypeCode;
    String vModel;
    String vModelCode;
    String vColor;
    String vColorCode;
    String vActive;
    String vPrimary;
    String vLPR;

    /**
     * Parameter order differs from field order. vType, vModel and vColor come fourth to sixth,
     * while vTypeCode, vModelCode and vColorCode come last. A caller that passes vType right next
     * to vTypeCode would store values in the wrong fields without any compile error. Nulls are
     * stored as given.
     */
    public VehicleMdl(String vID, String vMemberID, String vNumber, String vType, String vModel, String vColor, String vActive, String vPrimary, String vLPR, String vTypeCode, String vModelCode, String vColorCode) {
        this.vID = vID;
        this.vMemberID = vMemberID;
        this.vNumber = vNumber;
        this.vType = vType;
        this.vTypeCode = vTypeCode;
        this.vModel = vModel;
        this.vModelCode = vModelCode;
        this.vColor = vColor;
        this.vColorCode = vColorCode;
        this.vActive = vActive;
        this.vPrimary = vPrimary;
        this.vLPR = vLPR;
    }

    public String getvID() {
        return vID;
    }

    public void setvID(String vID) {
        this.vID = vID;
    }

    public String getvMemberID() {
        return vMemberID;
    }

    public void setvMemberID(String vMemberID) {
        this.vMemberID = vMemberID;
    }

    public String getvNumber() {
        return vNumber;
    }

    public void setvNumber(String vNumber) {
        this.vNumber = vNumber;
    }

    public String getvType() {
        return vType;
    }

    public void setvType(String vType) {
        this.vType = vType;
    }

    public String getvModel() {
        return vModel;
    }

    public void setvModel(String vModel) {
        this.vModel = vModel;
    }

    public String getvColor() {
        return vColor;
    }

    public void setvColor(String vColor) {
        this.vColor = vColor;
    }

    /**
     * vActive, vPrimary and vLPR are Strings rather than booleans, so a test on them must compare
     * text; "true", "1" and "Y" are all different values to equals().
     */
    public String getvActive() {
        return vActive;
    }

    public void setvActive(String vActive) {
        this.vActive = vActive;
    }

    public String getvPrimary() {
        return vPrimary;
    }

    public void setvPrimary(String vPrimary) {
        this.vPrimary = vPrimary;
    }

    public String getvLPR() {
        return vLPR;
    }

    public void setvLPR(String vLPR) {
        this.vLPR = vLPR;
    }

    /**
     * The three Code accessors read and write fields independent of vType, vModel and vColor;
     * setting one of a pair leaves its partner unchanged.
     */
    public String getvTypeCode() {
        return vTypeCode;
    }

    public void setvTypeCode(String vTypeCode) {
        this.vTypeCode = vTypeCode;
    }

    public String getvModelCode() {
        return vModelCode;
    }

    public void setvModelCode(String vModelCode) {
        this.vModelCode = vModelCode;
    }

    public String getvColorCode() {
        return vColorCode;
    }

    public void setvColorCode(String vColorCode) {
        this.vColorCode = vColorCode;
    }
}
