/*
 * Holds one cart line as three strings: an ID, a quantity and a coin value. None of them is parsed
 * or checked. The two-argument constructor fills only ID and quantity, so packCoin stays null
 * until setPackCoin is called.
 */
package taldeno.qwikpay.Model;

public class CartListMdl {

    String packID, packCoin, packQty;

    public String getPackID() {
        return packID;
    }

    public void setPackID(String packID) {
        this.packID = packID;
    }

    public String getPackCoin() {
        return packCoin;
    }

    public void setPackCoin(String packCoin) {
        this.packCoin = packCoin;
    }

    public String getPackQty() {
        return packQty;
    }

    public void setPackQty(String packQty) {
        this.packQty = packQty;
    }

    public CartListMdl() {
    }

    public CartListMdl(String packID, String packQty) {

        this.packID = packID;
        this.packQty = packQty;
    }

    @Override
    public String toString() {
        // Prints fields in the order ID, quantity, coin, and shows unset ones as 'null'. For
        // example, new CartListMdl("5","2") gives CartListMdl{packID='5', packQty='2',
        // packCoin='null'}.
        return "CartListMdl{" +
                "packID='" + packID + '\'' +
                ", packQty='" + packQty + '\'' +
                ", packCoin='" + packCoin + '\'' +
                '}';
    }
}
