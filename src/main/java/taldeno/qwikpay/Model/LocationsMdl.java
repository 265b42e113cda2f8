package taldeno.qwikpay.Model;

public class LocationsMdl {

    String locID, locName, locCategory, locType, locAddress, locCity, locState, locSeasonStatus, locROGStatus, locFBOStatus, locContID;

    public LocationsMdl(String locID, String locName, String locCategory, String locType, String locAddress, String locCity, String locState, String locSeasonStatus, String locROGStatus, String locFBOStatus, String locContID) {
        this.locID = locID;
        this.locName = locName;
        this.locCategory = locCategory;
        this.locType = locType;
        this.locAddress = locAddress;
        this.locCity = locCity;
        this.locState = locState;
        this.locSeasonStatus = locSeasonStatus;
        this.locROGStatus = locROGStatus;
        this.locFBOStatus = locFBOStatus;
        this.locContID = locContID;
    }

    public String getLocID() {
        return locID;
    }

    public String getLocName() {
        return locName;
    }

    public String getLocCategory() {
        return locCategory;
    }

    public String getLocType() {
        return locType;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public String getLocCity() {
        return locCity;
    }

    public String getLocState() {
        return locState;
    }

    public String getLocSeasonStatus() {
        return locSeasonStatus;
    }

    public String getLocROGStatus() {
        return locROGStatus;
    }

    public String getLocFBOStatus() {
        return locFBOStatus;
    }

    public String getLocContID() {
        return locContID;
    }
}
