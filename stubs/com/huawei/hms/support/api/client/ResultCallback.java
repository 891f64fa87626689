// Stand-in for Huawei Mobile Services (not served by a registry): the answer to a pending request.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
