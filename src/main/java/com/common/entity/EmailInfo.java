package com.common.entity;

/** An e-mail address that alarms are sent to, and whether it was checked ("1") or not ("0"). */
public class EmailInfo {
    public String email;
    public String type;
}
