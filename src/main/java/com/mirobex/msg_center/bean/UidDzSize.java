package com.mirobex.msg_center.bean;

/** How many of the filter's entries (devices or alarm types) are there, and how many are chosen. */
public class UidDzSize {
    private final int allSize;
    private final int chooseSize;

    public UidDzSize(int allSize, int chooseSize) {
        this.allSize = allSize;
        this.chooseSize = chooseSize;
    }

    public int getChooseSize() {
        return chooseSize;
    }

    @Override
    public String toString() {
        return "UidDzSize{allSize=" + allSize + ", chooseSize=" + chooseSize + "}";
    }
}
