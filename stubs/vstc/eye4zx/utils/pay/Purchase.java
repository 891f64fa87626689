// Stand-in for the Google Play in-app billing helper's purchase (see IabHelper): what the store
// answers for a bought product.
package vstc.eye4zx.utils.pay;

public class Purchase {
    String mSku;
    String mToken;
    String mDeveloperPayload;

    public Purchase(String sku, String token, String developerPayload) {
        mSku = sku;
        mToken = token;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String toString() {
        return "Purchase: " + mSku;
    }
}
