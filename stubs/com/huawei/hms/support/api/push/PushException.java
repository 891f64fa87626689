// Stand-in for Huawei Mobile Services (not served by a registry): a failed push request.
package com.huawei.hms.support.api.push;

public class PushException extends Exception {
    public PushException(String message) {
        super(message);
    }
}
