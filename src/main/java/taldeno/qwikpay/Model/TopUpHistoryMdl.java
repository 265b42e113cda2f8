/*
 * Holds one top-up history entry as eight String values, set through a single positional
 * constructor and exposed through plain getters and setters with no parsing or validation. Unlike
 * SeasonViewMdl it does not implement Serializable.
 */
package taldeno.qwikpay.Model;

public class TopUpHistoryMdl {

    String topupID;
    String memberID;
    String qpID;
    String topupDate;
    String topupAmt;
    String topupChannel;
    String topupType;
    String topupSource;


    /**
     * Arguments are matched by position and all are Strings, so swapping two compiles but stores
     * them in the wrong fields. Here the parameter order matches the field declaration order;
     * nulls are kept as given.
     */
    public TopUpHistoryMdl(String topupID, String memberID, String qpID, String topupDate, String topupAmt, String topupChannel, String topupType, String topupSource) {
        this.topupID = topupID;
        this.topupAmt = topupAmt;
        this.memberID = memberID;
        this.topupChannel = topupChannel;
        this.qpID = qpID;
        this.topupType = topupType;
        this.topupDate = topupDate;
        this.topupSource = topupSource;
    }

    public String getTopupID() {
        return topupID;
    }

    public void setTopupID(String topupID) {
        this.topupID = topupID;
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

    public String getTopupDate() {
        return topupDate;
    }

    public void setTopupDate(String topupDate) {
        this.topupDate = topupDate;
    }

    /**
     * topupAmt comes back as the same text it was given, so callers must parse it before doing any
     * arithmetic.
     */
    public String getTopupAmt() {
        return topupAmt;
    }

    public void setTopupAmt(String topupAmt) {
        this.topupAmt = topupAmt;
    }

    public String getTopupChannel() {
        return topupChannel;
    }

    public void setTopupChannel(String topupChannel) {
        this.topupChannel = topupChannel;
    }

    public String getTopupType() {
        return topupType;
    }

    public void setTopupType(String topupType) {
        this.topupType = topupType;
    }

    public String getTopupSource() {
        return topupSource;
    }

    public void setTopupSource(String topupSource) {
        this.topupSource = topupSource;
    }
}
