// Stand-in for Firebase Instance ID's result (not served by a registry).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
