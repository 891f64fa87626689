package cn.dralenex.cloudstorage.entity;

import java.io.Serializable;

/**
 * A coupon that the user picked for a purchase.
 */
public class Coupon implements Serializable {
}
