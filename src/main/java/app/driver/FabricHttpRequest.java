package app.driver;

import io.fabric.sdk.android.Onboarding;
import io.fabric.sdk.android.services.network.HttpMethod;

/** A web call of a kit: which kit, the host to use instead of the default, the URL and the HTTP method. */
public abstract class FabricHttpRequest {
    protected final Onboarding kit;
    protected final String protocolAndHost;
    protected final String url;
    protected final FabricKitConfig requestFactory;
    protected final HttpMethod method;

    public FabricHttpRequest(Onboarding kit, String protocolAndHost, String url, FabricKitConfig requestFactory, HttpMethod method) {
        this.kit = kit;
        this.protocolAndHost = protocolAndHost;
        this.url = url;
        this.requestFactory = requestFactory;
        this.method = method;
    }
}
