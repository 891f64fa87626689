package com.mirobex.msg_center.bean;

/** A month of messages, as the view's showMonthGroupData receives them. */
public class FirstModel {
}
