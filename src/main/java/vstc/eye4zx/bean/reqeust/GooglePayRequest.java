/*
 * Built empty and filled through setters, one per field. There are no getters, so the values leave
 * only through reflection-based serialisation of the fields, and renaming a field changes the
 * request body. A field that is never set stays null.
 */
package vstc.eye4zx.bean.reqeust;

/**
 * Body of the request that reports a store purchase to the payment server.
 */
public class GooglePayRequest {
    private String productId;
    private String authkey;
    /**
     * Spelled orderID, unlike the orderId of the stored order; the field name is the key that gets
     * sent.
     */
    private String orderID;
    private String packageName;
    /**
     * Kept as text, so the caller converts the store's time before setting it.
     */
    private String purchaseTime;
    private String purchaseToken;
    private String type;
    private String uid;
    private String userid;
    private String oemid;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }
}
