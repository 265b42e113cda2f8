package taldeno.qwikpay.Model;

public class SeasonDurationMdl {
    String dName, dID;

    public SeasonDurationMdl(String dName, String dID) {
        this.dName = dName;
        this.dID = dID;
    }

    public String getdName() {
        return dName;
    }

    public String getdID() {
        return dID;
    }
}
