/*
 * Pairs a location's name, identifier and address, each a String set by the constructor and read
 * or replaced through getter and setter pairs.
 */
package taldeno.qwikpay.Model;

public class SeasonLocMdl
{
    String slName;
    String slID;
    String slAddress;

    /**
     * The name comes before the ID, so passing the ID first still compiles but stores it as
     * slName.
     */
    public SeasonLocMdl(String slName,String slID,String slAddress)
    {
        this.slName=slName;
        this.slID=slID;
        this.slAddress=slAddress;
    }

    public String getSlName() {
        return slName;
    }

    public void setSlName(String slName) {
        this.slName = slName;
    }

    public String getSlID() {
        return slID;
    }

    public void setSlID(String slID) {
        this.slID = slID;
    }

    public String getSlAddress() {
        return slAddress;
    }

    public void setSlAddress(String slAddress) {
        this.slAddress = slAddress;
    }
}
