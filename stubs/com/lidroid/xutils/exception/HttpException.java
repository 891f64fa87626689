// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (not served by any registry):
// why a request of the HttpUtils stand-in failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
