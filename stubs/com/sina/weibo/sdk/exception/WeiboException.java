/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by a registry): no Weibo client or server here, so sign-in is cancelled. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
