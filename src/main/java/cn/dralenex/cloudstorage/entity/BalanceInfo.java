/*
 * Holds the balance text that Gson reads from the coupon API answer in CSM.queryBalanceInfo.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * The user's wallet balance.
 */
public class BalanceInfo {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
