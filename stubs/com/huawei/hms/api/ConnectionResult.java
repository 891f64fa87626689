// Stand-in for Huawei Mobile Services (not served by a registry): why a connection failed. The
// stand-in's client always connects, so none is made.
package com.huawei.hms.api;

public class ConnectionResult {
}
