package com.mirobex.msg_center.mvp;

import vstc.eye4zx.bean.results.OfflineBean;

/** The message centre's name for the session that took the account over (OfflineBean). */
public class MsgOfflineBean extends OfflineBean {
}
