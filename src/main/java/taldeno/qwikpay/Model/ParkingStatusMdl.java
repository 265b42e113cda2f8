/*
 * Keeps one parking status record as eleven String values, including a start date and a vehicle
 * number, filled by the constructor and exposed through getter and setter pairs. No value is
 * checked or converted, so nulls and empty text pass through unchanged.
 */
package taldeno.qwikpay.Model;

public class ParkingStatusMdl
{
    /**
     * The declaration order here differs from the constructor's parameter order, so build
     * instances by the parameter list, not by this line.
     */
    String parkID, parkType, memberID, parkStartDate, qpID, parkDuration, locName, parkFee, operatorName, parkCategory, parkVehicleNo;

    /**
     * Follow this order exactly: parkType is the seventh argument, parkStartDate the eighth and
     * parkVehicleNo the last. All are Strings, so a misplaced argument compiles and is silently
     * stored in the wrong field.
     */
    public ParkingStatusMdl(String parkID, String memberID, String qpID, String locName, String operatorName, String parkCategory, String parkType, String parkStartDate, String parkDuration, String parkFee,String parkVehicleNo) {
        this.parkID = parkID;
        this.parkType = parkType;
        this.memberID = memberID;
        this.parkStartDate = parkStartDate;
        this.qpID = qpID;
        this.parkDuration = parkDuration;
        this.locName = locName;
        this.parkFee = parkFee;
        this.operatorName = operatorName;
        this.parkCategory = parkCategory;
        this.parkVehicleNo = parkVehicleNo;
    }

    public String getParkID() {
        return parkID;
    }

    public void setParkID(String parkID) {
        this.parkID = parkID;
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

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getParkCategory() {
        return parkCategory;
    }

    public void setParkCategory(String parkCategory) {
        this.parkCategory = parkCategory;
    }

    public String getParkType() {
        return parkType;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    public String getParkStartDate() {
        return parkStartDate;
    }

    public void setParkStartDate(String parkStartDate) {
        this.parkStartDate = parkStartDate;
    }

    /**
     * parkDuration and parkFee are stored as given and are not derived from parkStartDate, so a
     * caller updating one must update the others itself.
     */
    public String getParkDuration() {
        return parkDuration;
    }

    public void setParkDuration(String parkDuration) {
        this.parkDuration = parkDuration;
    }

    public String getParkFee() {
        return parkFee;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public String getParkVehicleNo() {
        return parkVehicleNo;
    }

    public void setParkVehicleNo(String parkVehicleNo) {
        this.parkVehicleNo = parkVehicleNo;
    }
}
