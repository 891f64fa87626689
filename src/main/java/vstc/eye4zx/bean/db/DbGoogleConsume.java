package vstc.eye4zx.bean.db;

/** A Google Play product bought on this phone whose purchase is still to be consumed (XdbUtils table). */
public class DbGoogleConsume {
    private int id;
    private String productId;

    public DbGoogleConsume() {
    }

    public DbGoogleConsume(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
