/*
 * Supplies a map from IdManager device-identifier types to their string values.
 */
package app.driver;

import io.fabric.sdk.android.services.common.IdManager;

import java.util.Map;

public interface DeviceIdentifierProvider {
    Map<IdManager.DeviceIdentifierType, String> getDeviceIdentifiers();
}
