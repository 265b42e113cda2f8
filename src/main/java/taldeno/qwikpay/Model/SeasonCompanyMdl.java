package taldeno.qwikpay.Model;

public class SeasonCompanyMdl {
    String cName, cID;

    public SeasonCompanyMdl(String cName, String cID) {
        this.cName = cName;
        this.cID = cID;
    }

    public String getcName() {
        return cName;
    }

    public String getcID() {
        return cID;
    }
}
