package com.mirobex.msg_center.view.dialog;

import android.content.Context;

import vstc.eye4zx.dialog.CustomProgressDialog;

/** The message centre's progress dialog (the app's CustomProgressDialog). */
public class MsgProgressDialog extends CustomProgressDialog {
    public MsgProgressDialog(Context context) {
        super(context);
    }
}
