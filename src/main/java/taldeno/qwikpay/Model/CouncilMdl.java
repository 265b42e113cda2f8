/*
 * Holds five strings describing a council and one of its locations. The values are only stored and
 * returned; they are never parsed, checked or kept in step with each other.
 */
package taldeno.qwikpay.Model;

import android.content.Context;

public class CouncilMdl {

    String councilID,  councilName, councilCode, councilLocID, councilLocName;
    Context context;


    /**
     * Leaves every field null, so code using this constructor must call the setters before reading
     * any value.
     */
    public CouncilMdl() {
    }

    /**
     * The location ID and name are passed separately, and changing one later through its setter
     * does not touch the other.
     */
    public CouncilMdl(String councilID, String councilName, String councilCode, String councilLocID, String councilLocName) {
        this.councilID = councilID;
        this.councilName = councilName;
        this.councilCode = councilCode;
        this.councilLocID = councilLocID;
        this.councilLocName = councilLocName;
    }

    public String getCouncilID() {
        return councilID;
    }

    public void setCouncilID(String councilID) {
        this.councilID = councilID;
    }

    public String getCouncilName() {
        return councilName;
    }

    public void setCouncilName(String councilName) {
        this.councilName = councilName;
    }

    public String getCouncilCode() {
        return councilCode;
    }

    public void setCouncilCode(String councilCode) {
        this.councilCode = councilCode;
    }

    public String getCouncilLocID() {
        return councilLocID;
    }

    public void setCouncilLocID(String councilLocID) {
        this.councilLocID = councilLocID;
    }

    public String getCouncilLocName() {
        return councilLocName;
    }

    public void setCouncilLocName(String councilLocName) {
        this.councilLocName = councilLocName;
    }
}
