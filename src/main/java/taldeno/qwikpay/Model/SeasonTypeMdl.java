package taldeno.qwikpay.Model;

public class SeasonTypeMdl {
    String typeName, typeID;

    public SeasonTypeMdl(String typeName, String typeID) {
        this.typeName = typeName;
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeID() {
        return typeID;
    }
}
