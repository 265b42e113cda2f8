package taldeno.qwikpay.Model;

public class DVPPackageMdl {

    String pID, pName, pCategory, pCoins, pPrice, pDesc, pContactLoc, pMaxQty, pGiftCard, pVoucher;

    public DVPPackageMdl(String pID, String pName, String pCategory, String pCoins, String pPrice, String pDesc, String pContactLoc, String pMaxQty, String pGiftCard, String pVoucher) {
        this.pID = pID;
        this.pName = pName;
        this.pCategory = pCategory;
        this.pCoins = pCoins;
        this.pPrice = pPrice;
        this.pDesc = pDesc;
        this.pContactLoc = pContactLoc;
        this.pMaxQty = pMaxQty;
        this.pGiftCard = pGiftCard;
        this.pVoucher = pVoucher;
    }

    public String getpID() {
        return pID;
    }

    public String getpName() {
        return pName;
    }

    public String getpCoins() {
        return pCoins;
    }

    public String getpPrice() {
        return pPrice;
    }

    public String getpDesc() {
        return pDesc;
    }

    public String getpMaxQty() {
        return pMaxQty;
    }
}
