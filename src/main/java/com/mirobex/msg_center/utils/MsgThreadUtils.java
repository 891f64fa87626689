package com.mirobex.msg_center.utils;

import vstc.eye4zx.utils.ThreadUtils;

/** The message centre's name for the app's threads (ThreadUtils). */
public class MsgThreadUtils extends ThreadUtils {
}
