// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (not served by any registry): what a
// finished request of the HttpUtils stand-in gives, here the downloaded file.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
