// Stand-in for Fabric's HttpMethod (io.fabric.sdk.android.services.network), not served here.
package io.fabric.sdk.android.services.network;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
