/* Stand-in for the old Weibo SDK (com.weibo.sdk.android, not served by a registry): no Weibo client or server here, so sign-in is cancelled and uploads fail. */
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
}
