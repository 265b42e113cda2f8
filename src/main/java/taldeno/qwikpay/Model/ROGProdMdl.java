/*
 * Describes one product-stock record as twenty-one String values: stock and location identifiers,
 * product details, supplier details, an active flag and three stock quantities. Several values
 * come in pairs of a raw form and a display form, kept as separate strings. The constructor fills
 * every field in declaration order, and getter and setter pairs read or replace them one at a
 * time. Nothing is parsed, computed or checked, so nulls and malformed numbers are stored
 * unchanged.
 */
package taldeno.qwikpay.Model;

public class ROGProdMdl
{
    /**
     * Fields have package access, so classes in taldeno.qwikpay.Model can overwrite them without
     * the setters, which skips any pairing a caller keeps between raw and display values.
     */
    String stockID, stockLocID, locName, stockProdID, prodID, prodName, prodCode, prodCategory, prodCategoryDisplay, prodPrice, prodPriceDisplay, prodSellPrice, prodSellPriceDisplay, prodPts, prodPtsDisplay, prodSupplierID, supplierName, prodActive, stockQtyTtl, stockQtyUsed, stockQtyBal;

    /**
     * With twenty-one String parameters, the compiler accepts any order. stockProdID and prodID,
     * or prodPrice and prodSellPrice, can be swapped without error, so callers must match this
     * list exactly.
     */
    public ROGProdMdl(String stockID,String stockLocID,String locName,String stockProdID,String prodID,String prodName,String prodCode,String prodCategory,String prodCategoryDisplay,String prodPrice,String prodPriceDisplay,String prodSellPrice,String prodSellPriceDisplay,String prodPts,String prodPtsDisplay,String prodSupplierID,String supplierName,String prodActive,String stockQtyTtl,String stockQtyUsed,String stockQtyBal)
    {
        this.stockID=stockID;
        this.stockLocID=stockLocID;
        this.locName=locName;
        this.stockProdID=stockProdID;
        this.prodID=prodID;
        this.prodName=prodName;
        this.prodCode=prodCode;
        this.prodCategory=prodCategory;
        this.prodCategoryDisplay=prodCategoryDisplay;
        this.prodPrice=prodPrice;
        this.prodPriceDisplay=prodPriceDisplay;
        this.prodSellPrice=prodSellPrice;
        this.prodSellPriceDisplay=prodSellPriceDisplay;
        this.prodPts=prodPts;
        this.prodPtsDisplay=prodPtsDisplay;
        this.prodSupplierID=prodSupplierID;
        this.supplierName=supplierName;
        this.prodActive=prodActive;
        this.stockQtyTtl=stockQtyTtl;
        this.stockQtyUsed=stockQtyUsed;
        this.stockQtyBal=stockQtyBal;
    }

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getStockLocID() {
        return stockLocID;
    }

    public void setStockLocID(String stockLocID) {
        this.stockLocID = stockLocID;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    /**
     * stockProdID and prodID are stored separately and never compared here, so the record does not
     * guarantee that they match.
     */
    public String getStockProdID() {
        return stockProdID;
    }

    public void setStockProdID(String stockProdID) {
        this.stockProdID = stockProdID;
    }

    public String getProdID() {
        return prodID;
    }

    public void setProdID(String prodID) {
        this.prodID = prodID;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getProdCategory() {
        return prodCategory;
    }

    public void setProdCategory(String prodCategory) {
        this.prodCategory = prodCategory;
    }

    public String getProdCategoryDisplay() {
        return prodCategoryDisplay;
    }

    public void setProdCategoryDisplay(String prodCategoryDisplay) {
        this.prodCategoryDisplay = prodCategoryDisplay;
    }

    /**
     * prodPrice and prodSellPrice are separate values, each with its own display string. Setting a
     * raw price does not refresh its display form, and setting the display form does not change
     * the raw price.
     */
    public String getProdPrice() {
        return prodPrice;
    }

    public void setProdPrice(String prodPrice) {
        this.prodPrice = prodPrice;
    }

    public String getProdPriceDisplay() {
        return prodPriceDisplay;
    }

    public void setProdPriceDisplay(String prodPriceDisplay) {
        this.prodPriceDisplay = prodPriceDisplay;
    }

    public String getProdSellPrice() {
        return prodSellPrice;
    }

    public void setProdSellPrice(String prodSellPrice) {
        this.prodSellPrice = prodSellPrice;
    }

    public String getProdSellPriceDisplay() {
        return prodSellPriceDisplay;
    }

    public void setProdSellPriceDisplay(String prodSellPriceDisplay) {
        this.prodSellPriceDisplay = prodSellPriceDisplay;
    }

    public String getProdPts() {
        return prodPts;
    }

    public void setProdPts(String prodPts) {
        this.prodPts = prodPts;
    }

    public String getProdPtsDisplay() {
        return prodPtsDisplay;
    }

    public void setProdPtsDisplay(String prodPtsDisplay) {
        this.prodPtsDisplay = prodPtsDisplay;
    }

    public String getProdSupplierID() {
        return prodSupplierID;
    }

    public void setProdSupplierID(String prodSupplierID) {
        this.prodSupplierID = prodSupplierID;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * prodActive is text, not a boolean, so callers compare it against whatever value they expect;
     * no default is applied.
     */
    public String getProdActive() {
        return prodActive;
    }

    public void setProdActive(String prodActive) {
        this.prodActive = prodActive;
    }

    /**
     * stockQtyTtl, stockQtyUsed and stockQtyBal are stored independently and none is derived from
     * the others. After changing stockQtyUsed, a caller that relies on the three agreeing must
     * also set stockQtyBal.
     */
    public String getStockQtyTtl() {
        return stockQtyTtl;
    }

    public void setStockQtyTtl(String stockQtyTtl) {
        this.stockQtyTtl = stockQtyTtl;
    }

    public String getStockQtyUsed() {
        return stockQtyUsed;
    }

    public void setStockQtyUsed(String stockQtyUsed) {
        this.stockQtyUsed = stockQtyUsed;
    }

    public String getStockQtyBal() {
        return stockQtyBal;
    }

    public void setStockQtyBal(String stockQtyBal) {
        this.stockQtyBal = stockQtyBal;
    }
}
