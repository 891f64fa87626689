// Stand-in for the Google Play in-app billing helper's product details (see IabHelper): a product as
// the store lists it.
package vstc.eye4zx.utils.pay;

public class SkuDetails {
    String mSku;
    String mTitle;
    String mDescription;
    String mPriceCurrencyCode;
    String mPrice;

    public SkuDetails(String sku, String title, String description, String priceCurrencyCode, String price) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPriceCurrencyCode = priceCurrencyCode;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice_currency_code() {
        return mPriceCurrencyCode;
    }

    public String getToastPrice() {
        return mPrice;
    }
}
