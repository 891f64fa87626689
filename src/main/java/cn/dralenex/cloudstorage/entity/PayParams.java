package cn.dralenex.cloudstorage.entity;

/**
 * A purchase that the pay page asks for: whether it is a store (iap) product, its type, order and
 * product ids, title, description, price and the amount shown.
 */
public class PayParams {
    private final String iap;
    private final String type;
    private final String orderId;
    private final String productId;
    private final String title;
    private final String description;
    private final int price;
    private final String money;

    public PayParams(String iap, String type, String orderId, String productId, String title, String description, int price, String money) {
        this.iap = iap;
        this.type = type;
        this.orderId = orderId;
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.money = money;
    }

    public String getIap() {
        return iap;
    }

    public String getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public String getMoney() {
        return money;
    }
}
