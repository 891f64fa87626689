/*
 * Holds one store product as plain text fields: its id, localized title and description, currency
 * symbol and price, each set and read through simple accessors.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * A store product as the pay page shows it.
 */
public class ProductInfo {
    /**
     * The product's id in the store, the same kind of id that ProductInfoQuerier.query takes.
     */
    private String productID;
    private String localizedTitle;
    private String localizedDescription;
    private String currencySymbol;
    /**
     * Kept as text, not a number, so it is shown as given and nothing here computes with it.
     */
    private String price;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public void setLocalizedTitle(String localizedTitle) {
        this.localizedTitle = localizedTitle;
    }

    public String getLocalizedDescription() {
        return localizedDescription;
    }

    public void setLocalizedDescription(String localizedDescription) {
        this.localizedDescription = localizedDescription;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
