// Stand-in for the Google Play in-app billing helper's inventory (see IabHelper): the products and
// the purchases that the store listed.
package vstc.eye4zx.utils.pay;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
