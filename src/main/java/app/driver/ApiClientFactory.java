/*
 * Builds a Retrofit RestAdapter whose OkHttp client adds device, version and signature headers to
 * requests, and turns a RetrofitError into a message for the user. Both public entry points store
 * the given context in the public context field, and createClient reads that field, so it relies
 * on one of them having run first. createRestAdapter returns null instead of an adapter when the
 * app signature string is empty or a client cannot be built.
 */
package app.driver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;

public final class ApiClientFactory {
    public Context context;

    /**
     * createClient runs twice here: once to check that a client can be built, then again for the
     * client that is installed, so the adapter gets its own OkClient. Null means either no
     * signatures or a failed client build.
     */
    public final RestAdapter createRestAdapter(Context context) {
        this.context = context;
        String appSignatures = ActivityIntentFactory.getAppSignatures(context);

        if (TextUtils.isEmpty(appSignatures) || createClient(appSignatures, getAppVersionCode(context)) == null) {
            return null;
        }

        return new RestAdapter.Builder()
                .setEndpoint(Config.instance.host)
                .setClient(createClient(appSignatures, getAppVersionCode(context)))
                .build();
    }


    /**
     * Returns "" for a null error. The error kind picks the text: NETWORK gives a fixed timeout
     * message, HTTP reads the response headers, and CONVERSION and UNEXPECTED pass through the
     * error's own message.
     */
    public final String getErrorMessage(RetrofitError error, Context context) {
        String errorMessage = "";
        this.context = context;

        //check if error occured
        if (error != null) {
            //get error kind
            RetrofitError.Kind retrofitErrorKind = error.getKind();

            //set message to user based on error kind
            switch (retrofitErrorKind) {
                //if error is network connection
                case NETWORK:
                    errorMessage = "Koneksi timeout, silahkan coba beberapa saat lagi";
                    break;

                //if error is http response error like 404, 500
                case HTTP:
                    // Header names are compared case-insensitively with Error-Message. Each
                    // non-matching header sets the timeout text, and the loop breaks at the first
                    // match, so a match overrides earlier headers. For example, [Content-Type,
                    // error-message: X] yields X. An empty value gives the server-error text. An
                    // empty header list leaves "". A null name or value throws
                    // NullPointerException, which is caught for that header only, and the loop
                    // moves on.
                    List<Header> headers = error.getResponse().getHeaders();
                    for (Header header : headers) {
                        try {
                            if (header.getName().toLowerCase().equals("Error-Message".toLowerCase())) {
                                if (header.getValue().equals(""))
                                    errorMessage = "Server Error, silahkan coba beberapa saat lagi";
                                else
                                    errorMessage = header.getValue();
                                break;
                            } else
                                errorMessage = "Koneksi timeout, silahkan coba beberapa saat lagi";

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                //if error is parsing response http
                case CONVERSION:
                    errorMessage = error.getMessage();
                    break;

                //if error is unexpected error
                case UNEXPECTED:
                    errorMessage = error.getMessage();
                    break;
            }
        }

        return errorMessage;
    }

    /**
     * Any exception while building is printed and becomes null, which createRestAdapter treats as
     * failure. The HeaderInterceptor is added as a network interceptor and receives the builder's
     * stored values back as arguments.
     */
    public final OkClient createClient(String signatures, int versionCode) {
        try {
            ApiHttpClientBuilder builder = new ApiHttpClientBuilder(
                    ActivityIntentFactory.getVersionName(context),
                    ActivityIntentFactory.getDeviceId2(context),
                    ActivityIntentFactory.getAndroidId(context), signatures, versionCode,
                    new PreferencesStore(context.getApplicationContext()));
            builder.okHttpClient.networkInterceptors().add(builder.new HeaderInterceptor(builder.versionName,
                    builder.deviceId, builder.androidId, builder.signatures, builder.versionCode,
                    builder.preferenceHelper));
            return new OkClient(builder.okHttpClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 when the package manager cannot find this package.
     */
    public static int getAppVersionCode(Context context) {
        int test = 0;
        try {
            test = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return test;
    }
}
