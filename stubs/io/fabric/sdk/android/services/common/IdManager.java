// Stand-in for Fabric's IdManager (io.fabric.sdk.android.services.common), not served here: only the
// kinds of device identifier are named.
package io.fabric.sdk.android.services.common;

public class IdManager {
    public enum DeviceIdentifierType {
        WIFI_MAC_ADDRESS, BLUETOOTH_MAC_ADDRESS, FONT_TOKEN, ANDROID_ID, ANDROID_DEVICE_ID, ANDROID_SERIAL,
        ANDROID_ADVERTISING_ID
    }
}
