/*
 * Carries one promotion record as eighteen String values passed to the constructor and then
 * exposed through one getter and setter pair per field. Dates, amounts, the priority and the link
 * are all kept as text with no parsing or checks, so any date comparison or ordering by priority
 * must parse them elsewhere.
 */
package taldeno.qwikpay.Model;

public class PromosMdl
{
    /**
     * Fields have package access, so classes in taldeno.qwikpay.Model can read or overwrite them
     * without the setters.
     */
    String pID, pTitle, pCode, pContactID, pContactLocID, pContactLoc, pDesp, pStartDate, pEndDate, pTerms, pUrl, pPostDate, pPostBy, pComment, pFee, pDiscount, pNetAmt, pPriority;

    /**
     * The eighteen parameters follow the field list in order and all are Strings, so a shifted
     * argument list still compiles. pStartDate and pEndDate, or pFee, pDiscount and pNetAmt, are
     * easy to swap unnoticed.
     */
    public PromosMdl(String pID,String pTitle,String pCode,String pContactID,String pContactLocID,String pContactLoc,String pDesp,String pStartDate,String pEndDate,String pTerms,String pUrl,String pPostDate,String pPostBy,String pComment,String pFee,String pDiscount,String pNetAmt,String pPriority)
    {
        this.pID=pID;
        this.pTitle=pTitle;
        this.pCode=pCode;
        this.pContactID=pContactID;
        this.pContactLocID=pContactLocID;
        this.pContactLoc=pContactLoc;
        this.pDesp=pDesp;
        this.pStartDate=pStartDate;
        this.pEndDate=pEndDate;
        this.pTerms=pTerms;
        this.pUrl=pUrl;
        this.pPostDate=pPostDate;
        this.pPostBy=pPostBy;
        this.pComment=pComment;
        this.pFee=pFee;
        this.pDiscount=pDiscount;
        this.pNetAmt=pNetAmt;
        this.pPriority=pPriority;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getpTitle() {
        return pTitle;
    }

    public void setpTitle(String pTitle) {
        this.pTitle = pTitle;
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getpContactID() {
        return pContactID;
    }

    public void setpContactID(String pContactID) {
        this.pContactID = pContactID;
    }

    public String getpContactLocID() {
        return pContactLocID;
    }

    public void setpContactLocID(String pContactLocID) {
        this.pContactLocID = pContactLocID;
    }

    public String getpContactLoc() {
        return pContactLoc;
    }

    public void setpContactLoc(String pContactLoc) {
        this.pContactLoc = pContactLoc;
    }

    public String getpDesp() {
        return pDesp;
    }

    public void setpDesp(String pDesp) {
        this.pDesp = pDesp;
    }

    public String getpStartDate() {
        return pStartDate;
    }

    public void setpStartDate(String pStartDate) {
        this.pStartDate = pStartDate;
    }

    /**
     * pEndDate is not compared with pStartDate, so an end date before the start date is stored
     * without complaint.
     */
    public String getpEndDate() {
        return pEndDate;
    }

    public void setpEndDate(String pEndDate) {
        this.pEndDate = pEndDate;
    }

    public String getpTerms() {
        return pTerms;
    }

    public void setpTerms(String pTerms) {
        this.pTerms = pTerms;
    }

    public String getpUrl() {
        return pUrl;
    }

    public void setpUrl(String pUrl) {
        this.pUrl = pUrl;
    }

    public String getpPostDate() {
        return pPostDate;
    }

    public void setpPostDate(String pPostDate) {
        this.pPostDate = pPostDate;
    }

    public String getpPostBy() {
        return pPostBy;
    }

    public void setpPostBy(String pPostBy) {
        this.pPostBy = pPostBy;
    }

    public String getpComment() {
        return pComment;
    }

    public void setpComment(String pComment) {
        this.pComment = pComment;
    }

    /**
     * pFee, pDiscount and pNetAmt are three separate strings. Nothing here derives pNetAmt from
     * the other two, so after a setter changes one, the others keep their old text.
     */
    public String getpFee() {
        return pFee;
    }

    public void setpFee(String pFee) {
        this.pFee = pFee;
    }

    public String getpDiscount() {
        return pDiscount;
    }

    public void setpDiscount(String pDiscount) {
        this.pDiscount = pDiscount;
    }

    public String getpNetAmt() {
        return pNetAmt;
    }

    public void setpNetAmt(String pNetAmt) {
        this.pNetAmt = pNetAmt;
    }

    /**
     * pPriority is text, so sorting on it as a string puts "10" before "9"; numeric order needs
     * the caller to parse it.
     */
    public String getpPriority() {
        return pPriority;
    }

    public void setpPriority(String pPriority) {
        this.pPriority = pPriority;
    }
}
