/*
 * Stores one parking history record as thirteen String values, set by the constructor and then
 * read or replaced through matching getters and setters. Times, durations, fees and balances all
 * stay as text, and nothing here parses, validates or computes them. The fields have package
 * access, so other classes in the same package can also change them directly.
 */
package taldeno.qwikpay.Model;

public class ParkingHistoryMdl
{
    String parkID, memberID, qpID, locName, operatorName, parkCategory, parkType,
            entryTime, exitTime, parkDuration, prevBalance, parkFee, curBalance;

    /**
     * Parameters run in the same order as the field list. Because all of them are Strings, swapped
     * arguments such as entryTime and exitTime still compile and end up stored under the wrong
     * name.
     */
    public ParkingHistoryMdl(String parkID,String memberID,String qpID,String locName,String operatorName,String parkCategory,String parkType,String entryTime,String exitTime,String parkDuration,String prevBalance,String parkFee,String curBalance)
    {
        this.parkID = parkID;
        this.exitTime = exitTime;
        this.memberID = memberID;
        this.parkDuration = parkDuration;
        this.qpID = qpID;
        this.prevBalance = prevBalance;
        this.locName = locName;
        this.parkFee = parkFee;
        this.operatorName = operatorName;
        this.curBalance = curBalance;
        this.parkCategory = parkCategory;
        this.parkType = parkType;
        this.entryTime = entryTime;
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

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * entryTime, exitTime and parkDuration are independent, so setting either time does not
     * recompute parkDuration.
     */
    public String getExitTime() {
        return exitTime;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public String getParkDuration() {
        return parkDuration;
    }

    public void setParkDuration(String parkDuration) {
        this.parkDuration = parkDuration;
    }

    /**
     * prevBalance, parkFee and curBalance are stored separately and never reconciled. Changing one
     * through a setter leaves the other two untouched, and keeping any relation between them is
     * the caller's job.
     */
    public String getPrevBalance() {
        return prevBalance;
    }

    public void setPrevBalance(String prevBalance) {
        this.prevBalance = prevBalance;
    }

    public String getParkFee() {
        return parkFee;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public String getCurBalance() {
        return curBalance;
    }

    public void setCurBalance(String curBalance) {
        this.curBalance = curBalance;
    }
}
