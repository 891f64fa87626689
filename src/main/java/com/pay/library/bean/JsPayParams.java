/*
 * Holds the purchase fields as plain get/set properties with no checks, so any field may be null
 * except price, which defaults to 0. GoolgePlayManager reads the product id to start the store
 * flow and the order id when it reports the token.
 */
package com.pay.library.bean;

import java.io.Serializable;

/**
 * A purchase as the pay page describes it: whether it is an in-app (store) product, the order and
 * product ids, title, price and type, for a camera uid.
 */
public class JsPayParams implements Serializable {
    /**
     * Kept as text rather than a boolean.
     */
    private String iap;
    private String orderId;
    private String productId;
    private String title;
    /**
     * An int, so a fractional amount cannot be held here.
     */
    private int price;
    private String type;
    private String uid;

    public String getIap() {
        return iap;
    }

    public void setIap(String iap) {
        this.iap = iap;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints all seven fields with their names, in the order declared; a null field prints as
        // "null".
        return "JsPayParams{iap=" + iap + ", orderId=" + orderId + ", productId=" + productId + ", title=" + title
                + ", price=" + price + ", type=" + type + ", uid=" + uid + "}";
    }
}
