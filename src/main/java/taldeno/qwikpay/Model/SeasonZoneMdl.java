package taldeno.qwikpay.Model;

public class SeasonZoneMdl {
    String zoneName, zoneID;

    public SeasonZoneMdl(String zoneName, String zoneID) {
        this.zoneName = zoneName;
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getZoneID() {
        return zoneID;
    }
}
