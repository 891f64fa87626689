package com.mirobex.msg_center.utils;

import vstc.eye4zx.utils.MySharedPreferenceUtil;

/** The message centre's name for the app's settings (MySharedPreferenceUtil). */
public class MsgSharedPreferenceUtil extends MySharedPreferenceUtil {
}
