/*
 * Fixes the HTTP method of a FabricHttpRequest to POST; every other constructor argument is passed
 * through unchanged.
 */
package app.driver;

import io.fabric.sdk.android.Onboarding;
import io.fabric.sdk.android.services.network.HttpMethod;

public final class HttpPostRequest extends FabricHttpRequest {
    public HttpPostRequest(Onboarding onboarding, String protocolAndHost, String orgName, FabricKitConfig fabricConfig) {
        super(onboarding, protocolAndHost, orgName, fabricConfig, HttpMethod.POST);
    }
}
