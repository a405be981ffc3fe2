/*
 * Supplies subclasses with a Zendesk access token and the bearer header built from it. The
 * constructor refuses to run before ZendeskConfig is initialized, then builds an AuthService
 * against the configured Zendesk URL. getAccessToken first hands back a token already kept in
 * SdkStorage. Otherwise it matches the configured AuthenticationType against the class of the
 * stored Identity and requests an anonymous or a JWT token. Any token the server returns is stored
 * before the caller is told. A mismatch, or a blank JWT identifier, is reported to the callback as
 * an error.
 */
package app.driver;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.AuthenticationRequestWrapper;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.network.impl.AuthenticationLoggerHelper;
import com.zendesk.sdk.network.impl.ConfigurationRuntimeException;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.Locale;

/**
 * Subclasses can only be constructed after ZendeskConfig is initialized, because this constructor
 * reads the Zendesk URL from it.
 */
public abstract class BaseProvider {

    private static final String BEARER_FORMAT = "Bearer %s";

    private static final String LOG_TAG = "BaseProvider";

    /**
     * Created once per provider from the URL string read at construction, and used for both token
     * endpoints below.
     */
    private final AuthService mAccessService;

    protected BaseProvider() {
        // Fails fast with an unchecked exception, so no provider instance exists without a
        // configured URL and settings.
        if (!ZendeskConfig.INSTANCE.isInitialized()) {
            throw new ConfigurationRuntimeException("Configuration exception. Check if you have initialized Zendesk properly?");

        }
        mAccessService = new AuthService(ZendeskConfig.INSTANCE.getZendeskUrl());
    }

    public String getBearerAuthorizationHeader(AccessToken accessToken) {
        String token = accessToken == null ? null : accessToken.getAccessToken();
        // Formats with Locale.US, so the header text does not depend on the device locale; a token
        // "abc" yields "Bearer abc".
        return String.format(Locale.US, BEARER_FORMAT, token);
    }

    protected void getAccessToken(final ZendeskCallback<AccessToken> sdkConfigCallback) {
        // A stored token short-circuits the network request when a callback is given to receive
        // it.
        final AccessToken storedAccessToken = SdkStorage.INSTANCE.identity().getStoredAccessToken();
        if (storedAccessToken != null) {
            Logger.d(LOG_TAG, "We have a stored access token so we will use that.");
            if (sdkConfigCallback != null) {
                sdkConfigCallback.onSuccess(storedAccessToken);
                return;
            }
        }
        Logger.d(LOG_TAG, "We do not have a stored access token.");
        final Identity identity = SdkStorage.INSTANCE.identity().getIdentity();
        // Both the configured type and the class of the identity must agree; for example,
        // ANONYMOUS settings with a stored JwtIdentity fall through to the error branch.
        final AuthenticationType authentication = ZendeskConfig.INSTANCE.getSettings().getSdkSettings().getAuthentication();

        if (AuthenticationType.ANONYMOUS == authentication && identity instanceof AnonymousIdentity) {
            Logger.d(LOG_TAG, "Requesting an access token for anonymous identity.");
            // Wraps the caller's callback so the token is persisted first, which lets the next
            // call take the stored path, and only then passed on; onError is not overridden here
            // and is left to DelegatingCallback.
            DelegatingCallback<AccessToken> callback = new DelegatingCallback<AccessToken>(sdkConfigCallback) {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    SdkStorage.INSTANCE.identity().storeAccessToken(accessToken);
                    if (sdkConfigCallback != null) {
                        sdkConfigCallback.onSuccess(accessToken);
                    }
                }
            };
            AuthenticationRequestWrapper requestWrapper = new AuthenticationRequestWrapper();
            requestWrapper.setUser(identity);
            // The Retrofit adapter passes the response through AuthService.ACCESS_TOKEN_EXTRACTOR
            // before it reaches the wrapping callback.
            mAccessService.accessService.getAuthTokenForAnonymous(requestWrapper,
                    new RetrofitZendeskCallbackAdapter<>(callback, AuthService.ACCESS_TOKEN_EXTRACTOR));
        } else if (AuthenticationType.JWT == authentication && identity instanceof JwtIdentity) {
            Logger.d(LOG_TAG, "Requesting an access token for jwt identity.");
            JwtIdentity jwtIdentity = (JwtIdentity) identity;
            // A JWT request needs a user identifier; without one no request is sent and the caller
            // gets an error instead.
            if (StringUtils.isEmpty(jwtIdentity.getJwtUserIdentifier())) {
                String errorMessage = "The jwt user identifier is null or empty. We cannot proceed to get an access token";
                Logger.e(LOG_TAG, errorMessage);
                if (sdkConfigCallback != null) {
                    sdkConfigCallback.onError(new ErrorResponseAdapter(errorMessage));
                }
                return;
            }

            DelegatingCallback<AccessToken> callback = new DelegatingCallback<AccessToken>(sdkConfigCallback) {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    SdkStorage.INSTANCE.identity().storeAccessToken(accessToken);
                    if (sdkConfigCallback != null) {
                        sdkConfigCallback.onSuccess(accessToken);
                    }
                }
            };
            AuthenticationRequestWrapper requestWrapper = new AuthenticationRequestWrapper();
            requestWrapper.setUser(identity);
            // JWT identities go to getAuthToken rather than the anonymous endpoint; in both cases
            // the identity object itself is set as the request's user.
            mAccessService.accessService.getAuthToken(requestWrapper,
                    new RetrofitZendeskCallbackAdapter<>(callback, AuthService.ACCESS_TOKEN_EXTRACTOR));
        } else {
            // Any other combination, including a null identity, first clears the stored settings
            // and then reports an error message built from the type and the identity.
            SdkStorage.INSTANCE.settings().deleteStoredSettings();
            String errorMessage = new AuthenticationLoggerHelper(authentication,identity).getLogMessage();
            Logger.e(LOG_TAG, errorMessage);
            if (sdkConfigCallback != null) {
                sdkConfigCallback.onError(new ErrorResponseAdapter(errorMessage));
            }
        }
    }

}
