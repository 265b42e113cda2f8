/*
 * Holds one notification record as thirteen String values that the constructor fills and that
 * paired getters and setters read or replace one at a time. No value is parsed, checked or
 * converted, so nulls, empty strings and malformed dates or amounts are kept exactly as given. The
 * fields have package access, so other classes in taldeno.qwikpay.Model can change them without
 * going through the setters.
 */
package taldeno.qwikpay.Model;

public class NotificationMdl
{
    String nID, nMemberID, nQPID, nType, nCode, nTitle, nDate, nReadStatus, nLocID, nLocName, nAmt, nCreatedDate, nUpdatedDate;

    /**
     * All thirteen parameters are Strings, so the compiler cannot catch two arguments passed in
     * the wrong order; callers must follow this parameter list. The assignments below are
     * interleaved, but each parameter goes to the field of the same name, so their order has no
     * effect.
     */
    public NotificationMdl(String nID,String nMemberID,String nQPID,String nType,String nCode,String nTitle,String nDate,String nReadStatus,String nLocID,String nLocName,String nAmt,String nCreatedDate,String nUpdatedDate)
    {
        this.nID = nID;
        this.nReadStatus=nReadStatus;
        this.nMemberID = nMemberID;
        this.nLocID = nLocID;
        this.nQPID = nQPID;
        this.nLocName = nLocName;
        this.nType = nType;
        this.nAmt = nAmt;
        this.nCode = nCode;
        this.nCreatedDate = nCreatedDate;
        this.nTitle = nTitle;
        this.nUpdatedDate = nUpdatedDate;
        this.nDate=nDate;
    }

    public String getnID() {
        return nID;
    }

    public void setnID(String nID) {
        this.nID = nID;
    }

    public String getnMemberID() {
        return nMemberID;
    }

    public void setnMemberID(String nMemberID) {
        this.nMemberID = nMemberID;
    }

    public String getnQPID() {
        return nQPID;
    }

    public void setnQPID(String nQPID) {
        this.nQPID = nQPID;
    }

    public String getnType() {
        return nType;
    }

    public void setnType(String nType) {
        this.nType = nType;
    }

    public String getnCode() {
        return nCode;
    }

    public void setnCode(String nCode) {
        this.nCode = nCode;
    }

    public String getnTitle() {
        return nTitle;
    }

    public void setnTitle(String nTitle) {
        this.nTitle = nTitle;
    }

    public String getnDate() {
        return nDate;
    }

    public void setnDate(String nDate) {
        this.nDate = nDate;
    }

    /**
     * nReadStatus is only stored. Nothing here changes it or links it to nUpdatedDate, so a caller
     * that marks a notification as read must update any related field itself.
     */
    public String getnReadStatus() {
        return nReadStatus;
    }

    public void setnReadStatus(String nReadStatus) {
        this.nReadStatus = nReadStatus;
    }

    public String getnLocID() {
        return nLocID;
    }

    public void setnLocID(String nLocID) {
        this.nLocID = nLocID;
    }

    public String getnLocName() {
        return nLocName;
    }

    public void setnLocName(String nLocName) {
        this.nLocName = nLocName;
    }

    /**
     * nAmt is kept as text, so any arithmetic needs parsing by the caller, and a non-numeric value
     * fails only at that point.
     */
    public String getnAmt() {
        return nAmt;
    }

    public void setnAmt(String nAmt) {
        this.nAmt = nAmt;
    }

    public String getnCreatedDate() {
        return nCreatedDate;
    }

    public void setnCreatedDate(String nCreatedDate) {
        this.nCreatedDate = nCreatedDate;
    }

    public String getnUpdatedDate() {
        return nUpdatedDate;
    }

    public void setnUpdatedDate(String nUpdatedDate) {
        this.nUpdatedDate = nUpdatedDate;
    }
}
