/*
 * Builds a Retrofit client for the given Zendesk URL with two POST calls that exchange an
 * authentication request for an AccessToken. The token is delivered asynchronously through the
 * callback. ACCESS_TOKEN_EXTRACTOR returns its input unchanged, for use with
 * RetrofitZendeskCallbackAdapter when the response itself is the wanted value.
 */
package app.driver;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AuthenticationRequestWrapper;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.POST;

/** Asks the Zendesk server for an SDK access token, for an anonymous or a JWT identity. */
final class AuthService {
    static final RetrofitZendeskCallbackAdapter.RequestExtractor<AccessToken, AccessToken> ACCESS_TOKEN_EXTRACTOR =
            new RetrofitZendeskCallbackAdapter.RequestExtractor<AccessToken, AccessToken>() {
                @Override
                public AccessToken extract(AccessToken data) {
                    return data;
                }
            };

    final AccessApi accessService;

    AuthService(String zendeskUrl) {
        // The endpoint is fixed at construction, and the paths below are appended to it.
        accessService = new RestAdapter.Builder().setEndpoint(zendeskUrl).build().create(AccessApi.class);
    }

    interface AccessApi {
        @POST("/access/sdk/anonymous")
        void getAuthTokenForAnonymous(@Body AuthenticationRequestWrapper request, Callback<AccessToken> callback);

        @POST("/access/sdk/jwt")
        void getAuthToken(@Body AuthenticationRequestWrapper request, Callback<AccessToken> callback);
    }
}
